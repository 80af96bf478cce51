// Stand-in for the HockeyApp SDK (net.hockeyapp.android, not served): a no-op. The callbacks the
// app overrides are never called.
package net.hockeyapp.android;

public abstract class CrashManagerListener {

    /** @return whether found crash reports are sent without asking */
    public boolean onCrashesFound() {
        return false;
    }

    public String getContact() {
        return null;
    }

    public String getUserID() {
        return null;
    }

    public String getDescription() {
        return null;
    }
}
