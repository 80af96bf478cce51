/*
 * Builds the binary frames sent to the trace server. Each public builder concatenates a one-byte
 * message type and its fields with merge, and prependHeaders then puts a 4-byte big-endian body
 * length in front. Strings are written by createUTF8String as a zero byte, a u16 of the Java char
 * count and then the UTF-8 bytes. No state is kept, so the builders can be called in any order.
 */
package de.evrirel.sdk.utility.trace;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * This class helps to create binary messages for time sync and logging on the trace server
 */
class MessageHelper {

    public static int LEVEL_TRACE = 0;
    public static int LEVEL_DEBUG = 1;
    public static int LEVEL_INFO = 2;
    public static int LEVEL_WARN = 3;
    public static int LEVEL_ERROR = 4;
    public static int LEVEL_FATAL = 5;

    public static int ENTITY_TARGET = 0;
    public static int ENTITY_PROCESS = 1;
    public static int ENTITY_THREAD = 2;
    public static int ENTITY_CHANNEL = 3;
    public static int ENTITY_CALLBACK = 4;

    public static byte[] createInitMessage(String pClientName) {
        return prependHeaders(merge(new byte[]{0x0, 0x1},
                                    createUTF8String(pClientName),
                                    u32(15))
        );
    }

    /**
     * The body is 13 bytes plus the name field's bytes, so for "MMI" it is 16 bytes and the whole
     * frame is 20.
     */
    public static byte[] createEntityMessage(int pEntityID, int pEntityType, String pEntityName) {
        return prependHeaders(merge(new byte[]{0x3},
                                    createUTF8String(pEntityName),
                                    u16(pEntityType),
                                    u32(pEntityID),
                                    u16(1),
                                    u8(0))
        );
    }

    /**
     * The length field written before the text is the Java char count, and pSeverity is cut to 16
     * bits by u16.
     */
    public static byte[] createLogMessage(int pSeverity, String pLogMessage, int pChannelID,
                                          int pThreadID, long pCurrentTimeMillis) {
        return prependHeaders(merge(new byte[]{0x4},
                                    u64(pCurrentTimeMillis),
                                    u16(pSeverity),
                                    u16(0),
                                    u32(pChannelID),
                                    u32(pThreadID),
                                    u16(1),
                                    u32(pLogMessage.length()),
                                    createUTF8BytesFromString(pLogMessage))
        );
    }

    /**
     * Only the low 8 bits are kept, so 300 becomes 44.
     */
    private static byte[] u8(int pInt) {
        return new byte[]{(byte) (0xff & pInt)};
    }

    /**
     * The low 16 bits are written high byte first, so 70000 (0x11170) becomes {0x11, 0x70} and the
     * higher bits are dropped.
     */
    private static byte[] u16(int pInt) {
        return new byte[]{(byte) (pInt >> 0x8 & 0xff), (byte) (pInt & 0xff)};
    }

    private static byte[] u32(int pInt) {
        return ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(pInt).array();
    }

    private static byte[] u64(long pLong) {
        return ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN).putLong(pLong).array();
    }

    private static byte[] createUTF8String(String pString) {
        return merge(new byte[]{0x0}, u16(pString.length()), createUTF8BytesFromString(pString));
    }

    /**
     * The length counts only the body, not these 4 header bytes: a time sync body of 11 bytes gets
     * the header {0, 0, 0, 11} and makes a 15-byte frame.
     */
    private static byte[] prependHeaders(byte[] pBytes) {
        return merge(u32(pBytes.length),
                     pBytes);
    }

    /**
     * Every Java platform must support UTF-8, so the checked exception is rewrapped as unchecked
     * rather than declared.
     */
    private static byte[] createUTF8BytesFromString(String pString) {
        try {
            return pString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("UTF-8 not supported", e);
        }
    }

    /**
     * The total size is summed first, then the inputs are copied back to back in argument order,
     * which is the order on the wire; with no arguments the result is empty.
     */
    private static byte[] merge(byte[]... pArrays) {
        int resultLength = 0;
        for (byte[] array : pArrays) {
            resultLength += array.length;
        }

        byte[] resultArray = new byte[resultLength];

        int offset = 0;
        for (byte[] array : pArrays) {
            for (byte anArray : array) {
                resultArray[offset] = anArray;
                offset++;
            }
        }
        return resultArray;
    }

    /**
     * In the finished frame the timestamp takes bytes 5 to 12, after the 4-byte length and the
     * type byte 0x2; the serial keeps only its low byte.
     */
    public static byte[]
        createTimeSyncPingMessage(long pTimeStamp, int pSerial) {
        return prependHeaders(merge(new byte[]{0x2},
                                    u64(pTimeStamp),
                                    u8(pSerial),
                                    u8(0))
        );
    }
}
