/*
 * Builds a Translator by choosing one translation XML file from a directory and reading its string
 * entries into a map. The caller sets the vehicle and the directory through the chained setters
 * and then calls build. Both setters must have been called before build. build first picks a
 * stream through a five-step filename fallback, then parses that stream. A missing file surfaces
 * as FileNotFoundException and malformed XML as IOException, so callers of build only need to
 * handle IOException.
 */
package de.evrirel.rhmi.client.translation;

import android.content.Context;
import android.net.Uri;

import de.evrirel.rhmi.client.util.IOUtils;
import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.sdk.utility.logger.L;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TranslatorBuilder {

    /**
     * Used only to open candidate files through IOUtils, which needs it for asset and raw resource
     * lookups.
     */
    private final Context context;

    /**
     * Supplies the locale for the first two filename attempts; it is read only in
     * determineTranslationStream.
     */
    private Vehicle vehicle;
    /**
     * Base uri to which each candidate file name is appended as a path segment; its scheme decides
     * whether IOUtils opens an asset, a raw resource or a plain file.
     */
    private Uri translationDirectory;

    public TranslatorBuilder(Context context) {
        this.context = context;
    }

    public TranslatorBuilder setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
        return this;
    }

    public TranslatorBuilder setTranslationDirectory(Uri uri) {
        this.translationDirectory = uri;
        return this;
    }

    /**
     * Tries candidate names in order and returns the first stream that opens; the caller owns that
     * stream and must close it. With vehicle locale "de_CH" and device locale "en_US", the
     * candidates are de_CH.xml, de.xml, en_US.xml, en.xml, and then en.xml once more. Both locale
     * strings are cut with substring(0, 2), so each must be at least two characters long.
     */
    private InputStream determineTranslationStream() throws FileNotFoundException {
        InputStream stream;
        Uri translationUri;

        // 1st try: [translationDirectory]/[vehicle locale].xml
        translationUri = translationDirectory.buildUpon().appendPath(vehicle.getLocale() + ".xml").build();
        stream = IOUtils.openStreamFromUri(context, translationUri);
        if(stream != null) {
            L.d("Loaded translation from: " + translationUri);
        } else {
            L.d("1st try - Does not exist: " + translationUri);

            // 2nd try: [translationDirectory]/[first two letters of vehicle locale].xml
            translationUri = translationDirectory.buildUpon().appendPath(vehicle.getLocale().substring(0, 2) + ".xml").build();
            stream = IOUtils.openStreamFromUri(context, translationUri);

            if(stream != null) {
                L.d("Loaded translation from: " + translationUri);
            } else {
                L.d("2nd try - Does not exist: " + translationUri);

                // 3rd try: Try the local language of the device to determine the filename
                // [translationDirectory]/[Locale.getDefault().toString()].xml
                translationUri = translationDirectory.buildUpon().appendPath(Locale.getDefault().toString() + ".xml").build();
                stream = IOUtils.openStreamFromUri(context, translationUri);

                if(stream != null) {
                    L.d("Loaded translation from: " + translationUri);
                } else {
                    L.d("3rd try - Does not exist: " + translationUri);

                    // 4th try: Do exactly the same but use only the first two letters
                    // [translationDirectory]/[Locale.getDefault().toString().substring(0, 2)].xml
                    translationUri = translationDirectory.buildUpon().appendPath(Locale.getDefault().toString().substring(0, 2) + ".xml").build();
                    stream = IOUtils.openStreamFromUri(context, translationUri);

                    if(stream != null) {
                        L.d("Loaded translation from: " + translationUri);
                    } else {
                        L.d("4th try - Does not exist: " + translationUri);

                        // 5th try: Open the English file
                        translationUri = translationDirectory.buildUpon().appendPath("en.xml").build();
                        stream = IOUtils.openStreamFromUri(context, translationUri);

                        if(stream != null) {
                            L.d("Loaded translation from: " + translationUri);
                        } else {
                            L.w("5th try - Does not exist: " + translationUri);

                            // Reached only when all five candidates fail to open;
                            // FileNotFoundException is an IOException, so build passes it on
                            // unchanged.
                            throw new FileNotFoundException("No matching translation file found in directory: " + translationDirectory);
                        }
                    }
                }
            }
        }

        return stream;
    }

    /**
     * Maps each string element's name attribute to its text content, finding such elements
     * anywhere in the document and not only directly under the root. When a name appears twice,
     * the later element overwrites the earlier one. The stream is closed here whatever the
     * outcome.
     */
    private HashMap<String, String> loadReplacements(InputStream translationStream) throws IOException {
        HashMap<String, String> replacements;

        try {
            replacements = new HashMap<String, String>();

            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities; ignored where the parser does not support these features
            try {
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignore) {
            }
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document xmlDocument = documentBuilder.parse(translationStream);
            NodeList childNodes = xmlDocument.getElementsByTagName("string");

            for (int i = 0; i < childNodes.getLength(); ++i) {
                Node item = childNodes.item(i);
                String name = item.getAttributes().getNamedItem("name").getNodeValue();
                String text = item.getTextContent();
                replacements.put(name, text);
            }
        }
        catch (ParserConfigurationException e) {
            // shouldn't ever happen for generic parser!
            AssertionError assertionError = new AssertionError("Should not happen: ParserConfigurationException for generic parser");
            assertionError.initCause(e);
            throw assertionError;
        }
        catch (SAXException e) {
            // Wrapping parse errors keeps the exceptions thrown by build limited to IOException
            // and its subclasses.
            throw new IOException("Malformed resource XML", e);
        } finally {
            IOUtils.closeStream(translationStream);
        }

        return replacements;
    }


    /**
     * Translator's constructor is package-private, so code outside this package obtains a
     * Translator only through this method.
     */
    public Translator build() throws IOException {
        InputStream translationStream = null;

        try {
            translationStream = determineTranslationStream();
            HashMap<String, String> replacements = loadReplacements(translationStream);

            return new Translator(replacements);
        } finally {
            // closeStream skips null, which translationStream still holds when no file was found.
            // It also swallows any IOException from closing a stream that loadReplacements has
            // already closed.
            IOUtils.closeStream(translationStream);
        }
    }

}
