/*
 * Menu item holding an id, a title and an icon drawable. All three are set once in the constructor
 * and only read afterwards.
 */
package co.lorrelio.gerad.account;

import android.graphics.drawable.Drawable;

/**
 * One item of the signed-in account menu.
 */
public class Data {

    private final int id;
    private final String title;
    private final Drawable icon;

    public Data(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
