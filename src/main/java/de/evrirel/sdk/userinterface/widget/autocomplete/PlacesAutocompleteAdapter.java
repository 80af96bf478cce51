/*
 * Feeds an auto-complete drop-down with place suggestions. The Filter from getFilter runs
 * findPlaces on its worker thread. findPlaces asks the Geocoder, built once in the constructor,
 * for up to MAX_RESULTS matches and turns each Address into one comma-joined line. publishResults
 * then swaps the adapter's content for that list on the UI thread. A failed lookup is logged and
 * yields an empty list.
 */
package de.evrirel.sdk.userinterface.widget.autocomplete;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Suggests places for the typed text: the address lines of the device {@link Geocoder}'s matches.
 */
public class PlacesAutocompleteAdapter extends ArrayAdapter<String> {

    /**
     * Upper bound handed to the Geocoder, so at most five suggestions appear.
     */
    private static final int MAX_RESULTS = 5;

    private final Geocoder mGeocoder;

    public PlacesAutocompleteAdapter(final Context pContext, final int pLayoutResId, final int pTextViewResId) {
        super(pContext, pLayoutResId, pTextViewResId);
        mGeocoder = new Geocoder(pContext);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence pConstraint) {
                // Runs on the filter's worker thread, so the geocoder may block here.
                final FilterResults results = new FilterResults();
                // With a null constraint values stays null and publishResults just empties the
                // list.
                if (pConstraint != null) {
                    final List<String> places = findPlaces(pConstraint.toString());
                    results.values = places;
                    results.count = places.size();
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(final CharSequence pConstraint, final FilterResults pResults) {
                clear();
                if (pResults.values != null) {
                    addAll((List<String>) pResults.values);
                }
                notifyDataSetChanged();
            }
        };
    }

    private List<String> findPlaces(final String pText) {
        final List<String> places = new ArrayList<>();
        try {
            final List<Address> addresses = mGeocoder.getFromLocationName(pText, MAX_RESULTS);
            // A null answer from the geocoder is treated like no match.
            if (addresses == null) {
                return places;
            }
            for (final Address address : addresses) {
                final StringBuilder place = new StringBuilder();
                // Address line indexes run from 0 to getMaxAddressLineIndex inclusive, e.g. lines
                // "Main St 1" and "Berlin" give "Main St 1, Berlin"; an address with no lines adds
                // an empty string.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (i > 0) {
                        place.append(", ");
                    }
                    place.append(address.getAddressLine(i));
                }
                places.add(place.toString());
            }
        } catch (final IOException e) {
            // Only the geocoder call throws here, so nothing has been added yet and the empty list
            // is returned.
            L.w(e, "Geocoder lookup failed for '%s'", pText);
        }
        return places;
    }
}
