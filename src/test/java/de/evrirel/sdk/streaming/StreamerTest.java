/*
 * Runs the streaming pipeline against local radio servers in three tests. The live test feeds an
 * ICY source into a chunked player sink. It checks that audio reaches the sink with the metadata
 * removed, that the name and title callbacks fire, that a dropped connection is reopened, and that
 * cancelling stops the flow. The file test feeds an HTTP file source into a memory-file sink. It
 * checks that a drop mid-file is resumed with a range request and that the stream finishes at the
 * expected size. The third test runs the ICY filter alone on hand-built bytes. The servers are
 * closed after each test.
 */
package de.evrirel.sdk.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.evrirel.rhmi.client.audio.icy.IcyFilterInputStream;
import de.evrirel.rhmi.client.audio.sink.ChunkedMediaExtractorMemoryFileSink;
import de.evrirel.rhmi.client.audio.sink.MediaExtractorMemoryFileSink;
import de.evrirel.rhmi.client.audio.sink.MediaExtractorSink;
import de.evrirel.rhmi.client.audio.sink.provider.AudioMemoryFileSinkProvider;
import de.evrirel.rhmi.client.audio.sink.provider.ChunkedMediaExtractorMemoryFileSinkProvider;
import de.evrirel.sdk.streaming.source.provider.HttpFileSourceProvider;
import de.evrirel.sdk.streaming.source.provider.IcySourceProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import okio.Buffer;
import okio.ForwardingSink;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servers.RadioServers;

@RunWith(RobolectricTestRunner.class)
public class StreamerTest {

    private final RadioServers radio = new RadioServers();
    /**
     * The file the live server plays; bytes reaching the sink are compared against it, repeated.
     */
    private final byte[] mp3 = Files.readAllBytes(Paths.get("stubs/servers/radio.mp3"));

    public StreamerTest() throws IOException {
    }

    @After
    public void close() throws IOException {
        radio.close();
    }

    @Test
    public void liveSourceStripsIcyMetadataReconnectsAfterADropAndStopsWhenCancelled() throws Exception {
        List<String> icy = new CopyOnWriteArrayList<>();
        IcySourceProvider source = new IcySourceProvider(radio.url("/live/386.mp3"), new IcySourceProvider.MetadataCallback() {
            public void onStreamNameUpdate(String name) {
                icy.add("name " + name);
            }

            public void onStreamDescriptionUpdate(String description) {
            }

            public void onStreamTitleUpdate(String title) {
                icy.add("title " + title);
            }
        });
        Buffer head = new Buffer();
        AtomicLong received = new AtomicLong();
        // the player's sink, whose first bytes are kept to compare
        StreamTask<ForwardingSink> task = new Streamer().submit(new Stream<>(source, size -> new ForwardingSink(
                new ChunkedMediaExtractorMemoryFileSinkProvider(64).get(size)) {
            public void write(Buffer from, long count) throws IOException {
                // Keeps only the first 200,000 bytes: with 199,990 already kept and 4,096 written,
                // 10 are copied, and once the limit is reached none are. The copy must come before
                // super.write, which removes the bytes from the buffer.
                from.copyTo(head, 0, Math.min(count, Math.max(0, 200_000 - head.size())));
                received.addAndGet(count);
                super.write(from, count);
            }
        }), null);

        await(() -> received.get() > 200_000);
        for (int i = 0; i < 200_000; i++) {
            // Any ICY metadata left in the audio would shift the bytes against the file, so an
            // exact match at every index shows it was all removed. The index wraps at the file
            // length because the comparison expects the file repeated.
            assertEquals("byte " + i, mp3[i % mp3.length], head.getByte(i));
        }
        // The sink the provider gave the stream, unwrapped from the ForwardingSink.
        ChunkedMediaExtractorMemoryFileSink chunks = (ChunkedMediaExtractorMemoryFileSink) task.getStream().getAssignedSink().delegate();
        await(chunks::isReady);
        // The first callback is the stream name; the second is a non-empty title.
        assertEquals("name 中国之声", icy.get(0));
        assertTrue(icy.get(1).startsWith("title ") && icy.get(1).length() > 6);

        // Cuts the connection; another 200,000 bytes must then arrive through a new one.
        radio.drop();
        long dropped = received.get();
        await(() -> received.get() > dropped + 200_000);
        // Two requests for the live path mean exactly one reconnect.
        assertEquals(2, radio.requests.stream().filter("GET /live/386.mp3"::equals).count());

        task.cancel();
        // After cancel, 1.2 s is allowed for data already in flight, and then the count must not
        // change over a further 1.2 s.
        Thread.sleep(1200);
        long cancelled = received.get();
        Thread.sleep(1200);
        assertEquals(cancelled, received.get());
        assertFalse(task.hasFinished());
    }

