/*
 * Works out which language the car uses for navigation text. A value stored with setLan in private
 * preferences takes priority. Otherwise, the phone's default locale is reduced to one of the three
 * supported codes.
 */
package cn.evrirel.rhmi.lastmilenavigation.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import de.evrirel.sdk.utility.logger.L;

import java.util.Locale;

public class LastMileNavigationCarInfo {
    private static final String SHARED_PREFERENCE_CAR_LAN = "car_lan";

    public static final String LANGUAGE_ZH_CN = "zh_CN";
    public static final String LANGUAGE_ZH_HK = "zh_HK";
    public static final String LANGUAGE_EN = "en";
    public static final String LANGUAGE_UNKNOWN = "unknown";

    /**
     * 获取语言，如果SharePreference中有数值，将使用此数值，
     * 否则，使用默认locale
     */
    public static String getLan(Context context) {
        String language;

        String phoneLan = Locale.getDefault().toString();
        // The preferences file and the key inside it share the name car_lan, and mode 0 opens the
        // file privately.
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCE_CAR_LAN, 0);
        String str = settings.getString(SHARED_PREFERENCE_CAR_LAN, LANGUAGE_UNKNOWN);

        // The stored string is returned as is, without being checked against the supported codes.
        // Storing "unknown", in any letter case, makes the phone locale apply again.
        if (!str.equalsIgnoreCase(LANGUAGE_UNKNOWN)) {
            language = str;
            L.d("API getLan from share preferences %s", language);
        } else {
            // Example: a default locale of zh_CN or zh_HK, compared ignoring case, maps to itself.
            // Any other locale, such as de_DE or zh_TW, falls back to en.
            if (phoneLan.equalsIgnoreCase(LANGUAGE_ZH_CN)) {
                language = LANGUAGE_ZH_CN;
                L.d("API getLan from phone %s", language);
            } else if (phoneLan.equalsIgnoreCase(LANGUAGE_ZH_HK)) {
                language = LANGUAGE_ZH_HK;
                L.d("API getLan from phone %s", language);
            } else {
                language = LANGUAGE_EN;
                L.d("API getLan from phone %s", language);
            }
        }
        return language;
    }

    /**
     * 将车机语言保存于SharePreference中
     */
    @SuppressLint("CommitPrefEdits")
    public static void setLan(Context context, String lan) {
        L.d("API setLan %s", lan);
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCE_CAR_LAN, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SHARED_PREFERENCE_CAR_LAN, lan);
        // commit writes synchronously on the calling thread, so a following getLan already sees
        // the new value.
        editor.commit();
    }
}
