/*
 * Checks in one test what the application's onCreate sets up: a valid object graph, the bold and
 * regular fonts, the StrictMode policies from its configuration and a disconnected car state.
 */
package cn.evrirel.mmiconnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.StrictMode;

import cn.evrirel.mmiconnect.dashboard.util.MibConnectManager;

import de.evrirel.sdk.userinterface.util.FontManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationControllerTest {

    @Test
    public void startBuildsTheGraphLoadsFontsAppliesStrictModeAndSeedsTheConnectionState() {
        ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();
        // policies in force before onCreate, as Android sets death-on-network (Robolectric sets none)
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
        // These preset policies differ from the configured ones, so the later comparisons prove
        // that onCreate replaces them.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedClosableObjects().penaltyDeath().build());
        app.onCreate();

        app.getObjectGraph().validate();
        assertEquals(app.getString(R.string.default_bold_font),
                shadowOf(FontManager.getAudiBoldFont()).getFontDescription().getFamilyName());
        assertEquals(app.getString(R.string.default_regular_font),
                shadowOf(Typeface.SANS_SERIF).getFontDescription().getFamilyName());
        assertEquals(app.configuration.getStrictModeThreadPolicy().toString(), StrictMode.getThreadPolicy().toString());
        assertEquals(app.configuration.getStrictModeVmPolicy().toString(), StrictMode.getVmPolicy().toString());
        // The car connection state starts as DISCONNECTED right after start-up.
        assertEquals(MibConnectManager.State.DISCONNECTED, MibConnectManager.isMibIsConnected());
    }
}
