/*
 * Provides one shared, lazily created helper that turns string keys into localized text through a
 * Translator, which is supplied later by setTranslator. Until a translator is set, translateKey
 * logs a debug line and returns the key itself, so callers always get a non-null string for a
 * non-null key. The constants are the lookup keys passed in by other classes.
 */
package cn.evrirel.rhmi.internetradio.util;

import de.evrirel.rhmi.client.translation.Translator;
import de.evrirel.sdk.utility.logger.L;

public class InternetRadioTranslator{

    public static final String STRING_KEY_CONNECTION_NOT_AVAILABLE = "ERROR_connection_not_available";
    public static final String STRING_KEY_CONNECTION_TIME_OUT = "ERROR_connection_time_out";
    public static final String STRING_KEY_STREAMING_ERROR = "ERROR_streaming_error";
    public static final String STRING_KEY_ERROR_nochannel_error = "ERROR_connection_no_channel";
    public static final String STRING_KEY_CONNECTION_UNKOWN_ERROR = "ERROR_connection_unkown_error";
    public static final String STRING_KEY_CONNECTION_no_listened ="MU_INTERNETRADIO_ERROR_no_listened";
    public static final String STRING_KEY_CONNECTION_listenedchannels ="MU_INTERNETRADIO_MENUITEM_listenedchannels";
    public static final String STRING_KEY_CONNECTION_genrechannels ="MU_INTERNETRADIO_MENUITEM_genrechannels";
    public static final String STRING_KEY_CONNECTION_favoritechannels ="MU_INTERNETRADIO_MENUITEM_favoritechannels";
    public static final String STRING_KEY_CONNECTION_nofavoritechannels ="MU_INTERNETRADIO_ERROR_no_favorites";
    public static final String STRING_KEY_CONNECTION_name = "MU_INTERNETRADIO_APPNAME_internetradio2";
    public static final String STRING_KEY_STREAMING_searchresults = "MU_INTERNETRADIO_TITLETEXT_searchresults";
    public static final String STRING_KEY_STREAMING_no_search_results = "MU_INTERNETRADIO_POPUPTEXT_no_search_results";
    public static final String STRING_KEY_CONNECTION_pre="MU_INTERNETRADIO_PAGEBUTTON_previouspage";
    public static final String STRING_KEY_CONNECTION_next="MU_INTERNETRADIO_PAGEBUTTON_nextpage";
    public static final String STRING_KEY_SHOWTEXT_NOPROGRAMNAME="MU_INTERNETRADIO_ERROR_NO_PROGRAM";
    public static final String STRING_KEY_SHOWTEXT_ONLINE="MU_INTERNETRADIO_SHOWTEXT_online";




    /**
     * Stays null until setTranslator is called. While it is null, all lookups fall back to
     * returning the raw key.
     */
    private Translator translator = null;
    private static InternetRadioTranslator instance = null;

    private InternetRadioTranslator(){

    }

    /**
     * Creates the instance on first call and returns the same object afterwards; the check and
     * assignment are not synchronized.
     */
    public static InternetRadioTranslator getInstance(){

        if (instance == null){
            instance = new InternetRadioTranslator();
        }
        return instance;
    }

    /**
     * Sets translator.
     *
     * @param translator the translator
     */
    public void setTranslator(Translator translator){
        this.translator = translator;
    }

    /**
     * Translate key string.
     *
     * @param key the key
     * @return the string
     */
    public String translateKey(String key){
        // A key the translator cannot resolve is returned as the translator decides; this method
        // does not inspect the result.
        if (translator != null){
            key = translator.translateKey(key);
        }else{
            L.d("API translateKey translator is empty");
        }
        return key;
    }

}
