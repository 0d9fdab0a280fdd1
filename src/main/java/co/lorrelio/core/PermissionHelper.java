/*
 * Each permission has a check that asks ContextCompat whether it is granted, and a request that
 * opens the system dialog. Request codes 3 and 4 tell the two answers apart.
 */
package co.lorrelio.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests. The answer reaches the activity's
 * onRequestPermissionsResult with the request code of the permission.
 */
public class PermissionHelper {

    /**
     * The codes must differ so that onRequestPermissionsResult can tell which request it is
     * answering.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 3;
    private static final int REQUEST_READ_SMS = 4;

    public static boolean CheckPermissionWRITE_EXTERNAL_STORAGE(Activity activity) {
        return isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void RequestPermissionWRITE_EXTERNAL_STORAGE(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    public static boolean CheckPermissionREAD_SMS(Activity activity) {
        return isGranted(activity, Manifest.permission.READ_SMS);
    }

    public static void RequestPermissionREAD_SMS(Activity activity) {
        // The request asks for READ_SMS and RECEIVE_SMS together; the matching check looks at
        // READ_SMS alone.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, REQUEST_READ_SMS);
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
