/*
 * An okio Sink that stores written encoded audio and serves it back sample by sample. It also
 * reports readiness, fill level, duration, sample time and seeking, and tracks accumulated
 * produced playback time.
 */
package de.evrirel.rhmi.client.audio.sink;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

import okio.Sink;

public interface MediaExtractorSink extends Sink {
    boolean isReady();
    boolean isSaveToReadSample(long currentPlaybackTimeInSeconds);
    int getDuration();
    int getFillLevel();
    int readSampleData(ByteBuffer byteBuffer);
    MediaFormat getMediaFormat();
    long getProducedNanoSeconds();
    void reportProducedNanoSeconds(long nanoSeconds);
    long getSampleTime();
    boolean isExhausted();
    void seekTo(long sampleTime, int something);
    void release();
}
