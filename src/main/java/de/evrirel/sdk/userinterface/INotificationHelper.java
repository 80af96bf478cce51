package de.evrirel.sdk.userinterface;

import android.app.Notification;

/**
 * Contract for showing tagged messages in a single notification. The ID and title come from the
 * implementation. The tag passed to addNotification is the only handle for removing that message
 * later through cancelNotification.
 */
public interface INotificationHelper {

    /**
     * Id used for the notification
     * 
     * @return [int]
     */
    public abstract int getNotificationID();

    /**
     * Title of the notification
     * 
     * @return [String]
     */
    public abstract String getNotificationTitle();

    /**
     * @return the default Activity to launch when the user clicks in any notification
     */
    String getDefaultLaunchActivity();

    /**
     * @return [Notification]
     */
    public abstract Notification getNotification();

    /**
     * Adds a notification for a specific element (f.e.: an incoming call) using some tag to be
     * able to remove it again.
     * 
     * @param pMessage [String]String for notification view.<br>
     * @param pLinkedActivity [String]String for linked activity which called from the
     *            notification.<br>
     * @param pIsSticky [boolean]Whether the notification is sticky.<br>
     * @param pTag [String]a tag to remove the notification again.<br>
     */
    public abstract void addNotification(String pMessage, String pLinkedActivity, boolean pIsSticky, String pTag);

    /**
     * Cancels all notifications with the given tag.
     * 
     * @param pTag [String]the identifier specifying which notification to cancel.<br>
     */
    public abstract void cancelNotification(String pTag);

}
