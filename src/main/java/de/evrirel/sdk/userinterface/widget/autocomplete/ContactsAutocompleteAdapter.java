/*
 * Feeds an auto-complete drop-down with contact display names. Each call to getFilter hands out a
 * fresh Filter. Its performFiltering queries the contacts provider through findContacts off the UI
 * thread. Its publishResults then replaces the adapter's whole content with that list on the UI
 * thread. The adapter's item list is the only state the two steps share.
 */
package de.evrirel.sdk.userinterface.widget.autocomplete;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the display names of the contacts that contain the typed text (needs READ_CONTACTS).
 */
public class ContactsAutocompleteAdapter extends ArrayAdapter<String> {

    public ContactsAutocompleteAdapter(final Context pContext, final int pLayoutResId, final int pTextViewResId) {
        super(pContext, pLayoutResId, pTextViewResId);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence pConstraint) {
                // Runs on the filter's worker thread, so the contacts query may block here.
                final FilterResults results = new FilterResults();
                // A null constraint leaves values null and count 0, so publishResults clears the
                // list and shows nothing.
                if (pConstraint != null) {
                    final List<String> names = findContacts(pConstraint.toString());
                    results.values = names;
                    results.count = names.size();
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(final CharSequence pConstraint, final FilterResults pResults) {
                // Clearing first means the list holds the latest search only, not a merge with
                // earlier ones.
                clear();
                if (pResults.values != null) {
                    addAll((List<String>) pResults.values);
                }
                notifyDataSetChanged();
            }
        };
    }

    private List<String> findContacts(final String pText) {
        final List<String> names = new ArrayList<>();
        // One column is projected, so index 0 is the display name. The text is wrapped in % signs,
        // so typing "ann" matches any name containing "ann" anywhere, and results come sorted by
        // name.
        final Cursor cursor = getContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[] { ContactsContract.Contacts.DISPLAY_NAME },
                ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?", new String[] { "%" + pText + "%" },
                ContactsContract.Contacts.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            cursor.close();
        }
        return names;
    }
}
