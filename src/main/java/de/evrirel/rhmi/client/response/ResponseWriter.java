package de.evrirel.rhmi.client.response;

import android.content.Context;

import de.evrirel.rhmi.client.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes the XML reply document an RHMI application sends to the car:
 * <pre>
 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 * &lt;response&gt;&lt;dataUpdate&gt;&lt;name&gt;value&lt;/name&gt;...&lt;/dataUpdate&gt;&lt;/response&gt;
 * </pre>
 * The element names "response" (document) and "dataUpdate" (one data update) are this class's
 * choice. The emitRaw methods write names and values as given, without escaping: translated texts
 * arrive already escaped from Translator.translateKey, so callers escape other values themselves.
 */
public class ResponseWriter {
    private static final String DOCUMENT = "response";
    private static final String DATA_UPDATE = "dataUpdate";

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final Writer writer;

    public ResponseWriter() {
        try {
            writer = new OutputStreamWriter(bytes, "UTF-8");
        } catch (IOException e) {
            // UTF-8 is supported on every device
            throw new AssertionError(e);
        }
    }

    public ResponseWriter begin() throws IOException {
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        return emitRawOpeningTag(DOCUMENT);
    }

    public ResponseWriter end() throws IOException {
        return emitRawClosingTag(DOCUMENT);
    }

    public ResponseWriter beginDataUpdate() throws IOException {
        return emitRawOpeningTag(DATA_UPDATE);
    }

    public ResponseWriter endDataUpdate() throws IOException {
        return emitRawClosingTag(DATA_UPDATE);
    }

    public ResponseWriter emitRawOpeningTag(String name) throws IOException {
        writer.write("<" + name + ">");
        return this;
    }

    public ResponseWriter emitRawClosingTag(String name) throws IOException {
        writer.write("</" + name + ">");
        return this;
    }

    public ResponseWriter emitRawTagWithValue(String name, String value) throws IOException {
        emitRawOpeningTag(name);
        writer.write(value);
        return emitRawClosingTag(name);
    }

    /**
     * Status 200, type text/xml, the UTF-8 bytes written so far.
     */
    public RHMIResponse toResponse() throws IOException {
        writer.flush();
        return new RHMIResponse(200, "text/xml", bytes.toByteArray());
    }

    /**
     * Status 200 with the whole raw resource as content.
     */
    public static RHMIResponse fromRawResource(Context context, int rawId, String mimeType) throws IOException {
        return fromStream(context.getResources().openRawResource(rawId), mimeType);
    }

    /**
     * Status 200 with the whole asset file as content; a missing asset throws IOException.
     */
    public static RHMIResponse fromAssets(Context context, String assetPath, String mimeType) throws IOException {
        return fromStream(context.getAssets().open(assetPath), mimeType);
    }

    private static RHMIResponse fromStream(InputStream in, String mimeType) throws IOException {
        try {
            return new RHMIResponse(200, mimeType, IOUtils.convertStreamToByteArray(in));
        } finally {
            IOUtils.closeStream(in);
        }
    }
}
