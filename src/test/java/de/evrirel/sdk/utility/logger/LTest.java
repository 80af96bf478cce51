/*
 * Sets up the logger with device, file and trace-client sinks, logs a debug line and a warning,
 * and checks each destination. Logcat gets the debug line, tagged with this file and the line of
 * the call. A local trace server stub receives the warning plus a device-time line, with times in
 * the stub's clock. A log file in a temporary folder gets a header and the debug line. The trace
 * sink finds the stub through the trace.servers system property, so that property and the static
 * sink list are reset after the test.
 */
package de.evrirel.sdk.utility.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import de.evrirel.car.CarTrace;
import de.evrirel.sdk.utility.logger.sink.DeviceLogSink;
import de.evrirel.sdk.utility.logger.sink.FileLogSink;
import de.evrirel.sdk.utility.logger.sink.TraceClientLogSink;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void removeSinks() throws Exception {
        // the sinks are static: later tests in this JVM must not log to a closed trace server
        java.lang.reflect.Field sinks = L.class.getDeclaredField("sinks");
        sinks.setAccessible(true);
        ((List<?>) sinks.get(null)).clear();
        // Clears the server address as well, so later tests in the same JVM do not pick it up.
        System.clearProperty("trace.servers");
    }

    @Test
    public void messagesReachLogcatTheLogFileAndFromInfoOnTheTraceServerInTheCarsTime() throws Exception {
        // The stub is started before the logger is set up, so the trace sink has a server to
        // reach.
        CarTrace car = new CarTrace(21001, 3600000);
        System.setProperty("trace.servers", "127.0.0.1");
        L.setup(Arrays.asList(new DeviceLogSink(), new FileLogSink(RuntimeEnvironment.getApplication(),
                folder.getRoot().getPath() + "/AudiLogs/MMI", "mmi"), new TraceClientLogSink()));
        // %s and %d are filled in format style, giving "station CRI has 42 listeners".
        L.d("station %s has %d listeners", "CRI", 42);
        L.w("stream %s stalled", "CRI");

        // The L.d call is three lines above this one, so the expected tag is this file name with
        // that line number. Moving either line breaks the match.
        String tag = "LTest.java:" + (new Throwable().getStackTrace()[0].getLineNumber() - 3);
        // get() throws if the debug line never reached Logcat.
        ShadowLog.LogItem item = ShadowLog.getLogs().stream().filter(i -> i.msg.startsWith("station")).findFirst().get();
        assertEquals(Log.DEBUG + " station CRI has 42 listeners", item.type + " " + item.msg);
        assertTrue(item.tag, item.tag.startsWith(tag + " ("));

        // The messages reach the stub asynchronously, so the test waits up to 10 s for two
        // entries.
        long deadline = System.currentTimeMillis() + 10000;
        while (car.logs.size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals("QUARTETT", car.logger);
        // The first entry at the stub is the warning; the debug line logged before it is not sent
        // there.
        assertEquals("Android/MMI 3 stream CRI stalled", car.logs.get(0).channel + "/" + car.logs.get(0).thread + " "
                + car.logs.get(0).severity + " " + car.logs.get(0).text);
        assertTrue(car.logs.get(1).text, car.logs.get(1).text.startsWith("Local Mobile Device Time: "));
        // every time the phone sends after its first ping is in the car's time
        for (long time : car.pings.subList(1, car.pings.size())) {
            assertEquals(car.now(), time, 1000);
        }
        assertEquals(6, car.pings.size());
        // The warning's own timestamp is also in the stub's time, within 1 s.
        assertEquals(car.now(), car.logs.get(0).time, 1000);

        File[] files = new File(folder.getRoot(), "AudiLogs/MMI").listFiles();
        // The file name is "mmi_", eight digits, a hyphen, six digits and ".txt".
        assertTrue(files[0].getName().matches("mmi_\\d{8}-\\d{6}\\.txt"));
        String file = new String(Files.readAllBytes(files[0].toPath()));
        assertTrue(file, file.startsWith("Log cn.evrirel.mmiconnect "));
        assertTrue(file, file.contains("\nApp:         cn.evrirel.mmiconnect 1.0 (1)\n"));
        // The file line carries the same tag as Logcat, so the tag computed above must match in
        // both sinks.
        assertTrue(file, file.contains(": D " + item.tag + "  station CRI has 42 listeners\n"));
        car.close();
    }
}
