package cn.evrirel.mmiconnect;

import static org.junit.Assert.assertEquals;

import cn.evrirel.mmiconnect.dashboard.util.MibConnectManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationControllerTest {

    @Test
    public void startBuildsACompleteGraphAndSeedsTheConnectionState() {
        ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();

        // every binding of every injected class resolves
        app.getObjectGraph().validate();
        assertEquals(MibConnectManager.State.DISCONNECTED, MibConnectManager.isMibIsConnected());
    }
}
