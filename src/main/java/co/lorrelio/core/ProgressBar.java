/*
 * Wraps an AndroidX AlertDialog whose content is an inflated loading layout with a title text, and
 * forwards show, hide, dismiss and gravity calls to it.
 */
package co.lorrelio.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class ProgressBar
{
    private AlertDialog dialog;
    private TextView dialogTitle;

    public AlertDialog getDialog() {
        return dialog;
    }

    public ProgressBar(Context context, String title)
    {
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        final Activity act = (Activity)context;
        dialog = new AlertDialog.Builder(act).create();
        // Touches outside do not dismiss it, but the back button still cancels it because
        // setCancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = act.getLayoutInflater();
        View loadingView = inflater.inflate(R.layout.row_dialog_progress, null);
        dialogTitle = loadingView.findViewById(R.id.dialogTitle);
        dialogTitle.setText(title);
        dialog.setView(loadingView);
    }

    public void setPosition(int gravity){
            dialog.getWindow().setGravity(gravity);
    }

    public void show(){
        this.dialog.show();
    }

    public void hide(){
        this.dialog.hide();
    }

    public Boolean isShow(){
        return dialog.isShowing();
    }

    public void dismiss(){
        this.dialog.dismiss();
    }


}
