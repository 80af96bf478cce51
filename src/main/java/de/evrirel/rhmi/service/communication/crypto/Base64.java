package de.evrirel.rhmi.service.communication.crypto;

/**
 * Base64 of the car link's encrypted bodies: standard alphabet with padding, on one line.
 */
public class Base64 {
    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }
}
