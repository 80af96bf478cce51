/*
 * Opens a live ICY stream over HTTP with inline metadata requested and wraps the body in an
 * IcySource that strips it out. The station name and description from the headers go to the
 * MetadataCallback on each open, and stream titles arrive later through the same callback from
 * IcySource. Opening tries up to twenty times, three seconds apart; resuming ignores the byte
 * count and opens a new connection. The stream reports no size and is never exhausted, so it runs
 * until an error or an interrupt.
 */
package de.evrirel.sdk.streaming.source.provider;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.evrirel.sdk.streaming.SourceProvider;
import de.evrirel.sdk.streaming.source.IcySource;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;

import okio.Source;

public class IcySourceProvider implements SourceProvider
{
    private String url;
    private MetadataCallback callback;

    private OkHttpClient client;
    private int connectionTries;
    private int retryWaitTime;

    public IcySourceProvider(String url, MetadataCallback callback)
    {
        this.url = url;
        this.callback = callback;
        this.connectionTries = 20;
        this.retryWaitTime = 3000;

        this.client = new OkHttpClient();
    }

    @Override
    public Source start() throws SourceDriedUpException
    {
        int tries = connectionTries;
        Source source = null;
        // An interrupt, including one restored by sleep, ends the loop, and a null source then
        // becomes SourceDriedUpException.
        while (source == null && tries-- > 0 && !Thread.interrupted())
        {
            source = openStream();
            if (source == null)
            {
                sleep(retryWaitTime);
            }
        }

        if (source == null)
        {
            throw new SourceDriedUpException("Unable to open source after " + connectionTries + " tries");
        }

        return source;
    }

    @Override
    public Source resume(long bytesRead) throws SourceDriedUpException
    {
        return start();
    }

    @Override
    public boolean isExhausted(long bytesRead)
    {
        // Never exhausted, so StreamRunnable keeps reading until its retries run out or it is
        // interrupted.
        return false;
    }

    @Override
    public long getExpectedSize()
    {
        // Passed to the sink provider as the expected size; -1 means nothing is known.
        return -1;
    }

    private Source openStream()
    {
        IcySource source = null;

        // The Icy-MetaData: 1 header asks the server to interleave metadata into the audio body.
        Request request = new Request.Builder()
                .url(url)
                .header("Icy-MetaData", "1")
                .get()
                .build();

        try
        {
            Response response = client.newCall(request).execute();
            if (response.code() == 200)
            {
                Headers headers = response.headers();
                for (int i = 0; i < headers.size(); i++)
                {
                    L.d("Header: %s = %s", headers.name(i), headers.value(i));
                }

                // Zero, kept when icy-metaint is missing, makes IcySource pass every byte through
                // unchanged; otherwise it is the count of audio bytes between metadata blocks.
                long blockSize = 0;
                String icyMetaInt = response.header("icy-metaint");
                if (icyMetaInt != null)
                {
                    blockSize = Long.parseLong(icyMetaInt);
                    L.i("Response contains icy-metaint header: %d", blockSize);
                }
                else
                    L.i("Response does not contain icy-metaint header");

                // Name and description are reported on every successful open, including each
                // reconnect through resume.
                searchIcyHeaders(response);

                source = new IcySource(response.body().source(), callback, blockSize);
            }
            else
            {
                L.d("Server did not return SC_OK response: %d", response.code());
                // Closing the body releases the connection before the next attempt.
                response.body().close();
            }
        }
        catch (IOException e)
        {
            L.i(e, "IOException during opening stream");
        }

        return source;
    }

    private void searchIcyHeaders(Response response)
    {
        String name = response.header("icy-name", null);
        if (name != null)
            callback.onStreamNameUpdate(name);

        String description = response.header("icy-description");
        if (description != null)
            callback.onStreamDescriptionUpdate(description);
    }

    private void sleep(int time)
    {
        try
        {
            Thread.sleep(time);
        }
        catch (InterruptedException e)
        {
            // keep the interrupt visible to the retry loop
            Thread.currentThread().interrupt();
        }
    }

    public interface MetadataCallback
    {
        void onStreamNameUpdate(String name);

        void onStreamDescriptionUpdate(String description);

        void onStreamTitleUpdate(String title);
    }
}
