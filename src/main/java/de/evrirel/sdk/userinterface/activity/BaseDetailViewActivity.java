/*
 * Detail-screen base activity that lets the user drag the flip box to send an item. Touches are
 * intercepted in dispatchTouchEvent. A press inside the subclass's touchable region, while the
 * flip box shows its front, starts a drag that adds DragToSendFragment over the content and feeds
 * it the events that follow. When the fragment reports a finished animation, sendItem runs and the
 * fragment is removed; a reset only removes it. mIsAnimating and mIsDragging steer the touch
 * routing and are cleared when the fragment is removed.
 */
package de.evrirel.sdk.userinterface.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;

import de.evrirel.sdk.userinterface.anim.DragToSendFragment;
import de.evrirel.sdk.userinterface.config.IUserInterfaceConfig;
import de.evrirel.sdk.userinterface.widget.flipbox.AbstractFlipBoxWidget;

import javax.inject.Inject;

@SuppressLint("NewApi")
public abstract class BaseDetailViewActivity extends BaseFragmentActivity {
    
    @Inject
    protected IUserInterfaceConfig mAppConfiguration;
    
    protected boolean mIsAnimating;
    private FragmentManager mFragmentManager;
    private float mCurrentDragStart;
    protected AbstractFlipBoxWidget mFlipBox;
    protected boolean mIsDragging;
    protected DragToSendFragment mDragToSendFragment;

    @Override
    protected void onResume() {
        // mFlipBox has to be assigned by the subclass before the activity resumes, because it is
        // used here and when the fragment is built.
        mFlipBox.setDrawingCacheEnabled(true);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        setupDragToSendFragment();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Removes a still-attached fragment so that the drag state is reset before the activity
        // pauses.
        stopDragToSendFragment();
        super.onPause();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDragToSendFragment = null;
    };

    /**
     * Checks whether a given touch event lies within the region that starts the
     * drag-to-send animation.
     * 
     * Checking if a touch is within this range is sub-classes specific.
     * 
     *   @param pEvent
     *            event to check
     */
    protected abstract boolean isInTouchableRegion(MotionEvent pEvent);

    @Override
    public boolean dispatchTouchEvent(MotionEvent pEvent) {
        boolean handled = true;

        boolean isInFlipBoxRange = isInTouchableRegion(pEvent);

        // While animating, events go to the fragment only during a drag; otherwise they are
        // consumed without being dispatched anywhere.
        if (mIsAnimating) {
            if (mIsDragging) {
                handled = dispatchEventWhileDragging(pEvent);
            }
        } else {
            handled = dispatchEventInNormalState(pEvent, false, isInFlipBoxRange);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        super.onTouchEvent(pEvent);
        // Always reports the event as unhandled after the framework's default handling has run.
        return false;
    }
    
    /**
     * Starts the drag-to-send animation from the current drag start position.
     */
    private void startManualDragToSendFragment() {

        // mIsAnimating is set first, so from here on dispatchTouchEvent routes events straight to
        // the fragment while mIsDragging is true.
        mIsAnimating = true;
        // A fresh fragment is built for each drag, replacing the one made in onResume.
        setupDragToSendFragment();
        mDragToSendFragment.setAnimationType(DragToSendFragment.AnimationType.DRAG);
        mDragToSendFragment.setDragStart(mCurrentDragStart);
        commitDragToSend();
    }

    public abstract void sendItem();
    
    protected abstract int getCards();
    
    protected abstract String getCustomCarImageUrl();
    
    protected void setupDragToSendFragment() {
        mDragToSendFragment = new DragToSendFragment(mFlipBox, getCards(), getCustomCarImageUrl());
        DragToSendFragment.OnDragToSendFinishHandler handler = new DragToSendFragment.OnDragToSendFinishHandler() {

            @Override
            public void handleAnimationFinished() {
                sendItem();
                stopDragToSendFragment();
            }

            @Override
            public void handleAnimationReset() {
                stopDragToSendFragment();
            }

            @Override
            public void release() {
                // nothing to release here
            }
        };
        mDragToSendFragment.setOnAnimationFinishHandler(handler);
    }

    /**
     * Commits the drag to send fragment
     */
    protected void commitDragToSend() {
        
        mFlipBox.setAlpha(0.6f);
        // The manager is stored for stopDragToSendFragment, which uses it only once the fragment
        // is added, and adding happens after this assignment.
        mFragmentManager = getFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.add(mDragToSendFragment, "drag_to_send");
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.replace(android.R.id.content, mDragToSendFragment);
        ft.commit();
    }

    /**
     * Removes the drag to send fragment from display.
     */
    private void stopDragToSendFragment() {
        // Acts only while the fragment is added, and only then are the two flags reset.
        if (mDragToSendFragment.isAdded()) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            mFlipBox.getFlipToFrontAnimationIn().setAnimationListener(null);
            ft.remove(mDragToSendFragment);
            ft.commit();
            mIsDragging = false;
            mIsAnimating = false;
        }
    }

    private boolean dispatchEventInNormalState(MotionEvent pEvent, boolean pIsHandled, boolean pIsInFlipBoxRange) {
        // A drag starts only on ACTION_DOWN inside the region while the flip box shows its front;
        // the Y of that press becomes the drag start.
        if (!mIsDragging && pEvent.getAction() == MotionEvent.ACTION_DOWN && pIsInFlipBoxRange
                && !mFlipBox.isFlippedToBack()) {
            mIsDragging = true;
            mCurrentDragStart = pEvent.getY();
            pIsHandled = true;
            startManualDragToSendFragment();
        }
        // This is true right after a drag starts too, so the press that began the drag is also
        // passed to handleDrag.
        if (mIsDragging) {
            mDragToSendFragment.handleDrag(pEvent);
            pIsHandled = true;
        }

        // Events that neither started nor continued a drag get the normal activity dispatch.
        if (!pIsHandled) {
            pIsHandled = super.dispatchTouchEvent(pEvent);
        }
        return pIsHandled;
    }
    
    private boolean dispatchEventWhileDragging(MotionEvent pEvent) {
        mDragToSendFragment.handleDrag(pEvent);
        return true;
    }
    
}
