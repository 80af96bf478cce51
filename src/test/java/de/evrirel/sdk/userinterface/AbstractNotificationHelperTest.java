/*
 * Checks that MmiNotificationHelper merges messages under several tags into one notification.
 * Adding a tag again replaces its text, and the notification lists the current texts. Tapping it
 * opens the activity of the first listed tag with the status tab and callout extras. Cancelling
 * tags shrinks the list, and cancelling the last one removes the notification.
 */
package de.evrirel.sdk.userinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import cn.evrirel.mmiconnect.dashboard.DashboardActivity;
import cn.evrirel.mmiconnect.helper.MmiNotificationHelper;
import cn.evrirel.rhmi.cnsettings.SettingActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbstractNotificationHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @Test
    public void tagsStackInOneNotificationWhoseTapOpensTheFirstTagsActivityWithTheCallout() throws Exception {
        INotificationHelper helper = new MmiNotificationHelper(app, manager);
        helper.addNotification("Car connected", SettingActivity.class.getName(), true, "link");
        helper.addNotification("Station CRI playing", "cn.evrirel.rhmi.Unknown", false, "radio");
        // Same tag as the first call, so it replaces that text rather than adding a third line.
        helper.addNotification("Car connected again", SettingActivity.class.getName(), true, "link");

        // Three adds, one notification.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(helper.getNotificationID());
        // The summary text joins the lines with a comma and a space, and the re-added link text is
        // listed first.
        assertEquals("Car connected again, Station CRI playing", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Arrays.asList("Car connected again", "Station CRI playing"),
                Arrays.asList(notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        // Sending the pending intent makes Robolectric record the started activity.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("showStatusTab", false) && opened.getBooleanExtra("showCallout", false));

        helper.cancelNotification("link");
        notification = shadowOf(manager).getNotification(helper.getNotificationID());
        // With link cancelled, only the radio text remains. Its tag names a class the test does
        // not expect to be opened; the tap goes to DashboardActivity instead.
        assertEquals("Station CRI playing", notification.extras.getString(Notification.EXTRA_TEXT));
        notification.contentIntent.send();
        assertEquals(DashboardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        helper.cancelNotification("radio");
        // Cancelling the last tag removes the notification rather than leaving an empty one.
        assertEquals(0, shadowOf(manager).size());
    }
}
