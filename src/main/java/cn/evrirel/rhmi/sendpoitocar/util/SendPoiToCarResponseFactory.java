/*
 * Builds the RHMIResponse data updates for the POI screens: create_poi_list_response renders one
 * page of POIs with optional previous and next rows, and create_detail_response renders one POI's
 * fields and rows. Both open the writer with begin().beginDataUpdate() and close it with
 * endDataUpdate().end() before toResponse(). Text fields go through
 * Translator.escapeXMLCharacters, labels come from SendPoiCarTranslator, and sent times pass
 * through formatTime.
 */
package cn.evrirel.rhmi.sendpoitocar.util;

import cn.evrirel.rhmi.sendpoitocar.SendPoiToCarApplication;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import de.evrirel.rhmi.client.response.RHMIResponse;
import de.evrirel.rhmi.client.response.ResponseWriter;
import de.evrirel.rhmi.client.translation.Translator;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SendPoiToCarResponseFactory {

    /**
     * pageIndex is zero-based, and list must already be in display order, since items are taken by
     * index.
     */
    public static RHMIResponse create_poi_list_response(List<POI> list, int pageIndex) throws IOException {


        // The page buttons get the same drawers, minus show_details.
        String drawersList = "close show_in_map show_details refresh";
        String drawersPreviousNext = "close show_in_map refresh";

        ResponseWriter writer = new ResponseWriter();
        writer.begin().beginDataUpdate();

        // A negative page index is treated as the first page.
        pageIndex = pageIndex < 0 ? 0 : pageIndex;

        // Items left from this page onward, then clamped to 0..pageMaxCount. With a page size of 5
        // and 12 POIs: page 0 gives 12, capped to 5; page 2 gives 2; page 3 gives -3, set to 0.
        int count = list.size() - SendPoiToCarApplication.pageMaxCount * pageIndex;

        if (count <= 0) {
            count = 0;
        } else if (count >= SendPoiToCarApplication.pageMaxCount) {
            count = SendPoiToCarApplication.pageMaxCount;
        }

        // The count tag covers the POI rows plus the page buttons. With 12 POIs and size 5, page 1
        // gives 5 + 1 + 1 = 7 and page 2 gives 2 + 1 + 0 = 3; an empty page emits neither button.
        int itemCount = count;
        itemCount += ( count == 0 || pageIndex <= 0 ? 0 : 1 );//上一页按钮
        itemCount += ( count == 0 || list.size() <= SendPoiToCarApplication.pageMaxCount * (pageIndex + 1) ? 0 : 1 );//下一页按钮

        writer.emitRawTagWithValue("count", String.valueOf(itemCount));

        // Uses the same test as the previous-page term of itemCount, so the count tag matches the
        // rows written.
        if (count != 0 && pageIndex > 0) {
            //上一页
            writer.emitRawOpeningTag("listItem");
            writer.emitRawTagWithValue("id", "prevpage");
            writer.emitRawTagWithValue("leftIcon", "images/previous_icon.png");
            writer.emitRawTagWithValue("title", SendPoiCarTranslator.getInstance().translateKey(SendPoiCarTranslator.STRING_KEY_PREVIOUS_PAGE));
            writer.emitRawTagWithValue("name", SendPoiCarTranslator.getInstance().translateKey(SendPoiCarTranslator.STRING_KEY_PREVIOUS_PAGE));
            writer.emitRawTagWithValue("drawers", drawersPreviousNext);
            writer.emitRawClosingTag("listItem");
        }

        // i walks this page's slice of list, while iPin restarts at 0 on every page.
        for (int i = SendPoiToCarApplication.pageMaxCount * pageIndex, iPin = 0; i < SendPoiToCarApplication.pageMaxCount * pageIndex + count; i++, iPin++) {
            POI poi = list.get(i);

            writer.emitRawOpeningTag("listItem");
            writer.emitRawTagWithValue("id", poi.getId());
            writer.emitRawTagWithValue("name", Translator.escapeXMLCharacters(poi.getName()));
            writer.emitRawTagWithValue("address", Translator.escapeXMLCharacters(poi.getAddress()));
            writer.emitRawTagWithValue("latitude", String.valueOf(poi.getLatitude()));
            writer.emitRawTagWithValue("longitude", String.valueOf(poi.getLongitude()));

            // Under 1000 the distance prints as whole metres, such as 850 m; under 10000 as
            // distance / 1000 with one decimal place in km; from 10000 up as whole km, such as 12
            // km for 12000.
            writer.emitRawTagWithValue("dist", String.valueOf(poi.getDistance() < 1000 ? new DecimalFormat("0 m").format(poi.getDistance()) : poi.getDistance() < 10000 ? new DecimalFormat("0.0 km").format(poi.getDistance() / 1000) : new DecimalFormat("0 km").format(poi.getDistance() / 1000)));

            // 97 is the code of 'a', so the first row on each page gets pin_a.png, the second gets
            // pin_b.png, and so on.
            writer.emitRawTagWithValue("leftIcon", String.format("images/pin_%c.png", iPin + 97));
            // Repeats the dist formatting, then appends the translated sent label and formatTime's
            // text.
            writer.emitRawTagWithValue("title", Translator.escapeXMLCharacters(poi.getName()) + "|" + String.valueOf(poi.getDistance() < 1000 ? new DecimalFormat("0 m").format(poi.getDistance()) : poi.getDistance() < 10000 ? new DecimalFormat("0.0 km").format(poi.getDistance() / 1000) : new DecimalFormat("0 km").format(poi.getDistance() / 1000)) + " " + SendPoiCarTranslator.getInstance().translateKey(SendPoiCarTranslator.STRING_KEY_SENT) + ": " + formatTime(poi.getTime()));
            writer.emitRawTagWithValue("drawers", drawersList);
            writer.emitRawClosingTag("listItem");

            // Each POI also gets a poiItem that carries only the id, title and coordinates; it is
            // not counted in the count tag.
            writer.emitRawOpeningTag("poiItem");
            writer.emitRawTagWithValue("id", poi.getId());
            writer.emitRawTagWithValue("title", Translator.escapeXMLCharacters(poi.getName()));
            writer.emitRawTagWithValue("latitude", String.valueOf(poi.getLatitude()));
            writer.emitRawTagWithValue("longitude", String.valueOf(poi.getLongitude()));
            writer.emitRawClosingTag("poiItem");
        }

        // Shown only while items remain beyond this page, matching the next-page term of
        // itemCount.
        if (count != 0 && list.size() > SendPoiToCarApplication.pageMaxCount * (pageIndex + 1)) {
            //下一页
            writer.emitRawOpeningTag("listItem");
            writer.emitRawTagWithValue("id", "nextpage");
            writer.emitRawTagWithValue("leftIcon", "images/next_icon.png");
            writer.emitRawTagWithValue("title", SendPoiCarTranslator.getInstance().translateKey(SendPoiCarTranslator.STRING_KEY_NEXT_PAGE));
            writer.emitRawTagWithValue("name", SendPoiCarTranslator.getInstance().translateKey(SendPoiCarTranslator.STRING_KEY_NEXT_PAGE));
            writer.emitRawTagWithValue("drawers", drawersPreviousNext);
            writer.emitRawClosingTag("listItem");
        }
        writer.endDataUpdate().end();

        return writer.toResponse();
    }

    /**
     * poi.getTelephone(), getName() and getAddress() must be non-null, because they are split,
     * trimmed or tested for emptiness.
     */
    public static RHMIResponse create_detail_response(POI poi) throws IOException {
        ResponseWriter writer = new ResponseWriter();
        writer.begin().beginDataUpdate();
        List<String> tels = new ArrayList<String>();
        // Numbers are separated by semicolons and blank pieces are dropped, so "123; ;456 " yields
        // two entries, 123 and 456, and telephoneCount 2.
        for (String tt : poi.getTelephone().split(";")) {
            if (!tt.trim().isEmpty()) tels.add(tt.trim());
        }

        writer.emitRawTagWithValue("id", poi.getId());
        writer.emitRawTagWithValue("name", Translator.escapeXMLCharacters(poi.getName()));
        writer.emitRawTagWithValue("address", Translator.escapeXMLCharacters(poi.getAddress()));
        writer.emitRawTagWithValue("senttime", SendPoiCarTranslator.getInstance().translateKey(SendPoiCarTranslator.STRING_KEY_SENT_TIME) + ": " + formatTime(poi.getTime()));
        writer.emitRawTagWithValue("telephoneCount", String.valueOf(tels.size()));
        // The telephone tag keeps the whole trimmed string, separators included, while each
        // telItem below holds one number.
        writer.emitRawTagWithValue("telephone", Translator.escapeXMLCharacters(poi.getTelephone().trim()));
        writer.emitRawTagWithValue("latitude", String.valueOf(poi.getLatitude()));
        writer.emitRawTagWithValue("longitude", String.valueOf(poi.getLongitude()));

        for (String tt : tels) {
            writer.emitRawOpeningTag("telItem");
            writer.emitRawTagWithValue("tel", Translator.escapeXMLCharacters(tt));
            writer.emitRawClosingTag("telItem");
        }

        // Rows follow: name and address only when non-empty, distance always, telephone only with
        // at least one number, and sent time always, so two to five listItems are written.
        if (!poi.getName().isEmpty()) {

            writer.emitRawOpeningTag("listItem");
            writer.emitRawTagWithValue("title", Translator.escapeXMLCharacters(poi.getName()));
            writer.emitRawClosingTag("listItem");
        }

        if (!poi.getAddress().isEmpty()) {
            writer.emitRawOpeningTag("listItem");
            writer.emitRawTagWithValue("title", Translator.escapeXMLCharacters(poi.getAddress()));
            writer.emitRawTagWithValue("address", Translator.escapeXMLCharacters(poi.getAddress()));
            writer.emitRawClosingTag("listItem");
        }

        writer.emitRawOpeningTag("listItem");
        // Same distance rules as the list rows, after the translated distance label.
        writer.emitRawTagWithValue("title", SendPoiCarTranslator.getInstance().translateKey(SendPoiCarTranslator.STRING_KEY_DISTANCE) + ": " + String.valueOf(poi.getDistance() < 1000 ? new DecimalFormat("0 m").format(poi.getDistance()) : poi.getDistance() < 10000 ? new DecimalFormat("0.0 km").format(poi.getDistance() / 1000) : new DecimalFormat("0 km").format(poi.getDistance() / 1000)));
        writer.emitRawClosingTag("listItem");

        if (tels.size() > 0) {
            writer.emitRawOpeningTag("listItem");
            // Uses the raw telephone string, separators included.
            writer.emitRawTagWithValue("title", SendPoiCarTranslator.getInstance().translateKey(SendPoiCarTranslator.STRING_KEY_TEL) + ": " + Translator.escapeXMLCharacters(poi.getTelephone()));
            writer.emitRawClosingTag("listItem");
        }

        writer.emitRawOpeningTag("listItem");
        // Same text as the senttime tag above.
        writer.emitRawTagWithValue("title", SendPoiCarTranslator.getInstance().translateKey(SendPoiCarTranslator.STRING_KEY_SENT_TIME) + ": " + formatTime(poi.getTime()));
        writer.emitRawClosingTag("listItem");

        writer.endDataUpdate().end();

        return writer.toResponse();
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss". Times from local midnight show as the translated "today"
     * plus HH:mm, times within the previous day as "yesterday" plus HH:mm, and anything else as
     * yyyy/MM/dd HH:mm. Input that fails to parse is returned unchanged because the exception is
     * swallowed.
     */
    private static String formatTime(String sentTime) {

        String res = sentTime;
        String today = SendPoiCarTranslator.getInstance().translateKey(SendPoiCarTranslator.STRING_KEY_TODAY);
        String yesterday = SendPoiCarTranslator.getInstance().translateKey(SendPoiCarTranslator.STRING_KEY_YESTERDAY);

        try {
            // caToday is cut to local midnight and caYesterday is one day earlier, both in the
            // default time zone.
            Calendar caToday = Calendar.getInstance();
            Calendar caYesterday = Calendar.getInstance();
            Calendar caOrder = Calendar.getInstance();
            caToday.setTime(new Date());
            caToday.set(Calendar.HOUR_OF_DAY, 0);
            caToday.set(Calendar.MINUTE, 0);
            caToday.set(Calendar.SECOND, 0);
            caToday.set(Calendar.MILLISECOND, 0);
            caYesterday.setTime(caToday.getTime());
            caYesterday.add(Calendar.DATE, -1);
            // Parsed in the default time zone; if parsing fails, the branches below are skipped.
            caOrder.setTime((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(sentTime));

            // Only the lower bound is checked, so times later than now also count as today; a time
            // of 23:30 on the previous day shows as yesterday plus 23:30.
            if (!caOrder.before(caToday))
                res = today + " " + (new SimpleDateFormat("HH:mm")).format(caOrder.getTime());
            else if (caOrder.before(caToday) && !caOrder.before(caYesterday))
                res = yesterday + " " + (new SimpleDateFormat("HH:mm")).format(caOrder.getTime());
            else
                res = (new SimpleDateFormat("yyyy/MM/dd HH:mm")).format(caOrder.getTime());

        } catch (Exception ex) {
        }

        return res;
    }
}
