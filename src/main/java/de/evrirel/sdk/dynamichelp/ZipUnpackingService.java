package de.evrirel.sdk.dynamichelp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import de.evrirel.sdk.utility.injection.InjectionService;
import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded zip into a temp folder, copies it to the destination, then records the time
 * in preferences.
 */
public class ZipUnpackingService extends InjectionService {

	private SharedPreferences mPrefs;
	// Unpacks still running and the latest start that began one; guarded by this service.
	private int mRunningWorkers;
	private int mLastStartId;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		/*
		 * Check if all important extra data is available
		 */
		boolean hasValidExtraData = intent.hasExtra("EXTRA_ZIP_FILE_PATH")
				&& intent.hasExtra("EXTRA_ZIP_DOWNLOAD_ORIGIN_URI");

		if (hasValidExtraData) {
			final File downloadedFile = new File(intent.getStringExtra("EXTRA_ZIP_FILE_PATH"));
			final String sharedPrefs = intent.getStringExtra("EXTRA_ZIP_LAST_MODIFIED_PREF_KEY");
			final String unpackTargetDir = intent.getStringExtra("EXTRA_ZIP_UNPACK_TARGET_DIR");
			final String destinationDir = intent.getStringExtra("EXTRA_ZIP_DESTINATION_DIR");

            L.i("downloadedFile   = %s", downloadedFile);
            L.i("unpackTargetDir  = %s", unpackTargetDir);
            L.i("destinationDir   = %s", destinationDir);

			// If the file is gone, no work is started.
			if (downloadedFile.exists()) {
				// Unzipping and copying block, so they run off the thread that calls onStart; the
				// service stops itself when the last of them is done.
				synchronized (this) {
					mRunningWorkers++;
					mLastStartId = startId;
				}
				Thread t = new Thread() {

					@Override
					public void run() {
						unpackZipBlocking(downloadedFile, sharedPrefs, unpackTargetDir, destinationDir);
						synchronized (ZipUnpackingService.this) {
							if (--mRunningWorkers == 0) {
								stopSelf(mLastStartId);
							}
						}
					}

				};
				t.start();
			}
		}
	}

	void unpackZipBlocking(File pSourceFile, String sharedPrefs, String unpackTargetDir, String destinationDir) {
		L.v("unpackZipBlocking(): pSourceFile = %s", pSourceFile);
		final File unpackTargetFolderFile = new File(unpackTargetDir);
		final File destinatinoDirFile = new File(destinationDir);
		ZipFile zipFile;

        try {
            L.v("unpackZipBlocking(): Delete unpackTargetDir = %s", unpackTargetFolderFile);
            // Leftovers of an earlier run are removed so they do not mix with the new contents.
            FileUtil.delete(unpackTargetFolderFile);

            L.v("unpackZipBlocking(): UnzipBlocking from (%s) to (%s)", pSourceFile, unpackTargetFolderFile);
            /* UNZIP Zip files */
            zipFile = new ZipFile(pSourceFile);
            FileUtil.unzipBlocking(zipFile, unpackTargetFolderFile);

            /* zip files successfully unpacked in unpackTargetFolderFile */

            L.v("unpackZipBlocking(): Delete SourceFile = %s", pSourceFile);
            FileUtil.delete(pSourceFile);

            L.v("unpackZipBlocking(): Delete zipFilesTargetDir = %s", destinatinoDirFile);
            // The destination is cleared first so files dropped from the new zip do not survive;
            // until the copy ends it is missing or partly filled.
            FileUtil.delete(destinatinoDirFile);

            try {
                L.v("unpackZipBlocking(): Copying files from (%s) to (%s)", unpackTargetFolderFile, destinatinoDirFile);
                FileUtil.copyDirectory(unpackTargetFolderFile, destinatinoDirFile);
                if (destinatinoDirFile.exists()) {
                    /*
                     * by updating the prefs we acknowledge that the files were successfully
                     * unpacked and copied to the destination
                     */
                    long oldLastModified = mPrefs.getLong(sharedPrefs, 0L);
                    long newLastModified = System.currentTimeMillis();
                    L.v("unpackZipBlocking(): update lastModified: old = %s, new = %s", oldLastModified, newLastModified);
                    // commit writes synchronously, which is acceptable on this worker thread.
                    mPrefs.edit().putLong(sharedPrefs, newLastModified).commit();
                    return;
                }
                /*
                 * nothing is deleted here, although a half copied folder might remain
                 */
                L.w("unpackZipBlocking(): Unpacking Zip files of %s did not succeed!", pSourceFile);
            } catch (IOException e) {
                // After a failed copy, the destination, the temp folder and the source zip are all
                // removed, leaving no content for this version.
                L.w(e, "IOException");
                /*
                 * clean up by deleting the destination, the intermediate directory and the source file
                 */
                FileUtil.delete(destinatinoDirFile);
                FileUtil.delete(unpackTargetFolderFile);
                FileUtil.delete(pSourceFile);
            }
        } catch (IOException e) {
            /*
             * clean up the source file and maybe partially unzipped files
             */
            L.w(e, "IOException");
            // Failures while opening or unzipping reach this point before the destination is
            // deleted, so the previous contents stay in place.
            FileUtil.delete(unpackTargetFolderFile);
            FileUtil.delete(pSourceFile);
        }

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
