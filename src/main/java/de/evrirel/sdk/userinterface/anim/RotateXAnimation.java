package de.evrirel.sdk.userinterface.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates a view about the X axis through the centre of the given view (3D flip), from
 * pFromDegrees over pDegrees. NEGATIVE mirrors the angles, so the flip turns the other way.
 */
public class RotateXAnimation extends Animation {

	/** Sense of rotation. */
	public enum Direction {
		POSITIVE, NEGATIVE
	}

	private final View mView;
	private final float mFromDegrees;
	private final float mDegrees;
	private final float mSign;
	private final Camera mCamera = new Camera();
	private float mCenterX;
	private float mCenterY;

	/**
	 * @param pView
	 *            the view whose centre is the pivot
	 * @param pFromDegrees
	 *            the start angle
	 * @param pDegrees
	 *            the angle swept during the animation
	 * @param pDirection
	 *            the sense of rotation
	 */
	public RotateXAnimation(View pView, float pFromDegrees, float pDegrees, Direction pDirection) {
		mView = pView;
		mFromDegrees = pFromDegrees;
		mDegrees = pDegrees;
		mSign = pDirection == Direction.POSITIVE ? 1f : -1f;
	}

	@Override
	public void initialize(int pWidth, int pHeight, int pParentWidth, int pParentHeight) {
		super.initialize(pWidth, pHeight, pParentWidth, pParentHeight);
		mCenterX = mView.getWidth() / 2f;
		mCenterY = mView.getHeight() / 2f;
	}

	@Override
	protected void applyTransformation(float pInterpolatedTime, Transformation t) {
		float degrees = mSign * (mFromDegrees + mDegrees * pInterpolatedTime);
		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.rotateX(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
