package de.evrirel.rhmi.client.audio.icy;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Strips ICY metadata from an audio stream. After every streamDataLength audio bytes comes one
 * length byte, followed by that value times 16 bytes of metadata.
 */
public class IcyFilterInputStream extends FilterInputStream {

    private final Pattern streamTitlePattern = Pattern.compile("StreamTitle='(.*?)';");

    public interface IcyMetaDataCallback {
        void onStreamTitleUpdate(String streamTitle);
    }

    private int streamDataLength;
    private int byteCount;

    private IcyMetaDataCallback callback;

    public IcyFilterInputStream(InputStream in, int streamDataLength, IcyMetaDataCallback callback) {
        // Buffering matters because every byte is read one at a time.
        super(new BufferedInputStream(in));
        this.streamDataLength = streamDataLength;
        this.callback = callback;
    }

    /**
     * extends the FilterInputstream to filter the metadata Content and support reading the normal Data only from the inputstream
     */
    @Override
    public int read() throws IOException {
        int b = in.read();
        byteCount++;

        // The metadata block is consumed before this byte is returned. The byte is the last audio
        // byte of its block.
        if (b != -1 && byteCount == streamDataLength) {
            filterIcyData();
            byteCount = 0;
        }

        return b;
    }

    /**
     * this extracts only the metadata from the stream and filters the StreamTitle via a regex
     * then a callback is called to notify the caller of the metadata object
     * @throws IOException
     */
    private void filterIcyData() throws IOException {
        int iceLength = in.read(); // length of metadata
        // Example: a length byte of 2 means 32 metadata bytes. At end of stream, -1 becomes -16
        // and nothing is read.
        iceLength *= 16; // this length multiplied by 16 is the actual length

        if (iceLength > 0) {
            byte[] metaData = new byte[iceLength];

            for (int i = 0; i < metaData.length; i++) {
                metaData[i] = (byte) in.read();
            }

            // Ok look at padding, there may be none
            int padCount = 0;
            int i = metaData.length - 1;
            // Trailing zero padding is dropped, so an all-zero block becomes an empty string and
            // matches nothing.
            while (i >= 0 && metaData[i] == 0) {
                padCount++;
                i--;
            }

            if (padCount > 0) {
                // truncate metaData, effectively zapping all those padding
                // zero bytes into nirvana.
                byte[] trimmedMetaData = new byte[metaData.length - padCount];
                System.arraycopy(metaData, 0, trimmedMetaData, 0, trimmedMetaData.length);
                metaData = trimmedMetaData;
            }

            String metaString = new String(metaData, "UTF-8");
            parseStreamTitle(metaString);
        }
    }

    private void parseStreamTitle(String icyData) {
        Matcher matcher = streamTitlePattern.matcher(icyData);

        // find() locates StreamTitle='...'; anywhere in the block, so other fields such as the
        // stream URL may accompany it.
        if (matcher.find()) {
            String streamTitle = matcher.group(1);
            callback.onStreamTitleUpdate(streamTitle);
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        checkOffsetAndCount(buffer.length, byteOffset, byteCount);
        int i = 0;
        for (; i < byteCount; ++i) {
            int c;
            try {
                if ((c = read()) == -1) {
                    // At end of stream or on an error, the bytes already copied are returned. An
                    // error is thrown only when nothing was read.
                    return i == 0 ? -1 : i;
                }
            } catch (IOException e) {
                if (i != 0) {
                    return i;
                }
                throw e;
            }
            // Every byte goes through read() so the metadata stripping also applies to bulk reads.
            buffer[byteOffset + i] = (byte) c;
        }
        return i;
    }

    private static void checkOffsetAndCount(int arrayLength, int offset, int count) {
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException("length=" + arrayLength + "; regionStart=" + offset + "; regionLength=" + count);
        }
    }

}
