/*
 * Reads the raw pieces of CnC framing from a stream: lines ended by CR LF and blocks of a fixed
 * length, throwing EOFException when the stream ends too early.
 */
package de.evrirel.rhmi.client.cnc;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class CNCStreamReader {

    private static final byte BYTE_CARRIAGE_RETURN = 0x0D;

    private static final byte BYTE_NEW_LINE = 0x0A;

    private InputStream stream;

    public CNCStreamReader(InputStream stream) {
        this.stream = stream;
    }

    /**
     * Keeps the last two bytes read as lookahead and writes a byte only after two more have
     * followed it, so the final CR LF is never copied. For a, b, CR, LF, the byte a is written
     * when CR arrives and b when LF arrives, then the loop stops and returns ab. CR LF alone gives
     * an empty array, and a CR not followed by LF stays in the data.
     */
    public byte[] readLine() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int peekNewLine = -1;
        int peekCarriageReturn = -1;

        int currentByte;
        do {
            currentByte = peekCarriageReturn;
            peekCarriageReturn = peekNewLine;
            peekNewLine = this.stream.read();

            if (peekNewLine == -1) {
                throw new EOFException("Reached end of stream before end of line");
            }
            if (currentByte != -1) {
                out.write(currentByte);
            }
        } while ((byte) peekCarriageReturn != BYTE_CARRIAGE_RETURN || (byte) peekNewLine != BYTE_NEW_LINE);

        return out.toByteArray();
    }

    /**
     * A count of zero returns an empty array; otherwise it reads one byte at a time until the
     * count is reached.
     */
    public byte[] readNumberOfBytes(int numberOfBytes) throws IOException {
        if (numberOfBytes < 0) {
            throw new IOException("Invalid number of bytes to read: " + numberOfBytes);
        }

        ByteArrayOutputStream data = new ByteArrayOutputStream();

        for (int i = 0; i < numberOfBytes; i++) {
            int c = this.stream.read();
            if (c == -1) {
                throw new EOFException("Not enough data available to read " + numberOfBytes + " bytes");
            }
            data.write(c);
        }

        return data.toByteArray();
    }

}
