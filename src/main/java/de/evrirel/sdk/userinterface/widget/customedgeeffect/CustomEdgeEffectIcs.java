/*
 * Swaps the drawables inside the platform's EdgeEffect objects by reflection, for AbsListView and
 * the support ViewPager. The constructor looks up and unlocks all private fields once and throws
 * NoSuchFieldException if any is absent, which getInstance turns into the no-op fallback.
 * modifyAbsListView reads the top and bottom effects directly, while modifyViewPager first reads
 * the two EdgeEffectCompat wrappers and then the EdgeEffect each one wraps. Both hand each effect
 * to modifyEdgeEffect, which writes the edge and glow fields and only logs when an effect is null.
 */
package de.evrirel.sdk.userinterface.widget.customedgeeffect;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.widget.AbsListView;
import android.widget.EdgeEffect;
import android.widget.ScrollView;

import de.evrirel.sdk.utility.logger.L;

import java.lang.reflect.Field;

public class CustomEdgeEffectIcs extends CustomEdgeEffect {

    /**
     * Field handles are found once in the constructor and reused for every view passed to this
     * shared instance.
     */
    private Field edgeEffectEdge;
    private Field edgeEffectGlow;
    private Field edgeEffectCompatEdgeEffect;

    private Field absListViewEdgeEffectTop;
    private Field absListViewEdgeEffectBottom;

    private Field scrollViewEdgeEffectTop;
    private Field scrollViewEdgeEffectBottom;

    private Field viewPagerEdgeEffectLeft;
    private Field viewPagerEdgeEffectRight;

    /**
     * Every lookup must succeed; the first missing field aborts construction with
     * NoSuchFieldException.
     */
    public CustomEdgeEffectIcs() throws NoSuchFieldException {
        edgeEffectEdge = EdgeEffect.class.getDeclaredField("mEdge");
        edgeEffectEdge.setAccessible(true);
        edgeEffectGlow = EdgeEffect.class.getDeclaredField("mGlow");
        edgeEffectGlow.setAccessible(true);

        edgeEffectCompatEdgeEffect = EdgeEffectCompat.class.getDeclaredField("mEdgeEffect");
        edgeEffectCompatEdgeEffect.setAccessible(true);

        absListViewEdgeEffectTop = AbsListView.class.getDeclaredField("mEdgeGlowTop");
        absListViewEdgeEffectTop.setAccessible(true);
        absListViewEdgeEffectBottom = AbsListView.class.getDeclaredField("mEdgeGlowBottom");
        absListViewEdgeEffectBottom.setAccessible(true);

        scrollViewEdgeEffectTop = ScrollView.class.getDeclaredField("mEdgeGlowTop");
        scrollViewEdgeEffectTop.setAccessible(true);
        scrollViewEdgeEffectBottom = ScrollView.class.getDeclaredField("mEdgeGlowBottom");
        scrollViewEdgeEffectBottom.setAccessible(true);

        viewPagerEdgeEffectLeft = ViewPager.class.getDeclaredField("mLeftEdge");
        viewPagerEdgeEffectLeft.setAccessible(true);
        viewPagerEdgeEffectRight = ViewPager.class.getDeclaredField("mRightEdge");
        viewPagerEdgeEffectRight.setAccessible(true);
    }

    @Override
    public void modifyAbsListView(AbsListView absListView, Drawable edgeDrawable, Drawable glowDrawable) {
        try {
            // Reads the effects held by this particular view; either may be null, which
            // modifyEdgeEffect logs instead of failing.
            EdgeEffect edgeEffectTop = (EdgeEffect) absListViewEdgeEffectTop.get(absListView);
            EdgeEffect edgeEffectBottom = (EdgeEffect) absListViewEdgeEffectBottom.get(absListView);
            modifyEdgeEffect(edgeEffectTop, edgeDrawable, glowDrawable);
            modifyEdgeEffect(edgeEffectBottom, edgeDrawable, glowDrawable);
        } catch (IllegalArgumentException e) {
            L.e(e, "IllegalArgumentException");
        } catch (IllegalAccessException e) {
            L.e(e, "IllegalAccessException");
        }
    }

    @Override
    public void modifyViewPager(ViewPager viewPager, Drawable edgeDrawable, Drawable glowDrawable) {
        try {
            // The pager holds EdgeEffectCompat wrappers, so a second reflective read is needed to
            // reach the real EdgeEffect inside each.
            EdgeEffectCompat edgeEffectCompatLeft = (EdgeEffectCompat) viewPagerEdgeEffectLeft.get(viewPager);
            EdgeEffectCompat edgeEffectCompatRight = (EdgeEffectCompat) viewPagerEdgeEffectRight.get(viewPager);
            EdgeEffect edgeEffectLeft = (EdgeEffect) edgeEffectCompatEdgeEffect.get(edgeEffectCompatLeft);
            EdgeEffect edgeEffectRight = (EdgeEffect) edgeEffectCompatEdgeEffect.get(edgeEffectCompatRight);
            modifyEdgeEffect(edgeEffectLeft, edgeDrawable, glowDrawable);
            modifyEdgeEffect(edgeEffectRight, edgeDrawable, glowDrawable);
        } catch (IllegalArgumentException e) {
            L.e(e, "IllegalArgumentException");
        } catch (IllegalAccessException e) {
            L.e(e, "IllegalAccessException");
        }
    }

    /**
     * The same two drawable objects go into every effect passed in, so both edges of a view share
     * them.
     */
    public void modifyEdgeEffect(EdgeEffect edgeEffect, Drawable edgeDrawable, Drawable glowDrawable)
            throws IllegalArgumentException, IllegalAccessException {
        if (edgeEffect != null) {
            edgeEffectEdge.set(edgeEffect, edgeDrawable);
            edgeEffectGlow.set(edgeEffect, glowDrawable);
        } else {
            // A null effect is skipped with a log line, leaving that edge with its existing
            // drawables.
            L.e("The edge effect is null. Coudn't set custom edge effect.");
        }
    }

}
