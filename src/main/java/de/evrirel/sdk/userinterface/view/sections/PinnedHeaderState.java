package de.evrirel.sdk.userinterface.view.sections;

/**
 * State of the pinned section header of the section list views.
 */
public enum PinnedHeaderState {
    /** No header is shown. */
    PINNED_HEADER_GONE,
    /** The header is shown at the top. */
    PINNED_HEADER_VISIBLE,
    /** The header is pushed up by the next section. */
    PINNED_HEADER_PUSHED_UP
}
