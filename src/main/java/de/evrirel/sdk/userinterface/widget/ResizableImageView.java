package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that fills the measured width and takes the height that keeps the image's aspect ratio.
 */
public class ResizableImageView extends ImageView {

    public ResizableImageView(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    @Override
    protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
        final Drawable drawable = getDrawable();
        // Without an image (or with an image of unknown size) the normal measuring applies.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
            return;
        }
        final int width = MeasureSpec.getSize(pWidthMeasureSpec);
        final int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
