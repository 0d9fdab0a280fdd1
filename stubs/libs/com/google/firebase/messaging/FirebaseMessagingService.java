/*
 * Stand-in for Firebase Cloud Messaging, which needs Google's servers and Play services. A message
 * reaches the service as an intent with action com.google.firebase.MESSAGING_EVENT whose string
 * extras are its data ("from" names the sender); it is handed to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet())
                if (!key.equals("from") && extras.get(key) instanceof String) data.put(key, extras.getString(key));
            onMessageReceived(new RemoteMessage(extras.getString("from"), data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
