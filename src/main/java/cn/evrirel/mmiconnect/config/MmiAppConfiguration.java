/*
 * Fixed app configuration for both the app config and the user-interface config. Every
 * mode-dependent answer comes from the compile-time PreInjectionConfig.RELEASE_MODE. The remaining
 * flags are constants.
 */
package cn.evrirel.mmiconnect.config;

import android.content.pm.ActivityInfo;
import android.os.StrictMode;

import de.evrirel.sdk.userinterface.config.IUserInterfaceConfig;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MmiAppConfiguration implements IMmiAppConfig, IUserInterfaceConfig {
    @Inject
    public MmiAppConfiguration() {
        // default constructor
    }

    @Override
    public StrictMode.ThreadPolicy getStrictModeThreadPolicy() {
        StrictMode.ThreadPolicy threadPolicy;
        // Only DEVELOPMENT gets detectAll with penaltyLog. With STORE_READY, the else branch
        // returns a policy from an empty builder.
        if (getReleaseMode() == ReleaseMode.DEVELOPMENT) {
            threadPolicy = new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build();
        } else {
            threadPolicy = new StrictMode.ThreadPolicy.Builder().build();
        }
        return threadPolicy;
    }

    @Override
    public StrictMode.VmPolicy getStrictModeVmPolicy() {
        StrictMode.VmPolicy vmPolicy;
        if (getReleaseMode() == ReleaseMode.DEVELOPMENT) {
            vmPolicy = new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build();
        } else {
            // Same choice as the thread policy. The other modes get a VM policy from an empty
            // builder.
            vmPolicy = new StrictMode.VmPolicy.Builder().build();
        }
        return vmPolicy;
    }

    @Override
    public boolean isGemEnabled() {
        return false;
    }

    @Override
    public boolean isVersioninfoVisible() {
        return false;
    }

    @Override
    public boolean isStartupVideoClickable() {
        // False under the current STORE_READY constant.
        return getReleaseMode() == ReleaseMode.DEVELOPMENT;
    }

    @Override
    public boolean autoSendHockeyCrashes() {
        // HockeyCheckActiveWithoutLog's listener returns this value from onCrashesFound.
        return true;
    }

    @Override
    public boolean isTrackingEnabled() {
        return false;
    }

    @Override
    public ReleaseMode getReleaseMode() {
        // There is no runtime switch, so the mode can only change by changing PreInjectionConfig.
        return PreInjectionConfig.RELEASE_MODE;
    }

    @Override
    public int getDefaultScreenOrientation() {
        // This reads the constant directly rather than calling getReleaseMode, which gives the
        // same value. STORE_READY gives portrait, and only DEVELOPMENT lets the user choose the
        // orientation.
        return PreInjectionConfig.RELEASE_MODE == ReleaseMode.DEVELOPMENT ? ActivityInfo.SCREEN_ORIENTATION_USER :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
