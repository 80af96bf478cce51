package de.evrirel.sdk.userinterface.widget.autocomplete;

/**
 * Source of the suggestions shown by the AudiSearchView's drop-down.
 */
public enum AutoCompleteMode {
    /** Place names from the device geocoder. */
    PLACES,
    /** Contact display names. */
    CONTACTS,
    /** No suggestions. */
    NONE
}
