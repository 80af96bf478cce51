/*
 * Checks LastMileNavigationRHMIApplicationProvider for vehicles built from a minimal info packet.
 * The app is provided hidden when its cn_settings entry is false. Each call stores the car
 * language in car_lan, keeping zh_HK and zh_CN as they are and turning another language, here
 * de_DE, into en.
 */
package cn.evrirel.rhmi.lastmilenavigation;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import de.evrirel.rhmi.client.RHMIApplicationManifest;
import de.evrirel.rhmi.client.vehicle.Vehicle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LastMileNavigationRHMIApplicationProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LastMileNavigationRHMIApplicationProvider provider = new LastMileNavigationRHMIApplicationProvider();

    @Test
    public void settingHidesTheAppAndTheCarLanguageIsKeptAsZhHkZhCnOrEn() throws Exception {
        context.getSharedPreferences("cn_settings", 0).edit().putBoolean("cn.evrirel.rhmi.lastmilenavigation.MainActivity", false).commit();
        assertEquals(RHMIApplicationManifest.STATE_HIDDEN, provider.provideApplication(context, vehicle("zh_HK")).getState());
        assertEquals("zh_HK", carLanguage());
        provider.provideApplication(context, vehicle("zh_CN"));
        assertEquals("zh_CN", carLanguage());
        provider.provideApplication(context, vehicle("de_DE"));
        assertEquals("en", carLanguage());
    }

    private String carLanguage() {
        return context.getSharedPreferences("car_lan", 0).getString("car_lan", null);
    }

    /**
     * org.json accepts this packet's unquoted keys and single-quoted strings; only lan differs
     * between the calls.
     */
    private static Vehicle vehicle(String lan) throws Exception {
        return Vehicle.fromInfoPacket(new JSONObject("{rHMIVersion:'1',xres:800,yres:480,vin:'V',revision:'1',"
                + "lan:'" + lan + "',hmiBase:'MIB2Quattro',hmiLayout:'high'}"));
    }
}
