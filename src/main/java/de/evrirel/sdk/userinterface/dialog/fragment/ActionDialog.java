/*
 * Builds a dialog whose title, message, two action buttons and cancel button each appear only when
 * their argument key is present and are hidden otherwise. initDialog reads the arguments into the
 * views and wires the click listeners, and every event this class or the base class posts is an
 * ActionDialogEvent. Action buttons post a button event and then dismiss the dialog, while the
 * cancel button cancels it. Subscribers therefore receive the button or cancel event, followed by
 * the base class's dismiss event.
 */
package de.evrirel.sdk.userinterface.dialog.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.dialog.event.AbstractDialogEvent;
import de.evrirel.sdk.userinterface.dialog.event.ActionDialogEvent;
import de.evrirel.sdk.utility.util.ViewUtil;

/**
 * Dialog with an optional title, an optional message, up to two action buttons
 * and an optional cancel button. <br>
 * Labels may be given as string resource ids or as strings.
 *
 */
public class ActionDialog extends AbstractDialog {

    /**
     * Argument keys for the button labels; each value may be an Integer string resource id or a
     * String.
     */
    private static final String ARG_ACTION_BUTTON_LABEL_1 = "ARG_ACTION_BUTTON_LABEL_1";
    private static final String ARG_ACTION_BUTTON_LABEL_2 = "ARG_ACTION_BUTTON_LABEL_2";
    private static final String ARG_CANCEL_BUTTON_LABEL = "ARG_CANCEL_BUTTON_LABEL";

    @Override
    protected int getContentView() {
        return R.layout.aal_dialog_action;
    }

    /**
     * The base class calls this from onCreateDialog after the content view is set, so the ids
     * below resolve against the inflated action layout.
     */
    @Override
    protected void initDialog(final Dialog pDialog) {
        final Button actionButton1 = (Button) ViewUtil.findViewByIdTyped(pDialog,
                R.id.sdk_ActionDialog_InvokeAction_1);
        final Button actionButton2 = (Button) ViewUtil.findViewByIdTyped(pDialog,
                R.id.sdk_ActionDialog_InvokeAction_2);
        final Button cancelButton = (Button) ViewUtil.findViewByIdTyped(pDialog,
                R.id.sdk_ActionDialog_Cancel);

        final TextView title = (TextView) ViewUtil.findViewByIdTyped(pDialog,
                R.id.sdk_ActionDialog_Title);
        final TextView message = (TextView) ViewUtil.findViewByIdTyped(pDialog,
                R.id.sdk_ActionDialog_Message);

        // check if message and title are provided
        if (getArguments().containsKey(ARG_TITLE)) {

            // An Integer value is used as a string resource id and a String value as literal text;
            // a value of any other type leaves the layout's default text. The same rule applies to
            // the message and to all button labels.
            if (getArguments().get(ARG_TITLE).getClass().equals(Integer.class)) {
                title.setText(getArguments().getInt(ARG_TITLE));
            } else if (getArguments().get(ARG_TITLE).getClass().equals(String.class)) {
                title.setText(getArguments().getString(ARG_TITLE));
            }
        } else {
            // With no title, the text view is collapsed and the topPanel view is hidden as well,
            // so no empty header area remains.
            title.setVisibility(View.GONE);
            title.setHeight(0);
            ViewUtil.findViewByIdTyped(pDialog, R.id.topPanel).setVisibility(View.GONE);
        }

        if (getArguments().containsKey(ARG_MESSAGE)) {

            if (getArguments().get(ARG_MESSAGE).getClass().equals(Integer.class)) {
                message.setText(getArguments().getInt(ARG_MESSAGE));
            } else if (getArguments().get(ARG_MESSAGE).getClass().equals(String.class)) {
                message.setText(getArguments().getString(ARG_MESSAGE));
            }
        } else {
            message.setVisibility(View.GONE);
        }

        // check if buttons are provided
        // first button
        if (getArguments().containsKey(ARG_ACTION_BUTTON_LABEL_1)) {
            if (getArguments().get(ARG_ACTION_BUTTON_LABEL_1).getClass().equals(Integer.class)) {
                actionButton1.setText(getArguments().getInt(ARG_ACTION_BUTTON_LABEL_1));
            } else if (getArguments().get(ARG_ACTION_BUTTON_LABEL_1).getClass().equals(String.class)) {
                actionButton1.setText(getArguments().getString(ARG_ACTION_BUTTON_LABEL_1));
            }

            // Posts a button event (action 3) under the first tag; dismiss then makes the base
            // class post a dismiss event (action 1) under the same tag.
            actionButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View pV) {
                    mEventManager.post(new ActionDialogEvent(getDialogTag(), DIALOG_ACTION_BUTTON));
                    dismiss();

                }
            });
        } else {
            actionButton1.setVisibility(View.GONE);
        }

        // second button
        if (getArguments().containsKey(ARG_ACTION_BUTTON_LABEL_2)) {
            // Set visible explicitly here; button 1 and the cancel button keep the visibility the
            // layout gives them when their label is present.
            actionButton2.setVisibility(View.VISIBLE);
            if (getArguments().get(ARG_ACTION_BUTTON_LABEL_2).getClass().equals(Integer.class)) {
                actionButton2.setText(getArguments().getInt(ARG_ACTION_BUTTON_LABEL_2));
            } else if (getArguments().get(ARG_ACTION_BUTTON_LABEL_2).getClass().equals(String.class)) {
                actionButton2.setText(getArguments().getString(ARG_ACTION_BUTTON_LABEL_2));
            }

            actionButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View pV) {
                    // The button event carries the second tag so subscribers can tell the two
                    // buttons apart, but the dismiss event that follows still uses the first tag
                    // from getDialogTag.
                    mEventManager.post(new ActionDialogEvent(getDialogTag2(), DIALOG_ACTION_BUTTON));
                    dismiss();
                }
            });
        } else {
            actionButton2.setVisibility(View.GONE);
        }

        // cancel button
        if (getArguments().containsKey(ARG_CANCEL_BUTTON_LABEL)) {

            if (getArguments().get(ARG_CANCEL_BUTTON_LABEL).getClass().equals(Integer.class)) {
                cancelButton.setText(getArguments().getInt(ARG_CANCEL_BUTTON_LABEL));
            } else if (getArguments().get(ARG_CANCEL_BUTTON_LABEL).getClass().equals(String.class)) {
                cancelButton.setText(getArguments().getString(ARG_CANCEL_BUTTON_LABEL));
            }

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View pV) {
                    // Cancelling rather than dismissing makes the base class post a cancel event
                    // (action 0); Dialog.cancel also dismisses, so a dismiss event follows.
                    pDialog.cancel();
                }
            });
        } else {
            cancelButton.setVisibility(View.GONE);
        }

    }

    /**
     * The base class uses this for its show, cancel and dismiss events.
     */
    @Override
    protected AbstractDialogEvent getEventToBePosted(final String pDialogTag, final int pDialogAction) {
        return new ActionDialogEvent(pDialogTag, pDialogAction);
    }
}
