// Stand-in for the HockeyApp SDK (net.hockeyapp.android, not served): a no-op. Usage time is not
// recorded.
package net.hockeyapp.android;

import android.app.Activity;

public class Tracking {

    public static void startUsage(Activity activity) {
    }

    public static void stopUsage(Activity activity) {
    }
}
