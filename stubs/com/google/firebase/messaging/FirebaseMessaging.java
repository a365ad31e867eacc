// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging), which no
// registry serves at the API this app calls. No server is reached: topic subscriptions are kept
// in this process and logged.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FirebaseMessaging {

    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /**
     * Subscribes this device to the topic; subscribing twice keeps one subscription.
     */
    public void subscribeToTopic(String topic) {
        synchronized (topics) {
            // The topic is only recorded and logged; the library registers the subscription with
            // the FCM server.
            if (topics.add(topic)) Log.d(TAG, "Subscribed to topic " + topic);
        }
    }

    /**
     * Stand-in only (the host's side): the topics subscribed so far, in the order of subscription.
     */
    public List<String> getSubscribedTopics() {
        synchronized (topics) {
            return new ArrayList<>(topics);
        }
    }
}
