/*
 * Strips ICY metadata from a stream so only audio bytes reach the caller. With a block size from
 * the icy-metaint header, reads stop at each block boundary; once a full block has been passed on,
 * the metadata that follows is read from the underlying source, a StreamTitle value in it goes to
 * the callback, and counting restarts. A block size of zero passes reads straight through.
 */
package de.evrirel.sdk.streaming.source;

import de.evrirel.sdk.streaming.source.provider.IcySourceProvider;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.Buffer;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

public class IcySource implements Source
{

    private Pattern streamTitlePattern = Pattern.compile(".*?StreamTitle='(.*?)';.*?");

    private BufferedSource actualSource;
    private IcySourceProvider.MetadataCallback callback;
    private long blockSize;
    private long readFromBlock;

    public IcySource(BufferedSource actualSource, IcySourceProvider.MetadataCallback callback, long blockSize)
    {
        this.actualSource = actualSource;
        this.blockSize = blockSize;
        this.callback = callback;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException
    {
        long toRead = byteCount;
        // Caps a read at the block's remaining bytes: with a block size of 16000 and 15000 already
        // read, a request for 10240 reads only 1000.
        if (blockSize > 0)
            toRead = Math.min(blockSize - readFromBlock, byteCount);

        long readBytes = actualSource.read(sink, toRead);

        readFromBlock = readFromBlock + readBytes;

        if (blockSize != 0 && readFromBlock == blockSize)
        {
            parseIcyBlock();
            readFromBlock = 0;
        }

        return readBytes;
    }

    private void parseIcyBlock() throws IOException
    {
        // the length byte is unsigned and counts 16 byte units
        int icyBlockLength = (actualSource.readByte() & 0xff) * 16;
        String icyBlock = actualSource.readUtf8(icyBlockLength);

        Matcher matcher = streamTitlePattern.matcher(icyBlock);

        if (matcher.matches())
        {
            String streamTitle = matcher.group(1);

            callback.onStreamTitleUpdate(streamTitle);
        }
    }

    @Override
    public Timeout timeout()
    {
        return actualSource.timeout();
    }

    @Override
    public void close() throws IOException
    {
        actualSource.close();
    }
}
