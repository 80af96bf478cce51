package de.evrirel.sdk.utility.database;

import de.evrirel.sdk.utility.async.manager.ConcurrencyManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injectable singleton helper for working with database cursors.
 */
@Singleton
public class CursorHelper {
    /**
     * Field injection happens after construction, so this is still null inside the constructor.
     */
    @Inject
    protected ConcurrencyManager mConcurrencyManager;

    @Inject
    public CursorHelper() {
    }
}
