package de.evrirel.sdk.userinterface.anim;

import android.annotation.SuppressLint;
import android.util.FloatMath;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The animation class to transform a flip card.
 * It handles the down and up rotation around the x-axis.
 */
@SuppressLint("NewApi")
public class SendAnimation extends Animation {

	private final int mDistance;
	private final View mView;
	private final int mDegrees;
	private final float mScaling;
	private boolean mIsAnimating = false;
	private float mZoomFact;

	/**
	 * Constructor.
	 * 
	 * @param pView
	 *            the view (flip card) to animate
	 * @param pDistance
	 *            the distance the animation should scroll in pixels
	 * @param pDegrees
	 *            the degree of rotation at x-axis during scroll
	 * @param pScaling
	 *            the factor to scale the view at the end of the animation
	 */
	public SendAnimation(View pView, int pDistance, int pDegrees, float pScaling) {
		mView = pView;
		mDegrees = pDegrees;
		mDistance = pDistance;
		mScaling = pScaling;
	}

	/**
	 * calculate a scaling factor related to given progress
	 * 
	 * @param pProgress
	 *            must be between 0 and 1
	 * @param pScaling
	 *            scaling factor at progress = 1
	 * @return the scaled factor
	 */
	public static float getScalingFactor(float pProgress, float pScaling) {

		// The extra 0.06 zoom fades to 0 at progress 1. Example: (0.5, 0.25) gives 1 - 0.46875 +
		// 0.03 = 0.56125.
		float zoomFact = 0.06f * (1 - pProgress);

		if (pProgress <= 0.8) {
			return 1 + (pScaling - 1) * (pProgress * 1.25f) + zoomFact;
		} else {
			return pScaling;
		}

	}

	/**
	 * Sets the animation state.
	 * 
	 * @param pAnimating
	 *            true if the animation is running, false otherwise
	 */
	public void setAnimating(boolean pAnimating) {
		mIsAnimating = pAnimating;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.animation.Animation#applyTransformation(float,
	 * android.view.animation.Transformation)
	 */
	@Override
	protected void applyTransformation(float pInterpolatedTime, Transformation t) {
		// Squaring eases the motion in. Callers that resume mid-way start the interpolator at the
		// square root of the wanted progress.
		transform(pInterpolatedTime * pInterpolatedTime);
	}
	
	/**
	 * calculates values for given progress
	 * 
	 * @param pProgress
	 *            must be between 0 and 1
	 */
	protected void transform(float pProgress) {
		mZoomFact = 0.06f * (1 - pProgress);
		// At exactly 1 the view is touched only while flagged animating, so a final frame cannot
		// override undoTransform.
		if (mIsAnimating || pProgress != 1) {
			float rotateDelayProgress = 0;

			// The motion completes by progress 0.8. Scaling by 1.25 maps 0..0.8 onto 0..1, and
			// above 0.8 the end pose is held.
			if (pProgress <= 0.8) {
				float scaledProgress = pProgress * 1.25f;

				if (scaledProgress >= 0.09) {
					// Rotation is 0 until scaled progress reaches about 0.09. It then follows a
					// half sine back to 0 at 1.0, peaking near 0.5 (r = 0.45, about 49° for 50°).
					rotateDelayProgress = scaledProgress * 1.1f - 0.1f; 
				}
				mView.setTranslationY(-scaledProgress * mDistance);
				mView.setRotationX(mDegrees * FloatMath.sin((float) (rotateDelayProgress * Math.PI)));
				mView.setScaleX(1 + (mScaling - 1) * scaledProgress + mZoomFact);
				mView.setScaleY(1 + (mScaling - 1) * scaledProgress + mZoomFact);
			} else {
				mView.setTranslationY(-mDistance);
				mView.setRotationX(0);
				mView.setScaleX(mScaling);
				mView.setScaleY(mScaling);
			}
		}
	}

	/**
	 * stops the animation and resets the translation, rotation, scale as before
	 * the animation started
	 */
	protected void undoTransform() {
		mView.setTranslationY(0);
		mView.setRotationX(0);
		mView.setScaleX(1f);
		mView.setScaleY(1f);
	}
}
