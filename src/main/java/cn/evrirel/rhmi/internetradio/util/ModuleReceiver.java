/*
 * On any broadcast it receives, sends its own broadcast asking the dashboard to show this module,
 * with extras naming the show flag and the activity.
 */
package cn.evrirel.rhmi.internetradio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.evrirel.sdk.utility.logger.L;

public class ModuleReceiver extends BroadcastReceiver {
	
	private final static String EXTRA_NAME_VALUE = "showModuleOnDashboard";
	private final static String ACTION = "de.evrirel.mmiapp.dashboardbroadcast";
	private static final String EXTRA_MODULE_ACTIVITY_NAME = "moduleActivity";
	public static final String MODULE_ACTIVITY_NAME = "cn.evrirel.rhmi.internetradio.MainActivity";

	/**
	 * The incoming intent is ignored; every call sends the same broadcast.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		L.d("UI onReceive");
        Intent sendIntent = new Intent();
        sendIntent.setAction(ACTION);
		sendIntent.putExtra(EXTRA_NAME_VALUE , true);
		sendIntent.putExtra(EXTRA_MODULE_ACTIVITY_NAME, MODULE_ACTIVITY_NAME);
		context.sendBroadcast(sendIntent);
	}
}
