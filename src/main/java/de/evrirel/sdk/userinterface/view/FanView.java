/*
 * Places its children on a ring around a center point and animates them out of and back into that
 * point, drawing a bitmap at the center that grows and fades with the same animation. expand and
 * collapse either start an AnimatorSet at once or, before the first layout has set mCenterPoint,
 * record a request that onLayout replays. Each child follows a quadratic curve from
 * calculateExpandPaths or calculateCollapsePaths, moved through MovableView and PointFEvaluator
 * while its alpha and scale run between 0 and 1. mIsAnimating and mCurrentState gate drawing,
 * touches and new animations, and the state changes only when the set ends.
 */
package de.evrirel.sdk.userinterface.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view that fans its children out around a center circle and collapses them back into it.
 * 
 * 
 */
public class FanView extends FrameLayout {

    /**
     * Notified when an expand or collapse animation has ended.
     */
    public interface AnimationFinishedListener {
        void onAnimationEnd(Animator animation);
    }

    // Evaluates points along a path by the animated fraction of its length.
    private static class PointFEvaluator implements TypeEvaluator<PointF> {
        private PathMeasure measure;
        private float[] pos;

        /**
         * forceClosed is false, so the path is measured as drawn; pos is reused for every frame.
         */
        public PointFEvaluator(final Path path) {
            measure = new PathMeasure(path, false);
            pos = new float[2];
        }

        @Override
        public PointF evaluate(final float fraction, final PointF startValue, final PointF endValue) {
            // The start and end values are not used, so the path alone sets the position. Example:
            // fraction 0.5 on a path 200 long gives the point 100 along it.
            float distance = fraction * measure.getLength();
            measure.getPosTan(distance, pos, null);
            return new PointF(pos[0], pos[1]);
        }
    }

    /**
     * ObjectAnimator reaches setPosition, getPosition and setScale through the property names
     * "position" and "scale". Renaming these methods breaks the animation. Public, so that
     * the animator's reflection can call them.
     */
    public static class MovableView {
        private View view;
        private PointF position;

        public MovableView(final View view) {
            this.view = view;
        }

        public void setPosition(final PointF position) {
            // Offsets the translation by half the size so the view's center, not its top-left
            // corner, lands on the point. Integer division is used, so a width of 61 subtracts 30.
            // Translations are offsets from the child's laid-out position.
            float x = position.x - view.getWidth() / 2;
            float y = position.y - view.getHeight() / 2;
            view.setTranslationX(x);
            view.setTranslationY(y);
            // Kept so getPosition can return the last value set by the animator.
            this.position = position;
        }

        public void setScale(final float scale) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }

