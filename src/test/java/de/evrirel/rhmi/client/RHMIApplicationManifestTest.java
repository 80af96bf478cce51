/*
 * Builds the Send POI to Car manifest for a vehicle reporting zh_CN and checks the result. The
 * SCXML from the raw resource must have every placeholder filled from the translation asset
 * directory, must parse as XML and must show the Chinese title, and its checksum must be the SHA-1
 * of that final text.
 */
package de.evrirel.rhmi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.net.Uri;

import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.SendPoiToCarApplication;

import de.evrirel.rhmi.client.util.Hash;
import de.evrirel.rhmi.client.vehicle.Vehicle;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class RHMIApplicationManifestTest {

    @Test
    public void builderTranslatesTheScxmlFromTheVehicleLocaleFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The lan value zh_CN is what selects the Chinese strings file.
        Vehicle vehicle = Vehicle.fromInfoPacket(new JSONObject(
                "{rHMIVersion:'1',xres:800,yres:480,vin:'V',revision:'1',lan:'zh_CN'}"));
        RHMIApplicationManifest.Builder builder = new RHMIApplicationManifest.Builder(context, vehicle)
                .setApplication(SendPoiToCarApplication.class).setLabel("label")
                .setIconResource(R.drawable.sptc_rhmi_icon).setSignature("0.2", "5e");
        builder.setTranslationDirectory(Uri.parse("assets://sptc_strings"));
        builder.setSCXML(Uri.parse("raw://sendpoitocar"));

        RHMIApplicationManifest manifest = builder.build();

        // An unknown key stays as ${KEY}, so any ${ left in the SCXML means a text was not
        // translated.
        assertFalse(manifest.getSCXML().contains("${"));
        Document scxml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(manifest.getSCXML().getBytes("UTF-8")));
        assertEquals("手机发送的兴趣点", scxml.getElementsByTagName("title").item(0).getTextContent());
        // The checksum is taken over the translated SCXML, so it differs from one language to
        // another.
        assertEquals(Hash.sha1(manifest.getSCXML()), manifest.getChecksum());
        // The manifest reports cn.evrirel.mmiconnect as its package, not the sendpoitocar package
        // its resources come from.
        assertEquals("cn.evrirel.mmiconnect", manifest.getPackageName());
    }
}
