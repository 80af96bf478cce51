package de.evrirel.sdk.userinterface.view.sections;

import android.widget.SectionIndexer;

/**
 * Section indexer of the adapters shown by {@link SectionsListView}, {@link ExpandableSectionsListView} and
 * {@link SectionScrollbarOverlay}.
 * <p>
 * {@link #getSections()} must return a String[] (the scrollbar overlay casts it), and
 * {@link #getPositionForSection(int)} must return -1 for a section past the last one.
 */
public interface IAudiSectionsIndexer extends SectionIndexer {
}
