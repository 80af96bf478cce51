package de.evrirel.sdk.utility.util;

import android.app.Dialog;
import android.view.View;

public class ViewUtil {

    /**
     * Helper method for findViewById() when the return type must be known.
     * 
     * @param pContainingView the view which supposedly contains the view with the given id
     * @param pId the id of the view
     * @return The view of the specified type, if it was found, null otherwise
     */
    public static <T extends View> T findViewByIdTyped(View pContainingView, int pId) {
        // T is inferred from the call site; a wrong type fails at the caller's assignment, and a
        // missing id gives null.
        return pContainingView.findViewById(pId);
    }

    /**
     * Helper method for dialogs. Fetches the view with the specified Id and returns it as the
     * specified type.
     * 
     * @param pDialog the dialog
     * @param pId the id of the view
     * @return the view of the specified type, if it was found, null otherwise
     */
    public static <T extends View> T findViewByIdTyped(Dialog pDialog, int pId) {
        // Same as the View overload, looking the id up in the dialog's views.
        return pDialog.findViewById(pId);
    }
}
