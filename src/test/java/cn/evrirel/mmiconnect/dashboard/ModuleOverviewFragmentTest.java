/*
 * Checks the module tiles of the dashboard's grid: their order by sort position, disabled tiles
 * for modules switched off in the cn_settings preferences, and that a tap starts the tile's module
 * activity. The first three tests read the tiles from a real DashboardActivity. The last drives a
 * DashboardIconAdapter directly with hand-built icons to cover a recycled tile view.
 */
package cn.evrirel.mmiconnect.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.evrirel.mmiconnect.dashboard.util.DashboardIcon;
import cn.evrirel.mmiconnect.dashboard.util.DashboardIconAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ModuleOverviewFragmentTest {

    /**
     * Expected titles of the four tiles in grid order, shared by the tests that build a full
     * dashboard.
     */
    private static final List<String> SORTED = Arrays.asList("Send POI to Car", "Internet Radio", "Last Mile Navigation", "Settings");

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences cnSettings = app.getSharedPreferences("cn_settings", 0);

    /**
     * With the disclaimer marked accepted, the dashboard shows its pages instead of asking for it
     * first.
     */
    @Before
    public void acceptDisclaimer() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("acceptedDisclaimer", "true").commit();
    }

    @Test
    public void handshakeShowsSortedModuleTilesAndATapStartsTheModule() {
        // The key is the module's activity class name; false switches Internet Radio off.
        cnSettings.edit().putBoolean("cn.evrirel.rhmi.internetradio.MainActivity", false).commit();
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GridView grid = dashboard.findViewById(R.id.gridview);
        assertEquals(SORTED, titles(grid));
        // By the order above, child 1 is Internet Radio, so its icon is disabled while Last Mile
        // Navigation at child 2 stays enabled.
        assertFalse(grid.getChildAt(1).findViewById(R.id.dashboard_button_icon).isEnabled());
        assertTrue(grid.getChildAt(2).findViewById(R.id.dashboard_button_icon).isEnabled());

        grid.getChildAt(2).findViewById(R.id.dashboard_button_icon).performClick();
        assertEquals("cn.evrirel.rhmi.lastmilenavigation.MainActivity",
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tilesRestoredFromTheLastSessionAreSortedToo() {
        // A full first session is run and destroyed, so the second dashboard starts from tiles
        // kept from it, which must come out sorted the same way.
        Robolectric.buildActivity(DashboardActivity.class).setup().pause().stop().destroy();
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(SORTED, titles((GridView) dashboard.findViewById(R.id.gridview)));
    }

    @Test
    public void switchedOffModuleTileIsDisabledOnHuaweiToo() {
        // Sets the device model for this test, so the disabled state must hold for that model too.
        ShadowBuild.setModel("HUAWEI P9");
        cnSettings.edit().putBoolean("cn.evrirel.rhmi.internetradio.MainActivity", false).commit();
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GridView grid = dashboard.findViewById(R.id.gridview);
        assertFalse(grid.getChildAt(1).findViewById(R.id.dashboard_button_icon).isEnabled());
    }

    @Test
    public void tilesSortByPositionAndARecycledTileShowsAndStartsItsOwnModule() throws Exception {
        DashboardIcon radio = new DashboardIcon();
        radio.setSortPosition(2);
        radio.setTitle("Internet Radio");
        radio.setPackageName(app.getPackageName());
        radio.setActivity("cn.evrirel.rhmi.internetradio.MainActivity");
        DashboardIcon poi = new DashboardIcon();
        poi.setSortPosition(1);
        poi.setTitle("Send POI to Car");
        poi.setPackageName(app.getPackageName());
        poi.setActivity("cn.evrirel.rhmi.sendpoitocar.MainActivity");
        assertEquals(0, poi.compareTo(poi));

        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GridView grid = dashboard.findViewById(R.id.gridview);
        DashboardIconAdapter adapter = new DashboardIconAdapter(LayoutInflater.from(dashboard), dashboard);
        // The icons are passed out of order: radio with sort position 2 comes before poi with 1.
        adapter.refreshAdapter(new ArrayList<>(Arrays.asList(radio, poi)), 1);
        // The view made for position 0 is passed back as convertView for position 1, so the tile
        // is recycled and must be rebound to its own icon.
        View tile = adapter.getView(1, adapter.getView(0, null, grid), grid);
        // Sorting puts poi first, so position 1 shows Internet Radio.
        assertEquals("Internet Radio", ((TextView) tile.findViewById(R.id.dashboard_button_text)).getText().toString());
        Thread.sleep(450);
        tile.findViewById(R.id.dashboard_button_icon).performClick();
        assertEquals("cn.evrirel.rhmi.internetradio.MainActivity",
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the titles of the grid's current child views in order, so only tiles that have views
     * are counted.
     */
    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.dashboard_button_text)).getText().toString());
        }
        return titles;
    }
}
