/*
 * Reads the current Firebase instance ID token when onTokenRefresh is called and logs only whether
 * one exists, never its value.
 */
package com.melvavel.android.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

public class MyFirebaseInstanceIDService {

    private static final String TAG = "MyFirebaseIIDService";

    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received: " + (refreshedToken != null));
    }

}
