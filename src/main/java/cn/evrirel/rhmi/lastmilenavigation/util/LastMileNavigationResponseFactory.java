/*
 * Builds two kinds of RHMI data-update response: one listing the destinations to show, and one
 * acknowledging a send. Each follows the writer's sequence of begin, beginDataUpdate, elements,
 * endDataUpdate and end, and only then calls toResponse.
 */
package cn.evrirel.rhmi.lastmilenavigation.util;

import de.evrirel.rhmi.client.response.RHMIResponse;
import de.evrirel.rhmi.client.response.ResponseWriter;

import java.io.IOException;

public class LastMileNavigationResponseFactory {
    public static RHMIResponse create_query_response(String finalDest, String dest, String finalDestLat,
                                                     String finalDestLon, String destLat, String destLon) throws IOException {
        ResponseWriter resp = new ResponseWriter();
        resp.begin()
                .beginDataUpdate();
        // A null stopover name leaves out the stopover element entirely, and destLat and destLon
        // are then ignored. When the stopover is present, it comes before the final destination.
        if (dest != null) {
            resp.emitRawOpeningTag("dest");
            resp.emitRawTagWithValue("icon", "pic/LMN_stopover.png");
            resp.emitRawTagWithValue("type", "stopover");
            resp.emitRawTagWithValue("name", dest);
            resp.emitRawTagWithValue("lat", destLat);
            resp.emitRawTagWithValue("lng", destLon);
            resp.emitRawClosingTag("dest");
        }
        // The final destination element is written on every call and carries no type tag, unlike
        // the stopover element.
        resp.emitRawOpeningTag("dest");
        resp.emitRawTagWithValue("icon", "pic/LMN_destination.png");
        resp.emitRawTagWithValue("name", finalDest);
        resp.emitRawTagWithValue("lat", finalDestLat);
        resp.emitRawTagWithValue("lng", finalDestLon);
        resp.emitRawClosingTag("dest");
        resp.endDataUpdate()
                .end();
        return resp.toResponse();
    }

    public static RHMIResponse create_send_response() throws IOException {
        ResponseWriter resp = new ResponseWriter();
        resp.begin()
                .beginDataUpdate();
        // The response carries a single success flag fixed to true; this method has no path that
        // reports failure.
        resp.emitRawTagWithValue("success", "true");
        resp.endDataUpdate()
                .end();
        return resp.toResponse();
    }
}
