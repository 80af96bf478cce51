/*
 * Lifecycle hooks that ApplicationController registers in onCreate. They pair each resume and
 * pause with HockeyApp usage tracking, so usage time is counted only while an activity is in the
 * foreground. The other callbacks do nothing.
 */
package cn.evrirel.mmiconnect;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import net.hockeyapp.android.Tracking;

class MMIActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityStopped(Activity pActivity) {
        // NOP
    }

    @Override
    public void onActivityStarted(Activity pActivity) {
        // NOP
    }

    @Override
    public void onActivitySaveInstanceState(Activity pActivity, Bundle pOutState) {
        // NOP
    }

    @Override
    public void onActivityResumed(Activity pActivity) {
        // Starts usage time when the activity comes to the foreground.
        Tracking.startUsage(pActivity);
    }

    @Override
    public void onActivityPaused(Activity pActivity) {
        // Stops usage time when the activity pauses, matching the start in onActivityResumed.
        Tracking.stopUsage(pActivity);
    }

    @Override
    public void onActivityDestroyed(Activity pActivity) {
        // NOP
    }

    @Override
    public void onActivityCreated(Activity pActivity, Bundle pSavedInstanceState) {
        // NOP
    }
}
