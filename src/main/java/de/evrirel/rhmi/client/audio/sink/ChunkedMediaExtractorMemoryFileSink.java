/*
 * Splits one continuous written stream into a FIFO of fixed-size MediaExtractorMemoryFileSink
 * chunks, so that extraction can begin before the whole stream has arrived. The writer fills the
 * newest chunk and appends a new one when it runs out of room. It blocks while the queue holds
 * maxBuffers chunks. The reader removes chunks from the front as it extracts them. sinkQueue is
 * the lock for all queue access, and the two current-chunk fields are volatile because writer and
 * reader run on different threads.
 */
package de.evrirel.rhmi.client.audio.sink;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.os.SystemClock;

import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

import okio.Buffer;
import okio.Timeout;

@TargetApi(16)
public class ChunkedMediaExtractorMemoryFileSink implements MediaExtractorSink {

    /**
     * 1 kbps is 1,000 bits per second, which is 125 bytes per second. At 128 kbps and 10 seconds a
     * chunk holds 128 × 125 × 10 = 160,000 bytes.
     */
    private static final int KBPS_TO_BYTE_MULTIPLIER = 125;

    private final LinkedList<MediaExtractorMemoryFileSink> sinkQueue;
    private volatile MediaExtractorMemoryFileSink currentExtractingSink;
    private volatile MediaExtractorMemoryFileSink currentFillingSink;
    private int sinkSize;
    private int secondsPerBuffer;
    private long sampleTime;
    private final int maxBuffers;
    private final int buffersToBeReady;
    private long producedNanoSeconds;

    public ChunkedMediaExtractorMemoryFileSink(int bitrateInKbps, int bufferSizeInSeconds, int maxBuffers, int bufferReadyCount) throws IOException {
        this.sinkSize = bitrateInKbps * KBPS_TO_BYTE_MULTIPLIER * bufferSizeInSeconds;
        this.secondsPerBuffer = bufferSizeInSeconds;
        this.maxBuffers = maxBuffers;
        this.buffersToBeReady = bufferReadyCount;

        currentFillingSink = new MediaExtractorMemoryFileSink(sinkSize, bufferSizeInSeconds);
        sinkQueue = new LinkedList<>();
        // The first chunk is queued at once, so the reader can take it while it is still being
        // filled.
        sinkQueue.offerLast(currentFillingSink);
    }

    private MediaExtractorMemoryFileSink waitForExtractingSink() {
        while (
                (currentExtractingSink == null || currentExtractingSink.isExhausted())
                ) {
            // Busy-waits in 1 ms steps with no upper bound until a chunk that is not exhausted is
            // available.
            currentExtractingSink = getCurrentExtractingSink();

            if (currentExtractingSink == null || currentExtractingSink.isExhausted()) {
                SystemClock.sleep(1);
            }
        }

        return currentExtractingSink;
    }

    private MediaExtractorMemoryFileSink getCurrentExtractingSink() {
        synchronized (sinkQueue) {
            if ((currentExtractingSink == null || currentExtractingSink.isExhausted()) && sinkQueue.size() > 0) {
                // pollFirst removes the chunk from the queue, so the queue holds only chunks not
                // yet taken for extraction.
                currentExtractingSink = sinkQueue.pollFirst();
            }
            return currentExtractingSink;
        }
    }

    private int queueSize() {
        synchronized (sinkQueue) {
            return sinkQueue.size();
        }
    }

    @Override
    public boolean isReady() {
        MediaExtractorMemoryFileSink currentSink = getCurrentExtractingSink();

        boolean ready = currentSink.isReady();

        synchronized (sinkQueue) {
            // Example: with buffersToBeReady 2 and only one chunk queued, the sink is not ready,
            // whatever state the current chunk is in.
            if (sinkQueue.size() >= buffersToBeReady) {
                for (int i=0; i<buffersToBeReady; i++) {
                    ready &= sinkQueue.get(i).isReady();
                }
            } else {
                ready = false;
            }
        }

        if (ready) {
            L.w("***********************");
            L.w("***********************");
            L.w("**** Enough chunks are ready!");
            L.w("***********************");
            L.w("***********************");
        }

        return ready;
    }

