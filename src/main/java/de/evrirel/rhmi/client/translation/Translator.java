package de.evrirel.rhmi.client.translation;

import android.content.Context;
import android.net.Uri;

import de.evrirel.rhmi.client.util.IOUtils;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds a flat key-to-text map and substitutes ${key} placeholders in state files with the escaped
 * translations.
 */
public class Translator {
    private static String TAG = Translator.class.getSimpleName();

    /**
     * Map that holds all translations from the currently loaded translation file. Every key in the
     * map must be a template variable used in the .json state files. The value is the replacement
     * text.
     */
    private final HashMap<String, String> replacements;

    Translator(HashMap<String, String> replacements) {
        this.replacements = replacements;
    }

    /**
     * Returns the translated string for the given key.
     * If the key does not exist in the replacement map, a fallback string (${key}) is returned
     * to notify the user about a missing translation.
     *
     * @param key The string key used in a rhmi state file.
     * @return The translated replacement text.
     */
    public String translateKey(final String key) {
        final String result;
        if(replacements.containsKey(key)) {
            result = escapeXMLCharacters(replacements.get(key));
        } else {
            L.w("No translation found for key: " + key);
            // A missing key puts the placeholder back as it was, so untranslated spots stay
            // visible in the output.
            result = "${" + key + "}";
        }
        return result;
    }

    /**
     * Escapes all xml characters in a string. Public for the response factories, which escape the
     * other texts they send (names, addresses) with it, as ResponseWriter expects of its callers.
     * @param s Raw string
     * @return String with escaped characters
     */
    public static String escapeXMLCharacters(String s) {
        // Ampersand must be escaped first, or the "&lt;" added afterwards would turn into
        // "&amp;lt;". The lookahead leaves existing entities and numeric references alone: "a & b"
        // becomes "a &amp; b", while "&amp;" and "&#38;" are kept.
        return s == null ? null
                : s.replaceAll("&(?!(?:amp|quot|gt|lt|apos);|#)", "&amp;")
                .replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;")
                .replaceAll("\"", "&quot;")
                .replaceAll("'", "&apos;");
    }

    /**
     * This is the working horse of the {@link de.evrirel.rhmi.client.translation.Translator} class. The key strings are iterated
     * and replaced with the retrieved values of the replacement XML.
     *
     * @param context The application context.
     * @param fileUri The uri of the file which should be translated.
     * @return String: the file content translated
     * @throws java.io.IOException if the file cannot be read
     */
    public String translateFileContent(Context context, Uri fileUri) throws IOException {
        InputStream fileInputStream  = IOUtils.openStreamFromUri(context, fileUri);
        if(fileInputStream == null) {
            throw new IOException("No stream for uri: " + fileUri.toString());
        }
        String fileContent;
        try {
            fileContent = IOUtils.convertStreamToString(fileInputStream);
        } finally {
            fileInputStream.close();
        }
        // Reluctant match up to the first closing brace. "${}" has no key and is not matched.
        Pattern pattern = Pattern.compile("\\$\\{([^\\}]+?)\\}");
        Matcher matcher = pattern.matcher(fileContent);

        StringBuffer text = new StringBuffer();
        // replace all places where matches are found
        while (matcher.find()) {
            final String key = matcher.group(1);
            final String replacement = translateKey(key);
            // The replacement is appended directly rather than passed to appendReplacement. That
            // way '$' and '\' in translated text are kept literally instead of being read as group
            // references.
            matcher.appendReplacement(text, "");
            text.append(replacement);
        }
        matcher.appendTail(text);
        return text.toString();
    }
}
