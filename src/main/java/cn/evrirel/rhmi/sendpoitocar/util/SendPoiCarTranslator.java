/*
 * Gives the module one shared lookup for display strings: the RHMI Translator is installed through
 * setTranslator on the lazily created singleton, and translateKey then delegates to it. Until a
 * translator is set, or after null is set, translateKey returns the key itself, so labels show raw
 * keys such as MU_SENDPOITOCAR_PAGEBUTTON_nextpage. The STRING_KEY constants are the keys that the
 * response code asks for.
 */
package cn.evrirel.rhmi.sendpoitocar.util;

import de.evrirel.rhmi.client.translation.Translator;
import de.evrirel.sdk.utility.logger.L;

public class SendPoiCarTranslator {

    private Translator translator = null;

    public static final String STRING_KEY_TODAY = "MU_SENDPOITOCAR_POI_INFO_today";
    public static final String STRING_KEY_YESTERDAY = "MU_SENDPOITOCAR_POI_INFO_yesterday";
    public static final String STRING_KEY_DISTANCE = "MU_SENDPOITOCAR_POI_INFO_distance";
    public static final String STRING_KEY_TEL = "MU_SENDPOITOCAR_POI_INFO_telephone";
    public static final String STRING_KEY_SENT_TIME = "MU_SENDPOITOCAR_POI_INFO_sent_time";
    public static final String STRING_KEY_SENT = "MU_SENDPOITOCAR_POI_INFO_sent";
    public static final String STRING_KEY_NEXT_PAGE = "MU_SENDPOITOCAR_PAGEBUTTON_nextpage";
    public static final String STRING_KEY_PREVIOUS_PAGE = "MU_SENDPOITOCAR_PAGEBUTTON_previouspage";

    private SendPoiCarTranslator() {
    }

    private static SendPoiCarTranslator instance = null;

    public static SendPoiCarTranslator getInstance() {
        if (instance == null) {
            // Created on the first call; later calls return the same object.
            instance = new SendPoiCarTranslator();
        }
        return instance;
    }

    public void setTranslator(Translator translator) {
        this.translator = translator;
    }

    public String translateKey(String key) {
        String translationValue = key;
        if (translator != null) {
            translationValue = translator.translateKey(key);
        } else {
            L.d("API translateKey translator is empty");
        }
        return translationValue;
    }
}
