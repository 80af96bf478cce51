/*
 * Reads framed packets from a socket on its own thread and hands each one to the RHMIConnection. A
 * packet is a block of key:value header lines ended by an empty line, then a body whose size
 * Content-Length gives in UTF-8 bytes. When the encrypted header is "true", the body passes
 * through the connection's decrypt first. run opens the reader once, then calls receivePacket and
 * handlePacket in a loop, and reports read, parse and decryption errors through
 * signalTCPConnectionFailed.
 */
package de.evrirel.rhmi.service.communication;

import de.evrirel.rhmi.service.RHMIConnection;
import de.evrirel.sdk.utility.logger.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidObjectException;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;

public class TCPReceiverThread extends Thread {
    public static final String CONTENT_LENGTH = "Content-Length";
    public static final String ENCRYPTION_ENABLED = "encrypted";
    private RHMIConnection mConnection;
    private Socket mSocket;
    private BufferedReader mBufferedReader;

    public TCPReceiverThread(RHMIConnection pConnection, Socket pSocket) {
        mSocket = pSocket;
        mConnection = pConnection;
    }

    /**
     * Thread entry point.
     * Receives TCP packets and passes them to the connection.
     * Runs as long as the connection is connected.
     */
    @Override
    public void run() {
        try {
            mBufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), Charset.forName("UTF8")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Failures are only reported to the connection; the loop itself ends only once isConnected
        // returns false.
        while (mConnection.isConnected()) {
            String packet = null;
            try {
                packet = receivePacket();
            } catch (IOException e) {
                e.printStackTrace();
                mConnection.signalTCPConnectionFailed();
                L.w(e, "TCP Connection failed!");
            }
            // A null packet means decryption failed inside receivePacket, which has already
            // signalled the failure.
            if (packet != null) {
                try {
                    mConnection.handlePacket(packet);
                } catch (JSONException e) {
                    L.e(e, "Packet JSON could not be parsed, closing TCP connection");
                    mConnection.signalTCPConnectionFailed();
                } catch (InvalidObjectException e) {
                    L.e(e, "Packet type not recognized");
                } catch (GeneralSecurityException e) {
                    L.e(e, "Faulty encryption, closing TCP connection");
                    mConnection.signalTCPConnectionFailed();
                    e.printStackTrace();
                }
            }
        }
        L.d("TCPReceiverThread exiting.");
    }

    /**
     * Receives and parses the data of a TCP packet.
     *
     * @return content of the packet, decrypted if the header marks it as encrypted, or null when
     *         decryption failed
     * @throws IOException failure reading from the socket or
     *                     packet contains invalid header
     */
    public String receivePacket() throws IOException {
        final BufferedReader is = mBufferedReader;
        // Read header
        boolean endFound = false;
        LinkedList<String> headerLines = new LinkedList<String>();
        // Reads lines until the first empty one; a null line means the stream ended before the
        // header was complete.
        while (!endFound) {
            String line = is.readLine();
            if (line == null) {
                throw new IOException("Couldn't read from TCP connection.");
            } else if (line.equals("")) {
                // Finished header, break
                endFound = true;
                break;
            }
            headerLines.add(line);
        }
        // Parse header
        Map<String, String> headerFields = new HashMap<String, String>();
        for (String lineText : headerLines) {
            // Each line must split into exactly two parts, so a value containing a colon is
            // rejected; keys and values are stored untrimmed.
            String[] splitString = lineText.split(":");
            if (!(splitString.length == 2)) {
                throw new InvalidObjectException("RHMI header contains invalid key:value pair: " + headerLines.toString());
            }
            headerFields.put(splitString[0], splitString[1]);
        }
        // Extract Content-Length and Encryption status from header
        int contentLength;
        try {
            // A missing Content-Length hands parseInt a null, which throws NumberFormatException
            // and so also becomes an InvalidObjectException.
            contentLength = Integer.parseInt(headerFields.get(CONTENT_LENGTH));
        } catch (NumberFormatException e) {
            throw new InvalidObjectException("RHMI header contains invalid Content-Length: " + headerLines.toString());
        }
        if (contentLength < 0) {
            throw new InvalidObjectException("RHMI header contains negative Content-Length: " + headerLines.toString());
        }
        boolean packetEncrypted = headerFields.get(ENCRYPTION_ENABLED).equals("true");
        // Receive content with the given length and convert content to string representation
        int totalBytesReceived = 0;
        int bytesReceived = 0;
        // The buffer holds at most 8192 chars; a Content-Length of 0 gives an empty array, skips
        // the loop and returns an empty body.
        char charArray[] = new char[Math.min(contentLength, 8192)];
        StringBuilder content = new StringBuilder(charArray.length);
        while (totalBytesReceived < contentLength) {
            // Reading contentLength bytes from the socket
            bytesReceived = is.read(charArray, 0, Math.min(charArray.length, Math.max(1, (contentLength - totalBytesReceived) / 3)));
            if (bytesReceived == -1) {
                throw new IOException("TCP connection closed before packet content was complete.");
            }
            content.append(charArray, 0, bytesReceived);
            // Content-Length counts bytes but the reader yields chars, so progress is measured by
            // re-encoding what was just read.
            totalBytesReceived += utf8Length(charArray, 0, bytesReceived);
        }
        String toBeReturned = content.toString();
        L.d("Got packet: " + toBeReturned);
        if (packetEncrypted) {
            // Decrypt the content of the packet
            try {
                toBeReturned = mConnection.decrypt(toBeReturned);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
                mConnection.signalTCPConnectionFailed();
                return null;
            }
        }
        return toBeReturned;
    }

    /**
     * Counts UTF-8 bytes: 1 below 0x80, 2 below 0x800, 3 otherwise, and each surrogate counts as
     * 2, so a pair totals 4; e.g. "aé€" gives 1 + 2 + 3 = 6.
     */
    private static int utf8Length(char[] chars, int offset, int count) {
        int bytes = 0;
        for (int i = offset; i < offset + count; i++) {
            char c = chars[i];
            if (c < 0x80) {
                bytes += 1;
            } else if (c < 0x800 || (c >= 0xD800 && c <= 0xDFFF)) {
                bytes += 2;
            } else {
                bytes += 3;
            }
        }
        return bytes;
    }
}
