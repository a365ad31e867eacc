package com.melvavel.android.network;

/**
 * Answers whether the device can reach the network right now.
 */
public interface ConnectivityHelper {
    boolean isOnline();
}
