/*
 * Singleton that holds the active backend and API version. Both are read once from the injected
 * BackendConfiguration in the constructor, and the Application and AppAttributesManager fields are
 * injected afterwards.
 */
package de.evrirel.backend.service;

import android.app.Application;

import de.evrirel.backend.AppAttributesManager;
import de.evrirel.backend.model.AudiBackend;
import de.evrirel.sdk.utility.logger.L;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RestFacadeFactory {

    @Inject
    protected Application mContext;
    @Inject
    protected AppAttributesManager mAppAttributesManager;

    private AudiBackend defaultBackend;
    private AudiBackend backend;
    private String version;

    @Inject
    public RestFacadeFactory(BackendConfiguration pBackendConfiguration) {
        // Both fields start as the same default backend object from the configuration.
        defaultBackend = pBackendConfiguration.getDefaultBackend();
        backend = pBackendConfiguration.getDefaultBackend();
        version = pBackendConfiguration.getDefaultVersion();
    }

    public AudiBackend getBackend() {
        return backend;
    }

    public AudiBackend getDefaultBackend() {
        // Logs the host at verbose level, and throws NullPointerException if the configuration
        // supplied a null default backend.
        L.v("getDefaultBackend() = %s", defaultBackend.getHost());
        return defaultBackend;
    }

    /**
     * Source of the starting backend and version, read only once in the constructor.
     */
    public interface BackendConfiguration {
        AudiBackend getDefaultBackend();
        String getDefaultVersion();
    }
}
