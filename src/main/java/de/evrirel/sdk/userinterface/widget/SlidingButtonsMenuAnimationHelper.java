/*
 * Builds the short animations used by SlidingButtonsMenu: alpha fades for the shadow overlay
 * through ObjectAnimator, a rotation for the add icon, and combined slide-and-fade sets for each
 * menu button. Every animation runs for 200 ms and starts at once on the view it is given. Only
 * the overlay fades accept an Animator.AnimatorListener. The button animations set visibility
 * through their own listeners, showing a button when its slide in starts and hiding it when its
 * slide out ends. The class holds no state.
 */
package de.evrirel.sdk.userinterface.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SlidingButtonsMenuAnimationHelper {

    @Inject
    public SlidingButtonsMenuAnimationHelper() {
    }

    public void fadeInAnimation(View pView, Animator.AnimatorListener pAnimListener) {
        // Animates the view's alpha property from transparent to opaque; a null listener is
        // skipped.
        ObjectAnimator fadeAnimation = ObjectAnimator.ofFloat(pView, "alpha", 0f, 1f);
        fadeAnimation.setDuration(200);

        if (pAnimListener != null) {
            fadeAnimation.addListener(pAnimListener);
        }

        fadeAnimation.start();
    }

    public void fadeOutAnimation(View pView, Animator.AnimatorListener pAnimListener) {
        ObjectAnimator fadeAnimation = ObjectAnimator.ofFloat(pView, "alpha", 1f, 0f);
        fadeAnimation.setDuration(200);

        if (pAnimListener != null) {
            fadeAnimation.addListener(pAnimListener);
        }

        fadeAnimation.start();
    }

    public void startAddDestinationBtnRotateAnimation(ImageView pAddDestinationBtnIcon, boolean pExpand) {

        float fromDegrees;
        float toDegrees;

        if (pExpand) {
            fromDegrees = 0;
            toDegrees = 45;
        } else {
            fromDegrees = 45;
            toDegrees = 0;
        }

        // The pivot is the icon's centre in pixels, halved with integer division, so a 48 by 48
        // icon gives 24, 24. The size is read when the call is made, so an icon with zero size
        // pivots at 0, 0.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees,
                                                              toDegrees,
                                                              pAddDestinationBtnIcon.getWidth() / 2,
                                                              pAddDestinationBtnIcon.getHeight() / 2);
        rotateAnimation.setDuration(200);
        // Keeps the final angle once the animation finishes, so the icon stays turned by 45
        // degrees while the menu is open.
        rotateAnimation.setFillAfter(true);

        pAddDestinationBtnIcon.startAnimation(rotateAnimation);
    }

    public void startBtnInAnimation(View pParent, final View pViewToAnimate) {

        // Passing true makes the slide and the fade share one interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        // The distance from the button's top to the parent's bottom edge. For example, a parent
        // height of 600 and a top of 450 give 150, so the button starts at the container's bottom
        // and slides up into place.
        int slideAmount = pParent.getHeight() - pViewToAnimate.getTop();
        Animation menuSlideInAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, slideAmount, Animation.RELATIVE_TO_SELF, 0f);
        menuSlideInAnimation.setDuration(200);
        menuSlideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation pAnimation) {
                pViewToAnimate.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation pAnimation) {
            }

            @Override
            public void onAnimationEnd(Animation pAnimation) {
            }
        });

        Animation fadeAnimation = new AlphaAnimation(0f, 1f);
        fadeAnimation.setDuration(200);

        animationSet.addAnimation(menuSlideInAnimation);
        animationSet.addAnimation(fadeAnimation);

        // Cancels any in or out set still running on the button, so the new set starts from its
        // own start values.
        pViewToAnimate.clearAnimation();
        pViewToAnimate.startAnimation(animationSet);
    }

    public void startBtnOutAnimation(View pParent, final View pViewToAnimate) {
        AnimationSet animationSet = new AnimationSet(true);
        int slideAmount = pParent.getHeight() - pViewToAnimate.getTop();
        // The reverse of the in slide: the button moves down from its resting place by the same
        // distance, to the parent's bottom edge.
        Animation menuSlideOutAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, slideAmount);
        menuSlideOutAnimation.setDuration(200);
        menuSlideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation pAnimation) {
            }

            @Override
            public void onAnimationRepeat(Animation pAnimation) {
            }

            @Override
            public void onAnimationEnd(Animation pAnimation) {
                // Invisible rather than gone, so the button keeps its space in the container.
                pViewToAnimate.setVisibility(View.INVISIBLE);
            }
        });

        Animation fadeAnimation = new AlphaAnimation(1f, 0f);
        fadeAnimation.setDuration(200);

        animationSet.addAnimation(menuSlideOutAnimation);
        animationSet.addAnimation(fadeAnimation);

        pViewToAnimate.clearAnimation();
        pViewToAnimate.startAnimation(animationSet);
    }
}
