/*
 * Decodes one audio stream with a MediaCodec on its own thread and hands the decoded PCM to an
 * AudioBuffer it shares with other threads. The owner configures a codec and calls start(codec).
 * run() then loops: it feeds compressed samples from the AudioStreamTask into codec input buffers,
 * drains the output buffers into fixed-size chunks, reports the fill level to the CNC server and
 * applies pending seeks. Other threads steer it only through the volatile flags set by
 * stopDecoding() and seekTo(). When the loop ends, the stream task and the codec are released on
 * this thread.
 */
package de.evrirel.rhmi.client.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import de.evrirel.rhmi.client.cnc.CNCMessageBuilder;
import de.evrirel.rhmi.client.cnc.CNCServer;
import de.evrirel.rhmi.client.cnc.CNCServerCapability;
import de.evrirel.sdk.utility.logger.L;

import java.nio.ByteBuffer;

/**
 * Thread that is started to decode a single audio file and stores the decoded data in a shared
 * buffer with other threads.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class DecoderThread extends Thread {
    /**
     * Only this output rate is accepted; any other rate reported by the codec stops decoding and
     * notifies the listener.
     */
    private static final int SUPPORTED_SAMPLE_RATE = 44100;
    /**
     * Decoded output is split into pieces of at most this many bytes, e.g. 10000 bytes become
     * 4096, 4096 and 1808.
     */
    private static final int BUFFER_CHUNK_SIZE = 4096;
    /**
     * Dequeue timeout in microseconds, so each loop pass returns within a few milliseconds and the
     * stop, state and seek checks keep running.
     */
    private static final int TIMEOUT_US = 5000;
    /**
     * Pending seek target in microseconds, written by other threads through seekTo(); -1 means
     * there is no request.
     */
    private volatile long seekToUs = -1;
    private boolean isInputEOS;
    private boolean isOutputEOS;
    private MediaCodec codec;
    private int sampleRate;
    private int bitsPerSample;
    private int channelCount;
    private AudioStateMachine audioStateMachine;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    private android.media.MediaCodec.BufferInfo bufferInfo;
    /**
     * Time of the last sample read; it gates the next extraction and stamps the next queued input
     * buffer.
     */
    private long lastSampleTimeUs;
    private AudioStreamTask audioStreamTask;
    private AudioBuffer buffer;
    /**
     * Set in start(codec) just before the thread is started; read through isStarted().
     */
    public boolean started;
    private PCMPlayer.PlayerListener listener;
    /**
     * Last fill level sent to the server. It is reset to -1 in start(codec) so that the first
     * check sends an update.
     */
    private int bufferFillLevel;
    /**
     * Cleared by stopDecoding(), by decoding failures and by interruption; the main loop and the
     * buffer waits both check it.
     */
    private volatile boolean isRunning;
    private CNCServer server;

    protected DecoderThread(AudioStateMachine audioStateMachine, CNCServer server, AudioStreamTask audioStreamTask, AudioBuffer buffer, PCMPlayer.PlayerListener listener) {
        super(String.format("DecoderThread(%s)", audioStreamTask.getStreamTask().getStream()));

        this.audioStateMachine = audioStateMachine;
        this.server = server;
        this.audioStreamTask = audioStreamTask;
        this.buffer = buffer;
        this.listener = listener;

        this.isRunning = true;
    }

    /**
     * Use this instead of Thread.start(): it resets both end-of-stream flags, assumes 16-bit
     * samples and stores the codec before run() can read them.
     */
    protected void start(MediaCodec codec) {
        this.bitsPerSample = 16;
        this.bufferFillLevel = -1;
        this.codec = codec;
        this.isInputEOS = false;
        this.isOutputEOS = false;
        bufferInfo = new MediaCodec.BufferInfo();

        started = true;
        super.start();
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void run() {
        // Even when a stop arrives before the thread runs, the stream task and the codec are still
        // released.
        if (!isRunning) {
            L.w("DecoderThread has been requested to stop before even starting. Will not continue to do anything.");
            audioStreamTask.release();
            codec.release();
        } else {
            L.d("Starting decoding");
            codec.start();
            // These arrays are fetched only after codec.start(); the output array is refreshed
            // when INFO_OUTPUT_BUFFERS_CHANGED is reported.
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();

            // Reaching end of stream does not end this loop. It keeps going until stopped, stopped
            // or shut down, so a later seek can restart decoding.
            while (isRunning && !audioStateMachine.isShutdown() && !audioStateMachine.isStopped()) {
                checkBufferState();

                // fill codec buffer
                if (!isInputEOS) {
                    fillCodecInputBuffer();
                }

                // read filled codec buffer
                if (!isOutputEOS) {
                    readCodecOutputBuffer();
                }

                // handle seek requests
                long targetUs = seekToUs;
                if (targetUs != -1) {
                    audioStreamTask.seekTo(targetUs);
                    // Clearing both EOS flags and flushing the codec and the shared buffer drops
                    // audio from before the seek, even after the stream had ended.
                    isOutputEOS = isInputEOS = false;
                    codec.flush();
                    buffer.flush();
                    synchronized (this) {
                        // The request is cleared only if no newer seekTo() arrived meanwhile; a
                        // newer target is handled on the next pass.
                        if (seekToUs == targetUs) {
                            seekToUs = -1;
                        }
                    }
                }
            }

            L.d("Finished decoding (isRunning=%b, isOutputEOS=%b)", isRunning, isOutputEOS);
            // Buffered audio is discarded only when the state machine stopped or shut down; after
            // a plain stopDecoding() it stays for the renderer.
            if (audioStateMachine.isStopped() || audioStateMachine.isShutdown()) {
                L.w("AudioStateMachine is stopped or shutdown, flushing buffer");
                buffer.flush();
            }
            audioStreamTask.release();
            codec.stop();
            codec.release();
        }
    }

    private void checkBufferState() {
        // A message is sent only when the server supports buffer progress and the level changed,
        // e.g. 40 followed by 40 sends nothing.
        if (server.isSupportedServerCapability(CNCServerCapability.BUFFER_PROGRESS) && bufferFillLevel != audioStreamTask.getBufferFillLevel()) {
            bufferFillLevel = audioStreamTask.getBufferFillLevel();
            server.sendMessage(CNCMessageBuilder.createBufferStatusUpdate(bufferFillLevel));
        }
    }

    public long getDuration() {
        return audioStreamTask.getDuration();
    }

    public boolean isReady() {
        return audioStreamTask.isReadyToPlay();
    }

    public void stopDecoding() {
        isRunning = false;
    }

    public void seekTo(long timeUs) {
        synchronized (this) {
            seekToUs = timeUs;
        }
    }

    private void fillCodecInputBuffer() {
        // No input buffer is requested until the task reports that a sample after lastSampleTimeUs
        // can be extracted.
        if (audioStreamTask.canExtractSample(lastSampleTimeUs)) {
            int bufferIndex = codec.dequeueInputBuffer(TIMEOUT_US);

            // A negative index means no input buffer was freed within the timeout; the next loop
            // pass retries.
            if (bufferIndex >= 0) {

                // get the buffer (it's a data container)
                ByteBuffer buffer = inputBuffers[bufferIndex];

                // read data from the stream into the container
                int bytesRead;
                bytesRead = audioStreamTask.readSampleData(buffer);

                // Exhaustion is checked after the read, so the last sample itself is queued with
                // BUFFER_FLAG_END_OF_STREAM.
                this.isInputEOS = audioStreamTask.isExhausted();
                this.lastSampleTimeUs = audioStreamTask.getSampleTime();

                if (this.isInputEOS) {
                    L.d("fillCodecInputBuffer(): INPUT EOS");
                }

                // mark buffer as filled
                codec.queueInputBuffer(
                        bufferIndex,
                        0,
                        bytesRead,
                        lastSampleTimeUs,
                        this.isInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0
                );
            }
        }
    }

    private void readCodecOutputBuffer() {
        int bufferIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);

        // An end-of-stream buffer still has a valid index, so its data is copied out and released
        // by the block below.
        if (bufferIndex >= 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            isOutputEOS = true;
            L.d("readCodecOutputBuffer(): OUTPUT EOS");
        } else if (bufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat outputFormat = codec.getOutputFormat();
            sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            channelCount = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            String mime = outputFormat.getString(MediaFormat.KEY_MIME);

            L.d("Output format changed, sample rate: " + sampleRate + " channelCount: " + channelCount + " mime: " + mime);

            // For example, a 48000 Hz stream reports onPlaybackFailed and ends the loop.
            if (sampleRate != SUPPORTED_SAMPLE_RATE) {
                L.e("Unsupported sample rate. Stopping decoder.");
                listener.onPlaybackFailed();
                isRunning = false;
            }
        } else if (bufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            outputBuffers = codec.getOutputBuffers();
        }

        // Format and buffer-change notices are negative codes, so only real output buffers reach
        // this block.
        if (bufferIndex >= 0) {
            ByteBuffer buffer = outputBuffers[bufferIndex];
            byte[] decodedBytes = new byte[bufferInfo.size];
            buffer.get(decodedBytes);

            addDataToBuffer(decodedBytes);

            buffer.clear();
            try {
                codec.releaseOutputBuffer(bufferIndex, false);
            } catch (IllegalStateException e) {
                L.e(e, "IllegalStateException during releasing output buffer. Stopping decoder.");

                isRunning = false;
            }
        }
    }

    private void addDataToBuffer(byte[] decodedBytes) {
        // Stops early once isRunning is cleared, so a stop request is not delayed by a large
        // output buffer.
        for (int chunkStart = 0; isRunning && chunkStart < (decodedBytes.length - 1); chunkStart += BUFFER_CHUNK_SIZE) {
            int chunkSize = Math.min(decodedBytes.length, chunkStart + BUFFER_CHUNK_SIZE) - chunkStart;
            byte[] chunk = new byte[chunkSize];

            System.arraycopy(decodedBytes, chunkStart, chunk, 0, chunkSize);

            // With 16-bit stereo, a 4096-byte chunk holds 4096 / (2 * 2) = 1024 sample frames.
            int numPcmSamplesPerChunk = chunkSize / (channelCount * (bitsPerSample / 8));

            AudioBuffer.AudioData audio = buffer.obtainFromPool();
            audio.data = chunk;
            audio.presentationTimeSeconds = (int) (bufferInfo.presentationTimeUs / 1000000);
            // The chunk's play time in nanoseconds: 1024 frames / 44100 Hz ≈ 23219954 ns.
            audio.dataPlaybackTimeNs = (long) ((((double) numPcmSamplesPerChunk) / sampleRate) * 1000000000);
            audio.durationSeconds = audioStreamTask.getDuration();
            audio.audioStreamTask = audioStreamTask;
            audio.isEndOfStream = false;

            waitForAddingToBuffer(audio);
        }

        // An empty marker entry carries the EOS flag through the buffer after the last data.
        if (isOutputEOS) {
            addEmptyEndOfStreamFlagToBuffer();
        }
    }

    private void addEmptyEndOfStreamFlagToBuffer() {
        L.v("Adding empty AudioData to buffer to synchronize EOS flag.");

        AudioBuffer.AudioData audio = buffer.obtainFromPool();
        audio.data = new byte[0];
        audio.presentationTimeSeconds = 0;
        audio.dataPlaybackTimeNs = 0;
        audio.isEndOfStream = true;
        audio.audioStreamTask = audioStreamTask;
        audio.durationSeconds = 0;
        waitForAddingToBuffer(audio);
    }

    /**
     * Retries every millisecond while the buffer is full and keeps reporting the fill level. It
     * gives up without adding when decoding stops or the state machine stops or shuts down; an
     * interrupt stops decoding.
     */
    private void waitForAddingToBuffer(AudioBuffer.AudioData audio) {
        try {
            while (isRunning && !buffer.put(audio)) {
                Thread.sleep(1);
                checkBufferState();

                if (audioStateMachine.isStopped() || audioStateMachine.isShutdown()) {
                    return;
                }
            }
        } catch (InterruptedException e) {
            isRunning = false;
        }
    }
}
