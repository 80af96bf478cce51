/*
 * Shows an add button that, when tapped, slides a stack of buttons up over a fading shadow
 * overlay, and slides them away again when tapped a second time. Child views declared inside this
 * widget in XML are moved into an inner LinearLayout once inflation finishes, and they are kept in
 * mChildList. expandMenu drives the injected SlidingButtonsMenuAnimationHelper for those children,
 * the overlay and the add icon. The click, touch and back-key handlers all read mMenuExpanded, and
 * the add button stays disabled from the start of a transition until the overlay fade ends or is
 * cancelled.
 */
package de.evrirel.sdk.userinterface.widget;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.evrirel.sdk.ui.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SlidingButtonsMenu extends AbstractInjectionCustomWidget {

    public interface AnimationFinishedListener {
        void onAnimationFinished();
    }

    @Inject
    protected SlidingButtonsMenuAnimationHelper mAnimationHelper;

    /**
     * Holds the moved children in reverse declaration order; onFinishInflate fills it, and every
     * expand, collapse and layout pass goes through it.
     */
    private List<View> mChildList;
    private boolean mMenuExpanded = false;

    private View mShadowOverlay;
    private View mAddButton;
    private ImageView mAddButtonIcon;
    private LinearLayout mButtonsContainer;

    public SlidingButtonsMenu(Context pContext) {
        super(pContext);
    }

    public SlidingButtonsMenu(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public SlidingButtonsMenu(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }

    @Override
    protected void onSaveInstanceStateAsBundle(Bundle pBundle) {
        // use this classes bundle if you need to save data
    }

    @Override
    protected void onRestoreInstanceStateAsBundle(Bundle pBundle) {
        // use this classes bundle if you need to restore data
    }

    @Override
    protected void init(Context pContext, AttributeSet pAttrs) {
        super.init(pContext, pAttrs);
        // Focus lets requestFocus in expandMenu succeed, so onKeyPreIme receives the back key
        // while the menu is open.
        setFocusable(true);
        setFocusableInTouchMode(true);

        mChildList = new ArrayList<View>();

        LayoutInflater.from(pContext).inflate(R.layout.aal_sliding_buttons_menu, this);

        mShadowOverlay = findViewById(R.id.aal_SlidingButtonsMenu_SHADOW_OVERLAY);
        mAddButton = findViewById(R.id.aal_SlidingButtonsMenu_BTN_ADD_LAYOUT);
        mAddButtonIcon = (ImageView) findViewById(R.id.aal_SlidingButtonsMenu_BTN_ADD_ICON);
        mButtonsContainer = (LinearLayout) findViewById(R.id.aal_SlidingButtonsMenu_CONTAINER);

        mAddButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View pV) {
                expandMenu(!mMenuExpanded, null);
            }
        });

        // A touch on the overlay is consumed only while the menu is open, and that touch closes
        // the menu; when the menu is closed the touch returns false and is not consumed.
        mShadowOverlay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View pV, MotionEvent pEvent) {
                if (mMenuExpanded) {
                    expandMenu(false, null);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Leaves the first child in place and moves each later one, taking from the end and
        // inserting at index 0, so the container keeps declaration order. For example, children X,
        // A, B, C give a container of A, B, C and an mChildList of C, B, A.
        while (getChildCount() > 1) {
            final View child = getChildAt(getChildCount() - 1);
            prepareChild(child);
            removeView(child);
            mButtonsContainer.addView(child, 0);
            ((MarginLayoutParams) child.getLayoutParams()).bottomMargin = getResources().getDimensionPixelSize(R.dimen.aal_sliding_buttons_menu_gap);
            mChildList.add(child);
        }
    }

    @Override
    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {
        // Applies the gap margin again to every moved child on each layout pass, before the
        // superclass positions the children.
        for (final View child : mChildList) {
            final ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.aal_sliding_buttons_menu_gap);
        }
        super.onLayout(pChanged, pLeft, pTop, pRight, pBottom);
    }

    @Override
    public boolean onKeyPreIme(int pKeyCode, KeyEvent pEvent) {
        if ((pKeyCode == KeyEvent.KEYCODE_BACK) && (mMenuExpanded)) {
            expandMenu(false, null); // if back button is pressed and the menu is expanded we'll collapse it!
            return true;
        } else {
            return super.onKeyPreIme(pKeyCode, pEvent);
        }
    }

    /**
     * pAnimationFinishedListener may be null; when the state changes, it is called from the end or
     * cancel callback of the overlay fade animator.
     */
    public void expandMenu(boolean pExpand, AnimationFinishedListener pAnimationFinishedListener) {
        // If the menu is already in the requested state, no animation is started
        // and the listener is called immediately.
        if (pExpand != mMenuExpanded) {
            mAddButton.setEnabled(false);

            if (pExpand) { // show / expand!
                requestFocus();
                // The flag changes before the animations start, so the rotation below reads the
                // new state, and a back key or overlay touch during the animation already acts on
                // it.
                mMenuExpanded = true;
                for (View child : mChildList) {
                    mAnimationHelper.startBtnInAnimation(mButtonsContainer, child);
                }
                mAnimationHelper.fadeInAnimation(mShadowOverlay, new ExpandChildsAnimatorListener(pAnimationFinishedListener));

            } else { // collapse!
                mMenuExpanded = false;
                for (View child : mChildList) {
                    mAnimationHelper.startBtnOutAnimation(mButtonsContainer, child);
                }
                mAnimationHelper.fadeOutAnimation(mShadowOverlay, new ExpandChildsAnimatorListener(pAnimationFinishedListener));
            }

            // Reads the updated flag: the icon turns from 0 to 45 degrees when the menu opens and
            // from 45 to 0 when it closes.
            mAnimationHelper.startAddDestinationBtnRotateAnimation(mAddButtonIcon, mMenuExpanded);
        } else {
            if (pAnimationFinishedListener != null) {
                pAnimationFinishedListener.onAnimationFinished();
            }
        }
    }

    /* *********************************************** private helper ******************************************* */

    private void prepareChild(View pChild) {
        // Children start hidden. The in-animation makes each child visible when it starts, and the
        // out-animation hides it again when it ends.
        pChild.setVisibility(View.INVISIBLE);
    }

    /**
     * Attached only to the overlay fade, so the button is enabled again and the caller is told at
     * the end of that 200 ms animator, not at the end of the button animations.
     */
    private class ExpandChildsAnimatorListener implements Animator.AnimatorListener {
        private AnimationFinishedListener mAnimationEndListener;

        public ExpandChildsAnimatorListener(AnimationFinishedListener pAnimationEndListener) {
            mAnimationEndListener = pAnimationEndListener;
        }

        @Override
        public void onAnimationStart(Animator pAnimation) {
            // no-op
        }

        @Override
        public void onAnimationEnd(Animator pAnimation) {
            mAddButton.setEnabled(true);
            if (mAnimationEndListener != null) {
                mAnimationEndListener.onAnimationFinished();
            }
        }

        @Override
        public void onAnimationCancel(Animator pAnimation) {
            // Cancel is handled the same way as end, so an interrupted fade still enables the add
            // button again and notifies the caller.
            mAddButton.setEnabled(true);
            if (mAnimationEndListener != null) {
                mAnimationEndListener.onAnimationFinished();
            }
        }

        @Override
        public void onAnimationRepeat(Animator pAnimation) {
            // no-op
        }

    }
}
