/*
 * Background thread that logs native heap usage, Java runtime memory figures and the active thread
 * count, then sleeps a minute, repeating until interrupted. The log level for the thread count
 * rises with the number of active threads.
 */
package de.evrirel.sdk.utility.async.manager;

import android.os.Debug;

import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.util.StringUtil;

public class ThreadCounter extends Thread {

    @Override
	public void run() {
		while (!isInterrupted()) {
			// Thread.activeCount is only an estimate, and it counts live threads in this thread's
			// group only.
			int threadCount = Thread.activeCount();

            long heapTotal    =    Debug.getNativeHeapAllocatedSize();
            long heapSize     =    Debug.getNativeHeapSize();
            long heapFree     =    Debug.getNativeHeapFreeSize();
            L.i("Memory: heap allocated = %s  Available = %s  (%s free)", StringUtil.humanReadableByteCount(heapTotal, false),
                                                                          StringUtil.humanReadableByteCount(heapSize, false),
                                                                          StringUtil.humanReadableByteCount(heapFree, false));

            long totalDalvikMemory = Runtime.getRuntime().totalMemory();
            long maxAppMemory = Runtime.getRuntime().maxMemory();
            long freeDalvikMemory = Runtime.getRuntime().freeMemory();
            L.i("Memory: Runtime Total  = %s  MaxMemory = %s  (%s free)", StringUtil.humanReadableByteCount(totalDalvikMemory, false),
                                                                        StringUtil.humanReadableByteCount(maxAppMemory, false),
                                                                        StringUtil.humanReadableByteCount(freeDalvikMemory, false));

			// These thresholds pick the level: up to 29 threads logs at debug, 30 to 59 at info,
			// 60 to 99 at warning, and 100 or more at error. For example, 75 threads gives a
			// warning.
			if (threadCount < 30)
				L.d("Number of active threads is %d.", threadCount);
			else if (threadCount < 60)
				L.i("Number of active threads is %d.", threadCount);
			else if (threadCount < 100)
				L.w("Number of active threads is %d, which could be a problem!", threadCount);
			else
				L.e("Number of active threads is %d, which is critically high!", threadCount);

			try {
				final int logIntervalInSeconds = 60;
				final int millisecondsPerSecond = 1000;
				final int logInterval = logIntervalInSeconds * millisecondsPerSecond;
				Thread.sleep(logInterval);
			} catch (InterruptedException e) {
				L.w(e, "ThreadCounter has been interrupted");
				// Catching InterruptedException clears the interrupted flag, so interrupt() sets
				// it again. Without this, isInterrupted would stay false and the loop would keep
				// running.
				interrupt();
			}
		}
	}
}
