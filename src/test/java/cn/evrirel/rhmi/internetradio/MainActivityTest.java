/*
 * Follows the internet radio feature from the dashboard into its screens. With the disclaimer flag
 * stored, the dashboard's second tile starts MainActivity, and the welcome screen's help button
 * starts the help activity. That activity is rebuilt under three resource qualifiers to check the
 * asset page and its heading for each language. The favourites and search buttons must start their
 * own screens.
 */
package cn.evrirel.rhmi.internetradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import cn.evrirel.mmiconnect.dashboard.DashboardActivity;
import cn.evrirel.rhmi.internetradio.ui.InternetRadioFavoritesListActivity;
import cn.evrirel.rhmi.internetradio.ui.InternetRadioHelpActivity;
import cn.evrirel.rhmi.internetradio.ui.InternetRadioSearchActivity;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void dashboardTileOpensTheWelcomeScreenWhoseControlsOpenHelpInTheDeviceLanguageFavouritesAndSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is stored as the string "true"; with it set, the tile click is expected to
        // start MainActivity directly.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("acceptedDisclaimer", "true").commit();
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GridView tiles = dashboard.findViewById(cn.evrirel.mmiconnect.R.id.gridview);
        // Tile index 1 is the radio's, and the click goes to its icon view rather than to the grid
        // cell.
        tiles.getChildAt(1).findViewById(cn.evrirel.mmiconnect.R.id.dashboard_button_icon).performClick();
        Intent welcome = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), welcome.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, welcome).setup().get();

        main.findViewById(R.id._ir_iv_help_welecome).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(InternetRadioHelpActivity.class.getName(), help.getComponent().getClassName());
        // Each entry holds a resource qualifier, the asset file and the h2 heading that file must
        // contain; the empty qualifier selects the default page.
        String[][] pages = {{"", "InternetRadiohelp.html", "Internet Radio"}, {"zh-rCN", "InternetRadiohelp-zh-rCN.html", "网络电台"},
                {"zh-rHK", "InternetRadiohelp-zh-rHK.html", "網絡電台"}};
        for (String[] page : pages) {
            RuntimeEnvironment.setQualifiers(page[0]);
            Activity screen = Robolectric.buildActivity(InternetRadioHelpActivity.class, help).setup().get();
            // The action-bar title stays the same in every language.
            assertEquals("Qingting FM", screen.getActionBar().getTitle());
            WebView web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("file:///android_asset/" + page[1], shadowOf(web).getLastLoadedUrl());
            // Opening the asset shows that the file exists, and decoding it as UTF-8 checks its
            // localised heading.
            try (InputStream html = app.getAssets().open(page[1])) {
                assertTrue(new String(html.readAllBytes(), "UTF-8").contains("<h2>" + page[2] + "</h2>"));
            }
        }

        Thread.sleep(400); // the welcome screen ignores a second tap within 400 ms
        main.findViewById(R.id._ir_bt_favorites_management).performClick();
        assertEquals(InternetRadioFavoritesListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(400);
        main.findViewById(R.id._ir_ib_search_welecome).performClick();
        assertEquals(InternetRadioSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
