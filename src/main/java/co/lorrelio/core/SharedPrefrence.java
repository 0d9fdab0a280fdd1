package co.lorrelio.core;

import android.content.Context;

/**
 * The user's stored values, in one preferences file. A key never stored reads as "".
 */
public class SharedPrefrence {

    private static final String FILENAME = "UserPreferences";

    public static String getStringPref(Context context, String key) {
        String value = Framework.GetPreferencesString(FILENAME, key, context);
        return value == null ? "" : value;
    }

    public static void setStringPref(Context context, String key, String value) {
        Framework.SavePreferencesString(FILENAME, key, value, context);
    }
}
