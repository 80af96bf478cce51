/*
 * Crash reporting through the HockeyApp CrashManager. checkForCrashes reads the app ID from a
 * string resource and registers it with a fixed server URL and a listener built from the activity.
 * The listener defers the auto-send decision to IMmiAppConfig, reports the device's ANDROID_ID as
 * the user ID, and sends a fixed description. checkForUpdates does nothing.
 */
package cn.evrirel.mmiconnect;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import cn.evrirel.mmiconnect.config.IMmiAppConfig;

import de.evrirel.sdk.utility.logger.L;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

public class HockeyCheckActiveWithoutLog  implements IHockeyCheck {

    /**
     * Only onCrashesFound reads this field, when the listener is called.
     */
    private IMmiAppConfig mAppConfiguration;

    public HockeyCheckActiveWithoutLog(IMmiAppConfig appConfig) {
        mAppConfiguration = appConfig;
    }

    public void checkForCrashes(Activity activity) {
        final String hockeyAppId = activity.getString(cn.evrirel.mmiconnect.dashboard.R.string.HockeyApp_ID);
        // Each call registers again with a new listener tied to the given activity.
        CrashManager.register(activity, "https://aev.hockeyapp.net/", hockeyAppId, createHockeyCrashListener(activity));
    }

    private CrashManagerListener createHockeyCrashListener(final Context context) {
        return new CrashManagerListener() {
            @Override
            public boolean onCrashesFound() {
                // MmiAppConfiguration returns true here.
                return mAppConfiguration.autoSendHockeyCrashes();
            }

            @Override
            public String getContact() {
                return "";
            }

            @Override
            public String getUserID() {
                // Reads ANDROID_ID once for the debug log and a second time for the return value.
                L.d("getUserID: %s", Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            @Override
            public String getDescription() {
                // The same constant text is sent for every crash report, whatever the build type.
                String description = "NO DESCRIPTION FOR THIS BUILD TYPE";
                L.d("getDescription: %s", description);
                return description;
            }
        };
    }

    /**
     * An empty body, so this implementation never checks for updates.
     */
    @Override
    public void checkForUpdates(final Activity pActivity) {
    }
}
