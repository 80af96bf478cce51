/*
 * Drives the dashboard's connection status button and its callout under Robolectric. The setup
 * fakes a Wi-Fi connection with a known SSID and starts the dashboard. It then announces a vehicle
 * whose info packet reports a MIB2Quattro high-layout HMI, drains the main looper so the status
 * view hears of it, and opens the callout with a click. The tests read the button background's
 * drawable level and the callout's two text views. They then send the reachability and Wi-Fi
 * broadcasts and check how the display steps down.
 */
package cn.evrirel.mmiconnect.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.evrirel.mmiconnect.dashboard.util.MibConnectManager;

import de.evrirel.rhmi.client.vehicle.Vehicle;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class StatusFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ImageButton button;
    private TextView wlan;
    private TextView text;

    @Before
    public void startDashboardOnASupportedCar() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("MMI-1234");
        // The SSID is set on the shadowed WifiManager before the activity is built, so the
        // dashboard reads it from its first status update; the callout shows it in quotes.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        button = dashboard.findViewById(R.id.dashboard_status_button_Connection);
        // A fresh MibConnectManager receiving a vehicle with hmiBase MIB2Quattro and hmiLayout
        // high is what moves the connection state to the supported-MMI state. That change is what
        // lights the button.
        new MibConnectManager().provideApplication(app, Vehicle.fromInfoPacket(new JSONObject()
                .put("rHMIVersion", "1").put("xres", 800).put("yres", 480).put("vin", "VIN").put("revision", "1")
                .put("lan", "en_US").put("hmiBase", "MIB2Quattro").put("hmiLayout", "high")));
        // The state change travels by broadcast. Idling the main looper delivers it before the
        // click, so the callout opens already in the connected state.
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
        // The callout's views exist only once the click has opened it, so they are looked up after
        // performClick.
        FrameLayout callout = dashboard.findViewById(R.id.dashboard_status_CalloutContainer);
        wlan = callout.findViewById(R.id.db_status_callout_wlan);
        text = callout.findViewById(R.id.db_status_callout_text);
    }

    @Test
    public void connectedCarLightsTheButtonAndTheCalloutNamesTheWifi() {
        // Level 1 of the background drawable is the lit button; the second test expects level 0
        // after the car is lost.
        assertEquals(1, button.getBackground().getLevel());
        assertTrue(wlan.isShown());
        assertEquals("WLAN: \"MMI-1234\"", wlan.getText().toString());
        assertEquals(app.getString(R.string.android_mmi_connection_status_connected), text.getText().toString());
    }

    @Test
    public void lostCarThenWifiOffDowngradeTheStatus() {
        // Losing the car's presence leaves the Wi-Fi itself connected. The SSID line stays while
        // the button drops to level 0 and the text switches to deactivated.
        app.sendBroadcast(new Intent("de.evrirel.sdk.reachability.intent.action.MibWlanPresenceLost"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, button.getBackground().getLevel());
        assertEquals("WLAN: \"MMI-1234\"", wlan.getText().toString());
        assertEquals(app.getString(R.string.android_mmi_connection_status_deactivated), text.getText().toString());

        // Turning Wi-Fi off removes the WLAN line from the layout (GONE, not just empty), while
        // the status text stays deactivated.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, wlan.getVisibility());
        assertEquals(app.getString(R.string.android_mmi_connection_status_deactivated), text.getText().toString());
    }
}
