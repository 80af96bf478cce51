package cn.evrirel.mmiconnect.config;

/**
 * Simple enum for different release modes, allows special behaviour for different release
 * configurations.
 */
public enum ReleaseMode {
    /**
     * Only DEVELOPMENT and STORE_READY get special handling; RELEASE and PRODUCTION get the
     * non-DEVELOPMENT defaults.
     */
    DEVELOPMENT,
    RELEASE,
    PRODUCTION,
    STORE_READY // Should be used for releases to be made available to end users
}
