/*
 * Contract for checking an activity for crashes and updates.
 */
package cn.evrirel.mmiconnect;

import android.app.Activity;

public interface IHockeyCheck {
    void checkForCrashes(Activity activity);

    void checkForUpdates(Activity activity);
}
