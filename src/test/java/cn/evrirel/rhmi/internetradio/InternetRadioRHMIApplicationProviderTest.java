/*
 * Checks that InternetRadioRHMIApplicationProvider reports the car app active by default and
 * hidden once the cn_settings preference keyed by MainActivity's class name is false, the same key
 * the services switch writes.
 */
package cn.evrirel.rhmi.internetradio;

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
public class InternetRadioRHMIApplicationProviderTest {

    @Test
    public void theSettingSwitchesTheCarAppBetweenActiveAndHidden() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // org.json accepts this lenient single-quoted packet, which describes a MIB2Quattro
        // high-layout car.
        Vehicle car = Vehicle.fromInfoPacket(new JSONObject("{rHMIVersion:'1',xres:800,yres:480,vin:'V',revision:'1',"
                + "lan:'zh_CN',hmiBase:'MIB2Quattro',hmiLayout:'high'}"));
        InternetRadioRHMIApplicationProvider provider = new InternetRadioRHMIApplicationProvider();
        assertEquals(RHMIApplicationManifest.STATE_ACTIVE, provider.provideApplication(context, car).getState());
        // The preference file name and key are the ones the settings services switch stores; the
        // same provider then hides the app for the same car.
        context.getSharedPreferences("cn_settings", 0).edit().putBoolean(MainActivity.class.getName(), false).commit();
        assertEquals(RHMIApplicationManifest.STATE_HIDDEN, provider.provideApplication(context, car).getState());
    }
}
