package de.evrirel.rhmi.client.cnc;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Composes a CNC message to the given {@link java.io.OutputStream} according to RHMI protocol.
 */
public class CNCMessageComposer {

    private static List<String> mandatoryHeaders = Collections.unmodifiableList(
            Arrays.asList(CNCMessage.HEADER_AUDI_CONTROL, CNCMessage.HEADER_CONTENT_LENGTH, CNCMessage.HEADER_CONTENT_TYPE));

    /**
     * Compose CNC message to the given {@link java.io.OutputStream}
     *
     * @param outputStream Stream to compose message to.
     * @param cncMessage   Message to be composed.
     * @throws de.evrirel.rhmi.client.cnc.CNCMessageComposer.CNCMessageComposerException
     */
    public static void compose(OutputStream outputStream, CNCMessage cncMessage) throws CNCMessageComposerException {
        composeHeaders(outputStream, cncMessage);
        composeBody(outputStream, cncMessage);

        try {
            outputStream.flush();
        } catch (UnsupportedEncodingException encodingException) {
            CNCHelper.throwAssertionError(encodingException);
        } catch (IOException ioException) {
            throw new CNCMessageComposerException("Composing message failed due to IOException during flushing stream", ioException);
        }
    }

    /**
     * Compose all mandatory and optional headers of CNC message.
     */
    private static void composeHeaders(OutputStream outputStream, CNCMessage cncMessage) throws CNCMessageComposerException {
        Map<String, String> headers = cncMessage.getHeaders();
        // mandatory first
        for (String header : mandatoryHeaders) {
            if (!headers.containsKey(header)) {
                throw new CNCMessageComposerException("CNCMessage is missing mandatory header: " + header);
            }
            composeHeader(outputStream, header, headers.get(header));
        }

        // then optional if mandatory have been composed
        for (String header : headers.keySet()) {
            if (!mandatoryHeaders.contains(header))
                composeHeader(outputStream, header, headers.get(header));
        }

        composeCRLF(outputStream);
    }

    /**
     * Compose single header in form <Header1>:<Value> followed by CR and LF
     */
    private static void composeHeader(OutputStream outputStream, String headerName, String headerValue) throws CNCMessageComposerException {
        try {
            outputStream.write(headerName.getBytes("UTF-8"));
            outputStream.write(':');
            outputStream.write(headerValue.getBytes("UTF-8"));
            composeCRLF(outputStream);
        } catch (IOException e) {
            throw new CNCMessageComposerException("Composing header failed due to IOException", e);
        }
    }

    private static void composeCRLF(OutputStream outputStream) throws CNCMessageComposerException {
        try {
            outputStream.write('\r');
            outputStream.write('\n');
        } catch (IOException e) {
            throw new CNCMessageComposerException("Composing <CR><LF> failed due to IOException", e);
        }
    }

    /**
     * Compose optional body to OutputStream
     */
    private static void composeBody(OutputStream outputStream, CNCMessage cncMessage) throws CNCMessageComposerException {
        try {
            outputStream.write(cncMessage.body);
        } catch (IOException e) {
            throw new CNCMessageComposerException("Composing body failed due to IOException", e);
        }
    }

    /**
     * Custom {@link Exception} to signal a composing failure.
     */
    public static class CNCMessageComposerException extends Exception {

        public CNCMessageComposerException(String detailMessage) {
            super(detailMessage);
        }

        public CNCMessageComposerException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }

}
