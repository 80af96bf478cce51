package de.evrirel.sdk.userinterface.widget.flipbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ViewFlipper;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.anim.RotateXAnimation;
import de.evrirel.sdk.userinterface.widget.AbstractInjectionCustomWidget;

/**
 * Base class for widgets that flip between a front and a back side.
 */
@SuppressLint("NewApi")
public abstract class AbstractFlipBoxWidget extends AbstractInjectionCustomWidget {

    /** Flip animation time in milliseconds (ms). */
    private final int FLIP_ANIMATION_TIME_IN_MS = 500;
    /** The FlipAnimation to start the face */
    private RotateXAnimation mFlipToFrontAnimationIn;
    /** The FlipAnimation to stop the face */
    private RotateXAnimation mFlipToFrontAnimationOut;
    /** The FlipAnimation to start the back */
    private RotateXAnimation mFlipToBackAnimationIn;
    /** The FlipAnimation to stop the back */
    private RotateXAnimation mFlipToBackAnimationOut;
    /** Is currently flipped */
    private boolean mIsFlippedToBack = false;
    /** Holds the front and the back side */
    protected ViewFlipper mViewFlipper;

    public AbstractFlipBoxWidget(Context pContext) {
        super(pContext);
    }

    public AbstractFlipBoxWidget(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public AbstractFlipBoxWidget(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }

    @Override
    protected void init(Context pContext, AttributeSet pAttrs) {
        super.init(pContext, pAttrs);

        LayoutInflater layoutInflater = LayoutInflater.from(pContext);
        // The layout must contain a ViewFlipper with id sdk_widget_FLIP_BOX. The front is inflated
        // first, so it is child 0 and shown at start. The back is child 1.
        layoutInflater.inflate(R.layout.aal_flip_box_widget, this);

        mViewFlipper = findViewByIdTyped(R.id.sdk_widget_FLIP_BOX);
        layoutInflater.inflate(getFrontSide(), mViewFlipper, true);
        layoutInflater.inflate(getBackSide(), mViewFlipper, true);

        //init flip front animations
        mFlipToFrontAnimationIn = new RotateXAnimation(mViewFlipper,
                -90,
                90,
                RotateXAnimation.Direction.POSITIVE);
        // Each half lasts 500 / 2 = 250 ms. The incoming side waits 250 ms, so the outgoing side
        // finishes first and a full flip takes 500 ms.
        mFlipToFrontAnimationIn.setDuration(FLIP_ANIMATION_TIME_IN_MS / 2);
        mFlipToFrontAnimationIn.setStartOffset(FLIP_ANIMATION_TIME_IN_MS / 2);
        mFlipToFrontAnimationIn.setInterpolator(new DecelerateInterpolator());

        mFlipToFrontAnimationOut = new RotateXAnimation(mViewFlipper,
                0,
                90,
                RotateXAnimation.Direction.POSITIVE);
        mFlipToFrontAnimationOut.setDuration(FLIP_ANIMATION_TIME_IN_MS / 2);
        mFlipToFrontAnimationOut.setInterpolator(new AccelerateInterpolator());

        // The back animations mirror the front ones but use the NEGATIVE direction.
        mFlipToBackAnimationIn = new RotateXAnimation(mViewFlipper,
                -90,
                90,
                RotateXAnimation.Direction.NEGATIVE);
        mFlipToBackAnimationIn.setDuration(FLIP_ANIMATION_TIME_IN_MS / 2);
        mFlipToBackAnimationIn.setStartOffset(FLIP_ANIMATION_TIME_IN_MS / 2);
        mFlipToBackAnimationIn.setInterpolator(new DecelerateInterpolator());

        mFlipToBackAnimationOut = new RotateXAnimation(mViewFlipper,
                0,
                90,
                RotateXAnimation.Direction.NEGATIVE);
        mFlipToBackAnimationOut.setDuration(FLIP_ANIMATION_TIME_IN_MS / 2);
        mFlipToBackAnimationOut.setInterpolator(new AccelerateInterpolator());

        // The to-back pair is installed first to match mIsFlippedToBack being false at start.
        mViewFlipper.setInAnimation(mFlipToBackAnimationIn);
        mViewFlipper.setOutAnimation(mFlipToBackAnimationOut);
    }

    /**
     * Flip state is not saved, so a restored widget starts on the front again.
     */
    @Override
    protected void onSaveInstanceStateAsBundle(Bundle pBundle) {
    }

    @Override
    protected void onRestoreInstanceStateAsBundle(Bundle pBundle) {
    }

    /**
     * @return The resource id of the back side view
     */
    public abstract int getBackSide();

    /**
     * @return The resource id of the front side view
     */
    public abstract int getFrontSide();

    public abstract void setSendableLook(boolean pSendableLook);

    /**
     * @see FlipClickListener
     */
    public void flip() {
        // during animation interact only with the next one
        if (!mViewFlipper.getOutAnimation().hasStarted() || mViewFlipper.getInAnimation().hasEnded()) {
            // set next animation
            setNextFlipAnimation();
            // show next face
            mViewFlipper.showNext();
        }
    }

    /**
     * @return <code>true</code> if back face flipped, <code>false</code> otherwise
     */
    public boolean isFlippedToBack() {
        // Updated by setNextFlipAnimation before showNext, so it reports the target side even
        // while the flip is still animating.
        return mIsFlippedToBack;
    }

    /**
     * Sets next Flip Animation for given state.
     */
    public void setNextFlipAnimation() {
        // The flag is toggled and both animations are reset before being installed. Without the
        // reset, an animation that already ran once would not run again on the next showNext.
        if (mIsFlippedToBack) {
            mIsFlippedToBack = false;

            mFlipToFrontAnimationIn.reset();
            mFlipToFrontAnimationOut.reset();

            mViewFlipper.setInAnimation(mFlipToFrontAnimationIn);
            mViewFlipper.setOutAnimation(mFlipToFrontAnimationOut);
        } else {
            mIsFlippedToBack = true;

            mFlipToBackAnimationIn.reset();
            mFlipToBackAnimationOut.reset();

            mViewFlipper.setInAnimation(mFlipToBackAnimationIn);
            mViewFlipper.setOutAnimation(mFlipToBackAnimationOut);
        }
    }

    /**
     * @return the FlipAnimation that brings in the front side
     */
    public RotateXAnimation getFlipToFrontAnimationIn() {
        return mFlipToFrontAnimationIn;
    }

    /**
     * @return the FlipAnimation that brings in the back side
     */
    public RotateXAnimation getFlipToBackAnimationIn() {
        return mFlipToBackAnimationIn;
    }
}
