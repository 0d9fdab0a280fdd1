/*
 * Builds and shows modal alert dialogs through three Show overloads: a one-button notice with a
 * fixed icon, a one-button notice with a chosen icon and click listener, and a yes/no confirmation
 * with two listeners. Each overload configures an AlertDialog.Builder, creates and shows the
 * dialog, and only then restyles the title, message and buttons with a font loaded from assets,
 * because those views are reached through the shown dialog. The Icons enum picks the drawable for
 * the two overloads that take it.
 */
package co.lorrelio.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

public class Msg {
    /**
     * Each value maps to its own drawable in the Show overloads that take an icon; Information
     * uses the same drawable as the value set before the switch.
     */
    public enum Icons {Save,Delete,Information,Warning,Exclamation,Question,Lock}

    /**
     * Show a simple dialog with a button
     * @param message the message in messagebox
     * @param title the messagebox title
     * @param ctx the context needed
     */
    public static void Show(String message, String title, Context ctx){
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setIcon(R.drawable.msg_ok);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(true);
        // A null listener still lets the button close the dialog, since AlertDialog dismisses
        // itself on any button click.
        builder.setNegativeButton("تایید",null);
        AlertDialog alert = builder.create();
        // Showing must come before the findViewById and getButton calls below; before the dialog
        // is shown its content views are not yet installed, so the lookups would find nothing.
        alert.show();
        Typeface typeface = Typeface.createFromAsset(ctx.getAssets() , "BNazanin.ttf");
        // The title view id is resolved by name from the platform package at runtime rather than
        // through android.R.id.
        int textViewId = ctx.getResources().getIdentifier("alertTitle", "id", "android");
        TextView tv = alert.findViewById(textViewId);
        tv.setTextSize(22);
        tv.setTypeface(typeface);
        TextView tv2 = alert.findViewById(android.R.id.message);
        tv2.setTextSize(18);
        tv2.setTypeface(typeface);
        Button btn = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn.setTextSize(18);
        btn.setTypeface(typeface);
        // Places the confirm drawable at the start of the button, before its text, with no top,
        // end or bottom drawable.
        btn.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.msg_yes_1), null, null, null);
    }

    /**
     * Show a simple dialog with a button and on click method
     * @param message the message in messagebox
     * @param title the messagebox title
     * @param ctx the context needed
     */
    public static void Show(String message, String title, Context ctx,Icons ico, DialogInterface.OnClickListener onOKClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // The switch covers all seven Icons values, so neither this initial value nor the default
        // branch is used for any current value; a null ico throws NullPointerException at the
        // switch.
        int icon = R.drawable.msg_info;
        switch (ico){
            case Save:
                icon = R.drawable.msg_save;
                break;
            case Delete:
                icon = R.drawable.msg_delete;
                break;
            case Information:
                icon = R.drawable.msg_info;
                break;
            case Warning:
                icon = R.drawable.msg_warning;
                break;
            case Exclamation:
                icon = R.drawable.msg_exclamation;
                break;
            case Question:
                icon = R.drawable.msg_question;
                break;
            case Lock:
                icon = R.drawable.msg_lock;
                break;
            default:
                icon = R.drawable.msg_ok;
                break;
        }
        builder.setIcon(icon);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(true);
        // The listener is called with the dialog and DialogInterface.BUTTON_NEGATIVE as its which
        // argument, and the dialog is dismissed after the click.
        builder.setNegativeButton("تایید",onOKClickListener);
        AlertDialog alert = builder.create();
        alert.show();
        Typeface typeface = Typeface.createFromAsset(ctx.getAssets() , "BNazanin.ttf");
        int textViewId = ctx.getResources().getIdentifier("alertTitle", "id", "android");
        TextView tv = alert.findViewById(textViewId);
        tv.setTextSize(22);
        tv.setTypeface(typeface);
        TextView tv2 = alert.findViewById(android.R.id.message);
        tv2.setTextSize(18);
        tv2.setTypeface(typeface);
        Button btn = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn.setTextSize(18);
        btn.setTypeface(typeface);
        btn.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.msg_yes_1), null, null, null);
    }

    /**
     * Show a simple dialog with tow button and on click method
     * @param message the message in messagebox
     * @param title the messagebox title
     * @param ctx the context needed
     */
    public static void Show(String message,String title,Context ctx,DialogInterface.OnClickListener onOKClickListener,DialogInterface.OnClickListener onCancelClickListener, Icons ico){
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        int icon = R.drawable.msg_info;
        switch (ico){
            case Save:
                icon = R.drawable.msg_save;
                break;
            case Delete:
                icon = R.drawable.msg_delete;
                break;
            case Information:
                icon = R.drawable.msg_info;
                break;
            case Warning:
                icon = R.drawable.msg_warning;
                break;
            case Exclamation:
                icon = R.drawable.msg_exclamation;
                break;
            case Question:
                icon = R.drawable.msg_question;
                break;
            case Lock:
                icon = R.drawable.msg_lock;
                break;
            default:
                icon = R.drawable.msg_ok;
                break;
        }
        builder.setIcon(icon);
        builder.setMessage(message);
        builder.setTitle(title);
        // Not cancelable, so back presses and outside touches do not close it; the dialog closes
        // only through one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("بلی",onOKClickListener);
        // The OK listener is bound to the positive button and the cancel listener to the negative
        // one, so a listener shared by both can tell them apart by comparing which with
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        builder.setNegativeButton("خیر",onCancelClickListener);
        AlertDialog alert = builder.create();
        alert.show();
        Typeface typeface = Typeface.createFromAsset(ctx.getAssets() , "BNazanin.ttf");
        int textViewId = ctx.getResources().getIdentifier("alertTitle", "id", "android");
        TextView tv = alert.findViewById(textViewId);
        tv.setTextSize(22);
        tv.setTypeface(typeface);
        TextView tv2 = alert.findViewById(android.R.id.message);
        tv2.setTextSize(18);
        tv2.setTypeface(typeface);
        Button neg = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        neg.setTextSize(18);
        neg.setTypeface(typeface);
        // The negative button gets the decline drawable and the positive button the confirm
        // drawable used by the one-button overloads.
        neg.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.msg_no_1), null, null, null);
        Button pos = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pos.setTextSize(18);
        pos.setTypeface(typeface);
        pos.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.msg_yes_1), null, null, null);
    }




}
