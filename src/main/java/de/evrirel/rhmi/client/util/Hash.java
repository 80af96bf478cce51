package de.evrirel.rhmi.client.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *  Class to work with Java's MessageDigest API for message (or password) hashing
 *  This will create 40-character strings.
 */
public class Hash
{
    /**
     * Returns 40 lowercase hex characters for the UTF-8 bytes of the message. A null message
     * throws NullPointerException.
     */
    public static String sha1(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(message.getBytes("UTF-8"));

            return convertToHex(md.digest());
        }
        catch (NoSuchAlgorithmException e) {
            // should not happen (SHA-1 is supported on all devices)
            throw new AssertionError("Should never happen: SHA-1 not supported by device");
        }
        catch (UnsupportedEncodingException e) {
            // should not happen (UTF-8 is supported on all devices)
            throw new AssertionError("Should never happen: UTF-8 not supported by device");
        }
    }

    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            // The byte is sign-extended to int before the shift, so the mask is required. For
            // example, (byte) 0xA5 is -91, and after the shift and mask it gives 10, which becomes
            // 'a'.
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9)
                        ? (char) ('0' + halfbyte)
                        : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while(two_halfs++ < 1);
        }
        return buf.toString();
    }
}
