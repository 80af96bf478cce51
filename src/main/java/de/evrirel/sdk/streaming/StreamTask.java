/*
 * Pairs a submitted stream with the Future of its worker; cancelling interrupts the worker, and
 * because the runnable never throws, a run that ended through the error callback still counts as
 * finished.
 */
package de.evrirel.sdk.streaming;

import de.evrirel.sdk.utility.logger.L;

import java.util.concurrent.Future;

import okio.Sink;

/**
 * <h1>StreamTask</h1>
 *
 */
public class StreamTask<T extends Sink>
{

    private Stream<T> stream;

    private Future<?> future;

    protected StreamTask(Stream<T> stream, Future<?> future)
    {
        this.stream = stream;
        this.future = future;
    }

    public Stream<T> getStream()
    {
        return stream;
    }

    public void cancel()
    {
        L.w("Cancel task of stream: %s", stream.toString());
        future.cancel(true);
    }

    public boolean hasFinished()
    {
        return future.isDone() && !future.isCancelled();
    }
}
