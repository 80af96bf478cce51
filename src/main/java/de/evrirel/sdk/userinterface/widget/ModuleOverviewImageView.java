package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.evrirel.sdk.ui.R;

/**
 * The image view in the module overview activity.
 */
public class ModuleOverviewImageView extends ImageView {

    // R.attr.reflected
    private static final int[] STATE_REFLECTED = new int[] { R.attr.reflected };
    private boolean mIsReflected = false;

    public ModuleOverviewImageView(final Context pContext) {
        super(pContext);
    }

    public ModuleOverviewImageView(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public ModuleOverviewImageView(final Context pContext, final AttributeSet pAttrs, final int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }





    /**
     * Sets the reflection state.
     * Depending on this the corresponding drawable of the selector will be chosen.
     *
     * @param pIsReflected True if reflected and false if not reflected.
     */
    public void setReflected(final boolean pIsReflected) {
        // refreshDrawableState is called here, so the new state takes effect immediately.
        mIsReflected = pIsReflected;
        refreshDrawableState();
    }

    @Override
    public int[] onCreateDrawableState(final int pExtraSpace) {
        // add extra space for additional states
        final int[] drawableState = super.onCreateDrawableState(pExtraSpace + 2);

        if (mIsReflected) {
            // merge the reflected state to the drawable state
            mergeDrawableStates(drawableState, STATE_REFLECTED);
        }

        return drawableState;
    }
}
