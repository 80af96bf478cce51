/*
 * Checks how TranslatorBuilder picks a strings file and what Translator returns. build() sets the
 * device's default locale and the vehicle's language list before building from an asset directory,
 * and restoreDeviceLocale() puts the default locale back after each test. The cases cover the
 * fallback order, XML escaping of texts, placeholders for unknown keys and a directory with no
 * strings file.
 */
package de.evrirel.rhmi.client.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.net.Uri;

import de.evrirel.rhmi.client.vehicle.Vehicle;

import java.io.FileNotFoundException;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranslatorBuilderTest {

    private static final String APP_NAME = "MU_INTERNETRADIO_APPNAME_internetradio2";

    /**
     * Captured when each test instance is created, before build() changes the default locale.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreDeviceLocale() {
        Locale.setDefault(deviceLocale);
    }

    private static Translator build(String vehicleLocale, Locale device, String directory) throws Exception {
        Locale.setDefault(device);
        // The vehicle reports two languages: the one given, and en_GB after it.
        Vehicle vehicle = Vehicle.fromInfoPacket(new JSONObject("{rHMIVersion:'1',xres:800,yres:480,vin:'V',"
                + "revision:'1',lan:'" + vehicleLocale + ";en_GB'}"));
        return new TranslatorBuilder(RuntimeEnvironment.getApplication()).setVehicle(vehicle)
                .setTranslationDirectory(Uri.parse(directory)).build();
    }

    @Test
    public void fileFollowsVehicleLocaleThenItsLanguageThenDeviceLocaleThenEnglish() throws Exception {
        // A zh_CN file exists, so the vehicle locale wins over the US device locale.
        assertEquals("网络电台", build("zh_CN", Locale.US, "assets://ir_strings").translateKey(APP_NAME));
        assertEquals("Internet radio", build("en_GB", Locale.SIMPLIFIED_CHINESE, "assets://ir_strings").translateKey(APP_NAME));
        // de_DE has no file here, and the Chinese device locale wins over the en_GB that the
        // vehicle lists second.
        assertEquals("网络电台", build("de_DE", Locale.SIMPLIFIED_CHINESE, "assets://ir_strings").translateKey(APP_NAME));
        // With neither the vehicle locale nor the device locale matched, the result is English.
        assertEquals("Internet radio", build("de_DE", Locale.FRANCE, "assets://ir_strings").translateKey(APP_NAME));
    }

    @Test
    public void textsAreXmlEscapedAndUnknownKeysStayPlaceholders() throws Exception {
        Translator translator = build("en_GB", Locale.US, "assets://ir_strings");

        // The apostrophe comes back as &apos;, ready for use in XML.
        assertEquals("You haven&apos;t stored any favourites.", translator.translateKey("MU_INTERNETRADIO_ERROR_no_favorites"));
        // An unknown key is returned wrapped as ${KEY}.
        assertEquals("${MU_NOT_THERE}", translator.translateKey("MU_NOT_THERE"));
    }

    @Test
    public void noFileInTheDirectoryFailsTheBuild() throws Exception {
        try {
            // A directory with no strings file makes build throw FileNotFoundException; fail()
            // catches a build that returns instead.
            build("zh_CN", Locale.US, "assets://no_strings");
            fail();
        } catch (FileNotFoundException expected) {
        }
    }
}
