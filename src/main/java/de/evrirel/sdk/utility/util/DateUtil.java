package de.evrirel.sdk.utility.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtil {
    /**
     * Formats a date in short numerical format. The format depends on the locale from the system
     * settings. e.g. de_DE will return a date like : 11.05. en_US will return a date like : 05/11
     * 
     * @param pContext the current context
     * @param pDate the date
     * @return the formatted date
     */
    public static String formatShortNumericalDate(Context pContext, Date pDate) {
        // get date format order from current locale setting
        char[] dateformatOrder = DateFormat.getDateFormatOrder(pContext);
        // Only day and month are shown, ordered by the locale, e.g. "11.05." for a dot separator
        // or "05/11" for a slash.
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(pDate);
        String dateSeparator = getDateSeparator(pContext);
        String datePattern = "";

        // The first of day or month in the order decides; if neither occurs the pattern stays
        // empty.
        for (char ch : dateformatOrder) {
            if (ch == DateFormat.DATE) {
                datePattern = "dd" + dateSeparator + "MM";
                break;
            } else if (ch == DateFormat.MONTH) {
                datePattern = "MM" + dateSeparator + "dd";
                break;
            }
        }

        if (dateSeparator.equals(".")) { // add a dot after the number as e.g. in Germany
            datePattern += dateSeparator;
        }

        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat(datePattern, Locale.US).format(pDate);
    }

    /**
     * Get the date separator char from the locale settings of the system
     * 
     * @param pContext the current context
     * @return the date separator, default is "/"
     */
    private static String getDateSeparator(Context pContext) {
        // The separator is the first non-digit in today's date as the system formats it, e.g.
        // "05.11.24" gives "."; all digits fall back to "/".
        String dateFormat = DateFormat.getDateFormat(pContext).format(new Date());
        Matcher m = Pattern.compile("\\D").matcher(dateFormat);
        String separator = "/";
        if (m.find()) {
            separator = m.group();
        }
        return separator;
    }
}
