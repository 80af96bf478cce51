/*
 * Checks that a locale-changed broadcast makes the receiver store a region under CURRENT_REGION in
 * the default shared preferences. The receiver announces it with a region-changed broadcast only
 * when it differs from the region already stored. The default locale is switched before each
 * broadcast and restored after the test.
 */
package de.evrirel.sdk.utility.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegionBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is built, before the test changes the default locale.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    @Test
    public void aLocaleChangeStoresAndAnnouncesTheRegionOnlyWhenItChanges() {
        assertEquals("EU", changeLocale(Locale.CHINA));
        assertEquals("NAR", changeLocale(Locale.US));
        assertEquals("EU", changeLocale(Locale.CANADA));
        // Canada maps to EU after the US gave NAR, so it is announced. The UK then gives EU again,
        // so no announcement follows.
        assertEquals("EU", changeLocale(Locale.UK));

        // The shadow application keeps every broadcast sent, and filtering by the action leaves
        // the announcements in order, three for four locale changes.
        List<String> announced = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "de.evrirel.sdk.utility.intent.action.RegionChangedIntent".equals(i.getAction()))
                .map(i -> i.getStringExtra("de.evrirel.sdk.utility.intent.extra.NewRegion"))
                .collect(Collectors.toList());
        assertEquals(List.of("EU", "NAR", "EU"), announced);
    }

    /** Returns the stored region. */
    private String changeLocale(Locale locale) {
        Locale.setDefault(locale);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // Idling runs the receiver, so the stored value is read after it has been written. Without
        // a stored value, getString returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return PreferenceManager.getDefaultSharedPreferences(app).getString("CURRENT_REGION", null);
    }
}
