/*
 * Builds the in-car application manifest for a connected vehicle, but only when the vehicle's HMI
 * base and layout match the first pair of constants; otherwise it returns null. It reads a
 * visibility flag from shared preferences and translates the label through a vehicle-bound
 * translator. That translator is also handed to a shared singleton. A missing vehicle or an
 * IOException also yields null.
 */
package cn.evrirel.rhmi.internetradio;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import cn.evrirel.rhmi.internetradio.util.InternetRadioTranslator;

import de.evrirel.rhmi.client.RHMIApplicationManifest;
import de.evrirel.rhmi.client.RHMIApplicationProvider;
import de.evrirel.rhmi.client.translation.Translator;
import de.evrirel.rhmi.client.translation.TranslatorBuilder;
import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;

public class InternetRadioRHMIApplicationProvider implements
		RHMIApplicationProvider {

	/**
	 * Translation key looked up through the vehicle-bound translator to produce the label shown in
	 * the car.
	 */
	private static final String APP_NAME = "MU_INTERNETRADIO_APPNAME_internetradio2";

	/**
	 * Preferences file holding the visibility flag, which is stored under MainActivity's class
	 * name.
	 */
	private static final String SHARED_PREFERENCE_NAME = "cn_settings";

	private static final String HMI_BASE_C7PA = "MIB2Quattro";
	private static final String HMI_LAYOUT_C7PA = "high";

	/**
	 * Passed together with version "0.2" to setSignature, only for a vehicle matching
	 * HMI_BASE_C7PA and HMI_LAYOUT_C7PA.
	 */
	private static final String SIGN_C7PA = "bedfe84d56e2e53a4fcd4ba0156a00aa0b98525ed3980547e56f0f1a5620648addacc65204715ae2a8a197c460d77d783e466192a8886ce50c6abda92fc71b8f16682b7d9fa4d6a19ba9b01e9c4e89ffaa83e2a1e3c07073463a170b26eb101b95f377bd456fcc41de8173278586a8594b5bfd7fa24f07472de306c235c5e270";

	private static final String HMI_BASE_Q7 = "MIB2Evo";
	private static final String HMI_LAYOUT_Q7 = "high";

	private static final String HMI_BASE_TT3 = "MIB2Evo";
	private static final String HMI_LAYOUT_TT3 = "highTT";
	private static final String SIGN_TT3 = "1e3a4db846ef7336af67adf91f885f14cdd7d0836a63bdfd0029e74add2cec46a93e7a78665547a9ab3d919b0264ea755f6f8453d7c5c090e1c624984761731109d8c7de998601949ffa8c95b936929212f239c58bf2cfc14585a3fcff4f742ab9321287c24822bf227614d00ee7327cecc9ccb245ca701540b20af5bd2cfcbc";

	@Override
	public RHMIApplicationManifest provideApplication(Context context,
			Vehicle vehicle) {
		L.d("MU provideApplication");
		RHMIApplicationManifest application = null;
		// Returns null before any builder or preference work when no vehicle is given.
		if (null == vehicle) {
			return application;
		}
		String vehicleHMIBase = vehicle.getHMIBase();
		String vehicleHMILayout = vehicle.getHMILayout();

		SharedPreferences shared_pre = context.getSharedPreferences(
				SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		RHMIApplicationManifest.Builder builder = new RHMIApplicationManifest.Builder(
				context, vehicle);

		// set basic information
		builder.setApplication(InternetRadioApplication.class);
		builder.setTranslationDirectory(Uri
				.parse("assets://ir_strings"));
		builder.setIconResource(R.drawable.ir_rhmi_icon);
		builder.setEntryPoint("media");
		// A missing key defaults to true, so the app is ACTIVE unless the flag was explicitly
		// stored as false.
		builder.setState(shared_pre.getBoolean(MainActivity.class.getName(),
				true) ? "ACTIVE"
				: "HIDDEN");

		// An IOException anywhere in this block is logged and the method returns null, because
		// application is only assigned by the final build() call.
		try {
			// translate application name
			Translator translator = new TranslatorBuilder(context).setVehicle(
					vehicle).setTranslationDirectory(
					Uri.parse("assets://ir_strings"))
					.build();
			// The same translator is stored in the shared singleton, so later translations use
			// this vehicle's settings.
			InternetRadioTranslator.getInstance().setTranslator(translator);
			builder.setLabel(translator.translateKey(APP_NAME));

			// Both values must be non-null and match case-insensitively; for example a base of
			// "MIB2Evo" falls through and the method returns null.
			if (null != vehicleHMIBase && null != vehicleHMILayout) {
				if (vehicleHMIBase.equalsIgnoreCase(HMI_BASE_C7PA)
						&& vehicleHMILayout.equalsIgnoreCase(HMI_LAYOUT_C7PA)) {
					builder.setSCXML(Uri.parse("raw://internetradio"));
					builder.setSignature("0.2", SIGN_C7PA);
					application = builder.build();
				}
			}
		} catch (IOException e) {
			L.e("MU onVehicleConnected IOException %s", e.toString());
			e.printStackTrace();
		}
		return application;
	}
}
