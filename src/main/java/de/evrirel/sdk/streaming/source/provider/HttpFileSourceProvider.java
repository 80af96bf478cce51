/*
 * Opens an HTTP GET for a file and, after a failure, reopens it with a Range request from the byte
 * already read. Opening and resuming each try up to five times, three seconds apart. The file size
 * comes from setExpectedFileSize or else from the first successful response's Content-Length;
 * getExpectedSize waits on this object's monitor until openStream sets it, and isExhausted
 * compares bytes read against it.
 */
package de.evrirel.sdk.streaming.source.provider;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.evrirel.sdk.streaming.SourceProvider;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;

import okio.BufferedSource;
import okio.Source;

/**
 * <h1>HttpFileSourceProvider</h1>
 */
public class HttpFileSourceProvider implements SourceProvider
{

    private String url;
    /**
     * Zero means not yet known; it then blocks getExpectedSize and keeps isExhausted false.
     */
    private long fileSize;

    private OkHttpClient client;

    public HttpFileSourceProvider(String url)
    {
        this.url = url;
        this.client = new OkHttpClient();
    }

    public void setExpectedFileSize(long expectedFileSize)
    {
        this.fileSize = expectedFileSize;
    }

    @Override
    public Source start() throws SourceDriedUpException
    {
        int tries = 5;
        Source source = null;
        // Stops early once interrupted; Thread.interrupted clears the flag, which sleep restores
        // if the pause itself is interrupted, and the method then gives up with
        // SourceDriedUpException.
        while (source == null && tries-- > 0 && !Thread.interrupted())
        {
            source = openStream();
            if (source == null)
            {
                sleep(3000);
            }
        }

        if (source == null)
        {
            throw new SourceProvider.SourceDriedUpException("Unable to open source after 5 tries");
        }

        return source;
    }

    @Override
    public Source resume(long bytesRead) throws SourceDriedUpException
    {
        int tries = 5;
        Source source = null;
        while (source == null && tries-- > 0 && !Thread.interrupted())
        {
            source = resumeStream(bytesRead);
            if (source == null)
            {
                sleep(3000);
            }
        }

        if (source == null)
        {
            throw new SourceProvider.SourceDriedUpException("Unable to open source after 5 tries");
        }

        return source;
    }

    @Override
    public boolean isExhausted(long bytesRead)
    {
        // True only for a known size equal to the bytes read: with a size of 5000, true at 5000
        // and false at 4999.
        return fileSize > 0 && (fileSize == bytesRead);
    }

    @Override
    public synchronized long getExpectedSize()
    {
        // Waiting releases the monitor, letting the synchronized openStream set the size and call
        // notifyAll.
        while (fileSize == 0)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                // ignore
            }
        }

        return fileSize;
    }


    private synchronized Source openStream()
    {
        BufferedSource source = null;

        L.d("Open stream: %s", url);

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        try
        {
            Response response = client.newCall(request).execute();
            if (response.code() == 200)
            {
                // A size given in advance takes priority over the header, which is read only while
                // the size is still zero.
                if (fileSize == 0)
                {
                    String s = response.header("Content-Length", null);
                    if (s == null)
                    {
                        response.body().close();
                        // Caught below and logged, so start treats it like any failed attempt and
                        // tries again.
                        throw new IOException("File size not specified and content length header not "
                                + "sent by server");
                    }
                    fileSize = Long.parseLong(s);
                }

                L.d("Expected size of stream is: %d", fileSize);

                notifyAll();

                source = response.body().source();
            }
            else
            {
                L.d("Server did not return SC_OK response: %d", response.code());
                // The body is closed so the connection is released before the next attempt.
                response.body().close();
            }
        }
        catch (IOException e)
        {
            L.d(e, "IOException during opening stream");
        }

        return source;
    }

    private Source resumeStream(long bytesRead)
    {
        BufferedSource source = null;

        L.d("Resume stream (%d): %s", bytesRead, url);

        // Asks for everything from the copied offset, for example bytes=4096- after 4096 bytes;
        // only a 206 partial response is accepted, as a 200 would resend the file from its start.
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Range", String.format("bytes=%d-", bytesRead))
                .build();

        try
        {
            Response response = client.newCall(request).execute();
            if (response.code() == 206)
            {
                source = response.body().source();
            }
            else
            {
                L.w("Server does not seem to understand range requests: %d", response.code());
                response.body().close();
            }
        }
        catch (IOException e)
        {
            L.d(e, "IOException during resuming stream");
        }

        return source;
    }

    private void sleep(int time)
    {
        try
        {
            Thread.sleep(time);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }
}
