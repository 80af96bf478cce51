package de.evrirel.sdk.userinterface.dialog.event;

/**
 * The event is provided after the user closes the simple list dialog.<br>
 * The event contains three information:<br>
 * 1. <code>DialogTag</code>: The tag of the dialog.<br>
 * 2. <code>Action</code>: This value indicates the action the user invoked (e.g. cancel, dismiss, user selected item).<br>
 * 3. <code>IndexOfSelectedItem</code>: This value indicates the index of the selected item in the list.<br>
 *
 * see {@link de.evrirel.sdk.userinterface.dialog.fragment.SimpleListDialog} for more details
 */
public class SimpleListDialogEvent extends AbstractDialogEvent {

    /**
     * -1 means no item index. The two-argument constructor keeps it for show, cancel and dismiss
     * events.
     */
    private int mIndexOfSelectedItem = -1;

    public SimpleListDialogEvent(final String pDialogTag,final int pAction) {
        super(pDialogTag, pAction);

    }

    /**
     * Used on item click. The index is the zero-based list position.
     */
    public SimpleListDialogEvent(final String pDialogTag,final int pAction, final int pIndexOfSelectedItem) {
        super(pDialogTag, pAction);

        mIndexOfSelectedItem = pIndexOfSelectedItem;
    }

    public int getIndexOfSelectedItem() {
        return mIndexOfSelectedItem;
    }
}
