/*
 * Copies bytes from a provider's source into a provider's sink on a worker thread and reports the
 * outcome through a StreamerCallback. The source opens first, then the sink is requested with the
 * source's expected size, and the loop reads up to 10 KiB at a time until the provider reports
 * exhaustion. On an IOException the stream waits its retry pause, closes the source and reopens it
 * through resume at the bytes already copied, until twelve failures end the run. Interrupts end it
 * quietly, closing both ends without a callback.
 */
package de.evrirel.sdk.streaming;

import android.text.format.DateUtils;

import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.util.StringUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;

import okio.Buffer;
import okio.Sink;
import okio.Source;

class StreamRunnable<T extends Sink> implements Runnable
{

    private Stream<T> stream;
    private Stream.StreamerCallback<T> callback;

    /**
     * Counts every IOException in the run and is never reset, so twelve failures spread over a
     * long stream also end it.
     */
    private int errorCount;

    public StreamRunnable(Stream<T> stream, Stream.StreamerCallback<T> callback)
    {
        this.stream = stream;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // Any unchecked exception becomes the error callback, so the Future returned by the
        // executor completes normally whatever happens.
        try
        {
            stream();
        } catch (Throwable throwable)
        {
            L.e(throwable, "Streaming crashed with exception");
            onStreamingError();
        }
    }

    private void stream()
    {
        L.d("StreamRunnable - START - %s", stream.toString());

        SourceProvider sourceProvider = stream.getSourceProvider();
        SinkProvider<T> sinkProvider = stream.getSinkProvider();

        Buffer buffer = new Buffer();
        long totalByte = 0;

        Source source;
        try
        {
            source = sourceProvider.start();
        }
        catch (SourceProvider.SourceDriedUpException e)
        {
            L.e(e, "Source dried out before stream could be opened");
            onStreamingError();
            return;
        }

        L.i("Source opened");

        try
        {
            // The sink is requested only after the source is open, since a provider may learn its
            // size while opening; HttpFileSourceProvider.getExpectedSize blocks until that size is
            // known.
            stream.sink = sinkProvider.get(sourceProvider.getExpectedSize());
        }
        catch (IOException e)
        {
            L.e(e, "Could not create sink");
            onStreamingError();
            // This path lies outside the try whose finally closes the source, so it is closed
            // here.
            closeSourceSilently(source);
            return;
        }

        L.i("Sink created");

        long tStart = System.currentTimeMillis();
        long tLastLog = System.currentTimeMillis();
        long totalBytesStartHelper = 0;
        try
        {
            while (!sourceProvider.isExhausted(totalByte))
            {
                try
                {
                    // Each read moves at most 10 KiB into the buffer and the same count is written
                    // on to the sink, leaving the buffer empty for the next pass.
                    long bytesRead = source.read(buffer, 10 * 1024);
                    // A source that ends before it is exhausted (the server closed the
                    // connection) is resumed like one that failed.
                    if (bytesRead == -1)
                    {
                        throw new EOFException("Source ended after " + totalByte + " bytes");
                    }
                    totalByte = totalByte + bytesRead;
                    stream.sink.write(buffer, bytesRead);

                    long t = System.currentTimeMillis();
                    // About every ten seconds, logs elapsed time, total bytes and the rate since
                    // the last log; the rate divides by whole seconds, so 2,000,000 bytes over
                    // 10,500 ms gives 2,000,000 / 10 = 200,000 bytes per second.
                    if (10000 + tLastLog < t)
                    {
                        long diff = t - tLastLog;
                        long bytesPerSecond = (totalByte - totalBytesStartHelper) / (diff / 1000);
                        totalBytesStartHelper = totalByte;

                        L.v("Streaming (%s): %s %s / %s/s",
                                DateUtils.formatElapsedTime((t - tStart) / 1000),
                                stream.toString(),
                                StringUtil.humanReadableByteCount(totalByte, false),
                                StringUtil.humanReadableByteCount(bytesPerSecond, false));

                        tLastLog = System.currentTimeMillis();
                    }

                }
                catch (InterruptedIOException e)
                {
                    // Caught before the IOException clause, which it would otherwise reach as a
                    // subtype, so an interrupted read ends the run instead of retrying.
                    InterruptedException exception = new InterruptedException();
                    exception.initCause(e);
                    throw exception;
                }
                catch (IOException e)
                {
                    L.i(e, "IOException during streaming, will retry: %s", stream.toString());
                    errorCount++;
                    if (errorCount >= 12)
                    {
                        L.e("Streaming failed %d times. Giving up.", errorCount);
                        onStreamingError();
                        return;
                    }

                    // Thread.interrupted clears the flag it reads; an interrupt arriving during
                    // the following sleep also ends the run through InterruptedException.
                    if (Thread.interrupted())
                    {
                        throw new InterruptedException();
                    }
                    else
                    {
                        Thread.sleep(stream.getWaitTimeOnRetry());

                        try
                        {
                            // The broken source is closed before the provider opens a new one that
                            // continues from totalByte.
                            closeSourceSilently(source);
                            source = sourceProvider.resume(totalByte);
                        }
                        catch (SourceProvider.SourceDriedUpException e1)
                        {
                            L.e(e1, "Source dried up during resume");
                            onStreamingError();
                            return;
                        }
                    }
                }
            }
        }
        catch (InterruptedException e)
        {
            // An interrupt reports neither success nor error; the finally block still closes
            // source and sink.
            L.w(e, "Stream has been interrupted.");
            return;
        }
        finally
        {
            // Runs on every exit from the loop, including the give-up and dried-up returns, so
            // each of them also closes both ends.
            closeSourceSilently(source);
            closeSinkSilently(stream.sink);
        }

        long t = (System.currentTimeMillis() - tStart) / 1000;
        L.d("StreamRunnable - END (%s, %s) - %s (source exhausted = %b)",
                DateUtils.formatElapsedTime(t), StringUtil.humanReadableByteCount(totalByte, false), stream.toString(),
                sourceProvider.isExhausted(totalByte));

        // Reached only when the loop ends because the provider reports exhaustion.
        onStreamingFinished();
    }

    private void closeSourceSilently(Source source)
    {
        if (source != null)
        {
            try
            {
                source.close();
            }
            catch (IOException e)
            {
                // be silent
            }
        }
    }

    private void closeSinkSilently(Sink sink)
    {
        try
        {
            sink.close();
        }
        catch (IOException e)
        {
            // be silent
        }
    }

    private void onStreamingFinished()
    {
        if (callback != null)
        {
            callback.onStreamingFinished(stream);
        }
    }

    private void onStreamingError()
    {
        if (callback != null)
        {
            callback.onStreamingError(stream);
        }
    }

}
