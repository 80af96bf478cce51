/*
 * Builds the manifest the RHMI client uses to register this app with a connected vehicle. For a
 * non-null vehicle it starts the vehicle data service, stores a language code from the vehicle
 * locale, reads visibility from shared preferences, and builds one translator shared by the label
 * and LastMileNavigationTranslator. A manifest is built only when the vehicle's HMI base and
 * layout match the C7PA constants; a null vehicle, any other HMI, or an IOException while building
 * the translator all return null.
 */
package cn.evrirel.rhmi.lastmilenavigation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import cn.evrirel.rhmi.lastmilenavigation.util.LastMileNavigationCarInfo;
import cn.evrirel.rhmi.lastmilenavigation.util.LastMileNavigationTranslator;
import cn.evrirel.rhmi.lastmilenavigation.util.LastMileNavigationVehicleDataService;

import de.evrirel.rhmi.client.RHMIApplicationManifest;
import de.evrirel.rhmi.client.RHMIApplicationProvider;
import de.evrirel.rhmi.client.translation.Translator;
import de.evrirel.rhmi.client.translation.TranslatorBuilder;
import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;

public class LastMileNavigationRHMIApplicationProvider implements RHMIApplicationProvider {

	/**
	 * Translation key; the label shown is its translated value, not this text.
	 */
	private static final String APP_NAME = "MU_LASTMILENAV_APPNAME_lastmilenavi";

	private static final String HMI_BASE_Q7 = "MIB2Evo";
	private static final String HMI_LAYOUT_Q7 = "high";
	private static final String HMI_BASE_C7PA = "MIB2Quattro";
	private static final String HMI_LAYOUT_C7PA = "high";
	private static final String HMI_BASE_TT3 = "MIB2Evo";
	private static final String HMI_LAYOUT_TT3 = "highTT";

	/**
	 * Passed with version "0.2" when the C7PA SCXML is registered.
	 */
	private static final String SIGN_C7PA = "b0eca6a20a236f38891f58a031fa6fef27b86c69e9323407f8636df6bc381a44391f5723f20609efa316504c59236987e26379768e775261f7119c6e716c2c47a1c4fef50c15d1e083d4783479180331b1c3d8404bfa388fb5bdd4eee4eebfb153d4315418d40e60696bfca69a03b437cd1fea48740517580c381a3a2a7dea5f";
	private static final String SIGN_TT3 = "1e3a4db846ef7336af67adf91f885f14cdd7d0836a63bdfd0029e74add2cec46a93e7a78665547a9ab3d919b0264ea755f6f8453d7c5c090e1c624984761731109d8c7de998601949ffa8c95b936929212f239c58bf2cfc14585a3fcff4f742ab9321287c24822bf227614d00ee7327cecc9ccb245ca701540b20af5bd2cfcbc";

	private static final String SHARED_PREFERENCE_NAME = "cn_settings";

	@Override
	public RHMIApplicationManifest provideApplication(Context context, Vehicle vehicle) {
		RHMIApplicationManifest app = null;
		L.d("MU provideApplication");
		if (vehicle != null) {
			context.startService(new Intent(context, LastMileNavigationVehicleDataService.class));
			String vehicleHMIBase = vehicle.getHMIBase();
			String vehicleHMILayout = vehicle.getHMILayout();
			L.d("Language :%s", vehicle.getLocale());
			// Only zh_HK and zh_CN are kept, compared without case; any other locale, such as
			// "de_DE", is stored as "en", which the application later passes to the API.
			if (vehicle.getLocale().equalsIgnoreCase("zh_HK")) {
				LastMileNavigationCarInfo.setLan(context, "zh_HK");
			} else {
				if (vehicle.getLocale().equalsIgnoreCase("zh_CN")) {
					LastMileNavigationCarInfo.setLan(context, "zh_CN");
				} else {
					LastMileNavigationCarInfo.setLan(context, "en");
				}
			}

			// Mode 0 is Context.MODE_PRIVATE.
			SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCE_NAME, 0);

			RHMIApplicationManifest.Builder builder = new RHMIApplicationManifest.Builder(context, vehicle);
			builder.setApplication(LastMileNavigationApplication.class);
			builder.setTranslationDirectory(Uri.parse("assets://lmn_strings"));
			builder.setIconResource(R.drawable.lmn_rhmi_icon);
			// Defaults to true, so the app is ACTIVE until this preference is explicitly set to
			// false.
			if (settings.getBoolean("cn.evrirel.rhmi.lastmilenavigation.MainActivity", true)) {
				builder.setState("ACTIVE");
			} else {
				builder.setState("HIDDEN");
			}

			try {
				Translator t = new TranslatorBuilder(context).setVehicle(vehicle)
						.setTranslationDirectory(Uri.parse("assets://lmn_strings")).build();
				// Set before the manifest is built so LastMileNavigationApplication can translate
				// its unknown-address text in the vehicle's language.
				LastMileNavigationTranslator.getInstance().setTranslator(t);
				builder.setLabel(t.translateKey(APP_NAME));
				// Both values must be non-null; otherwise app stays null and nothing is
				// registered.
				if (vehicleHMIBase != null && vehicleHMILayout != null) {
					if (vehicleHMIBase.equalsIgnoreCase(HMI_BASE_C7PA)
							&& vehicleHMILayout.equalsIgnoreCase(HMI_LAYOUT_C7PA)) {
						builder.setSCXML(Uri.parse("raw://lastmilenavigation"));
						builder.setSignature("0.2", SIGN_C7PA);
						app = builder.build();
					}
				}
			} catch (IOException e) {
				L.e("MU onVehicleConnected IOException %s", e.toString());
				e.printStackTrace();
			}
		}

		return app;
	}
}