    @Override
    public int getDuration() {
        // -1 stands for no known total length across chunks.
        return -1;
    }

    @Override
    public boolean isSaveToReadSample(long currentPlaybackTimeInSeconds) {
        MediaExtractorMemoryFileSink currentSink = getCurrentExtractingSink();
        // The playback time argument is ignored; reading is allowed only once the current chunk is
        // completely written.
        return currentSink != null && currentSink.isFull();
    }

    @Override
    public int getFillLevel() {
        return 0;
    }

    @Override
    public int readSampleData(ByteBuffer buffer) {
        MediaExtractorMemoryFileSink currentSink = waitForExtractingSink();
        final int sampleSize = currentSink.readSampleData(buffer);
        // Remembered per read, so getSampleTime reports the position of the chunk most recently
        // read.
        sampleTime = currentSink.getSampleTime();

        return sampleSize;
    }

    @Override
    public MediaFormat getMediaFormat() {
        MediaFormat currentFormat = null;
        MediaExtractorMemoryFileSink currentSink = getCurrentExtractingSink();
        if (currentSink != null) {
            currentFormat = currentSink.getMediaFormat();
        }
        return currentFormat;
    }

    @Override
    public long getProducedNanoSeconds() {
        return this.producedNanoSeconds;
    }

    @Override
    public void reportProducedNanoSeconds(long nanoSeconds) {
        this.producedNanoSeconds += nanoSeconds;
    }

    @Override
    public long getSampleTime() {
        return sampleTime;
    }

    @Override
    public boolean isExhausted() {
        // Always false, so the chunked stream as a whole never signals its end here.
        return false;
    }

    @Override
    public void seekTo(long sampleTime, int something) {
        // not supported yet
    }


    // --------- implementation of sink ------------
    private void waitForSpaceForNewFillingSinkAvailable() {
        L.d("(CHUNK) waitForSpaceForNewBufferAvailable(): %d / %d", queueSize(), maxBuffers);

        // Space frees up only when the reader polls a chunk off the queue, checked every 50 ms.
        while (queueSize() >= maxBuffers) {
            SystemClock.sleep(50);
        }
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        final long freeSpace = currentFillingSink.getFreeSpace();

        if (freeSpace >= byteCount) {
            currentFillingSink.write(source, byteCount);
        } else {
            // Example: with 1,000 bytes free and 1,500 to write, 1,000 bytes fill this chunk and
            // the other 500 go into a fresh one.
            L.d("(CHUNK) Writing partial %d/%d bytes", freeSpace, byteCount);
            currentFillingSink.write(source, freeSpace);

            waitForSpaceForNewFillingSinkAvailable();
            currentFillingSink = new MediaExtractorMemoryFileSink(sinkSize, secondsPerBuffer);
            // Appended under the queue lock because the reader polls concurrently.
            synchronized (sinkQueue) {
                sinkQueue.offerLast(currentFillingSink);
            }
            L.d("(CHUNK) Queue size: %d", queueSize());
            L.i("(CHUNK) Writing remaining data of %d/%d bytes to new sink", (byteCount - freeSpace), byteCount);
            currentFillingSink.write(source, (byteCount - freeSpace));
        }
    }

    @Override
    public void flush() throws IOException {
        // not supported yet
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public void close() throws IOException {
        // not supported yet
    }

    @Override
    public void release() {
        // The extracting chunk has already been removed from the queue, so it is released
        // separately from the queued ones.
        if (currentExtractingSink != null) {
            currentExtractingSink.release();
        }

        synchronized (sinkQueue) {
            for (MediaExtractorMemoryFileSink sink : sinkQueue) {
                sink.release();
            }
        }
    }

}
