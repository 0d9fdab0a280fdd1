package co.lorrelio.core;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.Adapters.AdapterRecycler;
import co.lorrelio.core.Adapters.Data;

import java.util.List;

public class Dialog {

    private AlertDialog dialog;
    private Button Positive, Negative;
    private TextView dialogTitle;
    private TextView dialogMessage;
    private EditText editText;

    /**
     * initialize simple dialog
     *
     * @param context
     * @param title            String title
     * @param message          String message
     * @param left             String positive button text
     * @param right            String negative button text, hidden when null
     */
    public Dialog(Context context, String title, String message, String left, String right) {
        dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.row_dialog, null);
        this.Positive = dialogView.findViewById(R.id.left);
        this.Negative = dialogView.findViewById(R.id.right);
        dialogTitle = dialogView.findViewById(R.id.dialogTitle);
        dialogMessage = dialogView.findViewById(R.id.dialogMessage);
        if (right == null) Negative.setVisibility(View.GONE);
        dialogTitle.setText(title);
        dialogMessage.setText(message);
        Positive.setText(left);
        Negative.setText(right);
        dialog.setView(dialogView);
    }

    /**
     * initialize multiple message dialog
     *
     * @param context
     * @param title            String title
     * @param messages         List<String> messages, one per line
     * @param left             String positive button text
     * @param right            String negative button text, hidden when null
     */
    public Dialog(Context context, String title, List<String> messages, String left, String right, Boolean isMultiple) {
        dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.row_dialog, null);
        this.Positive = dialogView.findViewById(R.id.left);
        this.Negative = dialogView.findViewById(R.id.right);
        dialogTitle = dialogView.findViewById(R.id.dialogTitle);
        dialogMessage = dialogView.findViewById(R.id.dialogMessage);
        if (right == null) Negative.setVisibility(View.GONE);
        dialogTitle.setText(title);
        String _messages = "";
        for (int i = 0; i < messages.size(); i++)
            _messages += messages.get(i) + "\n";
        dialogMessage.setText(_messages);
        Positive.setText(left);
        Negative.setText(right);
        dialog.setView(dialogView);
    }

    /**
     * initialize simple dialog with input
     *
     * @param context
     * @param title            String title
     * @param message          String message
     * @param hint             String place holder of input
     * @param left             String positive button text
     * @param right            String negative button text, hidden when null
     */
    public Dialog(Context context, String title, String message, String hint, String left, String right, int type) {
        dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.row_dialog_input, null);
        this.Positive = dialogView.findViewById(R.id.left);
        this.Negative = dialogView.findViewById(R.id.right);
        dialogTitle = dialogView.findViewById(R.id.dialogTitle);
        dialogMessage = dialogView.findViewById(R.id.dialogMessage);
        editText = dialogView.findViewById(R.id.editText);
        editText.setInputType(type | InputType.TYPE_CLASS_TEXT);

        if (right == null) Negative.setVisibility(View.GONE);
        dialogTitle.setText(title);
        dialogMessage.setText(message);
        editText.setHint(hint);
        Positive.setText(left);
        Negative.setText(right);
        dialog.setView(dialogView);
    }

    /**
     * initialize list dialog
     *
     * @param context
     * @param title            String title
     * @param messages         List<Data> items
     * @param left             String positive button text
     * @param right            String negative button text, hidden when null
     */
    public Dialog(Context context, String title, List<Data> messages, String left, String right) {
        dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.row_dialog_list, null);
        this.Positive = dialogView.findViewById(R.id.left);
        this.Negative = dialogView.findViewById(R.id.right);
        dialogTitle = dialogView.findViewById(R.id.dialogTitle);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        if (right == null) Negative.setVisibility(View.GONE);
        dialogTitle.setText(title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new AdapterRecycler(messages, new AdapterRecycler.OnItemClickListener() {
            @Override
            public void onItemClick(Data item) {
            }
        }));
        Positive.setText(left);
        Negative.setText(right);
        dialog.setView(dialogView);
    }

    public void setPosition(int gravity) {
        dialog.getWindow().setGravity(gravity);
    }

    public String getInput() {
        return this.editText.getText().toString();
    }

    public void setPositiveListener(View.OnClickListener clickListener) {
        this.Positive.setOnClickListener(clickListener);
    }

    public void setNegativeListener(View.OnClickListener clickListener) {
        this.Negative.setOnClickListener(clickListener);
    }

    public void show() {
        this.dialog.show();
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

}
