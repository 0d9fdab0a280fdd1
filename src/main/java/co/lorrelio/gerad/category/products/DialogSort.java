/*
 * Builds an AlertDialog from the dialog_sort layout, centred and closed by a tap outside it. It
 * exposes the layout's RadioGroup so the caller can add sort options and react to a choice. show,
 * hide and dismiss pass straight to the dialog.
 */
package co.lorrelio.gerad.category.products;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import co.lorrelio.gerad.R;

public class DialogSort {

    private AlertDialog dialog;
    public RadioGroup sortRadioGroup;

    public DialogSort(Context context) {
        // The cast needs an AppCompatActivity; any other Context throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) context;
        dialog = new AlertDialog.Builder(activity).create();

        dialog.setCanceledOnTouchOutside(true);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_sort, null);
        sortRadioGroup = dialogView.findViewById(R.id.sortRadioGroup);

        dialog.setView(dialogView);
        setPosition(android.view.Gravity.CENTER);
    }

    public void setPosition(int gravity){
        dialog.getWindow().setGravity(gravity);
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.hide();
    }

    public Boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
