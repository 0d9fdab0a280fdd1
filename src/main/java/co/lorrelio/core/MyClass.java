package co.lorrelio.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Small UI helpers shared by the screens. The loading dialog is kept for the whole process, so
 * one instance can show it and another hide it.
 */
public class MyClass {

    private static ProgressBar progressBar;

    public void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(Context context, String message) {
        if (progressBar != null) progressBar.dismiss();
        progressBar = new ProgressBar(context, message);
        progressBar.show();
    }

    public void hideLoading(Context context) {
        if (progressBar != null) progressBar.dismiss();
    }

    public ProgressBar getProgressDialog() {
        return progressBar;
    }

    public String convertToEnglishNumber(String number) {
        return Framework.NumberToEnglish(number);
    }

    /**
     * Groups the digits of a whole number ("1250000" gives "1,250,000"); text that is not a
     * number is returned as it is.
     */
    public String FormatNumber(String number) {
        try {
            return FormatNumber(Double.parseDouble(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public String FormatNumber(double number) {
        return Framework.ToCurrency(Math.round(number));
    }

    public String GetVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public int GetVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public void hideKeyboard(Activity activity) {
        Framework.hideKeyboard(activity);
    }

    private PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
