package de.evrirel.sdk.userinterface.dialog.event;

/**
 * The event is provided after the user closes the action dialog.<br>
 * The event contains two information:<br>
 * 1. <code>DialogTag</code>: The tag of the dialog.<br>
 * 2. <code>Action</code>: This value indicates the action the user invoked (e.g. cancel, dismiss, action button)<br>
 *
 * see {@link de.evrirel.sdk.userinterface.dialog.fragment.ActionDialog} for more details
 */
public class ActionDialogEvent extends AbstractDialogEvent {

    /**
     * ActionDialog posts this for show, cancel and dismiss, and for button clicks. The second
     * button's event carries the second tag.
     */
    public ActionDialogEvent(final String pDialogTag,final int pAction) {
        super(pDialogTag, pAction);
    }
}
