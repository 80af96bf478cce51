/*
 * Broadcast receiver that stops RHMIService on the stop-background action; any other action,
 * including a missing one, is ignored because equals is called on the constant.
 */
package de.evrirel.rhmi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.evrirel.sdk.utility.logger.L;

/**
 * Stops the {@link RHMIService} when the stop-background broadcast is received.
 */
public class StopRhmiBackgroundListener extends BroadcastReceiver {

    public final static String ACTION_STOP_BACKGROUND = "de.evrirel.sdk.intent.action.STOP_BACKGROUND";

    @Override
    public void onReceive(Context ctx, Intent intent) {

        String intentAction = intent.getAction();

        if (ACTION_STOP_BACKGROUND.equals(intentAction)) {
            L.i("stopRhmiBackgroundProcessListener...");
            ctx.stopService(new Intent(ctx, RHMIService.class));
        }
    }
}
