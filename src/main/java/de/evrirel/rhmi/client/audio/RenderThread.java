/*
 * Paces decoded audio from an AudioBuffer out to the CNC server as PCM messages on its own
 * audio-priority thread, until the AudioStateMachine reports shutdown. Each loop first lets the
 * state machine force a sync or pause rendering, then polls one chunk. An empty poll starts an
 * interruption, and the next chunk with data ends it. A chunk is sent, its playback time is
 * credited to the stream's sink and the state machine, and the thread then sleeps so that output
 * runs at the chosen multiple of real time.
 */
package de.evrirel.rhmi.client.audio;

import android.annotation.TargetApi;
import android.text.format.DateUtils;

import de.evrirel.rhmi.client.audio.sink.MediaExtractorSink;
import de.evrirel.rhmi.client.cnc.CNCMessage;
import de.evrirel.rhmi.client.cnc.CNCMessageBuilder;
import de.evrirel.rhmi.client.cnc.CNCServer;
import de.evrirel.rhmi.client.cnc.CNCServerCapability;
import de.evrirel.sdk.utility.logger.L;

import java.util.concurrent.locks.LockSupport;

/**
 * Takes audio data from the buffer and sends it to the CNC server at the configured produce rate.
 */
@TargetApi(16)
class RenderThread extends Thread {

    /**
     * The rate divides each chunk's playback time when the sleep is worked out, so RATE_FAST
     * delivers audio four times faster than it plays.
     */
    public enum ProduceRate {
        RATE_LIVE(1),
        RATE_FAST(4);

        private int rate;

        ProduceRate(int rate) {
            this.rate = rate;
        }

        public int getRate() {
            return this.rate;
        }
    }

    /**
     * Shared with other threads; its flags drive pausing, syncing, interruption and shutdown of
     * the loop.
     */
    private AudioStateMachine audioStateMachine;
    private AudioBuffer buffer;
    private CNCServer server;
    private ProduceRate produceRate;

    /**
     * Oversleeping by more than this tolerance gets logged.
     */
    private static final long SLEEP_TOLERANCE_NS = 5000000;


    public RenderThread(AudioStateMachine audioStateMachine, AudioBuffer buffer, CNCServer server) {
        super("RenderThread");
        this.audioStateMachine = audioStateMachine;
        this.buffer = buffer;
        this.server = server;
        // Starts in fast mode until setProduceRate says otherwise.
        this.produceRate = ProduceRate.RATE_FAST;
    }

    public void setProduceRate(ProduceRate rate) {
        L.d("Setting produce rate to: " + rate + " (" + rate.getRate() + ")");
        this.produceRate = rate;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

        // An int presentation second is never -1, so the first chunk with data always logs and
        // sends a time update.
        int previousSecond = -1;
        // this needs to stay -1 until the first frame is decoded

        while (!audioStateMachine.isShutdown()) {
            checkStateForPause();

            // Taken before the poll, so time spent waiting in poll counts as production time and
            // shortens the later sleep.
            final long produceStartTimestampNs = System.nanoTime();
            AudioBuffer.AudioData audioData = null;

            try {
                audioData = buffer.poll();

                if (audioData == null) {
                    if (audioStateMachine.isInterruptable()) {
                        L.e("[INTERRUPT] Interruption start. Can't read data from buffer! " + audioStateMachine.toString());
                        server.sendMessage(CNCMessageBuilder.createPCMTransferUpdate(true));
                        audioStateMachine.startInterruption();
                    }
                    // No sleep and no releaseToPool here, because there is no chunk; the loop goes
                    // straight back to the pause check.
                    continue;
                }
            } catch (InterruptedException ie) {
                L.d(ie, "Could not read from audio buffer due to InterruptedException");
                continue;
            }

            // The first chunk that arrives after an empty poll ends the interruption and tells the
            // server that PCM transfer resumed.
            if (audioStateMachine.isInterrupted()) {
                L.e("[INTERRUPT] Resuming from interruption");
                server.sendMessage(CNCMessageBuilder.createPCMTransferUpdate(false));
                audioStateMachine.stopInterruption();
            }

            // A zero-length chunk sends no PCM, but it still counts as produced time, still paces
            // the loop and can still carry end of stream.
            if (audioData.data.length > 0) {
                server.sendMessage(CNCMessageBuilder.createPCMMessage(audioData.data));
                final MediaExtractorSink sink = audioData.audioStreamTask.getStreamTask().getStream().getAssignedSink();
                sink.reportProducedNanoSeconds(audioData.dataPlaybackTimeNs);

                // Time updates go out at most once per presentation second, and only to servers
                // that declare TIME_UPDATES.
                if (audioData.presentationTimeSeconds != previousSecond) {
                    L.v("Produced: %s (Rate: %dx)", DateUtils.formatElapsedTime(audioData.presentationTimeSeconds), produceRate.getRate());
                    previousSecond = audioData.presentationTimeSeconds;

                    if (server.isSupportedServerCapability(CNCServerCapability.TIME_UPDATES)) {
                        server.sendMessage(CNCMessageBuilder.createTimeUpdate(audioData.presentationTimeSeconds, audioData.durationSeconds));
                    }

                }
            }

            audioStateMachine.producedAudio(audioData.dataPlaybackTimeNs);

            // Example: a 20,000,000 ns chunk that took 1,000,000 ns to produce sleeps 19,000,000
            // ns at RATE_LIVE, and 20,000,000/4 - 1,000,000 = 4,000,000 ns at RATE_FAST.
            sleepIfNeeded(audioData.dataPlaybackTimeNs, (System.nanoTime() - produceStartTimestampNs));

            // The track end update is sent only after the last chunk's pacing sleep.
            if (audioData.isEndOfStream) {
                CNCMessage m = CNCMessageBuilder.createTrackEndUpdate();
                server.sendMessage(m);
            }

            // Must stay last: the chunk is handed back for reuse, so none of its fields may be
            // read after this.
            buffer.releaseToPool(audioData);
        }

        L.d("Stopped render thread");
    }

