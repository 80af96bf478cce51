package de.evrirel.sdk.userinterface.widget.flipbox;

import android.view.View;

/**
 * The {@link View.OnClickListener} for flipping of
 * {@link AbstractFlipBoxWidget}.
 */
class FlipClickListener implements View.OnClickListener {
    /** The assigned {@link AbstractFlipBoxWidget}. */
    private final AbstractFlipBoxWidget mAbstractFlipBoxWidget;

    /**
     * Constructor
     */
    public FlipClickListener(AbstractFlipBoxWidget pAbstractFlipBoxWidget) {
        mAbstractFlipBoxWidget = pAbstractFlipBoxWidget;
    }

    @Override
    public void onClick(View pView) {
        // flip ignores clicks while a flip animation is still running.
        mAbstractFlipBoxWidget.flip();
    }
}
