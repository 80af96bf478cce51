/*
 * App-wide switches for strict mode, UI features, crash sending, tracking and release mode, read
 * by ApplicationController and the crash check.
 */
package cn.evrirel.mmiconnect.config;

import android.os.StrictMode;

/**
 * MMI-APP specific config
 */
public interface IMmiAppConfig {
    StrictMode.ThreadPolicy getStrictModeThreadPolicy();

    StrictMode.VmPolicy getStrictModeVmPolicy();

    boolean isGemEnabled();

    boolean isVersioninfoVisible();

    boolean isStartupVideoClickable();

    boolean autoSendHockeyCrashes();

    boolean isTrackingEnabled();

    ReleaseMode getReleaseMode();
}
