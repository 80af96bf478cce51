/*
 * Exposes the settings for fetching an imprint ZIP: its file name, an int resource file value, and
 * the server host and path.
 */
package de.evrirel.sdk.dynamichelp.config;

public interface IDynamicHelpConfig {

    String getImprintZipDownloadFileName();

    int getImprintZipDownloadResourceFile();

    String getImprintZipDownloadServerPath();

    String getImprintZipDownloadServerHost();

}
