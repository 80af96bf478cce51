package de.evrirel.sdk.utility.logger.sink;

import android.util.Log;

import de.evrirel.sdk.utility.logger.LogSink;

/**
 * Simple sink which directly outputs the given logging entry to the device system log, using {@link Log#println}.
 *
 */
public class DeviceLogSink implements LogSink {

	@Override
	public void println(int priority, String tag, String logMessage) {
		// Priority and tag are passed through unchanged; L builds the tag as file:line (thread).
		Log.println(priority, tag, logMessage);
	}
}
