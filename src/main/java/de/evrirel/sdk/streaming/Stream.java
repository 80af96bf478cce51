/*
 * Bundles one streaming job for StreamRunnable: the source and sink providers it reads from, the
 * sink created once the source opens, and the fixed one-second pause between retries, plus the
 * callback interface that reports how the job ended.
 */
package de.evrirel.sdk.streaming;

import okio.Sink;

public class Stream<T extends Sink>
{

    private SinkProvider<T> sinkProvider;
    private SourceProvider sourceProvider;

    /**
     * Stays null until StreamRunnable creates it from the sink provider and assigns it directly
     * within the package.
     */
    protected T sink;

    private long waitTimeOnRetry;

    public Stream(SourceProvider sourceProvider, SinkProvider<T> sinkProvider)
    {
        this.sourceProvider = sourceProvider;
        this.sinkProvider = sinkProvider;
        waitTimeOnRetry = 1000;
    }

    public long getWaitTimeOnRetry()
    {
        return waitTimeOnRetry;
    }

    public SinkProvider<T> getSinkProvider()
    {
        return sinkProvider;
    }

    public SourceProvider getSourceProvider()
    {
        return sourceProvider;
    }

    public T getAssignedSink()
    {
        return sink;
    }

    @Override
    public String toString()
    {
        return String.format("[%s:%d]", getClass().getSimpleName(), hashCode());
    }

    public interface StreamerCallback<T extends Sink>
    {
        void onStreamingFinished(Stream<T> stream);
        void onStreamingError(Stream<T> stream);
    }
}
