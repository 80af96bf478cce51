/*
 * Checks that the stop-background broadcast leads to a stop request for RHMIService; the main
 * looper is idled after sending so the receiver runs before the stopped-service queue is read.
 */
package de.evrirel.rhmi.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StopRhmiBackgroundListenerTest {

    @Test
    public void stopBackgroundStopsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(StopRhmiBackgroundListener.ACTION_STOP_BACKGROUND));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RHMIService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
