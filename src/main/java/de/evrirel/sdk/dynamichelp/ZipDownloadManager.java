/*
 * Follows one zip download through Android's DownloadManager and hands the finished file to
 * ZipUnpackingService. The constructor registers a receiver for download-complete broadcasts. When
 * a broadcast's id equals mDownloadId and the download succeeded, the receiver starts the service
 * with the local file, the origin URI, a temporary unpack directory, the final destination
 * directory and a preference key, then unregisters itself. setConfig must run before such a
 * broadcast arrives, because every path and the key are built from its values. Each one includes
 * the app version name and, when a language resource is set, the language code.
 */
package de.evrirel.sdk.dynamichelp;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import de.evrirel.sdk.utility.logger.L;

import java.io.File;

public class ZipDownloadManager {

	// CONFIG
	private String mSharedPrefKey;
	private String mServerHost;
	private String mServerPath;
	private String mFileName;
	private String mDestinationDir;
    private Integer mLanguageCodeResourceId = null;
	private int mDefaultZipFileRessourceId;
	// END CONFIG

	private String mFolderUnpackTarget;

	private SharedPreferences mPrefs;

	private Context mApplicationContext;
	private DownloadManager mDownloadManager;
    private ConnectivityManager mConnectivityManager;

	private long mDownloadId = -1l;

