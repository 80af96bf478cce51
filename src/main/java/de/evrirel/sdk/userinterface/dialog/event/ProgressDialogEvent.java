package de.evrirel.sdk.userinterface.dialog.event;

/**
 * The event is provided after the user closes the progress dialog.<br>
 * The event contains two information:<br>
 * 1. <code>DialogTag</code>: The tag of the dialog.
 * 2. <code>Action</code>: This value indicates the action the user invoked (e.g. cancel, dismiss, action button)
 *
 * see {@link de.evrirel.sdk.userinterface.dialog.fragment.ProgressDialog} for more details
 */
public class ProgressDialogEvent extends AbstractDialogEvent {

    /**
     * ProgressDialog has no buttons, so it posts this only for show, cancel and dismiss, never
     * with action 3.
     */
    public ProgressDialogEvent(final String pDialogTag,final int pAction) {
        super(pDialogTag, pAction);

    }

}
