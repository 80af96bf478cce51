/*
 * Follows an imprint download from completion to unpacked files. A download-complete broadcast for
 * the manager's own id starts ZipUnpackingService with the origin URI and a destination folder,
 * while one for another id starts nothing. The service is then run by hand on a zip written by the
 * test. The test waits for the last-modified preference that appears when unpacking is done, then
 * checks three things: the earlier folder content was replaced, the zip was removed, and an entry
 * whose name leads out of the destination did not end up in the files folder.
 */
package de.evrirel.sdk.dynamichelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import de.evrirel.sdk.dynamichelp.config.IDynamicHelpConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZipUnpackingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aCompletedDownloadOfItsOwnIdIsUnpackedIntoTheVersionAndLanguageFolder() throws Exception {
        // The config names the download file and the server path, which together form the URI the
        // test expects back in the unpacking intent.
        ImprintZipDownloadManager zips = new ImprintZipDownloadManager(app, new IDynamicHelpConfig() {
            public String getImprintZipDownloadFileName() { return "imprint.zip"; }
            public int getImprintZipDownloadResourceFile() { return 0; }
            public String getImprintZipDownloadServerPath() { return "/help/"; }
            public String getImprintZipDownloadServerHost() { return "127.0.0.1"; }
        });
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        // Two downloads are enqueued so that completion of an id other than the manager's can be
        // shown to be ignored. Only the manager's own download is marked successful.
        long other = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/other.zip")));
        long own = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/help/imprint.zip")));
        shadowOf(shadowOf(downloads).getRequest(own)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // no code of the app enqueues the download: the id is set as the download would
        Field id = ZipDownloadManager.class.getDeclaredField("mDownloadId");
        id.setAccessible(true);
        // getDeclaredField must be called on ZipDownloadManager, the class that declares the
        // field. Asking ImprintZipDownloadManager for it would throw NoSuchFieldException.
        id.setLong(zips, own);

        complete(other);
        assertNull(shadowOf(app).getNextStartedService());
        complete(own);
        Intent unzip = shadowOf(app).getNextStartedService();
        assertEquals(ZipUnpackingService.class.getName(), unzip.getComponent().getClassName());
        assertEquals("http://127.0.0.1/help/imprint.zip", unzip.getStringExtra("EXTRA_ZIP_DOWNLOAD_ORIGIN_URI"));

        // The destination is the files folder, then imprint-files, then a version folder and a
        // language folder. Here the test expects 1.0 and en.
        File destination = new File(app.getFilesDir(), "imprint-files/1.0/en");
        assertEquals(destination.getPath(), unzip.getStringExtra("EXTRA_ZIP_DESTINATION_DIR"));
        // A file left from an earlier unpack, which must be gone afterwards.
        new File(destination, "old.html").getParentFile().mkdirs();
        new File(destination, "old.html").createNewFile();
        // Robolectric's DownloadManager names no local file: the zip the download would have written
        File zip = new File(app.getCacheDir(), "imprint.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Each entry's content is its own name, so a file read back can be matched to its
            // entry. The last name climbs out of the destination with parent-folder steps.
            for (String name : new String[] {"impressum.html", "img/logo.png", "../../../../evil.html"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The intent from the broadcast is reused with the zip path added. startCommand(0, 1)
        // passes no flags and start id 1.
        Robolectric.buildService(ZipUnpackingService.class, unzip.putExtra("EXTRA_ZIP_FILE_PATH", zip.getPath()))
                .create().startCommand(0, 1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Unpacking may finish after startCommand returns, so the test polls for up to 5 seconds
        // for the last-modified key, whose name ends in the version and the language.
        long deadline = System.currentTimeMillis() + 5000;
        while (!prefs.contains("LAST_MODIFIED_IMPRINT_FILE_SHARED_PREFS_1.0_en") && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(prefs.getLong("LAST_MODIFIED_IMPRINT_FILE_SHARED_PREFS_1.0_en", 0) > 0);
        assertEquals("img/logo.png", new String(Files.readAllBytes(new File(destination, "img/logo.png").toPath())));
        assertTrue(new File(destination, "impressum.html").exists());
        // The earlier file is gone, and the next check shows the zip itself was deleted after
        // unpacking.
        assertFalse(new File(destination, "old.html").exists());
        assertFalse(zip.exists());
        assertFalse(new File(app.getFilesDir(), "evil.html").exists());
    }

    private void complete(long download) {
        // Idling the main looper delivers the broadcast to the registered receivers before the
        // caller checks for a started service.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
