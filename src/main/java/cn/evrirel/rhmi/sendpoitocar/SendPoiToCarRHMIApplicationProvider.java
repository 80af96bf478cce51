package cn.evrirel.rhmi.sendpoitocar;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import cn.evrirel.rhmi.sendpoitocar.util.SendPoiCarTranslator;

import de.evrirel.rhmi.client.RHMIApplicationManifest;
import de.evrirel.rhmi.client.RHMIApplicationProvider;
import de.evrirel.rhmi.client.translation.Translator;
import de.evrirel.rhmi.client.translation.TranslatorBuilder;
import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;

/**
 * Provider to register a new RHMI.Application.
 *
 */
public class SendPoiToCarRHMIApplicationProvider implements RHMIApplicationProvider {

    private static final String HMI_BASE_TT3 = "MIB2Evo";
    private static final String HMI_LAYOUT_TT3 = "highTT";
    private static final String SIGN_TT3 =
            "1e3a4db846ef7336af67adf91f885f14cdd7d0836a63bdfd0029e74add2cec46a93e7a78665547a9ab3d919b0264ea755f6f8453d7c5c090e1c624984761731109d8c7de998601949ffa8c95b936929212f239c58bf2cfc14585a3fcff4f742ab9321287c24822bf227614d00ee7327cecc9ccb245ca701540b20af5bd2cfcbc";
    private static final String HMI_BASE_C7PA = "MIB2Quattro";
    private static final String HMI_LAYOUT_C7PA = "high";
    private static final String HMI_BASE_Q7 = "MIB2Evo";
    private static final String HMI_LAYOUT_Q7 = "high";
    private static final String SIGN_C7PA =
            "59256eea50976e7bb47bcccd1944bd6d608651291a22a2adeec9c5be1902e54782bac4132f381e1d5d0a3dbbaa7f2cd5d351c16cf9a52917202edbd25a29497024b19238059e307aa51de84274bdc75cffb1d291d5e28e8860f26c418080e931d7c377ce3a77e5dcb31b6b7db30310bf84646bc719c0dacd140763850a554f95";

    private static final String SHARED_PREFERENCE_NAME = "cn_settings";

    /**
     * This is a translation key, not the label. translateKey resolves it from sptc_strings.
     */
    private static final String APP_NAME ="MU_SENDPOITOCAR_APPNAME_pois_from_app";

    /**
     * Provides an Application manifest containing the application class and some metadata.
     *
     * @param context
     *            The Context used by the app.
     * @param vehicle
     *            The {@link de.evrirel.rhmi.client.vehicle.Vehicle} that the manifest should be
     *            created for. Its HMI base and layout decide whether a manifest is built.
     *
     * @return {@link RHMIApplicationManifest} that should be presented on the vehicle, or null
     *         if there is no vehicle, the translation can't be loaded or no known vehicle
     *         architecture was found.
     */
    @Override
    public RHMIApplicationManifest provideApplication(Context context, Vehicle vehicle) {
        L.d("MU provideApplication");
        // without a vehicle there is no manifest
        if (vehicle == null )
        {
            return null;
        }

        // Base and layout are read here, but they only decide the outcome at the end, after the
        // builder and translator are set up.
        String hmiBase = vehicle.getHMIBase();
        String hmiLayout = vehicle.getHMILayout();
        // read state from SharedPreferences
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);

        RHMIApplicationManifest.Builder builder = new RHMIApplicationManifest.Builder(context,
                vehicle);
        // set the main Application controller class
        builder.setApplication(SendPoiToCarApplication.class);
        // set the location of the translation .properties directory
        builder.setTranslationDirectory(Uri.parse("assets://sptc_strings"));
        // define the icon of the application
        builder.setIconResource(R.drawable.sptc_rhmi_icon);
        // define the State from preferences
        String state = preferences.getBoolean("cn.evrirel.rhmi.sendpoitocar.MainActivity",
                true) ? "ACTIVE" : "HIDDEN";
        // The preference defaults to true, so the app is ACTIVE unless that key was stored as
        // false, in which case it is HIDDEN.
        builder.setState(state);

        // Setup translator to translate app name.
        try
        {
            // This uses the same directory as the manifest, so label keys resolve the same way.
            // The translator is also kept in the SendPoiCarTranslator singleton.
            Translator translator = new TranslatorBuilder(context).setVehicle(vehicle)
                    .setTranslationDirectory(Uri.parse("assets://sptc_strings"))
                    .build();
            SendPoiCarTranslator.getInstance().setTranslator(translator);
            builder.setLabel(translator.translateKey(APP_NAME));

        // If either the base or the layout is null, no manifest is returned.
        if (hmiBase != null && hmiLayout != null) {
             // Only MIB2Quattro with layout "high" is accepted, compared case-insensitively. Every
             // other pair falls through to null, including MIB2Evo ones.
             if (hmiBase.equalsIgnoreCase(HMI_BASE_C7PA)
                    && hmiLayout.equalsIgnoreCase(HMI_LAYOUT_C7PA)) {

                // set the URL of the SCXML, using the custom 'raw' scheme
                builder.setSCXML(Uri.parse("raw://sendpoitocar"));
                // The signature string is tied to this base and layout pair and is sent with
                // version "0.2".
                builder.setSignature("0.2", SIGN_C7PA);
                return builder.build();
            }
        }
        }
        catch (IOException e)
        {
            L.e("MU onVehicleConnected IOException %s", e.toString());
            e.printStackTrace();
            // A translation or build failure yields no manifest, even for a matching vehicle.
            return null;
        }

        // Null is returned when an unknown system is found.
        return null;
    }

}
