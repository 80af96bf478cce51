/*
 * Hands the streaming SDK one MediaExtractorMemoryFileSink. The first get call creates it from the
 * byte count passed in and the seconds given at construction, and every later call returns that
 * same instance whatever its argument.
 */
package de.evrirel.rhmi.client.audio.sink.provider;

import de.evrirel.rhmi.client.audio.sink.MediaExtractorMemoryFileSink;
import de.evrirel.rhmi.client.audio.sink.MediaExtractorSink;
import de.evrirel.sdk.streaming.SinkProvider;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;

public class AudioMemoryFileSinkProvider implements SinkProvider<MediaExtractorSink> {

    private int lengthSeconds;
    private MediaExtractorMemoryFileSink sink;

    public AudioMemoryFileSinkProvider(int lengthSeconds) {
        this.lengthSeconds = lengthSeconds;
    }

    @Override
    public MediaExtractorMemoryFileSink get(long assumedSize) throws IOException {
        if (sink == null) {
            L.d("Creating sink of size %d bytes", assumedSize);
            // The size is cast to int, and only the size from this first call is ever used.
            sink = new MediaExtractorMemoryFileSink((int) assumedSize, lengthSeconds);
        }
        return sink;
    }
}