    private void sleepIfNeeded(long dataPlaybackNs, long timeToProduceNs) {
        // A zero or negative result means production already took longer than the paced time, and
        // nothing sleeps.
        final long sleepTime = dataPlaybackNs / produceRate.getRate() - timeToProduceNs;

        if (sleepTime > 0) {
            final long nanoStart = System.nanoTime();
            LockSupport.parkNanos(sleepTime);
            final long tookNano = System.nanoTime() - nanoStart;

            // parkNanos may return early or late; only lateness beyond the tolerance is logged.
            final long diffNano = (tookNano - sleepTime);
            final boolean isOversleep = diffNano > SLEEP_TOLERANCE_NS;

            if (isOversleep) {
                L.e("RenderThread overslept - Should=%d, Actual=%d, Diff=%d, Accept=%d, Over=%d (%d ms), Rate=%d",
                        sleepTime, tookNano, diffNano, SLEEP_TOLERANCE_NS, (diffNano - SLEEP_TOLERANCE_NS), (diffNano - SLEEP_TOLERANCE_NS) / 1000000, produceRate.getRate());
            }
        }
    }

    private void checkStateForPause() {
        // startSynchronizing makes isSynchronizing true, so the forced sync message goes out once
        // rather than on every loop.
        if (audioStateMachine.isPlayAllowed() && audioStateMachine.isRemoteBufferSpaceDepleted() && !audioStateMachine.isSynchronizing()) {
            L.w("* Forced sync start");
            server.sendMessage(CNCMessageBuilder.createForceSyncStartUpdate());
            audioStateMachine.startSynchronizing();
        }

        if (audioStateMachine.isRenderingPaused()) {
            L.i("(Synchronize) Rendering is paused: " + audioStateMachine.toString());
            this.waitForStateChange();
            L.i("(Synchronize) Rendering is resumed: " + audioStateMachine.toString());
        }
    }

    private void waitForStateChange() {
        int counter = 0;
        // Polls roughly every millisecond, and also leaves on shutdown so that run() can end. An
        // InterruptedException is swallowed and the loop simply checks the state again.
        while(audioStateMachine.isRenderingPaused() && !audioStateMachine.isShutdown()) {
            synchronized (this) {
                counter++;
                try {
                    wait(1);
                } catch (InterruptedException e) {}

                // 10,000 waits of at least 1 ms each is about 10 seconds. The counter is reset, so
                // the warning repeats for every further period of waiting.
                if (counter == 10 * 1000) {
                    L.e("Waited 10 seconds for state change " + audioStateMachine.toString());
                    counter = 0;
                }
            }
        }
    }

}
