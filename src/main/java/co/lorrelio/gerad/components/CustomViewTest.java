/*
 * A custom view that, at construction, reads the cvtText styleable attribute from XML into a
 * field. It adds no drawing of its own.
 */
package co.lorrelio.gerad.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import co.lorrelio.gerad.R;

public class CustomViewTest extends View {
    private String text;
    public CustomViewTest(Context context) {
        // Passes null attributes, so no styled value is found and text is left null.
        this(context,null);
    }
    public CustomViewTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomViewTest,0,0);
        // recycle must follow so the TypedArray is released.
        text = typedArray.getString(R.styleable.CustomViewTest_cvtText);

        typedArray.recycle();
    }


}
