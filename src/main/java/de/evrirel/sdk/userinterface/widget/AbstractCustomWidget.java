package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Abstract base class for all custom views.
 */
public abstract class AbstractCustomWidget extends FrameLayout {



    public AbstractCustomWidget(final Context pContext, final AttributeSet pAttrs, final int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        // init runs inside the superclass constructor chain, before any field initializers of the
        // subclass, so an init override must not depend on those fields.
        init(pContext, pAttrs);
    }

    public AbstractCustomWidget(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
        init(pContext, pAttrs);
    }

    public AbstractCustomWidget(final Context pContext) {
        super(pContext);
        init(pContext, null);
    }




    @Override
    protected Parcelable onSaveInstanceState() {
        // The subclass writes first and the framework state is put under "superState" afterwards,
        // so a subclass value under that key would be overwritten.
        final Bundle bundle = new Bundle();
        onSaveInstanceStateAsBundle(bundle);
        bundle.putParcelable("superState", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable pState) {
        if (pState instanceof Bundle) {
            final Bundle bundle = (Bundle) pState;
            super.onRestoreInstanceState(bundle.getParcelable("superState"));
            // The key is removed first, so onRestoreInstanceStateAsBundle sees only what
            // onSaveInstanceStateAsBundle wrote.
            bundle.remove("superState");
            onRestoreInstanceStateAsBundle(bundle);
        } else {
            // State that this class did not save as a Bundle is passed to the framework unchanged.
            super.onRestoreInstanceState(pState);
        }
    }

    /**
     * Does typed findViewById(int).
     *
     * @param pId The view id to search for.
     * @param <T> The view type.
     * @return The requested view - null if none was found.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewByIdTyped(final int pId) {
        // The cast is unchecked: a wrong T fails with ClassCastException where the caller assigns
        // the result, not here.
        return (T) findViewById(pId);
    }

    /**
     * Is called when the custom view should be initialized.
     *
     * @param pContext The context the view was created with.
     * @param pAttrs   The attributes of the tag that is inflating the view.
     */
    protected abstract void init(final Context pContext, final AttributeSet pAttrs);

    /**
     * Save all appropriate state to the given bundle.
     *
     * @param pBundle The Bundle to save the state to.
     */
    protected abstract void onSaveInstanceStateAsBundle(final Bundle pBundle);

    /**
     * Restore this view from previously saved state.
     * Saved before in {@link AbstractCustomWidget#onSaveInstanceStateAsBundle(android.os.Bundle)}.
     *
     * @param pBundle The Bundle to restore state from.
     */
    protected abstract void onRestoreInstanceStateAsBundle(final Bundle pBundle);
}
