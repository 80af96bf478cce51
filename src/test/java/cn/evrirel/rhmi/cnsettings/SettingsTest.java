/*
 * Exercises the settings screens under Robolectric: the menu's list fragment, the activities its
 * rows start, the services switches and the locale-dependent asset pages. Helpers fetch the
 * ListView from the fragment in android.R.id.content after idling the main looper. They click a
 * row and return the intent it started, then build that intent's target so its WebView's last
 * loaded asset URL can be checked. Switch clicks are checked against the cn_settings shared
 * preferences and against RequestApplicationListUpdateEvent posts counted on the application's
 * EventManager.
 */
package cn.evrirel.rhmi.cnsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evrirel.mmiconnect.ApplicationController;

import com.squareup.otto.Subscribe;

import de.evrirel.rhmi.client.RHMIApplicationManifest;
import de.evrirel.sdk.utility.event.EventManager;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void menuOpensItsFourScreensAndThePagesShowTheirHtmlAndVersion() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView menu = list(settings);
        // Row 0 starts ServicesActivity instead of a page, so it is checked apart from rows 1 to
        // 3.
        assertEquals(4, menu.getCount());
        assertEquals("Services", title(menu, 0));
        assertEquals(ServicesActivity.class.getName(), click(settings, menu, 0).getComponent().getClassName());
        // Each pair holds the row title, which the opened screen must also show as its action-bar
        // title, and the asset file name under the en folder.
        String[][] pages = {{"Imprint", "impressum"}, {"Copyright", "copyright"}, {"Info", "info"}};
        WebView page = null;
        for (int i = 1; i <= 3; i++) {
            assertEquals(pages[i - 1][0], title(menu, i));
            Activity screen = open(click(settings, menu, i));
            assertEquals(pages[i - 1][0], screen.getActionBar().getTitle());
            page = webView(screen);
            assertEquals("file:///android_asset/en/" + pages[i - 1][1] + ".html", shadowOf(page).getLastLoadedUrl());
        }
        // Only the last page opened, Info, is checked for JavaScript and for the interface
        // registered as Android, whose version string here must be "1.0 (1)".
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertEquals("1.0 (1)", ((InfoActivity.JsInterface) shadowOf(page).getJavascriptInterface("Android")).getVersionString());
    }

    @Test
    public void servicesSwitchesStoreUnderTheModuleNamesAndAskForANewAppList() {
        // The count is a one-element array so that the anonymous subscriber can increment it and
        // the test can read it.
        int[] requests = {0};
        // The subscriber registers on the EventManager from the application's object graph, the
        // one the switch clicks are counted on.
        EventManager events = ((ApplicationController) RuntimeEnvironment.getApplication()).getObjectGraph().get(EventManager.class);
        events.register(new Object() {
            @Subscribe
            public void on(RHMIApplicationManifest.RequestApplicationListUpdateEvent event) {
                requests[0]++;
            }
        });
        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        ListView switches = list(services);
        String[] modules = {"sendpoitocar", "lastmilenavigation", "internetradio"};
        // Each click turns its module off, under the key cn.evrirel.rhmi.<module>.MainActivity.
        // Reading with default true makes the assert fail if nothing was stored. Every click posts
        // exactly one update request, so after switch i the count is i + 1.
        for (int i = 0; i < 3; i++) {
            click(services, switches, i);
            assertFalse(services.getSharedPreferences("cn_settings", Context.MODE_PRIVATE)
                    .getBoolean("cn.evrirel.rhmi." + modules[i] + ".MainActivity", true));
            assertEquals(i + 1, requests[0]);
        }
    }

    @Test
    public void pagesComeFromTheChineseFoldersForChinaAndHongKongElseEnglish() {
        // Each pair is a locale tag and the expected asset folder. Simplified Chinese goes to
        // zh_CN with or without the script subtag, Hong Kong goes to zh_HK, and Taiwan falls back
        // to en.
        String[][] folders = {{"zh-CN", "zh_CN"}, {"zh-Hans-CN", "zh_CN"}, {"zh-HK", "zh_HK"}, {"zh-TW", "en"}};
        for (String[] folder : folders) {
            // The default locale is set before each activity is built, because the page URL is
            // already loaded once setup returns.
            Locale.setDefault(Locale.forLanguageTag(folder[0]));
            Activity screen = Robolectric.buildActivity(CopyRightActivity.class).setup().get();
            assertEquals("file:///android_asset/" + folder[1] + "/copyright.html", shadowOf(webView(screen)).getLastLoadedUrl());
        }
    }

    /**
     * Builds the activity named in the intent's component and passes the intent itself, so any
     * extras reach it; an unknown class fails the test with an AssertionError.
     */
    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static ListView list(Activity activity) {
        // Idling first lets the fragment attach its view before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(android.R.id.list);
    }

    /**
     * Reads the child view at the position, so it works only for rows that are currently laid out.
     */
    private static String title(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(android.R.id.title)).getText().toString();
    }

    private static Intent click(Activity activity, ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // Returns null if the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static WebView webView(Activity page) {
        // Expects the WebView to be the first child of the content view.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }
}
