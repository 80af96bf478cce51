/*
 * Answers every broadcast it receives by sending one with ACTION and two extras:
 * showModuleOnDashboard set to true, and MODULE_ACTIVITY_NAME under moduleActivity. The incoming
 * intent's action and extras are never read.
 */
package cn.evrirel.rhmi.sendpoitocar.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.evrirel.sdk.utility.logger.L;

public class ModuleReceiver extends BroadcastReceiver {

    private static final String EXTRA_NAME_VALUE = "showModuleOnDashboard";
    private static final String EXTRA_MODULE_ACTIVITY_NAME = "moduleActivity";
    public static final String MODULE_ACTIVITY_NAME = "cn.evrirel.rhmi.sendpoitocar.MainActivity";
    private static final String ACTION = "de.evrirel.mmiapp.dashboardbroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        L.d("UI onReceive");
        boolean showModuleOnDashboard = true;
        Intent newIntent = new Intent();
        newIntent.setAction(ACTION);
        newIntent.putExtra(EXTRA_NAME_VALUE, showModuleOnDashboard);
        newIntent.putExtra(EXTRA_MODULE_ACTIVITY_NAME, MODULE_ACTIVITY_NAME);
        // Goes out through the given context to whichever receivers are registered for ACTION.
        context.sendBroadcast(newIntent);
    }
}
