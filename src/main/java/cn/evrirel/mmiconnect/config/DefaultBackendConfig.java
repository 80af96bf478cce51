package cn.evrirel.mmiconnect.config;

import de.evrirel.backend.model.AudiBackend;
import de.evrirel.backend.service.RestFacadeFactory;
import de.evrirel.sdk.utility.receiver.RegionManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Default backend hosts and API version
 */
@Singleton
public class DefaultBackendConfig implements RestFacadeFactory.BackendConfiguration {

    /**
     * All hosts use port 443; getDefaultBackend chooses only between the two LIVE entries.
     */
    public static AudiBackend HOST_EU_TEST = new AudiBackend("test-eu.backend.example", AudiBackend.BackendType.TI, "EU Test", 443);
    public static AudiBackend HOST_EU_PL = new AudiBackend("pre-eu.backend.example",
            AudiBackend.BackendType.PRE_LIVE, "EU Prelive", 443);
    public static AudiBackend HOST_EU_LIVE = new AudiBackend("eu.backend.example", AudiBackend.BackendType.LIVE, "EU Live", 443);
    public static AudiBackend HOST_NAR_TEST = new AudiBackend("test-nar.backend.example",
            AudiBackend.BackendType.TI, "NAR Test", 443);
    public static AudiBackend HOST_NAR_PL = new AudiBackend("pre-nar.backend.example", AudiBackend.BackendType.PRE_LIVE, "NAR Prelive", 443);
    public static AudiBackend HOST_NAR_LIVE = new AudiBackend("nar.backend.example", AudiBackend.BackendType.LIVE, "NAR Live", 443);

    @Inject
    RegionManager mRegionManager;

    /**
     * Returns the backend the app will point to.
     *
     * @return the AudiBackend used by default
     */
    @Override
    public AudiBackend getDefaultBackend() {
        // Exact, case-sensitive match: only "NAR" selects the NAR host, any other region falls
        // back to EU. A null region throws NullPointerException.
        return mRegionManager.getCurrentRegion().equals("NAR")
                ? HOST_NAR_LIVE : HOST_EU_LIVE;
    }

    /**
     * Returns the API version of the backend.
     *
     * @return the default API version string
     */
    @Override
    public String getDefaultVersion() {
        return "v1";
    }
}
