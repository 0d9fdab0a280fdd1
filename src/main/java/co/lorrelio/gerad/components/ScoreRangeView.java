/*
 * A row of rounded bars used as a score picker. Bars up to the selected index are painted in the
 * active colour and the rest in the inactive colour. onMeasure builds one rectangle per score from
 * start to end, defaulting to 1..4 when neither bound is set. It also stores the section width
 * that onTouchEvent uses to map a touch's x position to an index. Scores are exposed 1-based while
 * the internal index is 0-based, and every onDraw reports the current score to the listener.
 */
package co.lorrelio.gerad.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class  ScoreRangeView extends View{

    /**
     * Score bounds. Only their absolute difference sets the bar count, so 3..7 and 7..3 both give
     * five bars.
     */
    private int start , end;

    private Paint activePaint = new Paint();
    private Paint inactivePaint = new Paint();
    private float sectionWidth;
    /**
     * 0-based index of the last active bar. setScore and getSelectedScore shift it by one.
     */
    private int selectedSection;
    private int diff;
    private List<RectF> rectFList = new ArrayList<>();
    Context context;
    private OnScoreChangeListener listener;
    private boolean isScoreChangeEnabled = true;

    public ScoreRangeView(Context context) {
       this(context,null);

    }

    public ScoreRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        activePaint.setAntiAlias(true);
        activePaint.setColor(Color.parseColor("#fab939"));

        inactivePaint.setAntiAlias(true);
        inactivePaint.setColor(Color.parseColor("#d8d8d8"));

        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setStrokeJoin(Paint.Join.ROUND);

        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setStrokeJoin(Paint.Join.ROUND);
    }


    /**
     * set the range of scores from start to end
     * @param start
     * @param end
     */
    public void setScoreRange(int start,int end){
        // The new bounds take effect at the next measure pass, because onMeasure is what rebuilds
        // the bars.
        this.start = start;
        this.end =  end;
    }

    public int getSelectedScore(){
        return selectedSection+1;
    }

    public void enableChangeScore(boolean enabled){
        this.isScoreChangeEnabled = enabled;
    }

    public void setScore(int score){
        // Score 1 activates only the first bar. The value is not clamped here, unlike a touch.
        selectedSection = score-1;
        invalidate();
    }

    /**
     * set active color
     * @param color
     */
    public void setActiveColor(int color){
        activePaint.setColor(color);
    }

    /**
     * set Inactive Color
     * @param color
     */
    public void setInactiveColor(int color){
        inactivePaint.setColor(color);
    }

    /**
     * Follows the usual measure rule: the spec size for EXACTLY, the default capped by the spec
     * for AT_MOST, and the default otherwise.
     */
    private int mesaureDimension(int defaultSize,int measureSpec){
        int result ;
        int mode  = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if(mode == MeasureSpec.EXACTLY){
            result = size;
        }else if (mode == MeasureSpec.AT_MOST){
            result = Math.min(defaultSize,size);
        }else
            result = defaultSize;
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (start == 0 && end==0){
            start = 1;
            end = 4;
        }
        int defaultWidth = getSuggestedMinimumWidth()+ getPaddingLeft() +getPaddingRight();
        int defaultHeight = getSuggestedMinimumHeight()+ getPaddingTop() +getPaddingBottom();
        int width = mesaureDimension(defaultWidth,widthMeasureSpec) ;
        int height = mesaureDimension(defaultHeight,heightMeasureSpec) ;

        diff  = Math.abs(end-start);
         // Integer division: a width of 400 with four bars gives sectionWidth 100 and bars 80
         // wide, leaving a 20-pixel gap after each. Vertically, each bar spans from a third to two
         // thirds of the height.
         sectionWidth  = width/(diff+1);
         float barWidth = sectionWidth*8/10;
         rectFList.clear();
        for (int i=0;i<=diff;i++){
             RectF rectF = new RectF();
             rectF.left = i*sectionWidth;
             rectF.top = height/3;
             rectF.bottom = height/1.5f;
             rectF.right = rectF.left+barWidth;
             rectFList.add(rectF);

         }
        invalidate();
         setMeasuredDimension(width,height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        for (int i=0;i<rectFList.size();i++){
            float radius = rectFList.get(i).height()/2;
            canvas.drawRoundRect(rectFList.get(i),radius,radius,i<=selectedSection ? activePaint :inactivePaint);
        }
        // The listener fires on every draw, not only on touch, so it also reports the score after
        // setScore or after a layout pass.
        if (listener!=null)
        listener.onScoreChange(selectedSection+1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed while changes are disabled, so they do not reach views
        // beneath.
        if (!isScoreChangeEnabled){
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
             // With sectionWidth 100, a touch at x 250 selects index 2, which is score 3.
             // Positions left of the first bar or past the last bar are clamped to the ends.
             selectedSection = (int) (event.getX()/sectionWidth);
            if (selectedSection<0)
                selectedSection = 0;
            if (selectedSection>diff)
                selectedSection=diff;
             invalidate();
        }

        return true;
    }

    public void setOnScoreChangeListener(OnScoreChangeListener listener){
        this.listener = listener;

    }

    public interface OnScoreChangeListener{
        void onScoreChange(int score);
    }

}
