package de.evrirel.rhmi.client.audio;

import de.evrirel.sdk.utility.logger.L;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Tracks the audio state plus the play-allowed, synchronizing and interruption flags. State
 * changes go through synchronized transition methods, but the flag setters are not synchronized.
 */
public class AudioStateMachine {

	/**
	 * 
	 * States the AudioClient can be in. State transitions are always performed through specific methods defined in {@link AudioStateMachine}.
	 * 
	 */
	public enum AudioState {
		/**
		 * Initial state.
		 */
		STARTUP,
		/**
		 * The PCM player is initialized and can be started.
		 */
		INITIALIZED,
		/**
		 * In {@link #PLAYING} state the audio is transferred to the remote client.
		 */
		PLAYING,
		/**
		 * The audio transfer was paused.
		 */
		PAUSED,
		/**
		 * The {@link #PLAYING} state was ended by the track finishing.
		 */
		WAITING_FOR_PLAYBACK,
		/**
		 * Merged state from {@link #WAITING_FOR_PLAYBACK} and {@link #PAUSED}.
		 */
		PAUSED_WHILE_WAITING_FOR_PLAYBACK,
		/**
		 * The {@link PCMPlayer} seeks within the current {@link AudioStreamTask}.
		 */
		SEEKING,
		/**
		 * The client stops, which was enforced through the command server, without going into {@link #SHUTDOWN} state.
		 */
		STOPPED,
		/**
		 * Shutdown state.
		 */
		SHUTDOWN
	}

	/**
	 * Current AudioState
	 */
	private AudioState audioState;
	private boolean isSynchronizing;
	/**
	 * Remaining remote buffer in ns. It is lowered by producedAudio and can go below zero.
	 */
	private long remoteBufferSpaceNs;
	private boolean isPlayAllowed;
	private HashMap<AudioState, List<AudioState>> allowedTransitions;
	private boolean isInterrupted;

	public AudioStateMachine() {
		this.audioState = AudioState.STARTUP;

		// Initialize allowed transitions
		allowedTransitions = new HashMap<AudioState, List<AudioState>>(AudioState.values().length);
		// Every state needs an entry here. updateState looks up the current state and would fail
		// on a missing one.
		allowedTransitions.put(AudioState.STARTUP, Arrays.asList(AudioState.INITIALIZED, AudioState.STOPPED, AudioState.SHUTDOWN));
		allowedTransitions.put(AudioState.INITIALIZED, Arrays.asList(AudioState.PLAYING, AudioState.PAUSED, AudioState.STOPPED, AudioState.SHUTDOWN));
		allowedTransitions.put(AudioState.PLAYING,
			Arrays.asList(AudioState.WAITING_FOR_PLAYBACK, AudioState.SEEKING, AudioState.PAUSED, AudioState.PLAYING, AudioState.STOPPED, AudioState.SHUTDOWN));
		allowedTransitions.put(AudioState.PAUSED, Arrays.asList(AudioState.PLAYING, AudioState.SEEKING, AudioState.STOPPED, AudioState.SHUTDOWN));
		allowedTransitions.put(AudioState.PAUSED_WHILE_WAITING_FOR_PLAYBACK,
			Arrays.asList(AudioState.PLAYING, AudioState.WAITING_FOR_PLAYBACK, AudioState.SEEKING, AudioState.STOPPED, AudioState.SHUTDOWN));
		allowedTransitions.put(AudioState.WAITING_FOR_PLAYBACK,
			Arrays.asList(AudioState.PLAYING, AudioState.STOPPED, AudioState.SHUTDOWN, AudioState.PAUSED_WHILE_WAITING_FOR_PLAYBACK));
		allowedTransitions.put(AudioState.SEEKING, Arrays.asList(AudioState.PLAYING, AudioState.WAITING_FOR_PLAYBACK, AudioState.STOPPED, AudioState.SHUTDOWN));
		allowedTransitions.put(AudioState.STOPPED, Arrays.asList(AudioState.PLAYING, AudioState.STOPPED, AudioState.INITIALIZED, AudioState.SHUTDOWN));
		// SHUTDOWN lists only itself. Any later move out of it is logged as invalid, yet still
		// applied.
		allowedTransitions.put(AudioState.SHUTDOWN, Arrays.asList(AudioState.SHUTDOWN));

	}

	public boolean needsFlushOnNewPlay() {
		return audioState == AudioState.PLAYING || audioState == AudioState.PAUSED;
	}

	public boolean isRenderingPaused() {
		// PAUSED_WHILE_WAITING_FOR_PLAYBACK does not count as paused here.
		return ((isPlayAllowed == false) || (audioState == AudioState.PAUSED) || (audioState == AudioState.STOPPED) || (isSynchronizing == true));
	}

