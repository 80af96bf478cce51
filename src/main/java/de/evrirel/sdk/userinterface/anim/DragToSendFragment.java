package de.evrirel.sdk.userinterface.anim;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.util.ViewUtil;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment for custom animation.
 */
@SuppressLint("NewApi")
public class DragToSendFragment extends Fragment {

	/**
	 * Enum definition of all possible animation types.
	 */
	public enum AnimationType {
		/*
		 * full animation, no hand movement required
		 */
		FULL, DRAG
	}

	private AnimationType mAnimationType;
	private int mCardID;
	private String mCustomCarImageUrl;
	private ViewGroup mContainer;
	private boolean mViewsReady;
	private boolean mIsReverseAnimation = false;
	private ImageView mFlipBoxImage;
	private ImageView mCarOverlay;
	private View mCardsOverlay;
	private ImageView mCardsCenter;
	private View mFlipBox;
	private boolean mCardsShifted;
	private boolean mDragToSendReady = false;
	private boolean mAnimationFinished;
	private float mProgress = 0.0f;
	private int mAnimationTop;
	private int mAnimationBottom;
	private int mFlipBoxHeight;
	private SendAnimation mSendAnimation;
	private float mCurrentDragStart;
	private OnDragToSendFinishHandler mHandler;
	private boolean mTouchRegistered = false;
	private Timer mTimer;
	private Activity mActivity;

	/**
	 * Constructor.
	 */
	public DragToSendFragment() {
	}

	/**
	 * Constructor.
	 * 
	 * @param pFlipBox
	 *            the card that should be animated
	 * @param pCardID
	 *            the background image (e.g. back side of the card)
	 * @param pCustomCarImageUrl
	 *            the URL of a custom car image
	 */
	public DragToSendFragment(View pFlipBox, int pCardID,
			String pCustomCarImageUrl) {
		mFlipBox = pFlipBox;
		mCardID = pCardID;
		mCustomCarImageUrl = pCustomCarImageUrl;
	}

	/**
	 * Sets the animation type of this fragment.
	 * 
	 * @param pAnimationType
	 *            type defined in {@link AnimationType}
	 */
	public void setAnimationType(AnimationType pAnimationType) {
		mAnimationType = pAnimationType;
	}

