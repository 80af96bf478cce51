/*
 * Holds one fixed-length chunk of encoded audio in a MemoryFileSink and plays it back through an
 * Android MediaExtractor, which reads track 0 straight from the memory file's descriptor. The
 * extractor is created lazily, only once enough bytes are written to count as ready. Readiness,
 * safe-read and fill-level thresholds are all derived from bytesPerSecond. isExhausted becomes
 * true when the samples run out or the extractor cannot be set up, and seekTo clears it again.
 */
package de.evrirel.rhmi.client.audio.sink;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import de.evrirel.sdk.streaming.sink.MemoryFileSink;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(16)
public class MediaExtractorMemoryFileSink extends MemoryFileSink implements MediaExtractorSink {

    private static final int MINIMUM_PERCENT_TO_BE_READY = 2;
    private static final int MINIMUM_SECONDS_TO_BE_READY = 10;
    private static final int SECONDS_AHEAD_FOR_EXTRACTING = 4;
    private static final int REMOTE_BUFFER_SECONDS_AHEAD = 12;

    private MediaExtractor mediaExtractor;
    private boolean isExhausted;
    private long lengthBytes;
    private int lengthSeconds;
    private int bytesPerSecond;
    private long minimumBytesToBeReady;
    private long producedNanoSeconds;

    public MediaExtractorMemoryFileSink(int lengthBytes, int lengthInSeconds) throws IOException {
        super(lengthBytes);
        this.lengthBytes = lengthBytes;
        this.lengthSeconds = lengthInSeconds;
        // Integer division, so a zero lengthInSeconds throws ArithmeticException.
        this.bytesPerSecond = lengthBytes / lengthInSeconds;

        final long minimumBytesBasedOnSeconds = bytesPerSecond * MINIMUM_SECONDS_TO_BE_READY;
        final long minimumBytesBasedOnPercent = (long)((double)lengthBytes / 100 * MINIMUM_PERCENT_TO_BE_READY);

        // Example: 1,600,000 bytes over 100 s gives 16,000 bytes per second. The seconds rule
        // needs 160,000 bytes and the 2 percent rule needs 32,000, so 160,000 bytes are required.
        this.minimumBytesToBeReady = Math.max(minimumBytesBasedOnSeconds, minimumBytesBasedOnPercent);

        L.i("Created memory file buffer (" + lengthBytes + " bytes, " + lengthInSeconds + " seconds = " + this.bytesPerSecond + " bytes per second)");
        L.d("Needs to buffer " + this.minimumBytesToBeReady + " bytes to be ready (seconds=" + minimumBytesBasedOnSeconds + ", percent=" + minimumBytesBasedOnPercent + ")");
    }

    @Override
    public boolean isReady() {
        // The position must strictly exceed the minimum. When a chunk is 10 seconds or shorter the
        // minimum is at least its length, so only isFull can make it ready.
        return isFull() || getPosition() > minimumBytesToBeReady;
    }

    @Override
    public boolean isSaveToReadSample(long currentPlaybackTimeInSeconds) {
        // Example: at second 20 with 16,000 bytes per second, reading needs (20 + 4) × 16,000 =
        // 384,000 bytes written.
        return isFull() || (getPosition() >= (currentPlaybackTimeInSeconds + SECONDS_AHEAD_FOR_EXTRACTING) * this.bytesPerSecond);
    }

    @Override
    public int getDuration() {
        return lengthSeconds;
    }

    @Override
    public int readSampleData(ByteBuffer buffer) {
        int bytesRead;

        MediaExtractor extractor = getMediaExtractor();

        bytesRead = extractor.readSampleData(buffer, 0);

        // A negative size marks the end of samples; 0 is returned instead of the negative value.
        if (bytesRead < 0) {
            isExhausted = true;
            bytesRead = 0;
        } else {
            boolean hasAdvanced = extractor.advance();
            // When advance fails the chunk counts as exhausted, but the sample just read is still
            // returned.
            if (!hasAdvanced) {
                isExhausted = true;
            }
        }

        return bytesRead;
    }

