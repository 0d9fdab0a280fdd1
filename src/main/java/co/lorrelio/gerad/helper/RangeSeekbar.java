/*
 * Marks are spread evenly across the width, with padding of a quarter of the view's height on each
 * side. A touch is turned into the nearest mark index. The cursor chosen on ACTION_DOWN keeps
 * moving until the gesture ends. setTextMarks resets the cursors to the ends, and both
 * set-selection methods clamp against the other cursor, so left stays at or below right.
 */
package co.lorrelio.gerad.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of text marks with two cursors, each resting on a mark. Dragging a cursor moves it to the
 * nearest mark; the left cursor never passes the right one. The listener gets the mark index and
 * its text whenever a cursor lands on another mark.
 */
public class RangeSeekbar extends View {

    public interface OnCursorChangeListener {
        void onLeftCursorChanged(int progress, String value);

        void onRightCursorChanged(int progress, String value);
    }

    /**
     * Starts empty, so onDraw and onTouchEvent do nothing until setTextMarks is called.
     */
    private String[] marks = new String[0];
    private int left;
    private int right;
    private boolean draggingLeft;
    private OnCursorChangeListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#d8d8d8"));
        linePaint.setStrokeWidth(4 * density);
        cursorPaint.setColor(Color.parseColor("#f7ac18"));
        cursorPaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.parseColor("#575757"));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setMinimumHeight((int) (56 * density));
    }

    public void setOnCursorChangeListener(OnCursorChangeListener listener) {
        this.listener = listener;
    }

    public void setTextMarks(String... marks) {
        this.marks = marks;
        // Resets both cursors to the first and last mark without calling the listener.
        left = 0;
        right = marks.length - 1;
        invalidate();
    }

    public void setLeftSelection(int index) {
        // Clamped to the right cursor: index 7 with right at 4 gives 4. The listener is not
        // called.
        left = clamp(index, 0, right);
        invalidate();
    }

    public void setRightSelection(int index) {
        right = clamp(index, left, marks.length - 1);
        invalidate();
    }

    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private float markX(int index) {
        // Example: a 400 by 80 view has padding 20, so five marks sit at x = 20, 110, 200, 290 and
        // 380. A single mark sits at the centre, x = 200.
        float padding = getHeight() / 4f;
        float width = getWidth() - 2 * padding;
        return marks.length < 2 ? getWidth() / 2f : padding + width * index / (marks.length - 1);
    }

    private int nearestMark(float x) {
        // On a tie the lower index wins, since only a strictly closer mark replaces the current
        // one.
        int nearest = 0;
        for (int i = 1; i < marks.length; i++)
            if (Math.abs(markX(i) - x) < Math.abs(markX(nearest) - x)) nearest = i;
        return nearest;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (marks.length == 0) return false;
        int mark = nearestMark(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The left cursor is taken when the touch is at least as close to it as to the
                // right one. If both cursors share one mark and the touch lands to the right of
                // it, the right cursor is taken so it can move away.
                draggingLeft = Math.abs(event.getX() - markX(left)) <= Math.abs(event.getX() - markX(right))
                        && !(left == right && mark > right);
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: a tap moves the nearer cursor too
            case MotionEvent.ACTION_MOVE:
                // The listener fires only when the clamped index actually changes, so moving
                // within one mark reports nothing.
                if (draggingLeft && clamp(mark, 0, right) != left) {
                    left = clamp(mark, 0, right);
                    if (listener != null) listener.onLeftCursorChanged(left, marks[left]);
                } else if (!draggingLeft && clamp(mark, left, marks.length - 1) != right) {
                    right = clamp(mark, left, marks.length - 1);
                    if (listener != null) listener.onRightCursorChanged(right, marks[right]);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (marks.length == 0) return;
        float lineY = getHeight() / 3f;
        float radius = getHeight() / 8f;
        canvas.drawLine(markX(0), lineY, markX(marks.length - 1), lineY, linePaint);
        for (int i = 0; i < marks.length; i++)
            canvas.drawText(marks[i], markX(i), getHeight() - textPaint.getTextSize() / 2, textPaint);
        canvas.drawLine(markX(left), lineY, markX(right), lineY, cursorPaint);
        canvas.drawCircle(markX(left), lineY, radius, cursorPaint);
        canvas.drawCircle(markX(right), lineY, radius, cursorPaint);
    }
}
