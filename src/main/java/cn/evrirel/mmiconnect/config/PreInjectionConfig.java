/*
 * Compile-time release mode that decides every mode-dependent setting.
 */
package cn.evrirel.mmiconnect.config;

public class PreInjectionConfig {
    static final ReleaseMode RELEASE_MODE = ReleaseMode.STORE_READY;
}
