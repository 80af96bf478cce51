package de.evrirel.sdk.streaming;

import java.io.IOException;

import okio.Sink;

/**
 * <h1>SinkProvider</h1>
 *
 */
public interface SinkProvider<T extends Sink>
{

    /**
     * This has to return a byte {@link okio.Sink}. Note that this might be a file sink, thus it
     * cannot be guaranteed that the returned sink represents a new file sink, since one file sink
     * could represent multiple files.
     * 
     * @param expectedSinkSize
     *        the expected sink size, or -1 if nothing can be known.
     */
    T get(long expectedSinkSize) throws IOException;

}
