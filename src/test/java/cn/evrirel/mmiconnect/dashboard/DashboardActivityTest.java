/*
 * Drives DashboardActivity through Robolectric. It checks the pager of a status page and module
 * pages, how the current page is stored and restored, and the region derived from the locale. It
 * also checks the dialog for an unsupported car and the disclaimer request. Connection changes
 * come in through MibConnectManager.provideApplication with a vehicle from the vehicle helper.
 * Queued broadcasts and callbacks run only when the main looper is worked by hand.
 */
package cn.evrirel.mmiconnect.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import cn.evrirel.mmiconnect.dashboard.util.MibConnectManager;

import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.sdk.utility.receiver.RegionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Default preferences of the test application, where the activity keeps CURRENT_REGION and the
     * disclaimer answer.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void dashboardShowsStatusAndModulePagesAndReopensTheSavedPage() {
        ActivityController<DashboardActivity> first = Robolectric.buildActivity(DashboardActivity.class).setup();
        ViewPager pager = first.get().findViewById(R.id.dashboard_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0) instanceof StatusFragment);
        assertTrue(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1) instanceof ModuleOverviewFragment);
        assertEquals(0, pager.getCurrentItem());
        // Without a locale qualifier, the region stored on first start is NAR.
        assertEquals("NAR", prefs.getString("CURRENT_REGION", null));

        pager.setCurrentItem(1);
        first.pause().stop().destroy();
        // The second activity gets no saved Bundle, so page 1 and the selected MODULES icon must
        // come from state stored outside the activity.
        DashboardActivity second = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(1, ((ViewPager) second.findViewById(R.id.dashboard_viewpager)).getCurrentItem());
        assertTrue(second.findViewById(R.id.dashboard_viewpager_icon_MODULES).isSelected());
    }

    @Test
    public void restoredOnTheSecondModulePageTheDashboardKeepsItsStatusPage() {
        // the status page was not kept beside page 2, so no status fragment was saved
        Bundle saved = new Bundle();
        saved.putInt("STATE_KEY_CURRENT_PAGE", 2);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup(saved).get();
        ViewPager pager = dashboard.findViewById(R.id.dashboard_viewpager);
        assertTrue(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0) instanceof StatusFragment);
    }

    @Test
    public void secondModulePageOnlyPastNineTiles() {
        // Page 2 is stored in this preference store before the activity starts.
        app.getSharedPreferences("PREFS_STORE_DASHBOARD_PAGE", 0).edit().putInt("DASHBOARD_PAGE", 2).commit();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ViewPager pager = dashboard.findViewById(R.id.dashboard_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // With only two pages, the stored page 2 lands on the last page, index 1.
        assertEquals(1, pager.getCurrentItem());

        app.sendBroadcast(new Intent("de.evrirel.mmiapp.dashboardIconChangedBroadcast").putExtra("dashboardIconsCount", 9));
        // runOneTask delivers just this broadcast, so no later queued work has run when the count
        // is read.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(2, pager.getAdapter().getCount());
        app.sendBroadcast(new Intent("de.evrirel.mmiapp.dashboardIconChangedBroadcast").putExtra("dashboardIconsCount", 10));
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Nine tiles fit on one module page; a tenth adds a second module page, giving three pages
        // in all.
        assertEquals(3, pager.getAdapter().getCount());
        // the grid then announces its own four tiles again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void regionComesFromTheLocaleOnlyWhileNotSet() {
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        // The de-rDE qualifier gives a German locale, stored as region EU on first start.
        assertEquals("EU", prefs.getString("CURRENT_REGION", null));

        new RegionManager(app).setCurrentRegion("NAR");
        // Resuming does not derive the region from the locale again once a value is set, so NAR is
        // kept.
        dashboard.pause().resume();
        assertEquals("NAR", prefs.getString("CURRENT_REGION", null));
    }

    @Test
    public void unsupportedCarShowsTheDialog() throws Exception {
        Robolectric.buildActivity(DashboardActivity.class).setup();
        new MibConnectManager().provideApplication(app, vehicle("MIB2Evo"));
        // The vehicle is delivered after the activity is up; idling the looper lets the activity
        // react to it.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.android_mmi_unsupported_version_title), shadowOf(dialog).getTitle());
    }

    @Test
    public void dialogFollowsTheConnectionStateFromTheStart() throws Exception {
        // Here the unsupported vehicle is delivered before the activity exists, so the dialog must
        // appear during setup without any looper work.
        new MibConnectManager().provideApplication(app, vehicle("MIB2Evo"));
        Robolectric.buildActivity(DashboardActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // A supported hmiBase delivered afterwards must dismiss the same dialog.
        new MibConnectManager().provideApplication(app, vehicle("MIB2Quattro"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void disclaimerIsShownUntilAccepted() {
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        // Consumes the request made by the first start, so the next read sees only the one made on
        // resume.
        shadowOf(dashboard.get()).getNextStartedActivityForResult();
        dashboard.pause().resume();
        IntentForResult request = shadowOf(dashboard.get()).getNextStartedActivityForResult();
        assertEquals(DisclaimerNavbarActivity.class.getName(), request.intent.getComponent().getClassName());
        // 11 is the request code the activity uses for the disclaimer.
        assertEquals(11, request.requestCode);

        DisclaimerNavbarActivity disclaimer = Robolectric.buildActivity(DisclaimerNavbarActivity.class, request.intent).setup().get();
        disclaimer.findViewById(R.id.se_disclaimer_button_accept).performClick();
        // The answer is stored as the string "true", not as a boolean.
        assertEquals("true", prefs.getString("acceptedDisclaimer", null));
        assertEquals(Activity.RESULT_OK, shadowOf(disclaimer).getResultCode());
        assertTrue(disclaimer.isFinishing());

        // Feeds RESULT_OK back to the dashboard; after that, a resume neither finishes it nor asks
        // again.
        shadowOf(dashboard.get()).receiveResult(request.intent, Activity.RESULT_OK, null);
        dashboard.pause().resume();
        assertFalse(dashboard.get().isFinishing());
        assertNull(shadowOf(dashboard.get()).getNextStartedActivityForResult());
    }

    @Test
    public void declinedDisclaimerClosesTheDashboard() {
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        IntentForResult request = shadowOf(dashboard.get()).getNextStartedActivityForResult();
        DisclaimerNavbarActivity disclaimer = Robolectric.buildActivity(DisclaimerNavbarActivity.class, request.intent).setup().get();
        disclaimer.findViewById(R.id.se_disclaimer_button_decline).performClick();
        assertEquals("false", prefs.getString("acceptedDisclaimer", null));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(disclaimer).getResultCode());

        // A canceled result makes the dashboard finish at once, without a further lifecycle step.
        shadowOf(dashboard.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(dashboard.get().isFinishing());
    }

    /**
     * Builds a vehicle from a minimal info packet. Only hmiBase differs between tests, and it
     * decides whether the car counts as supported: MIB2Evo does not, MIB2Quattro does.
     */
    private static Vehicle vehicle(String hmiBase) throws Exception {
        return Vehicle.fromInfoPacket(new JSONObject().put("rHMIVersion", "1").put("xres", 800).put("yres", 480)
                .put("vin", "VIN").put("revision", "1").put("lan", "en_US").put("hmiBase", hmiBase).put("hmiLayout", "high"));
    }
}
