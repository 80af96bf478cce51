package de.evrirel.rhmi.service;

import android.content.Context;

import de.evrirel.rhmi.client.RHMIApplicationProvider;

/**
 * Defines all required parts for a RemoteHMI package to function properly.
 */
public interface IRemoteHMIConfig {
	/**
	 * Query, if RemoteHMI shall be enabled at all
	 * @return true, if RemoteHMI shall be active
	 */
	boolean isRemoteHMIEnabled(Context pContext);

	/**
	 * Enables or disables the RemoteHMI functionality
	 */
	void setRemoteHMIEnabled(Context pContext, boolean enable);

	/**
	 * Defines the OEM of the RemoteHMI application.
	 *
	 * @return OEM
	 */
	OEM getOEM();

	/**
	 * Shall the login details be send to the Vehicle for autologin of MMI
	 * @return true, if MMI shall automatically log in
	 */
	boolean shouldAutoLogin();

	/**
	 * Returns a list of all RemoteHMI applications available in this package.
	 * @return a list of all RemoteHMI applications available in this package
	 */
	RHMIApplicationProvider[] getApplicationProviders();

	boolean hasAuthenticator();

	IAuthenticator getAuthenticator();

	interface IAuthenticator {
		void getVehicleData(String vin, IVehicleDataCallback callback);
	}

	interface IVehicleDataCallback {
		void onVehicleDataReceived(String pairingCode, String portalUser, String portalName);
	}

    static class AuthenticatorEvent {
        private boolean isLoggedIn;

        public AuthenticatorEvent(boolean isLoggedIn) {

            this.isLoggedIn = isLoggedIn;
        }

        public boolean isLoggedIn() {
            return isLoggedIn;
        }
    }
}
