/*
 * Wraps a StreamTask and answers playback queries by forwarding them to the MediaExtractorSink
 * currently assigned to its stream. Several of these queries return false, 0 or null while no sink
 * is assigned yet. canExtractSample guards against buffer underruns: once the current read
 * position is not safe, samples are refused until the sink can serve a position further ahead, and
 * that lead grows with every underrun. release cancels the stream task and releases the sink.
 */
package de.evrirel.rhmi.client.audio;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import de.evrirel.rhmi.client.audio.sink.MediaExtractorSink;
import de.evrirel.sdk.streaming.StreamTask;
import de.evrirel.sdk.utility.logger.L;

import java.nio.ByteBuffer;

/**
 * Wraps a StreamTask and gives access to the MediaExtractorSink assigned to its stream.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AudioStreamTask {

	private StreamTask<MediaExtractorSink> streamTask;
	private static final int MINIMUM_BUFFER_UNDERRUN_CONTINUE_SECONDS = 10;
	/**
	 * Extra seconds added to the base lead at the next underrun. It is doubled on each underrun
	 * and never reset, so later underruns demand longer leads.
	 */
	private int bufferUnderrunAdditionalSeconds;
	private int bufferUnderrunContinueSeconds;
	private boolean isBufferUnderrun;

	public AudioStreamTask(StreamTask<MediaExtractorSink> streamTask) {
		this.streamTask = streamTask;

		this.bufferUnderrunContinueSeconds = MINIMUM_BUFFER_UNDERRUN_CONTINUE_SECONDS;
		this.bufferUnderrunAdditionalSeconds = 1;
	}

	public StreamTask<MediaExtractorSink> getStreamTask() {
		return streamTask;
	}

	public boolean isReadyToPlay() {
		MediaExtractorSink sink = streamTask.getStream().getAssignedSink();
		return sink == null ? false : sink.isReady();
	}

	/**
	 * 
	 * @param sampleTime
	 *          The current sample time in µs.
	 * @return True, if it is save to read the next sample.
	 */
	public boolean canExtractSample(long sampleTime) {
		MediaExtractorSink sink = streamTask.getStream().getAssignedSink();
		if (sink == null) {
			// Cannot read sample as a sink does not exist yet.
			return false;
		}

		boolean canExtractSample;
		if (isBufferUnderrun) {
			// Converts the µs sample time to whole seconds by truncation and adds the required
			// lead. For example, 5,500,000 µs with a lead of 11 gives 16, so playback resumes only
			// once second 16 is safe to read.
			int continueAtTime = (int)(sampleTime / 1000000) + bufferUnderrunContinueSeconds;
			if (sink.isSaveToReadSample(continueAtTime)) {
				L.w("BUFFER UNDERRUN RESOLVED" + " - CONTINUE PLAYBACK - " + bufferUnderrunContinueSeconds + " seconds are available.");
				isBufferUnderrun = false;
				canExtractSample = true;
			} else {
				// buffer underrun detected, wait until we have buffered n seconds ahead
				canExtractSample = false;
			}
		} else {

			canExtractSample = sink.isSaveToReadSample((int)(sampleTime / 1000000));
			if (canExtractSample == false) {
				// Sets the lead for this underrun from the current extra seconds, then doubles
				// them. The first underrun gives 10+1=11 (extra becomes 2), the second 10+2=12
				// (extra 4), and the third 10+4=14.
				bufferUnderrunContinueSeconds = MINIMUM_BUFFER_UNDERRUN_CONTINUE_SECONDS + bufferUnderrunAdditionalSeconds;
				bufferUnderrunAdditionalSeconds *= 2;

				L.w("BUFFER UNDERRUN" + " - BUFFERING MORE. Waiting until at least " + bufferUnderrunContinueSeconds + " seconds are available.");
				isBufferUnderrun = true;
			}
		}
		return canExtractSample;
	}

	public int getDuration() {
		MediaExtractorSink sink = streamTask.getStream().getAssignedSink();
		return sink == null ? 0 : sink.getDuration();
	}

	public MediaFormat getMediaFormat() {
		MediaExtractorSink sink = streamTask.getStream().getAssignedSink();
		return sink == null ? null : sink.getMediaFormat();
	}

	public long getSampleTime() {
		MediaExtractorSink sink = streamTask.getStream().getAssignedSink();
		return sink == null ? 0 : sink.getSampleTime();
	}

	public int readSampleData(ByteBuffer buffer) {
		return streamTask.getStream().getAssignedSink().readSampleData(buffer);
	}

	public boolean canSeekTo(long microSeconds) {
		MediaExtractorSink sink = streamTask.getStream().getAssignedSink();
		boolean canSeekTo = sink.isSaveToReadSample((int)(microSeconds / 1000000));
		if (canSeekTo == true) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A target that is not yet safe to read is ignored without notice; otherwise the sink moves to
	 * the closest sync sample.
	 */
	public void seekTo(long microSeconds) {
		if (canSeekTo(microSeconds)) {
			streamTask.getStream().getAssignedSink().seekTo(microSeconds, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
		}
	}

	public void release() {
		// The sink is looked up before the task is cancelled, and released afterwards.
		MediaExtractorSink sink = streamTask.getStream().getAssignedSink();
		streamTask.cancel();
		sink.release();
	}

	public boolean isExhausted() {
		MediaExtractorSink sink = streamTask.getStream().getAssignedSink();
		return sink == null ? false : sink.isExhausted();
	}

	public int getBufferFillLevel() {
		MediaExtractorSink sink = streamTask.getStream().getAssignedSink();
		return sink.getFillLevel();
	}
}
