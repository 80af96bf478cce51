package cn.evrirel.rhmi.lastmilenavigation.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.evrirel.sdk.utility.logger.L;

/**
 * Whatever intent arrives, it answers with a broadcast asking the dashboard to show this module's
 * MainActivity.
 */
public class ModuleReceiver extends BroadcastReceiver
{
	/* Broadcast Action for adding/removing module to dashboard */
	private static final String ACTION = "de.evrirel.mmiapp.dashboardbroadcast";
	
	/* Boolean-valued extra in intent to enable/disable this module on the dashboard */
	private static final String EXTRA_NAME_VALUE = "showModuleOnDashboard";
	
	/* String-valued extra in intent carrying the module activity name */
	private static final String EXTRA_MODULE_ACTIVITY_NAME = "moduleActivity";
	
	/* Complete module activity path including android package */
	public static final String MODULE_ACTIVITY_NAME = "cn.evrirel.rhmi.lastmilenavigation.MainActivity";
	
	@Override
	public void onReceive(Context context, Intent intent) {
        L.d("UI onReceive");
		Intent i = new Intent();
		i.setAction(ACTION);
		i.putExtra(EXTRA_NAME_VALUE, true);
		// Receivers of ACTION read the activity under this name, so the value must stay the full
		// class name including the package.
		i.putExtra(EXTRA_MODULE_ACTIVITY_NAME, MODULE_ACTIVITY_NAME);
		context.sendBroadcast(i);
	}
}
