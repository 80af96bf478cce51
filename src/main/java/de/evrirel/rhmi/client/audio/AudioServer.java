package de.evrirel.rhmi.client.audio;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import de.evrirel.rhmi.client.RHMIApplication;
import de.evrirel.rhmi.client.audio.sink.MediaExtractorSink;
import de.evrirel.rhmi.client.cnc.CNCMessageBuilder;
import de.evrirel.rhmi.client.cnc.CNCPlayerState;
import de.evrirel.rhmi.client.cnc.CNCRate;
import de.evrirel.rhmi.client.cnc.CNCRepeatScope;
import de.evrirel.rhmi.client.cnc.CNCServer;
import de.evrirel.rhmi.client.cnc.CNCServerCapability;
import de.evrirel.rhmi.client.cnc.CNCSessionCapability;
import de.evrirel.sdk.streaming.StreamTask;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;
import java.util.List;

/**
 * 
 * Main class for creating audio jobs
 * 
 * Integrates and manages CNC server for control messages and a player instance for playing back audio data.
 * 
 */
public class AudioServer {

	/**
	 * 
	 * Listener for actions the AudioServer triggers.
	 * 
	 */
	public interface AudioServerListener {
		/**
		 * 
		 * If this returns true, the local buffers are flushed before the skip is performed.
		 * 
		 * @param seekDirection
		 *          The seek direction.
		 * @return True, if a skip is possible
		 */
		boolean isSkipPossible(int seekDirection);

		/**
		 * 
		 * @param seekDirection
		 *          The seek direction.
		 */
		void performSkip(int seekDirection);

		/** Called when the processed audio data is finished playing. */
		void onPlaybackFinished();

		/** Called when the play mode has been updated. */
		void onPlayModeUpdate(CNCRepeatScope repeatScope, boolean isShuffled);

		/** Called when the attempt to playback an AudioStreamTask has failed. */
		void onPlaybackFailed();

		/** Called when playback has been allowed by the remote. */
		void onPlayAllowed();

		/** Called when the remote has disconnected. */
		void onAudioDisconnected();

		/**
		 * 
		 * Called when the player is done with the current {@link AudioStreamTask}.
		 * 
		 * @param streamTask
		 *          The stream task.
		 * @param nanos
		 *          The time consumed in ns.
		 */
		void onMeteringReport(StreamTask<MediaExtractorSink> streamTask, long nanos);
	}

	private AudioSettings audioSettings;
	private AudioStateMachine audioStateMachine;
	private CNCServer commandServer;
	private PCMPlayer player;
	private int audioFilesPlayed;
	private RHMIApplication application;
	/**
	 * The AudioServerListener reference which gets invoked by the AudioServer.
	 */
	private AudioServerListener listener;