	public boolean isRemoteBufferSpaceDepleted() {
		// Zero already counts as depleted.
		return remoteBufferSpaceNs <= 0;
	}

	public void producedAudio(long nanoseconds) {
		remoteBufferSpaceNs -= nanoseconds;
	}

	public void setRemoteBufferSpace(int seconds) {
		// Long multiplication: 30 s gives 30,000,000,000 ns, which would overflow an int.
		remoteBufferSpaceNs = seconds * 1000000000L;
		L.v("Remote buffer space reset to: " + remoteBufferSpaceNs);
	}

	public boolean isInInitializedState() {
		return audioState == AudioState.INITIALIZED;
	}

	public boolean isPaused() {
		return audioState == AudioState.PAUSED;
	}

	public void setPlayAllowed(boolean playAllowed) {
		isPlayAllowed = playAllowed;
		if (isPlayAllowed) {
			// Granting play resets the budget to 30 s. Revoking it leaves the budget as it is.
			setRemoteBufferSpace(30);
		}
	}

	public boolean isPlayAllowed() {
		return isPlayAllowed;
	}

	public void startSynchronizing() {
		isSynchronizing = true;
	}

	public void stopSynchronizing() {
		isSynchronizing = false;
	}

	public boolean isSynchronizing() {
		return isSynchronizing;
	}

	public void startInterruption() {
		isInterrupted = true;
	}

	public void stopInterruption() {
		isInterrupted = false;
	}

	public boolean isInterrupted() {
		return isInterrupted;
	}

	public boolean isStopped() {
		return audioState == AudioState.STOPPED;
	}

	public boolean isShutdown() {
		return audioState == AudioState.SHUTDOWN;
	}

	/**
	 * Switches to the initialized state and resets the flags to their default values.
	 */
	public synchronized void transitionInitialized() {
		// All flags are cleared, including play allowed, so a new play-allowed is needed before
		// playback. The remote buffer space is not reset.
		updateState(AudioState.INITIALIZED);
		isSynchronizing = false;
		isPlayAllowed = false;
		isInterrupted = false;
	}

	public synchronized void transitionPlay() {
		updateState(AudioState.PLAYING);
	}

	public synchronized void transitionPause() {
		// Pausing while waiting keeps the wait in the merged state, so a resume can still
		// distinguish it.
		if (audioState == AudioState.WAITING_FOR_PLAYBACK) {
			updateState(AudioState.PAUSED_WHILE_WAITING_FOR_PLAYBACK);
		} else {
			updateState(AudioState.PAUSED);
		}
	}

	/**
	 * The state is interruptable if no interruption is happening in the moment, play is allowed and the player is neither initialized nor paused.
	 * 
	 * @return true if interruptable false otherwise
	 */
	public boolean isInterruptable() {
		return !isInterrupted() && isPlayAllowed() && !isInInitializedState() && !isPaused();
	}

	public synchronized void transitionResume() {
		updateState(AudioState.PLAYING);
	}

	public synchronized void transitionPlaybackFinished() {
		// Ignore playback finished if stopped or shut down
		if (isStopped() == false && isShutdown() == false) {
			updateState(AudioState.WAITING_FOR_PLAYBACK);
		}
	}

	public synchronized void transitionStop() {
		// Shutdown is kept. A later stop is only logged.
		if (isShutdown() == true) {
			L.i("Ignoring transition stop while already shutdown");
		} else {
			updateState(AudioState.STOPPED);
		}
	}

	public synchronized void transitionShutdown() {
		updateState(AudioState.SHUTDOWN);
	}

	/**
	 * Sets the new state. Invalid transitions are logged but still performed. This should only be invoked from within a synchronized method because flags and states are
	 * connected. For safety reasons just make this method synchronized
	 * 
	 * @param newState
	 *          The new state.
	 */
	private synchronized void updateState(AudioState newState) {
		// Same-state updates are ignored, even where the table allows them.
		if (newState == audioState) {
			L.d("Switch from " + newState + " to itself. Ignoring.");
		} else {
			L.i("*** State change from " + audioState + " to " + newState);

			// Check if allowed
			if (allowedTransitions.get(audioState).contains(newState) == false) {
				// Invalid transitions are only logged. The new state is still applied.
				L.e("\u26a0 Invalid transition from %s to %s", audioState, newState);
			}

			this.audioState = newState;

		}
	}

	@Override
	public String toString() {
		return String.format("AudioStateMachine[state=%s, isSynchronizing:%b, isInterrupted:%b, remoteBufferSpace:%d]", audioState, isSynchronizing, isInterrupted,
			remoteBufferSpaceNs);
	}
}
