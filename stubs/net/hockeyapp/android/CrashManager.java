// Stand-in for the HockeyApp SDK (net.hockeyapp.android, not served): a no-op. Crash reports are
// neither collected nor sent.
package net.hockeyapp.android;

import android.content.Context;

public class CrashManager {

    /**
     * Would look for stored crash reports and send them to the server; does nothing here.
     */
    public static void register(Context context, String url, String appIdentifier, CrashManagerListener listener) {
    }
}
