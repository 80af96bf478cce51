package de.evrirel.sdk.streaming.sink;

import android.os.MemoryFile;

import java.io.FileDescriptor;
import java.io.IOException;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

/**
 * Sink over a shared-memory file of a fixed length. Bytes are appended at the current position;
 * a reader (e.g. MediaExtractor) reads the region through {@link #getFileDescriptor()} on another
 * thread. Writes beyond the length are not supported: callers split them.
 */
public class MemoryFileSink implements Sink {
    private final MemoryFile memoryFile;
    private final byte[] chunk = new byte[8192];
    private volatile long position;

    public MemoryFileSink(int lengthBytes) throws IOException {
        memoryFile = new MemoryFile(null, lengthBytes);
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        while (byteCount > 0) {
            int read = source.read(chunk, 0, (int) Math.min(chunk.length, byteCount));
            memoryFile.writeBytes(chunk, 0, (int) position, read);
            position += read;
            byteCount -= read;
        }
    }

    /**
     * Bytes written so far.
     */
    public long getPosition() {
        return position;
    }

    /**
     * Descriptor of the whole region, for readers in this process.
     */
    public FileDescriptor getFileDescriptor() throws IOException {
        return memoryFile.getFileDescriptor();
    }

    @Override
    public void flush() throws IOException {
        // written bytes are visible to readers at once
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    /**
     * Frees the memory; the sink cannot be used afterwards.
     */
    @Override
    public void close() throws IOException {
        memoryFile.close();
    }
}