	/**
	 * Callbacks from the CNCServer. They use the listener and player, so both must be set before
	 * the server starts.
	 */
	private CNCServer.CNCServerHandler commandServerHandler = new CNCServer.CNCServerHandler() {
		@Override
		public void onConnect() {
			application.notifyMediaUsage(true);
		}

		@Override
		public void onDisconnect() {
			application.notifyMediaUsage(false);
			listener.onAudioDisconnected();
		}

		@Override
		public void onPlayAllowed() {
			clearInterruptedState();
			listener.onPlayAllowed();
		}

		@Override
		public boolean isSkipPossible(int seekDirection) {
			boolean isSkipPossible = listener.isSkipPossible(seekDirection);
			if (isSkipPossible) {
				L.i("Skip is possible. INSTA-FLUSH!");
				// The player stops decoding before either buffer is flushed, so the skip starts
				// with empty buffers. The remote is told to flush, then the local buffer is
				// cleared.
				player.stopDecodingAndBuffering();
				playerListener.onBufferFlushNeeded();
				player.flushLocalBuffer();
			}
			return isSkipPossible;
		}

		@Override
		public void performSkip(int seekDirection) {
			listener.performSkip(seekDirection);
		}

		@Override
		public void onResume() {
			player.normalPlayback();
		}

		@Override
		public void onStop() {
			L.i("onStop()");
			audioStateMachine.transitionStop();
		}

		@Override
		public void onSyncStart() {
			L.v("onSyncStart()");
			audioStateMachine.startSynchronizing();
		}

		@Override
		public void onSyncStop() {
			L.v("onSyncStop()");
			audioStateMachine.stopSynchronizing();
		}

		@Override
		public CNCPlayerState onSeek(CNCRate seekSpeed, String seekDirection, int seekTime) {
			L.d("onSeek(" + seekSpeed.getRateString() + ", " + seekDirection + ", " +
				seekTime + ")");

			// Only the literals "forward" and "backward" seek. Any other value does nothing and
			// reports PLAYING.
			if (seekDirection.equals("forward")) {
				boolean success = player.fastForward(seekSpeed.getSpeed(), seekTime);
				// If the player refuses the seek, the remote is told playback simply continues.
				return success ? CNCPlayerState.FAST_FORWARD : CNCPlayerState.PLAYING;
			}

			else if (seekDirection.equals("backward")) {
				boolean success = player.rewind(seekSpeed.getSpeed(), seekTime);
				return success ? CNCPlayerState.FAST_BACKWARD : CNCPlayerState.PLAYING;
			}

			else {
				return CNCPlayerState.PLAYING;
			}
		}

		@Override
		public void onPlayModeUpdate(CNCRepeatScope repeatScope, boolean shuffleState) {
			listener.onPlayModeUpdate(repeatScope, shuffleState);
		}

		@Override
		public void onTrackEnd() {
			// The report is taken first, while the player still holds the finished task.
			createMeteringReport();
			audioStateMachine.transitionPlaybackFinished();
			listener.onPlaybackFinished();
		}

	};

	private PCMPlayer.PlayerListener playerListener = new PCMPlayer.PlayerListener() {

		@Override
		public void onBufferFlushNeeded() {
			commandServer.sendMessage(CNCMessageBuilder.createFlushBufferUpdate());
		}

		@Override
		public void onMetaDataChanged() {
			triggerMetadataChangedEvent();
		}

		@Override
		public void onAudioSourceReplaced() {
			// Player is done with current source.
			createMeteringReport();
		}

		@Override
		public void onPlaybackFailed() {
			listener.onPlaybackFailed();
		}

	};

	/**
	 * Private: instances are built only through create.
	 */
	private AudioServer() {
	}

	/**
	 * 
	 * Creates the AudioServer and starts the command server.
	 * 
	 * @return new AudioServer instance
	 * @throws IOException
	 */
	public static AudioServer create(RHMIApplication application, AudioServerListener listener, List<CNCServerCapability> serverCapabilities,
			List<CNCSessionCapability> activeCapabilities) throws IOException {
		AudioServer audioServer = new AudioServer();
		audioServer.audioSettings = new AudioSettings();
		audioServer.application = application;
		audioServer.listener = listener;

		audioServer.audioStateMachine = new AudioStateMachine();
		// The settings and state machine must exist before the CNCServer, and the server before
		// the player.
		audioServer.commandServer = new CNCServer(audioServer.audioSettings, audioServer.audioStateMachine, audioServer.commandServerHandler,
			serverCapabilities, activeCapabilities);
		audioServer.player = new PCMPlayer(audioServer.audioStateMachine, audioServer.commandServer, audioServer.playerListener);
		// The server is started last, so every field is set before any callback can arrive.
		audioServer.commandServer.start();

		return audioServer;
	}

	/**
	 * 
	 * Updates the audio settings and sends them to the remote if playback is allowed.
	 * 
	 * @param audioSettings
	 *          The current AudioSettings.
	 */
	public void updateAudioSettings(AudioSettings audioSettings) {
		this.audioSettings = audioSettings;
		if (audioStateMachine.isPlayAllowed() == true) {
			// The settings are always stored, but they are sent only while playback is allowed.
			commandServer.sendMessage(CNCMessageBuilder.createAudioSettingsUpdate(audioSettings));
		}
	}