    @Override
    public synchronized MediaFormat getMediaFormat() {
        MediaFormat format = null;
        MediaExtractor extractor = getMediaExtractor();

        if (extractor != null) {
            try {
                format = extractor.getTrackFormat(0);
            } catch (IllegalArgumentException e) {
                L.w(e, "Unable to get MediaFormat from Extractor");
            } catch (IllegalStateException e) {
                L.w(e, "Unable to get MediaFormat from Extractor");
            }
        }

        return format;
    }

    private synchronized MediaExtractor getMediaExtractor() {
        // The field is assigned before setDataSource, so a later call does not build another
        // extractor even after a failure here.
        if (this.mediaExtractor == null && this.isReady()) {

            try {
                this.mediaExtractor = new MediaExtractor();
                mediaExtractor.setDataSource(getFileDescriptor());

                L.d("Track count: %d with bytes available: %d", mediaExtractor.getTrackCount(), this.getPosition());

                for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                    MediaFormat format = mediaExtractor.getTrackFormat(i);
                    L.d("Format track %d: %s", i, format.toString());
                }

                // Only the first track is ever read.
                mediaExtractor.selectTrack(0);

            } catch (IOException e) {
                L.e(e, "IOException during setting data source on extractor. Will mark sink as exhausted.");
                this.isExhausted = true;
            } catch (IllegalArgumentException e) {
                L.e(e, "Could not create MediaExtractor.. Will mark sink as exhausted.");
                this.isExhausted = true;
            } catch (IllegalStateException e) {
                L.e(e, "Could not create MediaExtractor.. Will mark sink as exhausted.");
                this.isExhausted = true;
            }

        }
        return mediaExtractor;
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
        MediaExtractor extractor = getMediaExtractor();
        return extractor != null ? extractor.getSampleTime() : 0;
    }

    @Override
    public boolean isExhausted() {
        return this.isExhausted;
    }

    @Override
    public void seekTo(long sampleTime, int something) {
        final MediaExtractor extractor = getMediaExtractor();

        if (extractor != null) {
            extractor.seekTo(sampleTime, something);
            // Seeking makes an exhausted chunk readable again.
            this.isExhausted = false;
        }
    }

    public String getReadableBufferState() {
        return String.format("%d%% %d/%d (bytesPerSecond=%s, minimum=%d) [%d]", getFillLevel(), this.getPosition(), this.lengthBytes, this.bytesPerSecond, this.minimumBytesToBeReady, hashCode());
    }

    @Override
    public int getFillLevel() {
        int fillLevel;

        if (isFull()) {
            fillLevel = 100;
        } else {
            // Twelve seconds' worth of bytes is deducted before the percentage. Example: 1,600,000
            // bytes at 16,000 bytes per second with 400,000 written gives 400,000 - 192,000 =
            // 208,000, which is about 13 percent before rounding up.
            long position = getPosition() - (this.bytesPerSecond * REMOTE_BUFFER_SECONDS_AHEAD);
            if (position < 0) {
                fillLevel = 0;
            } else {
                fillLevel = (int) Math.ceil(100d / this.lengthBytes * position);
                if (fillLevel > 100) {
                    fillLevel = 100;
                }
            }
        }

        return fillLevel;
    }

    @Override
    public void close() throws IOException {
        L.i("close()");
        long position = this.getPosition();
        // Shrinking lengthBytes to the written size makes isFull true for a partial chunk, so
        // readiness and safe-read checks can pass for it.
        if (position < this.lengthBytes) {
            L.w("Sink is getting closed and is not completely filled. Pretending sink would be smaller. (Position: %d, Length: %d)", this.getPosition(), this.lengthBytes);
            this.lengthBytes = position;
        }
    }

    @Override
    public void release() {
        L.i("release()");
        // If the sink is ready and no extractor exists yet, this call creates one before releasing
        // it.
        MediaExtractor extractor = getMediaExtractor();

        if (extractor != null) {
            extractor.release();
        }

        try {
            // The underlying memory file is closed here, not in close(), which only adjusts the
            // length.
            super.close();
        } catch (IOException e) {
            L.e(e, "IOException during closing MemoryFileSink");
        }
    }

    public boolean isFull() {
        return getPosition() >= lengthBytes;
    }

    public long getFreeSpace() {
        // Used by the chunked sink to split a write across two chunks.
        return (lengthBytes - getPosition());
    }
}
