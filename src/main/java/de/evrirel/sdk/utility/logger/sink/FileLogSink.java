package de.evrirel.sdk.utility.logger.sink;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import de.evrirel.sdk.utility.logger.LogSink;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sink implementation which writes all given logging entries to a file in the given directory.
 * <p>
 * The file
 * name will have a prefix as given and a suffix consisting of the creation date and time. The file is
 * created when the first entry is written and kept open for further writes.
 * <p>
 * Each log entry will be written with a timestamp. At the start of each log, a header will be created by this
 * sink, containing information about the application and device.
 *
 */
public class FileLogSink implements LogSink {

	private Handler handler;
	private SimpleDateFormat formatter;

	/**
	 * Constructor.
	 * <p>
	 * The {@link Handler} to run on a separate thread is instantiated, started and holds the {@link FileWriter} which
	 * is initially
	 * {@code null} and is created on the first message.
	 * @param context A context which is used to determine a package information
	 *
	 * @param directory The path to the directory in which the file is created
	 * @param filePrefix The prefix string for the log file
	 */
	public FileLogSink(Context context, String directory, String filePrefix) {
		HandlerThread handlerThread = new HandlerThread("FileLogSink/HandlerThread");

		// Log writes run at minimum priority so they compete less with the app's other threads.
		handlerThread.setPriority(Thread.MIN_PRIORITY);
		handlerThread.start();

		// Entry timestamps are taken on the calling thread when an entry is submitted, not when it
		// is written. Example: "12-03 11:24:35".
		formatter = new SimpleDateFormat("MM-dd HH:mm:ss");

		// The handler runs on the background looper. All writes happen there in send order, and
		// that one thread alone owns the FileWriter.
		handler = new LogMessageHandler(handlerThread.getLooper(), directory, filePrefix);

		// Queued before the constructor returns, so the header precedes every entry in the file.
		logHeader(context);
	}

	/**
	 * Writes the given logging entry using a separate thread.
	 *
	 * <pre> {@code
	 * <timestamp>: <priority> <tag>  <logMessage>
	 * }
	 * </pre>
	 */
	@Override
	public void println(int pPriority, String pTag, String pLogMessage) {
		// Example line: "12-03 11:24:35: D MainActivity.java:42 (main)  text", with two spaces
		// before the message.
		logMessageInBackground(String.format("%s: %s %s  %s\n",
						getTimeStamp(),
						getPriority(pPriority),
						pTag,
						pLogMessage));
	}

	/**
	 * Uses the given context to determine package info and creates a header that is logged at the log file start,
	 * containing the package name, version and device information.
	 */
	private void logHeader(Context context) {
		PackageInfo packageInfo;
		String versionName = null;
		// If the package is not found, the header still gets written with "-" and -1.
		int versionCode = -1;

		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException nnfe) {
		}

		logMessageInBackground(String.format("Log %s %s\n", context.getPackageName(), getTimeStamp()));
		logMessageInBackground("------------------------------------------------------------------------------\n");
		logMessageInBackground(String.format("App:         %s %s (%d)\n",
						context.getPackageName(),
						normalizeValue(versionName),
						versionCode));