	/**
	 * Sets the background of the card.
	 */
	private void setupCards() {
		mCardsOverlay.setBackgroundResource(mCardID);
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
			Bundle savedInstanceState) {
		View result = pInflater.inflate(R.layout.aal_drag_to_send_fragment,
				pContainer, false);
		mContainer = pContainer;
		return result;
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View pView, Bundle pSavedInstanceState) {
		super.onViewCreated(pView, pSavedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		ViewTreeObserver vto = getView().getViewTreeObserver();
		ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener fires on every layout pass and is never removed, so each step below
				// is guarded by a flag to run once.
				if (!mViewsReady) {
					initViews(mContainer);
					setupCards();
					scaleCards();
					mViewsReady = true;
				}

				// Retried on later passes until shiftCards sees the overlay and centre card at
				// different Y positions.
				if (mCardsShifted == false) {
					shiftCards();
				}

				// Runs once, only after views exist and cards are shifted. The action bar hidden
				// here is shown again in onAnimationEnd.
				if (mCardsShifted && mViewsReady && !mDragToSendReady) {
					mActivity = getActivity();
					ActionBar ab = mActivity.getActionBar();
					ab.hide();

					// Display the image of the flipBox instead the view
					mFlipBox.destroyDrawingCache();
					// The drawing cache is rebuilt right after being destroyed, so the image shows
					// the box as currently laid out. The image takes the box's exact size.
					mFlipBox.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
					mFlipBox.buildDrawingCache();
					mFlipBoxImage.setImageBitmap(mFlipBox.getDrawingCache());
					ViewGroup.LayoutParams params = mFlipBoxImage
							.getLayoutParams();
					params.height = mFlipBox.getHeight();
					params.width = mFlipBox.getWidth();
					mFlipBoxImage.setLayoutParams(params);
					mFlipBoxImage.setVisibility(View.VISIBLE);
					// 850 ms is also the full-length base that finishAnimation scales its
					// durations from.
					initDragToSend(850);

					switch (mAnimationType) {
					case FULL:
						doFullSendAnimation();
						break;
					case DRAG:
						startTimeout();
						startFirstAnimationFrame();
						break;
					default:
						L.w("unexpected enum value for mAnimationType = %s",
								mAnimationType);
					}

					mDragToSendReady = true;
				}

			}
		};
		vto.addOnGlobalLayoutListener(onGlobalLayoutListener);
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		// An unfinished drag is settled from its current progress before pausing.
		if (!mAnimationFinished) {
			// Finish the animation before stop
			finishAnimation(mProgress);
		}
		// release() is called in both onPause and onStop, so handlers must accept repeated calls.
		if (mHandler != null) {
			mHandler.release();
		}
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onStop()
	 */
	@Override
	public void onStop() {
		if (mHandler != null) {
			mHandler.release();
		}
		super.onStop();
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mCardsOverlay != null) {
			mCardsOverlay.setBackgroundDrawable(null);
		}
	}

	/**
	 * Initialize all animation views.
	 * @param pContainer the container
	 */
	private void initViews(ViewGroup pContainer) {
		mFlipBoxImage = (ImageView) ViewUtil.findViewByIdTyped(pContainer,
				R.id.drag2sendFragment_FLIPBOX);
		mCardsOverlay = ViewUtil.findViewByIdTyped(pContainer,
				R.id.drag2sendFragment_CARDS_OVERLAY);
		mCardsCenter = (ImageView) ViewUtil.findViewByIdTyped(pContainer,
				R.id.drag2sendFragment_CARDS_CENTER);
		mCarOverlay = (ImageView) ViewUtil.findViewByIdTyped(pContainer,
				R.id.drag2sendFragment_CAR_OVERLAY);

		if (mCustomCarImageUrl != null) {
			Picasso.with(getActivity()).load(mCustomCarImageUrl)
					.into(mCarOverlay);
		}
	}

	/**
	 * Starts the first animation frame.
	 */
	private void startFirstAnimationFrame() {
		mProgress = 0.0f;
		updateDragProgress();
	}

	/**
	 * Start a timer with a timeout.
	 * If the timeout is reached and no touch event was created the handle will be notified to abort.
	 */
	private void startTimeout() {
		mTimer = new Timer();
		// TimerTask runs on the Timer's own thread, not the UI thread. It fires 1 s after start
		// and resets only if no drag event has arrived by then.
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (mAnimationType.equals(AnimationType.DRAG)
						&& !mTouchRegistered && mHandler != null) {
					mHandler.handleAnimationReset();
				}
			}
		}, new Date(new Date().getTime() + 1000));
	}

	/**
	 * Calculate the new card size and scale the cards.
	 */
	@SuppressWarnings("SuspiciousNameCombination")
	private void scaleCards() {
		// TODO: make moving of cards and backgrounds nice
		float initialCardWidth = mFlipBox.getWidth();
		float initialCardHeight = mFlipBox.getHeight();

		// The scale factor needs to take into account the zoom that will be
		// applied in the animation as well.
		int newCardWidth = (int) (initialCardWidth * SendAnimation
				.getScalingFactor(1, 0.25f));
		int newCardHeight = (int) (initialCardHeight * SendAnimation
				.getScalingFactor(1, 0.25f));
		// getScalingFactor(1, 0.25f) returns 0.25. A 400 x 600 box gives 100 x 150, then 84 x 140
		// after padding.
		mCardsCenter.getLayoutParams().width = newCardWidth - 16; // padding
		mCardsCenter.getLayoutParams().height = newCardHeight - 10; // 5px
																	// padding

	}

	/**
	 * Shift the card overlay on the y-axis so that the animation finishes on the background of the cards.
	 */
	private void shiftCards() {
		// When both views share the same Y, nothing moves and mCardsShifted stays false.
		if (mCardsCenter.getY() - mCardsOverlay.getY() != 0) {
			int overlayMarginTop = (int) (mCardsCenter.getY() - mCardsOverlay
					.getY());
			mCardsOverlay.setY(getResources().getDimension(
					R.dimen.drag2send_cards_margin_top_dp)
					- overlayMarginTop);

			mCardsShifted = true;
		}
	}

	/**
	 * Set the y value of the initial touch event.
	 * @param pStart the initial y value
	 */
	public void setDragStart(float pStart) {
		mCurrentDragStart = pStart;
	}

	/**
	 * The handler to finish/reset the animation and release resources.
	 * 
	 * @param pHandler
	 *            handler of type {@link OnDragToSendFinishHandler}.
	 */
	public void setOnAnimationFinishHandler(OnDragToSendFinishHandler pHandler) {
		mHandler = pHandler;
	}

	/**
	 * Initialize the rotate animation.
	 * @param pDuration the animation duration in milliseconds
	 */
	private void initDragToSend(long pDuration) {
		mAnimationBottom = mFlipBox.getBottom();

		mAnimationTop = (int) getResources().getDimension(
				R.dimen.drag2send_cards_margin_top_dp);
		mFlipBoxHeight = mFlipBox.getHeight();

		int flipBoxHeightScaled = (int) ((mFlipBox.getHeight()) * 0.25f);
		// Travel distance is the gap from the flip box top to the card margin, plus half the
		// height lost by scaling to 0.25 around the default centre pivot. Example: bottom 1200,
		// top 200, height 400 gives 1200 - 200 - 400 + (400 - 100 + 10) / 2 = 755 px.
		mSendAnimation = new SendAnimation(
				mFlipBoxImage,
				(int) (mAnimationBottom - mAnimationTop - mFlipBoxHeight + (mFlipBoxHeight
						- flipBoxHeightScaled + 10) / 2.0f), 50, 0.25f);

		mSendAnimation.setFillBefore(false);
		mSendAnimation.setFillAfter(false);
		mSendAnimation.setDuration(pDuration);

		mSendAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mSendAnimation.setAnimating(true);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAnimationFinished = true;
				mSendAnimation.setAnimating(false);
				ActionBar ab = mActivity.getActionBar();
				ab.show();
				mFlipBox.setAlpha(1.0f);

				// A reversed run keeps its transform and image so the handler can reset. Only a
				// completed send clears them.
				if (!mIsReverseAnimation) {
					mSendAnimation.undoTransform();
					mFlipBoxImage.setVisibility(View.INVISIBLE);

					if (mHandler != null) {
						mHandler.handleAnimationFinished();
					}
				} else {
					if (mHandler != null) {
						mHandler.handleAnimationReset();
					}
				}
			}
		});
	}

	/**
	 * Handles the touch event and starts the animations if the flip box is initialized.
	 * 
	 * @param pEvent the touch event
	 */
	public void handleDrag(MotionEvent pEvent) {

		// Touches before the first animation setup are ignored, but still cancel nothing.
		// mTouchRegistered is set only once ready.
		if (mDragToSendReady) {
			mTouchRegistered = true;
			mProgress = getProgress(pEvent.getY());
			updateDragProgress();
			// Only DRAG mode finishes on finger lift. FULL plays the whole fixed-length animation
			// by itself.
			if (pEvent.getAction() == MotionEvent.ACTION_UP
					&& mAnimationType.equals(AnimationType.DRAG)) {
				finishAnimation(mProgress);
			}
		}
	}

  /**
   * Calculate in which state the animation is at the moment.
   * @param pY the y value of the touch event
   * @return a float value between 0 and 0.9
   */
  private float getProgress(float pY) {

		// Progress is the upward drag as a share of bottom minus top. With a 1000 px span, a 250
		// px drag gives 0.25. A downward drag gives 0.
		int distance = mAnimationBottom - mAnimationTop;
		float swipeY = mCurrentDragStart - pY;

		float progress;
		if (swipeY <= 0) {
			progress = 0;
		} else if (swipeY >= distance) {
			// Capped at 0.9, which is above 0.8, so SendAnimation shows its end pose once the drag
			// covers the whole span.
			progress = 0.9f;
		} else {
			progress = swipeY / distance;
		}

		return progress;
	}

	/**
	 * Update the progress of the dragging.
	 */
	private void updateDragProgress() {
		mSendAnimation.transform(mProgress);
		mFlipBox.invalidate();
	}

	/**
	 * Finish the animation either to send the screen shot or reset the animation.
	 * @param pProgress the current animation progress
	 */
	private void finishAnimation(float pProgress) {

		// A release below 0.25 progress runs backwards to the start, and anything else runs on to
		// the end. SendAnimation squares the interpolated time, so an interpolator that starts at
		// sqrt(p) picks up exactly at progress p.
		mIsReverseAnimation = pProgress < 0.25f;

		float sqrtProgress = (float) Math.sqrt(pProgress);
		if (mSendAnimation != null) {
			mSendAnimation.setAnimating(true);
			long duration;
			if (mIsReverseAnimation) {
				// Backwards from p = 0.16: sqrt is 0.4 and the offset is 0.6, so the reversed
				// interpolator runs 0.4 to 0. Squared, that is 0.16 to 0, over 850 * 0.4 = 340 ms.
				mSendAnimation.setInterpolator(new TimeShiftInterpolator(
						1.0f - sqrtProgress, mIsReverseAnimation));
				duration = (long) (850 * sqrtProgress);
			} else {
				// Forwards from p = 0.49: sqrt is 0.7, so the interpolator runs 0.7 to 1. Squared,
				// that is 0.49 to 1, over 850 * 0.3 = 255 ms.
				mSendAnimation.setInterpolator(new TimeShiftInterpolator(
						sqrtProgress, mIsReverseAnimation));
				duration = (long) (850 * (1 - sqrtProgress));
			}
			mSendAnimation.setDuration(duration);
			mFlipBox.startAnimation(mSendAnimation);
		}
	}

	/**
	 * Simulates a drag to trigger the whole animation.
	 */
	private void doFullSendAnimation() {
		mFlipBox.startAnimation(mSendAnimation);
	}

	/**
	 * Interpolator class to interpolate the full animation duration into the
	 * shifted animation until the animation listener is called.
	 */
	@SuppressWarnings("InnerClassMayBeStatic")
	private class TimeShiftInterpolator implements Interpolator {

		private float mOffset;
		private boolean mReverse;

		public TimeShiftInterpolator(float pOffset, boolean pReverse) {
			mOffset = pOffset;
			mReverse = pReverse;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.view.animation.Interpolator#getInterpolation(float)
		 */
		@Override
		public float getInterpolation(float pInput) {

			// Maps input 0..1 linearly onto offset..1 and clamps to that range. In reverse it
			// mirrors the result to 1-offset..0.
			float result= (1 - mOffset) * pInput + mOffset;

			if (result < mOffset) {
				result = mOffset;
			}
			if (result > 1.0f) {
				result = 1.0f;
			}
			if (mReverse) {
				result = 1.0f - result;
			}

			return result;
		}
	}

	/**
	 * The Animation handler for onAnimationFinish and onAnimationAbort.
	 */
	public static interface OnDragToSendFinishHandler {
		/**
		 * Finished successfully.
		 */
		void handleAnimationFinished();

		/**
		 * Abort this animation.
		 */
		void handleAnimationReset();

		/**
		 * Release the resources.
		 */
		void release();
	};

}
