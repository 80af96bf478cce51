/*
 * Plays AudioStreamTask objects. Each play request first stops the previous DecoderThread and may
 * flush the buffered audio. A helper thread then waits until the new stream is ready, creates and
 * configures a MediaCodec for its format, and starts a decoder with it. Every decoder fills one
 * AudioBuffer, which a single RenderThread created with the player consumes. Fast forward and
 * rewind run in an AutoSeekThread that repeatedly sends seek requests to the current decoder and
 * changes the render rate while it seeks. currentDecoderThread and currentAudioStreamTask mark the
 * active track; the helper and seek threads compare against them to drop stale work.
 */
package de.evrirel.rhmi.client.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;
import android.text.format.DateUtils;

import de.evrirel.rhmi.client.audio.sink.MediaExtractorSink;
import de.evrirel.rhmi.client.cnc.CNCMessage;
import de.evrirel.rhmi.client.cnc.CNCMessageBuilder;
import de.evrirel.rhmi.client.cnc.CNCServer;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;

/**
 * Plays media streams (AudioStreamTask) by decoding them with MediaCodec and passing the decoded data to a RenderThread.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class PCMPlayer {

    /**
     * The most recently requested track; the waiting helper thread compares against it to notice
     * that a newer play request replaced its track.
     */
    private AudioStreamTask currentAudioStreamTask;
    private DecoderThread currentDecoderThread;
    /**
     * Guards the creation, speed changes and stopping of seekThread across autoSeekWithSpeed() and
     * normalPlayback().
     */
    private final Object seekLock = new Object();
    private RenderThread renderThread;
    private AudioStateMachine audioStateMachine;
    private PlayerListener playerListener;
    private CNCServer server;
    private AudioBuffer audioBuffer;
    private AutoSeekThread seekThread;

    public PCMPlayer(AudioStateMachine audioStateMachine, CNCServer server, PlayerListener playerListener) {
        this.audioStateMachine = audioStateMachine;
        this.server = server;
        this.playerListener = playerListener;
        // One buffer, shared by every decoder this player creates and by the render thread.
        this.audioBuffer = new AudioBuffer();

        // The render thread is started once and lives as long as the player; only the decoders
        // change per track.
        this.renderThread = new RenderThread(audioStateMachine, audioBuffer, server);
        this.renderThread.start();
    }

    /**
     * @param audioStreamTask new audioStreamTask object. The audioStreamTask will be prepared asynchronous. If it is prepared, it will start to play the music according to internal saved state
     */
    public synchronized void play(AudioStreamTask audioStreamTask) {
        if (audioStateMachine.isShutdown()) {
            L.w("State is SHUTDOWN. Ignoring play request.");
        } else {
            // The previous decoder is stopped and joined first, so it has finished before the new
            // track is set up.
            stopDecodingAndBuffering();

            // When the state machine asks for it, the listener flushes the remote side first, the
            // local buffer is emptied, and then the listener learns the source was replaced.
            if (audioStateMachine.needsFlushOnNewPlay()) {
                L.i("Playing next song while still playing or paused: FLUSH_BUFFER");
                playerListener.onBufferFlushNeeded();

                flushLocalBuffer();

                playerListener.onAudioSourceReplaced();
            }

            playerListener.onMetaDataChanged();

            waitToPlay(audioStreamTask);
        }
    }

    public void flushLocalBuffer() {
        L.i("flushLocalBuffer()");
        audioBuffer.flush();
    }

    /**
     * The new decoder becomes current at once but is started only from a background thread, so
     * play() returns without waiting for the stream to become ready.
     */
    private synchronized void waitToPlay(AudioStreamTask audioStreamTask) {
        final DecoderThread decoderThread = new DecoderThread(audioStateMachine, server, audioStreamTask, audioBuffer, playerListener);
        this.currentAudioStreamTask = audioStreamTask;
        this.currentDecoderThread = decoderThread;

        new Thread(){
            @Override
            public void run() {
                if (audioStateMachine.isInInitializedState() || audioStateMachine.isPaused() || audioStateMachine.isStopped()) {
                    L.i("First playback or paused. Sending play_state update!");
                    CNCMessage message = CNCMessageBuilder.createPlayStateUpdate();
                    server.sendMessage(message);
                }

                // The state machine is moved to playing before the wait, so a stop or shutdown
                // during the wait is seen in the checks below.
                audioStateMachine.transitionPlay();

                L.d("Waiting for audio file to be ready for playing.");

                // Polls every 5 ms. The finished check ends the wait for a stream that will never
                // become ready.
                while (!audioStreamTask.isReadyToPlay() && !audioStreamTask.getStreamTask().hasFinished()) {
                    SystemClock.sleep(5);
                }


                L.d("Wait period over (ready to play: %b, stream finished: %b)", audioStreamTask.isReadyToPlay(), audioStreamTask.getStreamTask().hasFinished());

                if (audioStreamTask.getStreamTask() != null && audioStreamTask.getStreamTask().getStream() != null) {
                    MediaExtractorSink sink = audioStreamTask.getStreamTask().getStream().getAssignedSink();
                    if (sink != null) {
                        L.i("Sink fill level: %d", sink.getFillLevel());
                    } else {
                        L.w("Sink is null");
                    }
                }

                // After the wait, playback is skipped if the track was replaced, the state machine
                // stopped or shut down, the stream is not ready, or the decoder was replaced or
                // asked to stop.
                if (currentAudioStreamTask != audioStreamTask) {
                    L.w("Audio file has changed during waiting for buffer. Not playing this audio file.");
                } else if (audioStateMachine.isShutdown() || audioStateMachine.isStopped()) {
                    L.w("Audio file is ready but state machine has changed. Ignoring track.");
                } else {
                    if (audioStreamTask.isReadyToPlay()) {
                        L.d("Audio file is now ready to play");
                        if (decoderThread != currentDecoderThread) {
                            L.w("Decoder thread has changed. Will not start thread.");
                        } else if (!decoderThread.isRunning()) {
                            L.w("Decoder thread has already been requested to stop before it started. Therefore it will not be started now.");
                        } else {
                            MediaFormat mediaFormat = audioStreamTask.getMediaFormat();
                            if (mediaFormat == null) {
                                L.w("Could not get MediaFormat from stream task. Will not play stream.");
                                playerListener.onPlaybackFailed();
                            } else {
                                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                                MediaCodec codec;
                                try {
                                    // The decoder is chosen from the MIME type in the stream's
                                    // format; if it cannot be created, the failure is reported and
                                    // nothing is started.
                                    codec = MediaCodec.createDecoderByType(mime);
                                } catch (IOException | IllegalArgumentException e) {
                                    L.w("Could not create decoder for %s. Will not play stream.", mime);
                                    playerListener.onPlaybackFailed();
                                    return;
                                }
                                try {
                                    codec.configure(mediaFormat, null, null, 0);
                                } catch (RuntimeException e) {
                                    // A codec that fails to configure is released here, because no
                                    // decoder thread will take ownership of it.
                                    codec.release();
                                    L.w("Could not configure decoder for %s. Will not play stream.", mime);
                                    playerListener.onPlaybackFailed();
                                    return;
                                }
                                // The codec now belongs to the decoder thread, which starts, stops
                                // and releases it.
                                decoderThread.start(codec);
                            }
                        }
                    } else {
                        L.w("Audio file is not ready to play after buffering. Not playing this audio file.");
                    }
                }
            }
        }.start();
    }

    public AudioStreamTask getCurrentAudioStreamTask() {
        return currentAudioStreamTask;
    }

    /**
     * Cancels the current stream task and waits for the current decoder to exit.
     * currentAudioStreamTask is left set, so getCurrentAudioStreamTask() still returns it.
     */
    public synchronized void stopDecodingAndBuffering() {
        if (currentAudioStreamTask != null) {
            L.i("Stopping buffering of current audio file");
            currentAudioStreamTask.getStreamTask().cancel();
        }
        if (currentDecoderThread != null) {
            currentDecoderThread.stopDecoding();

            try {
                L.i("Waiting for decoder thread to finish");

                // Waits with no timeout, including while the decoder sits in its buffer-full wait.
                // currentDecoderThread is cleared even if the wait is interrupted.
                currentDecoderThread.join();

                L.i("Decoder thread has finished. Continuing.");
            } catch (InterruptedException e) {
                L.d("Interrupted during waiting for decoder thread to finish");
            }

            currentDecoderThread = null;
        }
    }

    public boolean fastForward(int speed, int fromPosition) {
        L.d("fastForward(%d)", speed);

        return autoSeekWithSpeed(speed, fromPosition);
    }

    public boolean rewind(int speed, int fromPosition) {
        L.d("rewind(%d)", speed);

        // Rewinding is a negative speed, e.g. speed 4 becomes -4 seconds per jump.
        return autoSeekWithSpeed(-speed, fromPosition);
    }

    /**
     * Works on a snapshot of currentDecoderThread. It returns false unless that decoder exists, is
     * running, has a positive duration, is ready and has been started. A seek thread that is
     * already running only gets a new speed, e.g. switching from forward to rewind reuses it.
     */
    private boolean autoSeekWithSpeed(int speed, int fromPosition) {
        boolean result = false;

        L.d("autoSeekWithSpeed(%d) from position %d", speed, fromPosition);

        DecoderThread decoderThread = currentDecoderThread;
        if (decoderThread == null) {
            L.d("No decoder thread. Ignoring seek request.");
        } else if (!decoderThread.isRunning()) {
            L.d("Current decoder is not running. Ignoring seek request.");
        } else if (decoderThread.getDuration() <= 0) {
            L.d("Current decoder has no duration. Ignoring seek request.");
        } else if (!decoderThread.isReady()) {
            L.d("Current decoder (or its stream task) is not ready. Ignoring seek request.");
        } else if (!decoderThread.isStarted()) {
            L.d("Current decoder has not been started yet. Ignoring seek request.");
        } else {
            synchronized (seekLock) {
                if (seekThread != null && seekThread.isRunning()) {
                    seekThread.setSpeed(speed);
                } else {
                    seekThread = new AutoSeekThread(this, renderThread, decoderThread, speed, fromPosition);
                    seekThread.start();
                }

                result = true;
            }
        }

        return result;
    }

    /**
     * Stops any seek thread and sends a play-state update; the seek thread calls this itself when
     * it ends.
     */
    public void normalPlayback() {
        L.d("normalPlayback()");

        synchronized (seekLock) {
            if (seekThread != null) {
                seekThread.stopRunning();
            }

            CNCMessage message = CNCMessageBuilder.createPlayStateUpdate();
            server.sendMessage(message);
        }
    }

    /**
     * Scans through a track: each pass seeks the decoder speed seconds from the tracked position,
     * then lets the decoder produce audio for up to 500 ms.
     */
    private static class AutoSeekThread extends Thread {
        private volatile boolean running;
        private long position;
        private volatile int speed;
        private DecoderThread decoderThread;
        private RenderThread renderThread;
        private PCMPlayer player;

        public AutoSeekThread(PCMPlayer player, RenderThread renderThread, DecoderThread decoderThread, int speed, int fromPositionSeconds) {
            super("AutoSeekThread");

            this.player = player;
            this.renderThread = renderThread;
            this.decoderThread = decoderThread;
            this.speed = speed;
            this.running = true;
            // The start position is converted from seconds to microseconds, e.g. 90 becomes
            // 90000000.
            this.position = fromPositionSeconds * 1000L * 1000L;

            L.w("Starting seek from position: " + DateUtils.formatElapsedTime(fromPositionSeconds));
        }

        public void setSpeed(int speed) {
            L.d("Setting speed to: " + speed);
            this.speed = speed;
        }

        public boolean isRunning() {
            return running;
        }

        public void stopRunning() {
            this.running = false;
        }

        @Override
        public void run() {
            if (decoderThread.isRunning()) {
                // Rendering runs at the live rate while seeking and returns to the fast rate
                // afterwards. Local and remote buffers are flushed first, so audio from before the
                // seek is not played.
                renderThread.setProduceRate(RenderThread.ProduceRate.RATE_LIVE);

                flushAllBuffers();

                while (running) {
                    // Seeking ends once the player has moved to another decoder or this decoder
                    // has stopped.
                    if (decoderThread != player.currentDecoderThread) {
                        L.d("Different decoder thread. Stop Seeking.");
                        break;
                    }

                    if (!decoderThread.isRunning()) {
                        L.d("Decoder is not running anymore. Stop Seeking.");
                        break;
                    }

                    jump();
                    waitForPlayback();
                }

                player.normalPlayback();
                renderThread.setProduceRate(RenderThread.ProduceRate.RATE_FAST);

                L.d("Stopped auto-seek.");
            } else {
                L.w("Decoder thread is not running, won't seek");
                this.running = false;
            }
        }

        private void flushAllBuffers() {
            flushLocalBuffer();

            player.server.sendMessage(CNCMessageBuilder.createFlushBufferUpdate());
        }

        private void flushLocalBuffer() {
            player.audioBuffer.flush();
        }

        private void waitForPlayback() {
            if (running) {
                try {
                    // join(500) serves as a timed wait of up to 500 ms that ends early only if the
                    // decoder thread exits. The buffer is then flushed before the next jump.
                    decoderThread.join(500);
                    position += 500;
                    player.audioBuffer.flush();
                } catch (InterruptedException e) {}
            }
        }

        private long getJumpDestination() {
            // The destination is in microseconds, e.g. position 60000000 at speed 10 gives
            // 70000000.
            return position + (speed * 1000000);
        }

        private void jump() {
            long jumpTo = getJumpDestination();

            // Duration is taken in seconds. A target before the start is clamped to 0, and one at
            // or past the end to one second before the end; either case ends seeking after this
            // jump.
            if (jumpTo < 0) {
                L.w("Jumping before beginning. Jumping to 0. Stop Seeking.");

                jumpTo = 0;
                running = false;
            }

            if (jumpTo >= decoderThread.getDuration() * 1000000) {
                L.w("Jumping after song end. Jumping close to the end. Stop seeking.");

                jumpTo = (decoderThread.getDuration() - 1) * 1000000;
                running = false;
            }

            L.w("Auto-seek to: " + DateUtils.formatElapsedTime((jumpTo / 1000000)) + " (" + speed + ")");

            try {
                // seekTo() only records the target; the decoder thread performs the seek on its
                // next loop pass.
                decoderThread.seekTo(jumpTo);
                position = jumpTo;
            } catch (IllegalStateException e) {
                L.d("Seeking failed. Stop seeking.");
                running = false;
            }
        }
    }

    /**
     * These callbacks can come from the helper thread or from a decoder thread, not only from the
     * caller of play().
     */
    public interface PlayerListener {
        void onAudioSourceReplaced();
        void onMetaDataChanged();
        void onPlaybackFailed();
        void onBufferFlushNeeded();
    }
}
