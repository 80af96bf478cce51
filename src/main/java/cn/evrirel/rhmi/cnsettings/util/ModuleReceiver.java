/*
 * Answers every broadcast it receives, whatever its action or extras, by sending a new broadcast
 * that carries a show-on-dashboard flag set to true and this module's settings activity class
 * name.
 */
package cn.evrirel.rhmi.cnsettings.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ModuleReceiver extends BroadcastReceiver {
	
	private static final String ACTION = "de.evrirel.mmiapp.dashboardbroadcast";
	private static final String EXTRA_NAME_VALUE = "showModuleOnDashboard";
	private static final String EXTRA_MODULE_ACTIVITY_NAME = "moduleActivity";
	/**
	 * Passed as a plain string, so it stays unchanged if the class it names is renamed or moved.
	 */
	private static final String MODULE_ACTIVITY_NAME = "cn.evrirel.rhmi.cnsettings.SettingActivity";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Intent newIntent = new Intent();
		newIntent.setAction(ACTION);
		newIntent.putExtra(EXTRA_NAME_VALUE, true);
		newIntent.putExtra(EXTRA_MODULE_ACTIVITY_NAME, MODULE_ACTIVITY_NAME);
		context.sendBroadcast(newIntent);
	}
}
