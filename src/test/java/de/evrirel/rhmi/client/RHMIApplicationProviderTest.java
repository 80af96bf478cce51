/*
 * Checks the three car app providers against two head units. For MIB2Quattro with the high layout,
 * each provider returns an active manifest whose label is its English name and whose SCXML is
 * fully translated, well-formed XML titled with that name. For MIB2Evo with the same layout, each
 * returns null.
 */
package de.evrirel.rhmi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.evrirel.rhmi.internetradio.InternetRadioRHMIApplicationProvider;
import cn.evrirel.rhmi.lastmilenavigation.LastMileNavigationRHMIApplicationProvider;
import cn.evrirel.rhmi.sendpoitocar.SendPoiToCarRHMIApplicationProvider;

import de.evrirel.rhmi.client.vehicle.Vehicle;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RHMIApplicationProviderTest {

    /**
     * Builds an en_GB info packet with the given base and layout; the values go into the JSON text
     * unescaped, so they must not contain quotes.
     */
    private static Vehicle vehicle(String hmiBase, String hmiLayout) throws Exception {
        return Vehicle.fromInfoPacket(new JSONObject("{rHMIVersion:'1',xres:800,yres:480,vin:'V',revision:'1',"
                + "lan:'en_GB',hmiBase:'" + hmiBase + "',hmiLayout:'" + hmiLayout + "'}"));
    }

    @Test
    public void eachAppIsBuiltWithItsTranslatedScxmlForMib2QuattroHighOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RHMIApplicationProvider[] providers = {new SendPoiToCarRHMIApplicationProvider(),
                new InternetRadioRHMIApplicationProvider(), new LastMileNavigationRHMIApplicationProvider()};
        // The labels match the providers by index.
        String[] labels = {"POIs from app", "Internet radio", "Last mile navigation"};

        for (int i = 0; i < providers.length; i++) {
            RHMIApplicationManifest manifest = providers[i].provideApplication(context, vehicle("MIB2Quattro", "high"));
            assertEquals(labels[i], manifest.getLabel());
            assertEquals(RHMIApplicationManifest.STATE_ACTIVE, manifest.getState());
            assertFalse(manifest.getSCXML().contains("${"));
            // The title in the SCXML is the translated label, so en_GB yields the same English
            // text as the label.
            assertTrue(manifest.getSCXML().contains("<title>" + labels[i] + "</title>"));
            // Parsing throws if the translated SCXML is not well formed.
            DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(manifest.getSCXML().getBytes("UTF-8")));

            // With the same layout but a different base, no manifest is returned.
            assertNull(providers[i].provideApplication(context, vehicle("MIB2Evo", "high")));
        }
    }
}
