/*
 * Adds dependency injection to the custom widget base. Every constructor delegates upward, and the
 * inherited init hook hands the view to DaggerHelper with the context it was created with.
 */
package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.util.AttributeSet;

import de.evrirel.sdk.utility.injection.DaggerHelper;

/**
 * Abstract base class for all custom views with injection support.
 */
public abstract class AbstractInjectionCustomWidget extends AbstractCustomWidget {



    public AbstractInjectionCustomWidget(final Context pContext, final AttributeSet pAttrs, final int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }

    public AbstractInjectionCustomWidget(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public AbstractInjectionCustomWidget(final Context pContext) {
        super(pContext);
    }




    @Override
    protected void init(final Context pContext, final AttributeSet pAttrs) {
        // This runs from the base constructor, so injection finishes before subclass field
        // initializers and constructor bodies run; subclasses overriding init must call this to
        // keep injection.
        DaggerHelper.inject(pContext, this);
    }
}
