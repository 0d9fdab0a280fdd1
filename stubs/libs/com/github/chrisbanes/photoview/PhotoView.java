/*
 * Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which no registry here serves: a
 * zoomable ImageView. The pinch and double-tap zoom come from imagezoom's ImageViewTouch.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class PhotoView extends ImageViewTouch {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
