package cn.evrirel.mmiconnect.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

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

    private static final List<String> SORTED = Arrays.asList("Send POI to Car", "Internet Radio", "Last Mile Navigation", "Settings");

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences cnSettings = app.getSharedPreferences("cn_settings", 0);

    @Before
    public void acceptDisclaimer() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("acceptedDisclaimer", "true").commit();
    }

    @Test
    public void handshakeShowsSortedModuleTilesAndATapStartsTheModule() {
        cnSettings.edit().putBoolean("cn.evrirel.rhmi.internetradio.MainActivity", false).commit();
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GridView grid = dashboard.findViewById(R.id.gridview);
        assertEquals(SORTED, titles(grid));
        assertFalse(grid.getChildAt(1).findViewById(R.id.dashboard_button_icon).isEnabled());
        assertTrue(grid.getChildAt(2).findViewById(R.id.dashboard_button_icon).isEnabled());

        grid.getChildAt(2).findViewById(R.id.dashboard_button_icon).performClick();
        assertEquals("cn.evrirel.rhmi.lastmilenavigation.MainActivity",
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tilesRestoredFromTheLastSessionAreSortedToo() {
        Robolectric.buildActivity(DashboardActivity.class).setup().pause().stop().destroy();
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(SORTED, titles((GridView) dashboard.findViewById(R.id.gridview)));
    }

    @Test
    public void switchedOffModuleTileIsDisabledOnHuaweiToo() {
        ShadowBuild.setModel("HUAWEI P9");
        cnSettings.edit().putBoolean("cn.evrirel.rhmi.internetradio.MainActivity", false).commit();
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GridView grid = dashboard.findViewById(R.id.gridview);
        assertFalse(grid.getChildAt(1).findViewById(R.id.dashboard_button_icon).isEnabled());
    }

    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.dashboard_button_text)).getText().toString());
        }
        return titles;
    }
}
