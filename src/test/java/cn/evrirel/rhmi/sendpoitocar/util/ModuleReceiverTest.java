/*
 * Robolectric test that the dashboard lists this module: with the disclaimer stored as accepted,
 * DashboardActivity shows four tiles, the first labelled Send POI to Car, and clicking that tile's
 * icon starts MainActivity.
 */
package cn.evrirel.rhmi.sendpoitocar.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.evrirel.mmiconnect.R;
import cn.evrirel.mmiconnect.dashboard.DashboardActivity;
import cn.evrirel.rhmi.sendpoitocar.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleReceiverTest {

    @Test
    public void theModuleAnswersTheDashboardsHandshakeWithATileThatOpensItsMap() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the preference before the dashboard is set up and reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("acceptedDisclaimer", "true").commit();
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GridView grid = dashboard.findViewById(R.id.gridview);
        // The module's tile is expected first among the four tiles in the grid.
        View tile = grid.getChildAt(0);
        assertEquals(4, grid.getChildCount());
        assertEquals("Send POI to Car", ((TextView) tile.findViewById(R.id.dashboard_button_text)).getText().toString());

        // The click goes to the tile's icon view, and the started activity is read from the
        // shadow's queue of started activities.
        tile.findViewById(R.id.dashboard_button_icon).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
