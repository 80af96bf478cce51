package de.evrirel.rhmi.client.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

public class IOUtils {

    private static final String SCHEME_ASSET = "assets";
    private static final String SCHEME_RAW_RESOURCE = "raw";

    /**
     * Converts the contents of a File to a text string
     *
     * @param contentFile The file to read
     * @return The file content
     * @throws IOException if the file cannot be read
     */
    public static String fileContentToString(final File contentFile) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(contentFile);
            return convertStreamToString(inputStream);
        } finally {
            closeStream(inputStream);
        }
    }

    /**
     * Converts the contents of a stream to a text string (UTF-8 encoded)
     *
     * @param inputStream The stream to read
     * @return The stream content
     * @throws IOException if the stream cannot be read
     */
    public static String convertStreamToString(final InputStream inputStream) throws IOException {
        // Always decodes as UTF-8, whatever encoding the content declares.
        return new String(convertStreamToByteArray(inputStream), "UTF-8");
    }

    /**
     * Reads the contents of a stream to an byte array
     *
     * @param is The stream to read
     * @return The stream content
     * @throws IOException if the stream cannot be read
     */
    public static byte[] convertStreamToByteArray(final InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[10240];
        int i;
        // With a non-empty buffer, read returns at least one byte or -1, so the loop ends only at
        // end of stream.
        while ((i = is.read(buff, 0, buff.length)) > 0) {
            baos.write(buff, 0, i);
        }
        return baos.toByteArray();
    }

    /**
     * Closes the given stream
     *
     * @param inputStream The stream to be closed
     */
    public static void closeStream(final InputStream inputStream) {
        // Accepts null and swallows close failures, so it can be called from finally blocks even
        // when opening failed.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Opens a stream from the given uri. The caller of this method is responsible to close the stream.
     *
     * @param context The application context
     * @param uri assets, raw resource or file uri
     * @return The opened stream or null if it cannot be opened
     */
    public static InputStream openStreamFromUri(Context context, Uri uri) {
        InputStream inputStream = null;
        String scheme = uri.getScheme();

        if (SCHEME_ASSET.equals(scheme)) {
            String filePath = uri.getAuthority() + uri.getPath();
            try {
                inputStream = context.getAssets().open(filePath);
            } catch (IOException e) {
                // don't do anything here
            }
        } else if (SCHEME_RAW_RESOURCE.equals(scheme)) {

            Resources resources = context.getResources();
            String packageName = context.getPackageName();

            String authority = uri.getAuthority();

            int id = resources.getIdentifier(authority, "raw", packageName);
            if (id != 0) {
                inputStream = context.getResources().openRawResource(id);
            }

        } else {
            try {
                // Any other scheme goes through File(URI), which accepts only absolute "file"
                // URIs. Other schemes make it throw IllegalArgumentException, which propagates to
                // the caller.
                inputStream = new FileInputStream(new File(new URI(uri.toString())));
            } catch(URISyntaxException | FileNotFoundException ignore) {
            }
        }

        return inputStream;
    }
}