		logMessageInBackground(String.format("Android:     %s / %d (%s, %s)\n",
						normalizeValue(Build.VERSION.RELEASE),
						Build.VERSION.SDK_INT,
						normalizeValue(Build.VERSION.INCREMENTAL),
						normalizeValue(Build.VERSION.CODENAME)));
		logMessageInBackground(String.format("Brand:       %s\n",
						normalizeValue(Build.BRAND)));
		logMessageInBackground(String.format("Model:       %s\n",
						normalizeValue(Build.MODEL)));
		logMessageInBackground(String.format("Product:     %s\n",
						normalizeValue(Build.PRODUCT)));
		logMessageInBackground(String.format("Device:      %s\n",
						normalizeValue(Build.DEVICE)));
		logMessageInBackground(String.format("Fingerprint: %s\n",
						normalizeValue(Build.FINGERPRINT)));
		logMessageInBackground(String.format("Tags:        %s\n",
						normalizeValue(Build.TAGS)));
		logMessageInBackground(String.format("Hardware:    %s\n",
						normalizeValue(Build.HARDWARE)));
		logMessageInBackground("------------------------------------------------------------------------------\n");
	}

	/**
	 * Returns for null values a dash. Else the given value is returned.
	 */
	private String normalizeValue(String value) {
		// Keeps String.format from printing "null" for missing build values.
		return value == null ? "-" : value;
	}

	private String getTimeStamp() {
		synchronized (formatter) {
			return formatter.format(new Date());
		}
	}

	private void logMessageInBackground(String logMessage) {
		// The message carries the finished line as obj; handleMessage casts it back to String.
		Message message = handler.obtainMessage();

		message.obj = logMessage;

		handler.sendMessage(message);
	}

	/**
	 * Returns the priority string for a given priority type.
	 *
	 * @param pPriority the priority integer value
	 * @return The priority char
	 */
	protected static String getPriority(int pPriority) {
		// Priorities not listed below print as "?".
		String priority;

		switch (pPriority) {
			case Log.ASSERT:
				priority = "A";
				break;
			case Log.DEBUG:
				priority = "D";
				break;
			case Log.ERROR:
				priority = "E";
				break;
			case Log.INFO:
				priority = "I";
				break;
			case Log.VERBOSE:
				priority = "V";
				break;
			case Log.WARN:
				priority = "W";
				break;
			default:
				priority = "?";
		}

		return priority;
	}

	/**
	 * Implementation of a {@link Handler} which handles log messages in a background thread.
	 * <p>
	 * A {@link FileWriter} is created at the first {@link #handleMessage} call with an initialized file name and the
	 * the log message is written to the file. After each message the {@link FileWriter} is flushed.
	 *
	 */
	private static class LogMessageHandler extends Handler {
		private FileWriter mFileWriter;
		private String directory;
		private String filePrefix;

		/**
		 * Constructor saving the constructor parameter values.
		 */
		public LogMessageHandler(Looper looper, String directory, String filePrefix) {
			super(looper);

			this.directory = directory;
			this.filePrefix = filePrefix;
		}

		/**
		 * Creates a filename string by concatenating the initial {@link #filePrefix} with the current date in the
		 * format {@code timestamp("yyyyMMdd-HHmmss")}.
		 * <p>
		 * E.g.
		 * <pre> {@code
		 * prefix_20121203-112435.txt
		 * }
		 * </pre>
		 *
		 * @return The filename string
		 */
		private String createFileName() {
			// The name uses the time of the first write, e.g. prefix_20121203-112435.txt.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
			final String timestamp = formatter.format(new Date());

			return String.format("%s_%s.txt", filePrefix, timestamp);
		}

		/**
		 * Tries to create a {@link FileWriter} for a new file with a name that is created with
		 * {@link #createFileName}, creating the directory if needed.
		 *
		 * @return The {@link FileWriter}
		 * @throws IOException
		 */
		private FileWriter createFileWriter() throws IOException {
			File logFile = new File(directory, createFileName());
			File logPath = logFile.getParentFile();

			// mkdirs runs only when the directory is missing. Its failure becomes an IOException
			// that handleMessage catches.
			if (!logPath.isDirectory() && !logPath.mkdirs()) {
				throw new IOException("Could not create directory for log files");
			}

			return new FileWriter(logFile);
		}

		/**
		 * Handles a log message.
		 * <p>
		 * Creates the {@link FileWriter} if needed, writes the message and flushes it. On failure the writer is
		 * dropped so that a new one is created for the next message.
		 *
		 */
		@Override
		public void handleMessage(Message msg) {
			try {
				// Created lazily, so the file appears only when the first message is handled.
				if (mFileWriter == null) {
					mFileWriter = createFileWriter();
				}

				// Each entry is flushed at once, so written lines reach the file even if the
				// writer is never closed.
				mFileWriter.write((String) msg.obj);
				mFileWriter.flush();
			} catch (IOException ioe) {
				ioe.printStackTrace();

				// The failed message is lost. The next message opens a new file with a new
				// timestamped name.
				if (mFileWriter != null) {
					try {
						mFileWriter.close();
					} catch (IOException closeException) {
					}
				}
				mFileWriter = null;
			}
		}
	}
}