    @Test
    public void fileSourceResumesWithARangeRequestAndEndsAtTheExpectedSize() throws Exception {
        HttpFileSourceProvider source = new HttpFileSourceProvider(radio.url("/cache/386?start=261216_090000&end=261216_100000&format=mp3"));
        // 3600 * 64 * 125 is 28,800,000 bytes, the final sink position checked below.
        source.setExpectedFileSize(3600 * 64 * 125);
        List<Boolean> finished = new CopyOnWriteArrayList<>();
        Stream<MediaExtractorSink> stream = new Stream<>(source, new AudioMemoryFileSinkProvider(3600));
        StreamTask<MediaExtractorSink> task = new Streamer().submit(stream, new Stream.StreamerCallback<MediaExtractorSink>() {
            public void onStreamingFinished(Stream<MediaExtractorSink> stream) {
                finished.add(true);
            }

            public void onStreamingError(Stream<MediaExtractorSink> stream) {
                finished.add(false);
            }
        });

        // The drop comes only after some bytes are in the sink, so the resumed request must start
        // past zero.
        await(() -> stream.getAssignedSink() != null && ((MediaExtractorMemoryFileSink) stream.getAssignedSink()).getPosition() > 0);
        radio.drop();
        await(() -> !finished.isEmpty());

        // Only onStreamingFinished adds true, so finished.get(0) shows success rather than an
        // error.
        assertTrue(finished.get(0) && task.hasFinished());
        MediaExtractorMemoryFileSink sink = (MediaExtractorMemoryFileSink) stream.getAssignedSink();
        assertEquals(28_800_000, sink.getPosition());
        assertTrue(sink.isFull());
        // The second request carries a Range header that starts at a nonzero offset and is
        // open-ended.
        assertTrue(radio.requests.get(1).matches("GET /cache/386\\?.* Range: bytes=[1-9]\\d*-"));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 checks 50 ms apart, about 10 seconds, then asserts the condition.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void anIcyBlockWithTheStreamUrlBesideTheTitleReportsTheTitle() throws Exception {
        byte[] meta = "StreamTitle='Artist - Song';StreamUrl='http://radio.example/';".getBytes(StandardCharsets.UTF_8);
        // Metadata length is given in 16-byte blocks: the 62-byte text needs (62 + 15) / 16 = 4
        // blocks, padded with zeros to 64 bytes.
        int blocks = (meta.length + 15) / 16;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Stream layout with a metadata interval of 4: four audio bytes, the block-count byte, the
        // padded metadata, then one more audio byte.
        stream.write(new byte[] {1, 2, 3, 4});
        stream.write(blocks);
        stream.write(Arrays.copyOf(meta, blocks * 16));
        stream.write(5);
        List<String> titles = new CopyOnWriteArrayList<>();
        InputStream in = new IcyFilterInputStream(new ByteArrayInputStream(stream.toByteArray()), 4, titles::add);
        // Only the five audio bytes come out; the length byte and the metadata are removed.
        assertEquals(5, in.read(new byte[10]));
        // The title is reported on its own, without the StreamUrl field that follows it.
        assertEquals(List.of("Artist - Song"), titles);
    }
}
