package de.evrirel.sdk.userinterface.dialog.event;

/**
 * The event is provided after the user closes the dialog.<br>
 * The event contains two information:<br>
 * 1. <code>DialogTag</code>: The tag of the dialog. This tag has to be provided from the creator of the dialog <br>
 * 2. <code>Action</code>: This value indicates the action the user invoked (e.g. cancel, dismiss, action button)
 *
 */
public abstract class AbstractDialogEvent {
    /**
     * Holds one of the DIALOG_ACTION_* values of AbstractDialog: 0 cancel, 1 dismiss, 2 show, 3
     * button or item.
     */
    private final int mAction;

    private final String mDialogTag;

    public AbstractDialogEvent(final String pDialogTag,final int pAction) {
        mDialogTag = pDialogTag;
        mAction = pAction;

    }
    public String getDialogTag() {
        return mDialogTag;
    }

    public int getAction() {
        return mAction;
    }

    @Override
    public String toString() {
        // Example: tag "save" with action 3 gives {DialogTag: 'save', Action: 3}.
        return String.format("{DialogTag: '%s', Action: %d}", mDialogTag, mAction);
    }
}
