package co.lorrelio.gerad.category.productDetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as tall as the page on show, so it can sit in a scrolling view. Before a page is
 * named it takes the height of its tallest page.
 */
public class InfoPager extends ViewPager {

    private View currentView;

    public InfoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageChanged(View currentView) {
        this.currentView = currentView;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        if (currentView != null) {
            currentView.measure(widthMeasureSpec, unspecified);
            height = currentView.getMeasuredHeight();
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(widthMeasureSpec, unspecified);
                height = Math.max(height, getChildAt(i).getMeasuredHeight());
            }
        }
        if (height > 0) heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
