// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID), which no registry
// serves at the API this app calls. No server is reached: the token is made once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    /**
     * This device's registration token.
     */
    public String getToken() {
        // The token is a random UUID, ready at once; the library's token comes from the server and
        // can be null until it arrives.
        return token;
    }
}