	/**
	 * 
	 * @return Returns the URI ({@code audi-control://IP:PORT}) of the command server.
	 */
	public String getUri() {
		return "audi-control://" + getIpAddress() + ":" + commandServer.getPort();
	}

	/**
	 * 
	 * The PCMPlayer plays provided audio data.
	 * 
	 * @param streamTask
	 *          The audio stream task, which must provide playable content.
	 */
	public void play(StreamTask<MediaExtractorSink> streamTask) {
		if (waitForPlayAllowed() == true) {
			// If play is not allowed in time, the task is not played and no listener callback is
			// made.
			player.play(new AudioStreamTask(streamTask));
		}
	}

	/**
	 * 
	 * Updates the active capabilities and notifies the connected remote.
	 * 
	 * @param activeCapabilities
	 *          The session capabilities.
	 */
	public void updateActiveCapabilities(List<CNCSessionCapability> activeCapabilities) {
		commandServer.updateSessionCapabilities(activeCapabilities);
	}

	/**
	 * 
	 * Updates and sends the new play mode.
	 * 
	 * @param repeatScope
	 *          The current repeat scope.
	 * @param isShuffle
	 *          The shuffle state.
	 */
	public void updatePlayMode(CNCRepeatScope repeatScope, boolean isShuffle) {
		commandServer.sendMessage(CNCMessageBuilder.createPlayModeUpdate(repeatScope, isShuffle));
	}

	/**
	 * 
	 * @return true if playback allowed. false if timeout
	 */
	private boolean waitForPlayAllowed() {
		if (audioStateMachine.isPlayAllowed() == false) {
			int timeoutMS = 0;
			// The sleeps are 0, 100, 200, 300 and 400 ms, because the sleep uses the running
			// total. That makes five checks over about 1000 ms, blocking the caller.
			while (timeoutMS < 500) {
				final int timeChunkMS = 100;

				L.w("Waiting for play allowed message (" + timeoutMS + "ms)");
				SystemClock.sleep(timeoutMS);

				if (audioStateMachine.isPlayAllowed() == true) {
					L.d("Playing now allowed!");
					return true;
				}
				timeoutMS += timeChunkMS;
			}

			L.w("We waited but did not receive any play allowed message");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 
	 * Closes the command server and ends audio transfer (if necessary)
	 */
	public void shutdown() {
		L.e("shutdown()");
		try {
			// A failed stop is ignored, so the state machine still reaches SHUTDOWN.
			commandServer.stop();
		} catch (IOException ioe) {
			// Ignore
		}
		audioStateMachine.transitionShutdown();
	}

	/**
	 * Sends a CNCMessage to the remote that the metadata has changed.
	 */
	public void triggerMetadataChangedEvent() {
		// The counter is incremented first, so the first update carries 1.
		audioFilesPlayed++;
		commandServer.sendMessage(CNCMessageBuilder.createMetaDataChangedUpdate(audioFilesPlayed));
	}

	private void createMeteringReport() {
		AudioStreamTask task = player.getCurrentAudioStreamTask();
		if (task != null) {
			// No report is made if there is no current task or no sink is assigned.
			MediaExtractorSink sink = task.getStreamTask().getStream().getAssignedSink();
			if (sink != null) {
				listener.onMeteringReport(task.getStreamTask(), sink.getProducedNanoSeconds());
			}
		}
	}

	private void clearInterruptedState() {
		// The remote is told PCM transfer is off before the local interruption flag is cleared.
		commandServer.sendMessage(CNCMessageBuilder.createPCMTransferUpdate(false));
		audioStateMachine.stopInterruption();
	}

	private String getIpAddress() {
		WifiManager wifiManager = (WifiManager)application.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ip = wifiInfo.getIpAddress();

		String ipString = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));

		return ipString;
	}
}
