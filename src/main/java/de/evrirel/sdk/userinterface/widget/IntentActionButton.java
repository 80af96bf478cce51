/*
 * Button that starts a stored Intent from its context when clicked; the intent sits in a Box that
 * may be empty, in which case a click does nothing.
 */
package de.evrirel.sdk.userinterface.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import de.evrirel.sdk.utility.Box;

/**
 * Android button which will fire an intent when manually clicked.
 */
public class IntentActionButton extends Button {

    // instance

    private Box<Intent> mIntent = new Box<>();

    public IntentActionButton(final Context context) {
        super(context);
        init();
    }

    public IntentActionButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public IntentActionButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IntentActionButton(final Activity pActivity, final Intent pIntent) {
        super(pActivity);
        setIntent(pIntent);
        init();
    }

    /**
     * Returns the live Box, so callers can set or clear the intent through it as well as through
     * setIntent.
     */
    public Box<Intent> getIntent() {
        return mIntent;
    }

    public void setIntent(final Intent pIntent) {
        mIntent.set(pIntent);
    }

    private void init() {
        setOnClickListener(new InnerClickListener());
    }

    private class InnerClickListener implements OnClickListener {

        @Override
        public void onClick(final View pV) {
            // Clicking casts the context to Activity, so the button must be created with an
            // Activity context whenever an intent is set.
            if (mIntent.isFull()) {
                ((Activity)getContext()).startActivity(mIntent.get());
            }
        }
    }
}
