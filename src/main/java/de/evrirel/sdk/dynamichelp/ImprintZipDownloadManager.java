/*
 * Sets up the generic zip downloader for the imprint archive. Host, path, file name and the
 * bundled default zip come from IDynamicHelpConfig, while the preference name, the "imprint-files"
 * directory and the language-code resource are fixed here; that resource makes paths and keys
 * language-specific.
 */
package de.evrirel.sdk.dynamichelp;

import android.app.Application;

import de.evrirel.sdk.dynamichelp.config.IDynamicHelpConfig;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ImprintZipDownloadManager extends ZipDownloadManager {

	private static final int LANGUAGE_CODE_RESOURCE_ID = R.string.dh_zip_file_imprint_language_code;

	@Inject
    public ImprintZipDownloadManager(Application context, IDynamicHelpConfig config) {
		super(context);
        String serverHost = config.getImprintZipDownloadServerHost();
        String serverPath = config.getImprintZipDownloadServerPath();
        String fileName = config.getImprintZipDownloadFileName();
        int resourceFile = config.getImprintZipDownloadResourceFile();
		super.setConfig("IMPRINT_FILE_SHARED_PREFS", serverHost, serverPath, fileName, "imprint-files", resourceFile, LANGUAGE_CODE_RESOURCE_ID);
	}
}
