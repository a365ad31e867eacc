/*
 * Implements ConnectivityHelper by asking the system ConnectivityManager for the active network
 * and checking that it is connected.
 */
package com.melvavel.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the active network from the system ConnectivityManager (needs ACCESS_NETWORK_STATE).
 */
public class AppConnectivityManager implements ConnectivityHelper {
    private final Context context;

    public AppConnectivityManager(Context context) {
        this.context = context;
    }

    @Override
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service counts as offline instead of causing a failure.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Having no active network, for example in airplane mode, also reads as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
