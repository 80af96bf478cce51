package de.evrirel.sdk.utility.util;

import java.util.Locale;

public class StringUtil {
    /**
     * Formats a byte count for logs, e.g. 1536 gives "1.5 KiB" (binary) or "1.5 kB" (si, steps of
     * 1000). Counts below one step are shown as "n B".
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        final int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}
