package co.lorrelio.gerad.helper;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid with as many columns of the given width (in px) as the list's width holds, at least one.
 */
public class GridAutofitLayoutManager extends GridLayoutManager {

    private final int columnWidth;

    public GridAutofitLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        this.columnWidth = columnWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
        if (columnWidth > 0 && totalSpace > 0)
            setSpanCount(Math.max(1, totalSpace / columnWidth));
        super.onLayoutChildren(recycler, state);
    }
}
