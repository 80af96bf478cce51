/*
 * Recolors the overscroll edge and glow of list, grid and pager views by reading two drawables
 * from the context's theme and handing them to a platform-specific subclass. getInstance builds
 * one shared implementation on first use: the reflection-based one from API 14 on, or the no-op
 * one below that or when a reflected field is missing. The theme-reading overloads resolve both
 * attributes and then call the abstract overloads, which do the actual replacement. AudiListView
 * and AudiGridView apply this from each constructor, so every instance gets the themed drawables.
 */
package de.evrirel.sdk.userinterface.widget.customedgeeffect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.logger.L;

/**
 * Changes the edge effect drawables of scrolling views, like {@link #modifyAbsListView(Context, AbsListView)} or
 * {@link #modifyViewPager(Context, ViewPager)}
 */
public abstract class CustomEdgeEffect {

    /**
     * Shared implementation, set once by getInstance; the synchronized getter ensures concurrent
     * first calls still build only one.
     */
    private static CustomEdgeEffect instance = null;

    public static synchronized CustomEdgeEffect getInstance() {
        if (instance == null) {
            try {
                // The reflection-based implementation is tried only from API 14 on; its
                // constructor looks up every field it needs, so a missing field fails here rather
                // than on each modify call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    instance = new CustomEdgeEffectIcs();
                } else {
                    instance = new CustomEdgeEffectNull();
                }
            } catch (NoSuchFieldException exception) {
                // The fallback then stays for the rest of the process, since instance is no longer
                // null and getInstance never retries.
                L.e(exception, "Caught NoSuchFieldException while getting CustomEdgeEffect Instance. Use Fallback without CustomEdgeEffect.");
                instance = new CustomEdgeEffectNull();
            }
        }
        return instance;
    }

    /**
     * This method resolves the edge Drawable and the glow Drawable from the theme attributes of the Context. It then
     * sets the resolved values on the <code>EdgeEffect</code>s of the given absListView.
     */
    public void modifyAbsListView(Context pContext, AbsListView pAbsListView) {
        Resources.Theme theme = pContext.getTheme();
        // One TypedValue serves both lookups; resourceId is read right after each resolve, before
        // the next resolve overwrites it.
        TypedValue value = new TypedValue();

        theme.resolveAttribute(R.attr.overscrollEdgeDrawable, value, true);
        // The attribute comes from the passed context's theme, but the drawable is loaded through
        // the view's own resources.
        Drawable edgeDrawable = pAbsListView.getResources().getDrawable(value.resourceId);
        theme.resolveAttribute(R.attr.overscrollGlowDrawable, value, true);
        Drawable glowDrawable = pAbsListView.getResources().getDrawable(value.resourceId);

        modifyAbsListView(pAbsListView, edgeDrawable, glowDrawable);
    }

    /**
     * Implementations replace the drawables of the view's top and bottom edge effects; the no-op
     * subclass ignores the call.
     */
    public abstract void modifyAbsListView(AbsListView pAbsListView, Drawable pEdgeDrawable, Drawable pGlowDrawable);

    /**
     * This method resolves the edge Drawable and the glow Drawable from the theme attributes of the Context. It then
     * sets the resolved values on the <code>EdgeEffect</code>s of the given viewPager.
     */
    public void modifyViewPager(Context pContext, ViewPager pViewPager) {
        Resources.Theme theme = pContext.getTheme();
        TypedValue value = new TypedValue();

        // Same two-step lookup as for lists, so pagers and lists in one theme share the same edge
        // and glow drawables.
        theme.resolveAttribute(R.attr.overscrollEdgeDrawable, value, true);
        Drawable edgeDrawable = pViewPager.getResources().getDrawable(value.resourceId);
        theme.resolveAttribute(R.attr.overscrollGlowDrawable, value, true);
        Drawable glowDrawable = pViewPager.getResources().getDrawable(value.resourceId);

        modifyViewPager(pViewPager, edgeDrawable, glowDrawable);
    }

    /**
     * Implementations replace the drawables of the pager's left and right edge effects.
     */
    public abstract void modifyViewPager(ViewPager pViewPager, Drawable pEdgeDrawable, Drawable pGlowDrawable);

    public static class AudiListView extends ListView {

        public AudiListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init(context);
        }

        public AudiListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public AudiListView(Context context) {
            super(context);
            init(context);
        }

        /**
         * Runs at the end of every constructor, after super has finished, so each view instance is
         * themed once.
         */
        private void init(Context pContext) {
            CustomEdgeEffect.getInstance().modifyAbsListView(pContext, this);
        }
    }

    public static class AudiGridView extends GridView {

        public AudiGridView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init(context);
        }

        public AudiGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public AudiGridView(Context context) {
            super(context);
            init(context);
        }

        /**
         * Same as for the list view; GridView is an AbsListView, so the list overload applies
         * unchanged.
         */
        private void init(Context pContext) {
            CustomEdgeEffect.getInstance().modifyAbsListView(pContext, this);
        }
    }
}
