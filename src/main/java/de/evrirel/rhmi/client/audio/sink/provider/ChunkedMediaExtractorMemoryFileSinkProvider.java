/*
 * Lazily builds one ChunkedMediaExtractorMemoryFileSink from a bitrate and three buffering
 * settings, then hands that same sink out on every get call. The settings are fixed at
 * construction, either given explicitly or taken from the defaults of 10 seconds per buffer, 20
 * buffers and 3 buffers to be ready. The byte count passed to get plays no part in building the
 * sink.
 */
package de.evrirel.rhmi.client.audio.sink.provider;

import de.evrirel.rhmi.client.audio.sink.ChunkedMediaExtractorMemoryFileSink;
import de.evrirel.sdk.streaming.SinkProvider;

import java.io.IOException;

import okio.Sink;

public class ChunkedMediaExtractorMemoryFileSinkProvider implements SinkProvider {

    /**
     * These defaults are applied only by the single-argument constructor.
     */
    private static final int DEFAULT_SECONDS_PER_BUFFER = 10;
    private static final int DEFAULT_MAX_BUFFERS = 20;
    private static final int DEFAULT_BUFFERS_TO_BE_READY = 3;

    private int kbps;
    private int secondsPerBuffer;
    private int maxBuffers;
    private int buffersToBeReady;
    private ChunkedMediaExtractorMemoryFileSink sink;

    public ChunkedMediaExtractorMemoryFileSinkProvider(int kbps) {
        this(kbps, DEFAULT_SECONDS_PER_BUFFER, DEFAULT_MAX_BUFFERS, DEFAULT_BUFFERS_TO_BE_READY);
    }

    public ChunkedMediaExtractorMemoryFileSinkProvider(int kbps, int secondsPerBuffer, int maxBuffers, int buffersToBeReady) {
        this.kbps = kbps;
        this.secondsPerBuffer = secondsPerBuffer;
        this.maxBuffers = maxBuffers;
        this.buffersToBeReady = buffersToBeReady;
    }

    @Override
    public Sink get(long bytesToBeDownloaded) throws IOException {
        // The sink is created only on the first call, so settings can no longer influence it once
        // get has run.
        if (sink == null) {
            sink = new ChunkedMediaExtractorMemoryFileSink(kbps, secondsPerBuffer, maxBuffers, buffersToBeReady);
        }
        return sink;
    }
}
