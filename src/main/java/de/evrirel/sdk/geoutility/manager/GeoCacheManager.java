/*
 * Singleton holder for the geo cache DAO, which is field-injected after the no-argument
 * constructor runs.
 */
package de.evrirel.sdk.geoutility.manager;

import de.evrirel.sdk.geoutility.dao.GeoCacheDao;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GeoCacheManager {

    @Inject
    protected GeoCacheDao mGeoCacheDao;

    @Inject
    public GeoCacheManager() {
    }
}
