/*
 * Checks that the car-bound XML built from a POI stays well formed and keeps its text when the
 * name, address and phone hold XML special characters. The list response and the detail response
 * are both parsed with the standard DOM parser, which throws on malformed content. Each text node
 * must then read back equal to the string that was set.
 */
package cn.evrirel.rhmi.sendpoitocar.util;

import static org.junit.Assert.assertEquals;

import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import de.evrirel.rhmi.client.response.RHMIResponse;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class SendPoiToCarResponseFactoryTest {

    private static Document parse(RHMIResponse response) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(response.getContent()));
    }

    @Test
    public void namesAddressesAndPhonesReachTheCarAsWellFormedXml() throws Exception {
        POI poi = new POI();
        poi.setId("p1");
        // These values hold the characters &, ', <, > and ", each of which needs escaping to
        // survive in XML text.
        poi.setName("Tom & Jerry's <Bar>");
        poi.setAddress("1 \"Main\" St");
        poi.setTelephone("110 & 120");
        poi.setTime("2020-01-01 10:00:00");

        Document list = parse(SendPoiToCarResponseFactory.create_poi_list_response(Collections.singletonList(poi), 0));
        Document detail = parse(SendPoiToCarResponseFactory.create_detail_response(poi));

        assertEquals(poi.getName(), list.getElementsByTagName("name").item(0).getTextContent());
        assertEquals(poi.getAddress(), detail.getElementsByTagName("address").item(0).getTextContent());
        assertEquals(poi.getTelephone(), detail.getElementsByTagName("tel").item(0).getTextContent());
    }
}