	public ZipDownloadManager(Context context) {

		// Keeps the application context, which lives as long as the process, instead of whatever
		// context was passed in.
		mApplicationContext = context.getApplicationContext();
		mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		/*
		 * All additional productive functionality is implemented in the registered
		 * broadcast receiver. Receiver gets information about download complete from
		 * download manager.
		 */
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing extra falls back to 0, which can never equal the initial -1 of
				// mDownloadId.
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				L.v("onReceive(): downloadId = %s, mDownloadId = %s", downloadId, mDownloadId);

				if (mDownloadId == downloadId) {
					L.d("onReceive(): unzip downloaded zip File");

					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(downloadId);
					// The cursor is closed below whether or not a row was found.
					Cursor c = mDownloadManager.query(query);

                    if (c.moveToFirst()) {

						int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);

						// A download with any other status (failed, paused, pending) starts no
						// unpacking, but the receiver is still unregistered below.
						if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {

							String localDownloadPath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
							String originDownloadUriPath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
							String unpackTargetDir = getUnzipTargetDirectory();
							String destinationDir = getDestinationDirectory();

							Intent unzipIntent = new Intent(context, ZipUnpackingService.class);
							unzipIntent.putExtra("EXTRA_ZIP_LAST_MODIFIED_PREF_KEY", getLastModifiedPrefKey());
							unzipIntent.putExtra("EXTRA_ZIP_FILE_PATH", localDownloadPath);
							unzipIntent.putExtra("EXTRA_ZIP_DOWNLOAD_ORIGIN_URI", originDownloadUriPath);
							unzipIntent.putExtra("EXTRA_ZIP_UNPACK_TARGET_DIR", unpackTargetDir);
							unzipIntent.putExtra("EXTRA_ZIP_DESTINATION_DIR", destinationDir);
							context.getApplicationContext().startService(unzipIntent);
                        }

                    }
					c.close();

					// After the first matching broadcast no more completions reach this instance,
					// so each instance handles at most one finished download.
					context.getApplicationContext().unregisterReceiver(this);

                } else {
                    L.i("mDownloadId equals not downloadId");
                }
			}
		};
		context.getApplicationContext()
				.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

    /**
     * @param pSharedPrefsName      the name used to build the preference key which stores the last modified date of the zip file
     * @param pServerHost           the host name of the zip file
     * @param pServerPath           the directory where the zip file is stored
     * @param pFileName             the name of the zip file
     * @param pDestinationDir       the directory where zip file is unpacked
     * @param pDefaultZipFileRessourceId  the resource id of the default zip with which the pDestinationDir is initialized
     * @param pLanguageCodeResourceId the resource id of the language code, or null for a language independent zip file
     */
    public void setConfig(String pSharedPrefsName, String pServerHost, String pServerPath,
        String pFileName, String pDestinationDir, int pDefaultZipFileRessourceId,
        Integer pLanguageCodeResourceId) {
        L.v("setConfig(%s, %s, %s, %s, %s)", pSharedPrefsName, pServerHost, pServerPath, pFileName, pDestinationDir);
        mSharedPrefKey = pSharedPrefsName;
        mServerHost = pServerHost;
        mServerPath = pServerPath;
        mFileName = pFileName;
        mLanguageCodeResourceId = pLanguageCodeResourceId;
        mDestinationDir = pDestinationDir;
        mDefaultZipFileRessourceId = pDefaultZipFileRessourceId;

        // The value is relative, for example "imprint-files/temp", and gets the files directory
        // prefixed later.
        mFolderUnpackTarget = mDestinationDir + File.separator + "temp";
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mApplicationContext);
	}

	/**
	 * The destination directory
	 * @return the destination directory
	 */
	public String getDestinationDirectory() {
        // For example, with files directory F, "imprint-files" and version "2.3.1", the result is
        // "F/imprint-files/2.3.1". With language "de" it becomes "F/imprint-files/2.3.1/de".
        if (isLanguageIndependentZipFile()) {
            return mApplicationContext.getFilesDir() + File.separator + mDestinationDir + File.separator
                + getCurrentVersionCode();
        }
		return mApplicationContext.getFilesDir() + File.separator + mDestinationDir + File.separator
				+ getCurrentVersionCode() + File.separator
                + getCurrentLanguageCode();
	}

    private String getCurrentLanguageCode() {
        // The string is resolved for the current configuration, so a locale-dependent value gives
        // each device language its own directory and key.
        return (mLanguageCodeResourceId != null) ? mApplicationContext.getString(mLanguageCodeResourceId) : null;
	}

	private String getCurrentVersionCode() {
		try {
			// Only the part before the first "-" is kept, so "2.3.1-beta" becomes "2.3.1". A name
			// without "-" is returned whole.
			return mApplicationContext.getPackageManager()
					.getPackageInfo(mApplicationContext.getPackageName(), 0).versionName.split("-")[0];
		} catch (PackageManager.NameNotFoundException e) {
			// Looking up the app's own package is not expected to fail, so the checked exception
			// is wrapped and callers need no handling.
			throw new RuntimeException(
					"COULD NOT FIND OUR OWN PACKAGE NAME!! THIS SHOULD NEVER HAPPEN!",
					e);
		}

	}

    private boolean isLanguageIndependentZipFile() {
        return mLanguageCodeResourceId == null;
    }

    private String getUnzipTargetDirectory() {
        String result;
        if (isLanguageIndependentZipFile()) {
            result = mApplicationContext.getFilesDir() + File.separator + mFolderUnpackTarget + File.separator
                + getCurrentVersionCode();
        } else {
            // For example "F/imprint-files/temp/2.3.1/de". This sits beside the version folders
            // rather than inside the destination, so deleting the destination leaves it intact.
            result = mApplicationContext.getFilesDir() + File.separator + mFolderUnpackTarget + File.separator
                + getCurrentVersionCode() + File.separator + getCurrentLanguageCode();
        }
        L.v("getUnzipTargetDirectory() = %s", result);
        return result;
	}

	private String getLastModifiedPrefKey() {
		String result;
		String versionCode = getCurrentVersionCode();
		if (isLanguageIndependentZipFile()) {
			// For example "LAST_MODIFIED_IMPRINT_FILE_SHARED_PREFS_2.3.1" (with "_de" added per
			// language). A new version or language therefore starts with no stored timestamp; the
			// unpacking service writes the current time here after a successful copy.
			result = "LAST_MODIFIED_" + mSharedPrefKey + "_" + versionCode;
		} else {
			String languageCode = getCurrentLanguageCode();

			result = "LAST_MODIFIED_" + mSharedPrefKey + "_" + versionCode + "_"
					+ languageCode;
		}
		return result;
	}

}
