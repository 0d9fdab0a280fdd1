package co.lorrelio.gerad.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import co.lorrelio.core.Framework;

import java.util.List;

public class Helper {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The server's error messages, one per line.
     */
    public static String breakLineStrings(List<String> lines) {
        return lines == null ? "" : TextUtils.join("\n", lines);
    }

    public static void hideKeyboard(Activity activity) {
        Framework.hideKeyboard(activity);
    }

    public static void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The open states of a list's rows, keyed by position, moved by step from position on as a row
     * is inserted (1) or removed (-1) there; a removed row's state goes with it.
     */
    public static SparseBooleanArray shiftOpenMap(SparseBooleanArray openMap, int position, int step) {
        SparseBooleanArray shifted = new SparseBooleanArray();
        for (int i = 0; i < openMap.size(); i++) {
            int key = openMap.keyAt(i);
            if (key < position) shifted.put(key, openMap.valueAt(i));
            else if (key > position || step > 0) shifted.put(key + step, openMap.valueAt(i));
        }
        return shifted;
    }
}
