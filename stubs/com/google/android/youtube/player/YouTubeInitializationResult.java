// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android
// Player API), which no registry serves: why a player could not be initialized. The stand-in
// player needs no service and no key, so it never fails and names no reason.
package com.google.android.youtube.player;

/**
 * This has no constants, unlike the library's enum, which lists results such as SERVICE_MISSING.
 */
public enum YouTubeInitializationResult {
}
