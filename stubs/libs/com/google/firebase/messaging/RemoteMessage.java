/*
 * Stand-in for Firebase Cloud Messaging, which needs Google's servers and Play services: a pushed
 * message with its sender and data payload.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Data messages carry no notification payload.
     */
    public Notification getNotification() {
        return null;
    }

    public static class Notification {
        private String body;

        public String getBody() {
            return body;
        }
    }
}
