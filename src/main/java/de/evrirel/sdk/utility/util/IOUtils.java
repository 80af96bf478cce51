package de.evrirel.sdk.utility.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    /**
     * Closes the given stream or socket; null is allowed and a failing close is ignored.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }
}
