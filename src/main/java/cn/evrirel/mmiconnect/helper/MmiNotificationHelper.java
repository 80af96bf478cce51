/*
 * Supplies the id, title and launch-activity name that the inherited notification helper asks for.
 * The Application is kept only so the title can be read from string resources when it is asked
 * for.
 */
package cn.evrirel.mmiconnect.helper;

import android.app.Application;
import android.app.NotificationManager;

import cn.evrirel.mmiconnect.R;

import de.evrirel.sdk.userinterface.AbstractNotificationHelper;

import javax.inject.Inject;

/**
 * The app's notification: titled with the app name, opening the dashboard by default. RHMIService
 * posts its sticky foreground message through it.
 */
public class MmiNotificationHelper extends AbstractNotificationHelper {

    /**
     * Public so that other code can refer to this notification by the same id.
     */
    public static final int NOTIFICATION_ID = 1;

    /**
     * Given as a class-name string rather than a Class object, so this helper holds no
     * compile-time reference to the dashboard package.
     */
    private static final String DEFAULT_LAUNCH_ACTIVITY = "cn.evrirel.mmiconnect.dashboard.DashboardActivity";

    private final Application mApplication;

    @Inject
    public MmiNotificationHelper(Application application, NotificationManager notificationManager) {
        super(application, notificationManager);
        mApplication = application;
    }

    @Override
    public int getNotificationID() {
        return NOTIFICATION_ID;
    }

    @Override
    public String getNotificationTitle() {
        // Read on every call, so the title follows the resources of the current configuration.
        return mApplication.getString(R.string.app_name);
    }

    @Override
    public String getDefaultLaunchActivity() {
        return DEFAULT_LAUNCH_ACTIVITY;
    }
}
