/*
 * No-op implementation used below API 14 or when reflection setup fails; both overrides ignore
 * their arguments, so views keep their platform edge effects.
 */
package de.evrirel.sdk.userinterface.widget.customedgeeffect;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;

public class CustomEdgeEffectNull extends CustomEdgeEffect {

    @Override
    public void modifyAbsListView(AbsListView absListView, Drawable edgeDrawable, Drawable glowDrawable) {
        //do nothing
    }

    @Override
    public void modifyViewPager(ViewPager viewPager, Drawable edgeDrawable, Drawable glowDrawable) {
        //do nothing
    }
}
