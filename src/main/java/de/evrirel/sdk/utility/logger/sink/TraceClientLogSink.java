/*
 * Log sink that forwards message text to a TraceClient obtained once in the constructor. The tag
 * is not passed on.
 */
package de.evrirel.sdk.utility.logger.sink;

import android.util.Log;

import de.evrirel.sdk.utility.logger.LogSink;
import de.evrirel.sdk.utility.trace.TraceClient;

/**
 * Sink implementation which redirects log events of info priority or higher to the {@link TraceClient}.
 *
 */
public class TraceClientLogSink implements LogSink {

	private TraceClient client;

	public TraceClientLogSink() {
		client = TraceClient.getInstance();
	}

	@Override
	public void println(int priority, String tag, String msg) {
		// Log's constants run from VERBOSE (2) to ASSERT (7), so this check passes INFO, WARN,
		// ERROR and ASSERT. The switch maps each to its own client method.
		if (priority >= Log.INFO) {
			switch (priority) {
				case Log.DEBUG:
					client.d(msg);
					break;
				case Log.ERROR:
					client.e(msg);
					break;
				case Log.INFO:
					client.i(msg);
					break;
				case Log.VERBOSE:
					client.t(msg);
					break;
				case Log.WARN:
					client.w(msg);
					break;
				case Log.ASSERT:
					client.f(msg);
					break;
			}
		}
	}
}
