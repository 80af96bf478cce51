/*
 * Runs each submitted stream on a cached thread pool, so every stream gets its own thread, reused
 * when idle, and hands back a StreamTask for cancelling it. Shutting down interrupts every running
 * worker and accepts no further submissions.
 */
package de.evrirel.sdk.streaming;

import de.evrirel.sdk.utility.logger.L;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okio.Sink;

/**
 * <h1>Streamer</h1>
 *
 */
public class Streamer
{
    private ExecutorService executorService;

    public Streamer()
    {
        executorService = Executors.newCachedThreadPool();
    }

    public <T extends Sink> StreamTask<T> submit(Stream<T> withStream, Stream.StreamerCallback<T> callback)
    {
        L.i("Submitting stream: %s", withStream.toString());

        Future<?> future = executorService.submit(new StreamRunnable<>(withStream, callback));

        return new StreamTask<>(withStream, future);
    }

    public void shutdown()
    {
        L.i("Shutting down all streams");

        executorService.shutdownNow();
    }
}
