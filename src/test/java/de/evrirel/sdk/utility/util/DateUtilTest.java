/*
 * Checks that DateUtil.formatShortNumericalDate orders day and month and picks the separator by
 * the current locale, switching locales through Robolectric qualifiers.
 */
package de.evrirel.sdk.utility.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void dayAndMonthFollowTheLocalesOrderAndSeparator() {
        // GregorianCalendar counts months from 0, so 4 is May, hence the 05 in each expected
        // string.
        java.util.Date date = new GregorianCalendar(2026, 4, 11).getTime();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("05/11", DateUtil.formatShortNumericalDate(app, date));
        RuntimeEnvironment.setQualifiers("de-rDE");
        assertEquals("11.05.", DateUtil.formatShortNumericalDate(app, date));
        // China's order is month first with a slash, the same as the default locale's.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertEquals("05/11", DateUtil.formatShortNumericalDate(app, date));
    }
}
