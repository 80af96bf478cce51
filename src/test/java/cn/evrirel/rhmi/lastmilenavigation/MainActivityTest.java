/*
 * Runs MainActivity against a local ReGeocodeServer, set through the lmn.regeocode.url property,
 * and uses a LastMileNavigationApi to store destinations as the car's send would. Without a
 * destination the activity shows a map and a dialog. Once a destination and a stop-over are stored
 * and the change is announced, it lists both addresses, and a row click opens
 * LastMileNavigationRouteActivity with the chosen and the other destination. A destination stored
 * before the activity starts is listed at once.
 */
package cn.evrirel.rhmi.lastmilenavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.evrirel.rhmi.lastmilenavigation.api.LastMileNavigationApi;
import cn.evrirel.rhmi.lastmilenavigation.api.gson.Destination;
import cn.evrirel.rhmi.lastmilenavigation.ui.LastMileNavigationRouteActivity;

import de.evrirel.sdk.userinterface.fragment.AALMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import servers.ReGeocodeServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ReGeocodeServer server;
    private LastMileNavigationApi api;

    @Before
    public void start() throws Exception {
        server = new ReGeocodeServer(0);
        System.setProperty("lmn.regeocode.url", server.getUrl());
        api = new LastMileNavigationApi(app);
    }

    @After
    public void stop() {
        api.close();
        server.close();
        // The property is cleared after each test so that later tests do not resolve addresses
        // against a closed server.
        System.clearProperty("lmn.regeocode.url");
    }

    @Test
    public void withoutDestinationTheMapShowsUntilTheCarSendsDestinationAndStopOverThenARowOpensTheRoute() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Until a destination arrives, the map fragment fills the no-destination area and the
        // address list is gone.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id._lmn_rl_no_destination_received) instanceof AALMapFragment);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id._lmn_rl_address_content).getVisibility());

        // as LastMileNavigationApplication does on the car's send
        api.sendDes("en", 39.9075, 116.405, 31.2397, 121.4997);
        api.notifyDestinationChange();
        // Idling delivers the broadcast from notifyDestinationChange, after which the list shows
        // and the waiting dialog is dismissed.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id._lmn_rl_no_destination_received).getVisibility());
        assertEquals("Beijing Dongcheng District Dongchang'an Street", text(activity, R.id._lmn_tv_address_list_destination_detail));
        assertEquals("Shanghai Pudong New Area Oriental Pearl Tower", text(activity, R.id._lmn_tv_address_list_stopover_detail));
        // Tapping the stop-over row sends it as the selected destination and the final destination
        // as the unselected one.
        activity.findViewById(R.id._lmn_rl_address_list_stopover).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(LastMileNavigationRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("Shanghai Pudong New Area Oriental Pearl Tower",
                ((Destination) route.getSerializableExtra(MainActivity.LMN_ADDRESS_RESULT_SELECT)).getAddress());
        assertEquals(39.9075, ((Destination) route.getSerializableExtra(MainActivity.LMN_ADDRESS_RESULT_UN_SELECT)).getLatitude(), 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void aStoredDestinationAloneIsListedWithTheUnknownAddressText() {
        // A stop-over of (0, 0) counts as none, and 10, 10 has no known address, so only a
        // destination row with the unknown-address text is shown.
        api.sendDes("zh_CN", 10.0, 10.0, 0, 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals("Unknown address", text(activity, R.id._lmn_tv_address_list_destination_detail));
        assertEquals(View.GONE, activity.findViewById(R.id._lmn_rl_address_list_stopover).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id._lmn_rl_no_destination_received).getVisibility());
        controller.pause().stop().destroy();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
