package de.evrirel.rhmi.client.cnc;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses a single {@link CNCMessage} from given {@link java.io.InputStream}.
 */
public class CNCMessageParser {

    /**
     * Implement a simple stream reading algorithm that reads header by header until empty line is read, in one go,
     * followed by reading n bytes, in one go, for body, where n is the value of the Content-Length header.
     *
     * @param inputStream Stream to parse a CNC message from.
     * @return created {@link CNCMessage}.
     * @throws CNCMessageParserException
     */
    public static CNCMessage parse(InputStream inputStream) throws CNCMessageParserException {
        CNCMessage cncMessage = new CNCMessage();
        CNCStreamReader reader = new CNCStreamReader(inputStream);

        parseHeader(cncMessage, reader);
        parseBody(cncMessage, reader);

        return cncMessage;
    }

    /**
     * Parse all headers of CNC message from InputStream
     */
    private static void parseHeader(CNCMessage cncMessage, CNCStreamReader reader) throws CNCMessageParserException {
        Map<String, String> headers = new HashMap<String, String>();
        try {
            for (; ; ) {
                String readLine = new String(reader.readLine(), "UTF-8");
                if (TextUtils.isEmpty(readLine)) {
                    break;
                }
                String[] headerAndValue = readLine.split(":");
                if (headerAndValue.length != 2) {
                    throw new CNCMessageParserException("Can't parse header line: " + readLine);
                }
                String header = headerAndValue[0].trim();
                String value = headerAndValue[1].trim();
                headers.put(header, value);
            }
        } catch (IOException e) {
            throw new CNCMessageParserException("Can't parse header due to IOException", e);
        }
        cncMessage.headers = headers;
    }

    /**
     * Parse n bytes of body from InputStream
     */
    private static void parseBody(CNCMessage cncMessage, CNCStreamReader reader) throws CNCMessageParserException {
        Map<String, String> headers = cncMessage.getHeaders();
        if (!headers.containsKey(CNCMessage.HEADER_CONTENT_LENGTH)) {
            throw new CNCMessageParserException("Can't parse body without content length header");
        }
        String contentLengthHeader = headers.get(CNCMessage.HEADER_CONTENT_LENGTH);
        int numberOfBytes;
        try {
            numberOfBytes = Integer.parseInt(contentLengthHeader);
        } catch (NumberFormatException e) {
            throw new CNCMessageParserException("Can't parse content length header as decimal int value: " + contentLengthHeader);
        }
        if (numberOfBytes < 0) {
            throw new CNCMessageParserException("Content length header must not be negative: " + contentLengthHeader);
        }
        try {
            cncMessage.body = reader.readNumberOfBytes(numberOfBytes);
        } catch (IOException e) {
            throw new CNCMessageParserException("Can't parse body due to IOException", e);
        }
    }

    /**
     * Custom {@link Exception} to signal a parsing failure.
     */
    public static class CNCMessageParserException extends Exception {

        public CNCMessageParserException(String detailMessage) {
            super(detailMessage);
        }

        public CNCMessageParserException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }
}
