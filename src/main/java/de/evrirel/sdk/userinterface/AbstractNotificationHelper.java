/*
 * Keeps a map of tagged messages and shows them all as one Android notification under the
 * subclass's notification id. addNotification and cancelNotification change the map and then call
 * updateNotification. updateNotification either posts one inbox-style notification built from
 * every message, or cancels the id when the map is empty. The map is static, so every instance of
 * the helper shares it, while each instance keeps its own last posted notification. Building runs
 * in stages: the map becomes a message list plus one tap target, and the list becomes a builder
 * with a tap intent and one inbox line per message.
 */
package de.evrirel.sdk.userinterface;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class AbstractNotificationHelper implements INotificationHelper {
    
    private Application mApplication;
    private NotificationManager mNotificationManager;

    public AbstractNotificationHelper(Application application, NotificationManager notificationManager) {
        this.mApplication = application;
        this.mNotificationManager = notificationManager;
    }

    /**
     * Uses the subclass title and the application as context, and returns null for an empty list,
     * as the four-argument overload does.
     */
    public Notification createNotification(ArrayList<String> pNotificationMessages, String pNotificationLinkedActivity) {
        Notification notification = createNotification(pNotificationMessages, pNotificationLinkedActivity,
                getNotificationTitle(), mApplication);
        return notification;
    }

    public void showNotification(int pNotificationId, Notification pNotification) {
        mNotificationManager.notify(pNotificationId, pNotification);
    }

    /**
     * Message stack, keyed by tag.
     */
    private static LinkedHashMap<String, NotificationModel> mMessageStack = new LinkedHashMap<String, NotificationModel>();
    /**
     * Last notification handed to the notification manager; it is not cleared when the map
     * empties, so getNotification can still return it after the id is cancelled.
     */
    private Notification mNotification;

    @Override
    public synchronized void addNotification(String pMessage, String pLinkedActivity, boolean pIsSticky, String pTag) {
        L.d("addNotification(): pTag = %s, pMessage = %s", pTag, pMessage);
        // put replaces the message of an existing tag, and in a LinkedHashMap that tag keeps its
        // original place in insertion order, which decides the tap target.
        mMessageStack.put(pTag, new NotificationModel(pMessage, pLinkedActivity));
        updateNotification();
    }

    @Override
    public Notification getNotification() {
        return mNotification;
    }

    @Override
    public synchronized void cancelNotification(String pTag) {
        L.d("cancelNotification(): pTag = %s", pTag);
        // Removing an unknown tag leaves the map unchanged, but the notification is still rebuilt
        // and posted again.
        mMessageStack.remove(pTag);
        updateNotification();
    }

    public synchronized void updateNotification() {
        Notification notification = createNotification(mMessageStack);
        if (notification != null) {
            mNotification = notification;
            showNotification(getNotificationID(), notification);
        } else {
            // The int argument selects the private overload that cancels at the manager, not the
            // public one that takes a tag.
            cancelNotification(getNotificationID());
        }
    }

    private void cancelNotification(int pNotificationId) {
        mNotificationManager.cancel(pNotificationId);
    }

    /**
     * Builds a notification from all messages on the given stack.
     * 
     * @param pMessageStack the messages keyed by tag
     * @return the notification, or null if the stack is empty
     */
    private synchronized Notification createNotification(LinkedHashMap<String, NotificationModel> pMessageStack) {
        L.d("createNotification(): pMessageStack = %s", pMessageStack);
        Notification notification;
        ArrayList<String> notificationMessages = new ArrayList<String>();
        if (pMessageStack.size() > 0) {
            for (NotificationModel notificationModel : pMessageStack.values()) {
                notificationMessages.add(notificationModel.mMessage);
            }
        }

        ArrayList<String> notificationLinkedActivity = new ArrayList<String>();
        if (pMessageStack.size() > 0) {
            for (NotificationModel notificationModel : pMessageStack.values()) {
                notificationLinkedActivity.add(notificationModel.mLinkedActivity);
            }

            // The first entry in insertion order supplies the tap target for the whole
            // notification; for example, tags a then b with targets A and B give target A.
            notification = createNotification(notificationMessages, notificationLinkedActivity.get(0));
        } else {
            // With an empty map this passes an empty list, so the call returns null and
            // updateNotification cancels the notification.
            notification = createNotification(notificationMessages, getDefaultLaunchActivity());
        }
        return notification;
    }

    /**
     * Creates an InboxStyle notification from the given messages.
     * 
     * @param pNotificationMessages [ArrayList]A list of message strings.<br>
     * @return [Notification]The Notification is a style of InboxStyle, or null if there are no messages.<br>
     */
    public Notification createNotification(ArrayList<String> pNotificationMessages, String pNotificationLinkedActivity,
            String pContentTitle, Context pContext) {
        // Add a variable for appending String
        StringBuilder notificationMessage = new StringBuilder();
        Notification notification;

        /*
         * If there is a message in notification panel which contain the
         * message, still show it.
         * Else remove it from notification panel.
         */
        if (pNotificationMessages.size() == 0) {
            notification = null;
        } else {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            for (String message : pNotificationMessages) {
                // Each message is prefixed with a comma and a space so that substring(2) can drop
                // the leading separator; messages m1 and m2 give the content text "m1, m2" and two
                // inbox lines.
                notificationMessage.append(", ").append(message);
                inboxStyle.addLine(message);
            }

            // The expanded title always comes from getNotificationTitle, while the collapsed title
            // uses pContentTitle; the two-argument overload passes the same title for both.
            inboxStyle.setBigContentTitle(getNotificationTitle());
            NotificationCompat.Builder notificationBuilder = createNotificationBuilder(notificationMessage.substring(2), pContentTitle,
                    pNotificationLinkedActivity, pContext);
            notificationBuilder.setStyle(inboxStyle);
            notification = notificationBuilder.build();
        }

        return notification;
    }

    public NotificationCompat.Builder createNotificationBuilder(String pMessage, String pContentTitle,
            String pActivityToLaunch, Context pContext) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(pContext);
        builder.setSmallIcon(R.drawable.upnp_ic_stat_notify);
        builder.setContentTitle(pContentTitle);
        builder.setContentText(pMessage);

        Class<?> cls = null;
        try {
            // Expects a fully qualified class name. A name that cannot be resolved only logs a
            // warning, and the default launch activity is opened instead.
            cls = Class.forName(pActivityToLaunch);
        } catch (ClassNotFoundException e) {
            L.w(e, "Class not found for Intent in NotificationHelper");
        }
        // When the class is not found, the intent names getDefaultLaunchActivity as a class within
        // pContext's package.
        Intent resultIntent = cls != null ? new Intent(pContext, cls) : new Intent().setClassName(pContext, getDefaultLaunchActivity());
        // Both extras are set to true on every tap intent, whichever activity it opens.
        resultIntent.putExtra("showStatusTab", true);
        resultIntent.putExtra("showCallout", true);

        // The stack holds only this intent, and every notification uses request code 0;
        // FLAG_UPDATE_CURRENT makes a repeat call refresh the extras of an existing matching
        // PendingIntent.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(pContext);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT | 2);
        builder.setContentIntent(resultPendingIntent);
        return builder;
    }

    /**
     * Holds one message and the class name its tap should open; toString prints only the message,
     * and that is what the debug log of the map shows.
     */
    class NotificationModel {

        final String mMessage;
        final String mLinkedActivity;

        NotificationModel(String pMessage, String pLinkedActivity) {
            this.mMessage = pMessage;
            this.mLinkedActivity = pLinkedActivity;
        }

        @Override
        public String toString() {
            return String.format("{mMessage = '%s'}", mMessage);
        }
    }
}
