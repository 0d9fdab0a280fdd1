/*
 * Handles incoming Firebase messages in a service. Data payloads become a stored Message, and
 * those of type "message" raise a notification that opens the splash activity with the message as
 * JSON. Notification payloads are only logged here. showNotification builds the notification with
 * a random id, first creating a high-importance channel on Android O and later.
 */
package co.lorrelio.gerad.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.Message;
import co.lorrelio.gerad.splash.ActivitySplash;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    String TAG = "LG";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The refreshed token is only logged; no upload happens here.
        Log.i(TAG, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.i(TAG, "Message data payload: " + remoteMessage.getData());
            handleDataMessage(remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.i(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

        }
    }

    /**
     * Expects the keys type, title, message, target and parameter. A missing key is kept as an
     * empty string. The message is saved before the type check, so every data message is stored
     * whatever its type.
     */
    private void handleDataMessage(Map data) {

        Message message = new Message();
        message.setType(Objects.toString(data.get("type"), ""));
        message.setTitle(Objects.toString(data.get("title"), ""));
        message.setMessage(Objects.toString(data.get("message"), ""));
        message.setTarget(Objects.toString(data.get("target"), ""));
        message.setParameter(Objects.toString(data.get("parameter"), ""));
        message.setChannelId("default_channel");
        message.save(this);

        Intent intent;


        // The whole Message is serialised so that the splash activity receives it in one string
        // extra under dataNotification.
        String strMessage = new Gson().toJson(message);
        if (message.getType().equals("message")) {
            Bundle bundle = new Bundle();
            intent = new Intent(this, ActivitySplash.class);
            bundle.putString("dataNotification", strMessage);
            intent.putExtras(bundle);
            // NEW_TASK allows starting an activity from a service context. CLEAR_TASK replaces any
            // existing task, so the app reopens at the splash screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            //Create Pending Intent
            // A request code of its own gives each notification its own PendingIntent, so an
            // earlier notification still opens with its own message.
            int requestCode = (int) System.currentTimeMillis();
            // FLAG_UPDATE_CURRENT refreshes the extras if a PendingIntent with the same request
            // code already exists.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            showNotification(message, pendingIntent);

        }

    }

    void showNotification(Message message, PendingIntent resultPendingIntent) {
        // nextInt(9999) gives 0..9998, so ids fall in 1000..10998. Each notification therefore
        // usually gets a new slot, and a repeated id replaces the earlier notification.
        int notificationId = new Random().nextInt(9999) + 1000;
        String channelId = "default";
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Channels exist only from Android O, so on that path the channel is created before
        // notifying; creating an existing channel again has no effect. Below O, the channel id is
        // ignored and the builder explicitly sets lights, sound and vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "YOUR_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // On O and later the channel's importance governs how the notification alerts, so
            // setDefaults and setPriority here matter mainly for older handling by the compat
            // builder.
            androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setContentTitle(message.getTitle())
                    .setContentText(message.getMessage())
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher_gerad)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher_gerad))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_HIGH);
            notificationBuilder.setContentIntent(resultPendingIntent);
            notificationManager.notify(notificationId, notificationBuilder.build());

        } else {
            //api less than  oreo
            manager.notify(notificationId, new androidx.core.app.NotificationCompat.Builder(this, channelId)
                    .setContentTitle(message.getTitle())
                    .setContentText(message.getMessage())
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher_gerad)
                    .setColor(Color.WHITE)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher_gerad))
                    .setPriority(Notification.PRIORITY_HIGH).build());
        }


    }


}
