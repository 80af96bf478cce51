package de.evrirel.sdk.utility.logger;

/**
 * Output target of {@link L}: receives every log entry with its priority (see {@link android.util.Log}), tag and
 * formatted message.
 */
public interface LogSink {

	void println(int priority, String tag, String msg);
}
