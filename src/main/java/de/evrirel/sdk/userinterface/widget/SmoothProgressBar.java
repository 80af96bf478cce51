/*
 * A ProgressBar that schedules its own next redraw each time it draws.
 */
package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SmoothProgressBar extends ProgressBar {

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothProgressBar(Context context) {
        super(context);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw queues an invalidate 42 ms later, so the bar redraws about 24 times per second
        // for as long as it keeps drawing.
        postInvalidateDelayed(42); // repaint
    }
}
