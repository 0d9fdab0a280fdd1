/*
 * Stand-in for Firebase Cloud Messaging, which needs Google's servers and Play services: topic
 * subscriptions are written to the log.
 */
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public void subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "subscribed to " + topic);
    }
}
