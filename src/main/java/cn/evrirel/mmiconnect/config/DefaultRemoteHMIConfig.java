/*
 * Remote HMI settings for this app. It fixes the OEM, turns off auto-login and the authenticator,
 * and lists the HMI application providers. It also keeps the on/off switch in the default
 * SharedPreferences under the key "RemoteHmiSettings". isRemoteHMIEnabled and setRemoteHMIEnabled
 * share that one key through getPreference, so a value written by one is read by the other.
 */
package cn.evrirel.mmiconnect.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.evrirel.mmiconnect.dashboard.util.MibConnectManager;
import cn.evrirel.rhmi.internetradio.InternetRadioRHMIApplicationProvider;
import cn.evrirel.rhmi.lastmilenavigation.LastMileNavigationRHMIApplicationProvider;
import cn.evrirel.rhmi.sendpoitocar.SendPoiToCarRHMIApplicationProvider;

import de.evrirel.rhmi.client.RHMIApplicationProvider;
import de.evrirel.rhmi.service.IRemoteHMIConfig;
import de.evrirel.rhmi.service.OEM;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * OEM config
 */
@Singleton
public class DefaultRemoteHMIConfig implements IRemoteHMIConfig {

    @Inject
    public DefaultRemoteHMIConfig() {
    }

    @Override
    public OEM getOEM() {
        return OEM.AUDI;
    }

    /**
     * Enable/Disable rhmi usage at first start, default active
     *
     * @return RemoteHMI active at startup
     */
    @Override
    public boolean isRemoteHMIEnabled(Context context) {
        // The default of true applies only until setRemoteHMIEnabled has stored a value.
        return getPreference(context).getBoolean("RemoteHmiSettings", true);
    }

    /**
     * Stores whether RemoteHMI is enabled
     *
     * @param context
     * @param pActive
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    public void setRemoteHMIEnabled(Context context, boolean pActive) {
        SharedPreferences.Editor editPrefs = getPreference(context).edit();
        editPrefs.putBoolean("RemoteHmiSettings", pActive);
        // commit writes synchronously on the calling thread. Its boolean result is not checked.
        editPrefs.commit();
    }

    @Override
    public boolean shouldAutoLogin() {
        return false;
    }

    @Override
    public boolean hasAuthenticator() {
        return false;
    }

    @Override
    public IAuthenticator getAuthenticator() {
        // Returns null, which matches hasAuthenticator returning false.
        return null;
    }

    @Override
    public RHMIApplicationProvider[] getApplicationProviders() {
        // Builds a new array with new provider instances on every call: radio, last-mile
        // navigation, send POI to car, and MibConnectManager.
        return new RHMIApplicationProvider[]{
                new InternetRadioRHMIApplicationProvider(),
                new LastMileNavigationRHMIApplicationProvider(),
                new SendPoiToCarRHMIApplicationProvider(),
                new MibConnectManager()
        };
    }

    private SharedPreferences getPreference(Context context) {
        // The app's default preferences file, keyed by the context's package.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
