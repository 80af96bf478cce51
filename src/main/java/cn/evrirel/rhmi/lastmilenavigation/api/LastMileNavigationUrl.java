/*
 * Builds the reverse-geocoding request URI from a language and coordinates, with a base address
 * that a system property can replace.
 */
package cn.evrirel.rhmi.lastmilenavigation.api;

import de.evrirel.sdk.utility.logger.L;

import java.net.URI;
import java.net.URISyntaxException;

public class LastMileNavigationUrl {

    public static final String URL_PREFIX = "http://audi.autonavi.com/mapapi/geo/reverse/";

    /**
     * Fixed md5 signature parameter sent with every reverse geocoding request.
     */
    public static final String URL_MD5 = "YOUR_URL_MD5";

    /**
     * Any language not starting with "zh" is sent as "en", so "zh_TW" gives "zh_cn" and "de" gives
     * "en"; a syntax error in the built string is rethrown as an AssertionError with the original
     * cause attached.
     */
    public static URI getReGeocodeUrl(String lan, double lat, double lng) {
        L.d("API reGeocode lan = %s (%s,%s)", lan, lat, lng);
        String urlLanguage = "zh_cn";
        if (!lan.startsWith("zh")) {
            urlLanguage = "en";
        }
        try {
            // Setting lmn.regeocode.url: the server's address, URL_PREFIX by default.
            return new URI(System.getProperty("lmn.regeocode.url", URL_PREFIX) + "?key=audi&out=json&language=" + urlLanguage + "&md5="
                    + URL_MD5 + "&latitude=" + lat + "&longitude=" + lng);
        } catch (URISyntaxException e) {
            L.e("API getReGeocodeUrl URISyntaxException %s", e.toString());
            AssertionError ae = new AssertionError("Should not happen: Invalid " +
                    "URL");
            ae.initCause(e);
            throw ae;
        }
    }
}
