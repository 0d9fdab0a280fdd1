/*
 * Sets up the application: holds connection settings and the current JwtToken in static fields,
 * and at creation registers SessionTracker on the process lifecycle. While firstLoad is true a
 * start only clears the flag; every later start makes SessionTracker call requestLogin, which
 * reads and decrypts the saved username and password from shared preferences and asks VolleyHelper
 * for a token. A parsed token replaces JWT_Token, so code reading that field sees the newest one,
 * while a failed request is only logged and leaves the old token in place.
 */
package co.lorrelio.gerad;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import co.lorrelio.core.Framework;
import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.gerad.model.User;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class TyamApp extends Application {

    public static String BaseUri = "https://shop.example:3012/api/";
    public static String BaseWebSiteUri = "https://shop.example";
    public static String grant_type = "password";
    public static String AppKey = "YOUR_APP_KEY";
    public static String Encryptionkey = "CHANGEME";
    /**
     * Shared by the whole process; each token response parsed in requestLogin overwrites it.
     */
    public static JwtToken JWT_Token;
    public static Boolean isDynamicCategory = true;
    public static final String LANGUAGE_ID = "1";
    public static final String SELECTED_SITE_ID = "2";
    /**
     * Starts true and is cleared by the first ON_START, which is why the first foreground start
     * sends no login.
     */
    static Boolean firstLoad = true;

    static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the observer is added, because requestLogin reads this context for the
        // preferences and the request.
        context = getApplicationContext();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(SessionTracker.getInstance());

    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    /**
     * Stored values are decrypted only when the saved username is non-empty; if either getter then
     * gives null, both fields become empty strings, so the request is always sent with non-null
     * strings.
     */
    private static void requestLogin() {
        User user = new User();
        String storedUsername = SharedPrefrence.getStringPref(context, "Username");
        String storedPassword = SharedPrefrence.getStringPref(context, "Password");
        if (storedUsername.length() > 0) {
            user.setUsername(Framework.Decrypt(storedUsername, TyamApp.Encryptionkey));
            user.setPassword(Framework.Decrypt(storedPassword, TyamApp.Encryptionkey));
        }
        if (user.getUsername() == null || user.getPassword() == null) {
            user.setUsername("");
            user.setPassword("");
        }
        user.setAppKey(AppKey);
        user.setGrant_type("password");

        VolleyHelper volleyHelper = new VolleyHelper();
        volleyHelper.GetUserToken(BaseUri, user.getUsername(), user.getPassword(), context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                java.lang.reflect.Type tokenType = new TypeToken<JwtToken>() { }.getType();
                // Parses the response text into a JwtToken; the log line records only whether
                // parsing gave a non-null token.
                JWT_Token = gson.fromJson(response.toString(), tokenType);
                Log.i("LG", "LoginAutoResults: " + (JWT_Token != null));

            }

            @Override
            public void onError(String message) {
                Log.i("LG", "ErrorLoginAuto: " + message);
            }
        });
    }

    public class AppSession {

    }

    public static class SessionTracker implements LifecycleObserver {

        private static SessionTracker sSessionTracker;

        /**
         * Creates the single tracker lazily on first call; onCreate's call is what registers it.
         */
        public static SessionTracker getInstance() {
            if (sSessionTracker == null) {
                sSessionTracker = new SessionTracker();
            }
            return sSessionTracker;
        }

        private SessionTracker() {
            Log.i("LG", "SessionTracker");
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onLifecycleStop() {
            Log.i("LG", "onLifecycleStop");
        }

        // The first start is skipped; each later return to the foreground logs in again.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onLifecycleStart() {
            Log.i("LG", "onLifecycleStart");

            if (firstLoad) {
                firstLoad = false;
                Log.i("LG", "firstLoad");
            } else {

                requestLogin();
                Log.i("LG", "requestLoginAuto");
            }


        }

        private void submitAppSession(AppSession appSession) {
            Log.i("LG", "submitAppSession");
        }

    }
}
