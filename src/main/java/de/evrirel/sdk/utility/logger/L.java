package de.evrirel.sdk.utility.logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * L (for log) helper that supports formatted output.
 * <p>
 * .v(), .d(), .i(), .w() and .e() create a log entry of the respective priority and pass it to all configured sinks.
 * <p>
 * When arguments are given, the message is formatted using String.format(), e.g.: <br>
 * {@code L.d("Album art loading task has been created for track %d-%d (%s)", trackId, discNo, subIndex);}
 * @see android.util.Log
 *
 */
public class L {

	/**
	 * Shared by all callers. Entries logged before setup are dropped because println skips work
	 * when the list is empty.
	 */
	private static List<LogSink> sinks = new ArrayList<>();

    /**
     * Sets up this logger with the given list of {@link LogSink} instances.
     * @param sinks The {@link LogSink instances}
     */
    public static void setup(List<LogSink> sinks) {
        // Appends, so calling setup twice registers each sink twice. The count logged below covers
        // only the passed list, not the total.
        L.sinks.addAll(sinks);

        // This log call must be placed after registering all implemented sinks
        L.v("Log setup completed (%d sinks: %s)", sinks.size(), sinks.toString());
    }

    /**
     * Creates a string tag with the logging format of {@code <fileName>:<lineNumber> (<threadName>)}
     */
	private static String createTag() {
		// Index 3 is the code that called L: 0 is createTag, 1 println, 2 the v/d/i/w/e method.
		// Calling createTag by any other path shifts this.
		final StackTraceElement[] stackTrace = (new Throwable()).getStackTrace();
		if (stackTrace.length < 4) {
			throw new IllegalStateException(
					"Synthetic stacktrace didn't have enough elements: are you using proguard?");
		}

		final String className = stackTrace[3].getFileName();
		final int lineNumber = stackTrace[3].getLineNumber();
		final String threadName = Thread.currentThread().getName();

		// For example "MainActivity.java:42 (main)".
		final String tag = String.format("%s:%d (%s)", className, lineNumber, threadName);
		return tag;
	}

    /**
     * Prints the given log entry with all currently registered sinks.
     * Creates the tag for the log entry according to {@link #createTag()} and passes the given log message, including
     * any potential throwable stack trace.
     *
     * @param priority see {@link android.util.Log}
     * @param t the optional throwable for logging its stack trace
     * @param msg the logging message
     * @param args the optional arguments for message formatting
     * @see #createTag()
     */
    private static void println(int priority, Throwable t, String msg, Object... args) {
        // Log only when there is at least 1 sink
        if (sinks.size() > 0) {
            final String tag = createTag();

            // Without args the message is used verbatim, so a literal % passes through. With args,
            // a bad format string makes String.format throw.
            if (args.length > 0) {
                msg = String.format(msg, args);
            }

            if (t != null) {
                msg = msg + '\n' + Log.getStackTraceString(t);
            }

            for (LogSink sink : sinks) {
                sink.println(priority, tag, msg);
            }
        }
    }

    public static void v(String msg, Object... args) {
        println(Log.VERBOSE, null, msg, args);
    }

    public static void d(String msg, Object... args) {
        println(Log.DEBUG, null, msg, args);
    }

    public static void d(Throwable t, String msg, Object... args) {
		println(Log.DEBUG, t, msg, args);
	}

    public static void i(String msg, Object... args) {
        println(Log.INFO, null, msg, args);
	}

    public static void i(Throwable t, String msg, Object... args) {
		println(Log.INFO, t, msg, args);
	}

    public static void w(String msg, Object... args) {
        println(Log.WARN, null, msg, args);
	}

    public static void w(Throwable t, String msg, Object... args) {
		println(Log.WARN, t, msg, args);
	}

    public static void e(String msg, Object... args) {
        println(Log.ERROR, null, msg, args);
	}

    public static void e(Throwable t, String msg, Object... args) {
		println(Log.ERROR, t, msg, args);
	}
}
