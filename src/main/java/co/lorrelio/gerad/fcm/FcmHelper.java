/*
 * Sets up Firebase Cloud Messaging by subscribing to topics and sending this device's token to the
 * account endpoint. sendToServer fetches the instance token asynchronously. It posts the token
 * with the JWT only when a username is stored in shared preferences, and the outcome is only
 * logged.
 */
package co.lorrelio.gerad.fcm;

import android.content.Context;
import android.util.Log;

import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.Result;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class FcmHelper {
    Context context;

    public void sendToServer(Context context) {
        this.context = context;
        getFcmToken(context);
    }
    public void subscribeToTopicDefault() {
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        Log.i("LG", ">>>subscribeToTopic: all");

    }
    public void subscribeToTopic(String topicName) {
        FirebaseMessaging.getInstance().subscribeToTopic(topicName);
        Log.i("LG", ">>>subscribeToTopic: "+topicName);

    }

    private void getFcmToken(Context context) {

        // Only a success listener is attached, so a failed token task leads to no send and no log
        // entry.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(instanceIdResult -> {
                    String fcmToken = instanceIdResult.getToken();
                    String storedUsername = SharedPrefrence.getStringPref(context, "Username");
                    Log.i("LG", ">>>token: " + fcmToken);
                    Log.i("LG", ">>>userName: " + storedUsername);
                    // With an empty stored username the token is only logged, not sent.
                    if (storedUsername.length() > 0)

                        sendFcmTokenToServer(context, fcmToken);

                    else
                        Log.i("LG", ">>>notLoginFor > sendServerToken: " + storedUsername);

                });
    }

    private void sendFcmTokenToServer(Context context, String fcmToken) {
        String storedUsername = SharedPrefrence.getStringPref(context, "Username");
        // Re-reads the username and requires both it and the token to be longer than one
        // character, a stricter test than the caller's non-empty check.
        if (fcmToken.length() > 1 && storedUsername.length() > 1) {
            Map<String, String> params = new HashMap<>();
            params.put("fcmToken", fcmToken);

            new VolleyHelper().PostParamsByToken(TyamApp.BaseUri + "v1.0/account/changeFcmToken", TyamApp.JWT_Token, params, context, new VolleyResponseListener() {
                @Override
                public void onResponse(Object response) {
                    Gson gson = new Gson();
                    // Uses the raw Result type because only the success flag is read.
                    TypeToken<Result> inputType = new TypeToken<Result>() {
                    };
                    Result result = gson.fromJson(response.toString(), inputType.getType());

                    if (result.getIs_success()) {
                        Log.i("LG", ">>>sendServerToken");

                    }
                }

                @Override
                public void onError(String error) {
                    Log.i("LG", "Error:sendServerToken");
                }
            });
        }
    }

}
