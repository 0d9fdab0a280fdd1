/*
 * Holds one menu entry: its icon, label and an optional no-argument callback, so a method
 * reference such as this::call fits OnItemClickListener.
 */
package co.lorrelio.gerad.more;

import android.graphics.drawable.Drawable;

public class DataModel {
    public interface OnItemClickListener {
        void onItemClick();
    }

    public Drawable image;
    public String text;
    public OnItemClickListener clickListener;

    public DataModel(Drawable image, String text, OnItemClickListener clickListener) {
        this.image = image;
        this.text = text;
        this.clickListener = clickListener;
    }
}