        public PointF getPosition() {
            return position;
        }
    }

    private enum State {
        COLLAPSED, EXPANDED
    };

    private Bitmap mCircleBitmap;
    /**
     * Center of the fan, null until the first onLayout; expand() and collapse() use that null to
     * defer their work.
     */
    private PointF mCenterPoint;
    /**
     * Distance from the center to each button: 150 by default, replaced by half the circle
     * bitmap's width.
     */
    private float mRadius;
    private State mCurrentState;
    /**
     * True from the start to the end of an animation set; it blocks new expand or collapse calls
     * and touch input.
     */
    private boolean mIsAnimating;
    /**
     * Pending requests made before layout. At most one is true, since each request clears the
     * other.
     */
    private boolean mShouldExpand;
    private boolean mShouldCollapse;

    /**
     * Pixels added to the view's vertical middle to get the center; the default moves it 15 px up.
     */
    private int mCenterOffsetY = -(15);

    // reused across draw cycles
    private RectF mDestinationRect;
    private Paint mPaint;
    /**
     * 0 hides the circle bitmap; 1 draws it at full size and full opacity.
     */
    private float mAnimationFraction;

    public FanView(final Context context) {
        super(context);
        init();
    }

    public FanView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FanView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setRadius(final float radius) {
        mRadius = radius;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout so the fan follows size changes. Example: a 400 x 300 view
        // with offset -15 gives the center (200, 135).
        mCenterPoint = new PointF(getWidth() / 2, getHeight() / 2 + mCenterOffsetY);

        // Replays a request made before layout. expand() now finds mCenterPoint set, so it goes
        // straight to expand(null) and leaves the flag for this method to clear.
        if(mShouldExpand) {
            expand();
            mShouldExpand = false;
        } else if(mShouldCollapse) {
            collapse();
            mShouldCollapse = false;
        }
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        if(mCircleBitmap != null) {
            // The circle scales and fades with the animation fraction. Example: a 200 x 200 bitmap
            // at fraction 0.5 is drawn 100 x 100 around the center with alpha 127.
            float width = mCircleBitmap.getWidth() * mAnimationFraction;
            float height = mCircleBitmap.getHeight() * mAnimationFraction;

            mDestinationRect.left = mCenterPoint.x - width / 2;
            mDestinationRect.top = mCenterPoint.y - height / 2;
            mDestinationRect.right = mDestinationRect.left + width;
            mDestinationRect.bottom = mDestinationRect.top + height;

            mPaint.setAlpha((int)(mAnimationFraction * 255));

            canvas.drawBitmap(mCircleBitmap, null, mDestinationRect, mPaint);
        }

        // Children are drawn only while expanded or animating, so collapsed buttons stay hidden
        // although they remain in the layout.
        if(isExpanded() || mIsAnimating) {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent pEv) {
        // Equivalent to isExpanded() && !mIsAnimating before super, so collapsed or moving buttons
        // get no touch events and the call returns false.
        return !(!isExpanded() || mIsAnimating) && super.dispatchTouchEvent(pEv);
    }

    private Path[] calculateExpandPaths() {
        // Each child i gets a curve from the center to its button position, bent through a control
        // point halfway to the ring at angle pi/n*(2i+1). Example: with 4 children and i = 0, the
        // control angle is 45 degrees and the end point lies straight right at the radius.
        int childCount = Math.max(0, getChildCount());
        Path[] expandPaths = new Path[childCount];

        for(int i = 0; i < childCount; i++) {

            // The sine is negated because screen y grows downward, so positive angles point up.
            PointF basePoint = new PointF
                    ((float)Math.cos(Math.PI / childCount * (2 * i + 1)), (float)-Math.sin(Math.PI / childCount * (2 * i + 1)));

            PointF pointOnCircle = pointOnCircle(basePoint, mCenterPoint, mRadius);
            PointF controlPoint = midPoint(mCenterPoint, pointOnCircle);
            PointF endPoint = centerForButtonAtIndex(i, childCount);

            Path expandPath = new Path();
            expandPath.moveTo(mCenterPoint.x, mCenterPoint.y);
            expandPath.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);

            expandPaths[i] = expandPath;
        }
        return expandPaths;
    }

    private Path[] calculateCollapsePaths() {
        int childCount = getChildCount();
        Path[] collapsePaths = new Path[childCount];
        for(int i = 0; i < childCount; i++) {
            // The control angle is shifted back one step to pi/n*(2(i-1)+1). For 4 children and i
            // = 0 it is -45 degrees, so each return curve bends to the other side of its expand
            // curve.
            PointF sc = new PointF
                    ((float)Math.cos(Math.PI / childCount * (2 * (i - 1) + 1)),
                            (float)-Math.sin(Math.PI / childCount * (2 * (i - 1) + 1)));
            PointF msc = pointOnCircle(sc, mCenterPoint, mRadius);
            PointF controlPoint = midPoint(mCenterPoint, msc);
            PointF startPoint = centerForButtonAtIndex(i, childCount);

            Path collapsePath = new Path();
            collapsePath.moveTo(startPoint.x, startPoint.y);
            collapsePath.quadTo(controlPoint.x, controlPoint.y, mCenterPoint.x, mCenterPoint.y);
            collapsePaths[i] = collapsePath;
        }
        return collapsePaths;
    }

    private void init() {
        // Defaults until setRadius or setCircleDrawable change them. The view starts collapsed
        // with mAnimationFraction 0, so neither the circle nor the children show.
        mRadius = 150;
        mCurrentState = State.COLLAPSED;
        mDestinationRect = new RectF();
        mPaint = new Paint();
        mPaint.setStrokeWidth(3);
        mPaint.setAntiAlias(true);
    }

    private PointF pointOnCircle(final PointF unitPoint, final PointF centerPoint, final float radius) {
        return new PointF(unitPoint.x * radius + centerPoint.x, unitPoint.y * radius + centerPoint.y);
    }

    /**
     * Components are rounded to -1, 0 or 1, so button positions fall on the axes or on square
     * corners. Example: with 8 children and i = 1, (0.707, -0.707) becomes (1, -1), placing the
     * button at (r, -r) from the center.
     */
    private PointF pointOnUnitCircle(final int i, final int n) {
        float x = (float)Math.cos(2 * Math.PI / n * i);
        float y = (float)-Math.sin(2 * Math.PI / n * i);
        return new PointF(Math.round(x), Math.round(y));
    }

    private PointF midPoint(final PointF pointA, final PointF pointB) {
        return new PointF((pointA.x + pointB.x) / 2, (pointA.y + pointB.y) / 2);
    }

    /**
     * Expand end points and collapse start points both come from here, so the two paths meet at
     * the same button position.
     */
    private PointF centerForButtonAtIndex(final int i, final int n) {
        PointF point = pointOnUnitCircle(i, n);
        return pointOnCircle(point, mCenterPoint, mRadius);
    }

    /**
     * Setter for the animation fraction, driven by the circle animator.
     * 
     * @param animationFraction
     *            value between 0.0 and 1.0
     */
    public void setAnimationFraction(final float animationFraction) {
        // invalidate makes dispatchDraw repaint the circle for each new fraction.
        mAnimationFraction = animationFraction;
        invalidate();
    }

    /**
     * Expand the circle behavior.
     * 
     * @see FanView#expand(de.evrirel.sdk.userinterface.view.FanView.AnimationFinishedListener)
     */
    public void expand() {
        // Before the first layout the request is stored and replayed by onLayout; a later
        // collapse() before layout replaces it.
        if(mCenterPoint != null) {
            expand(null);
        } else {
            mShouldExpand = true;
            mShouldCollapse = false;
        }
    }

    /**
     * Expand the circle behavior.
     * 
     * @param pListener
     *            the listener
     */
    public void expand(final AnimationFinishedListener pListener) {
        // Ignored unless the view is collapsed and idle, so repeated calls during an animation do
        // nothing.
        if(isCollapsed() && !mIsAnimating) {
            // Runs for 250 ms; the fraction goes from 0 to 1 and drives child alpha, child scale
            // and the circle together.
            animateChildrenAlongPaths(calculateExpandPaths(), 250, 0.0f, 1.0f, State.EXPANDED, pListener);
        }
    }

    /**
     * Collapse the circle behavior.
     * 
     * @see FanView#collapse(de.evrirel.sdk.userinterface.view.FanView.AnimationFinishedListener)
     */
    public void collapse() {
        if(mCenterPoint != null) {
            collapse(null);
        } else {
            mShouldCollapse = true;
            mShouldExpand = false;
        }
    }

    /**
     * Collapse the circle behavior.
     * 
     * @param pListener
     *            the listener
     */
    public void collapse(final AnimationFinishedListener pListener) {
        // Ignored unless the view is expanded and idle; the fractions run back from 1 to 0.
        if(isExpanded() && !mIsAnimating) {
            animateChildrenAlongPaths(calculateCollapsePaths(), 250, 1.0f, 0.0f, State.COLLAPSED, pListener);
        }
    }

    private void animateChildrenAlongPaths(final Path[] pathsToAnimate, final int duration, final float animationFractionFrom,
                                           final float animationFractionTo, final State newState, final AnimationFinishedListener pListener) {
        int childCount = getChildCount();
        // Three animators per child plus one for the circle. Example: 4 children give 13 slots,
        // with the circle in slot 12. pathsToAnimate must hold at least childCount paths.
        Animator[] animations = new Animator[(childCount * 3) + 1];

        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MovableView item = new MovableView(child);
            Path path = pathsToAnimate[i];
            PointFEvaluator evaluator = new PointFEvaluator(path);

            // The evaluator ignores the PointF passed here and reads positions from the path.
            ObjectAnimator positionAnimator = ObjectAnimator.ofObject(item, "position", evaluator, new PointF());
            positionAnimator.setDuration(duration);
            animations[i * 3] = positionAnimator;

            // Alpha is set on the child directly; scale goes through MovableView so both axes
            // change together.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(child, "alpha", animationFractionFrom, animationFractionTo);
            alphaAnimator.setDuration(duration);
            animations[i * 3 + 1] = alphaAnimator;

            ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(item, "scale", animationFractionFrom, animationFractionTo);
            scaleAnimator.setDuration(duration);
            animations[i * 3 + 2] = scaleAnimator;
        }

        ObjectAnimator fadeCircleAnimator = ObjectAnimator.ofFloat(this, "animationFraction", animationFractionFrom, animationFractionTo);
        fadeCircleAnimator.setDuration(duration);
        animations[animations.length - 1] = fadeCircleAnimator;

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animations);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(final Animator animation) {
                invalidate();
                mIsAnimating = true;
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                mIsAnimating = false;
                // The new state takes effect only here, so isExpanded() stays false for the whole
                // expand.
                mCurrentState = newState;
                invalidate();

                if(pListener != null) {
                    pListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Set the content of the circle, which will visualized in the center of the view.
     * 
     * @param pResourceId
     *            the resource id
     */
    public void setCircleDrawable(final int pResourceId) {
        // The radius follows the bitmap: a 300 px wide bitmap gives radius 150, replacing an
        // earlier setRadius, while a later setRadius wins. If decoding returns null, the radius is
        // kept and no circle is drawn.
        mCircleBitmap = BitmapFactory.decodeResource(getResources(), pResourceId);
        if(mCircleBitmap != null) {
            mRadius = mCircleBitmap.getWidth() / 2;
        }
    }

    /**
     * Set the vertical offset of the center point.
     * 
     * @param pOffsetY
     *            the offset y
     */
    public void setCenterPointOffset(final int pOffsetY) {
        // Read at the next onLayout, so the change shows only after a new layout pass.
        mCenterOffsetY = pOffsetY;
    }

    /**
     * Is collapsed boolean.
     * 
     * @return the boolean
     */
    public boolean isCollapsed() {
        return mCurrentState == State.COLLAPSED;
    }

    /**
     * Is expanded boolean.
     * 
     * @return the boolean
     */
    public boolean isExpanded() {
        return mCurrentState == State.EXPANDED;
    }

}
