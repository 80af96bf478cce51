/*
 * Full-screen progress dialog: its window fills both dimensions, the optional message is set from
 * a string resource id, and the base class posts show, cancel and dismiss as ProgressDialogEvents.
 */
package de.evrirel.sdk.userinterface.dialog.fragment;

import android.app.Dialog;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.dialog.event.AbstractDialogEvent;
import de.evrirel.sdk.userinterface.dialog.event.ProgressDialogEvent;
import de.evrirel.sdk.utility.util.ViewUtil;

/**
 * A full screen progress dialog with an optional message.
 *
 */
public class ProgressDialog extends AbstractDialog {

    @Override
    protected void initDialog(final Dialog pDialog) {
        if (getArguments().containsKey(ARG_MESSAGE)) {
            final TextView textView = (TextView) ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_ProgressDialog_Message);
            // The message is read only as a string resource id, unlike ActionDialog, which also
            // accepts plain strings.
            textView.setText(getArguments().getInt(ARG_MESSAGE));
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.aal_dialog_progress;
    }

    /**
     * onCreateDialog in the base class calls this override, replacing full width with wrap-content
     * height by full screen.
     */
    @Override
    public void setLayout(final Dialog pDialog) {
        pDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }

    @Override
    protected AbstractDialogEvent getEventToBePosted(final String pDialogTag,
            final int pDialogAction) {
        return new ProgressDialogEvent(pDialogTag, pDialogAction);
    }
}
