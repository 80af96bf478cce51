/*
 * Checks that the manager runs submitted jobs at the same time, on a thread other than the main
 * one. Their values come back through futures, and a job's exception comes back as the cause of an
 * ExecutionException.
 */
package de.evrirel.sdk.utility.async.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConcurrencyManagerTest {

    @Test
    public void jobsRunTogetherOffTheMainThreadAndHandBackResultsAndFailures() throws Exception {
        ConcurrencyManager manager = new ConcurrencyManager();
        // two jobs that each wait for the other only finish when they run at the same time
        CountDownLatch both = new CountDownLatch(2);
        // Each meet counts down and then waits. If the manager ran the jobs one after the other,
        // the first would time out after 5 s and return "alone".
        Future<String> first = manager.submit(() -> meet(both, "sendpoitocar"));
        Future<String> second = manager.submit(() -> meet(both, "internetradio"));
        // The 5 s timeouts on get keep a stuck job from blocking the whole run.
        assertEquals("sendpoitocar internetradio", first.get(5, TimeUnit.SECONDS) + " " + second.get(5, TimeUnit.SECONDS));

        CompletableFuture<Thread> ran = new CompletableFuture<>();
        // The cast selects the Runnable overload. The running thread is captured through a
        // CompletableFuture because a Runnable returns no value.
        manager.submit((Runnable) () -> ran.complete(Thread.currentThread()));
        assertNotSame(Looper.getMainLooper().getThread(), ran.get(5, TimeUnit.SECONDS));

        Future<Integer> failing = manager.submit(() -> Integer.parseInt("no number"));
        // get rethrows the parse failure wrapped as the cause of an ExecutionException.
        assertTrue(assertThrows(ExecutionException.class, failing::get).getCause() instanceof NumberFormatException);
    }

    /**
     * Returns the name only if both countdowns happen within 5 s, since await returns false on
     * timeout.
     */
    private static String meet(CountDownLatch both, String name) throws InterruptedException {
        both.countDown();
        return both.await(5, TimeUnit.SECONDS) ? name : "alone";
    }
}
