/*
 * Owns the car-side AudioServer and the Streamer that feeds it, and reacts to the server's
 * callbacks for playback and skipping. restartServer builds both objects and must run before
 * audioServerPlay, getUri or triggerMetadataChangedEvent, which all use audioServer. The listener
 * and a MediaUtils instance share curSong, and skip and auto-advance decisions are read from it.
 * The two audioServerPlay overloads submit a stream to the streamer and hand the resulting task to
 * the server: one for a file of known length, one for a live Icy stream. close shuts both down and
 * drops the application reference.
 */
package cn.evrirel.rhmi.internetradio.util;

import cn.evrirel.rhmi.internetradio.InternetRadioApplication;
import cn.evrirel.rhmi.internetradio.api.InternetRadioClient;

import de.evrirel.rhmi.client.audio.AudioServer;
import de.evrirel.rhmi.client.audio.sink.MediaExtractorSink;
import de.evrirel.rhmi.client.audio.sink.provider.AudioMemoryFileSinkProvider;
import de.evrirel.rhmi.client.audio.sink.provider.ChunkedMediaExtractorMemoryFileSinkProvider;
import de.evrirel.rhmi.client.cnc.CNCRepeatScope;
import de.evrirel.rhmi.client.cnc.CNCServerCapability;
import de.evrirel.rhmi.client.cnc.CNCSessionCapability;
import de.evrirel.sdk.streaming.Stream;
import de.evrirel.sdk.streaming.StreamTask;
import de.evrirel.sdk.streaming.Streamer;
import de.evrirel.sdk.streaming.source.provider.HttpFileSourceProvider;
import de.evrirel.sdk.streaming.source.provider.IcySourceProvider;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;
import java.util.Arrays;

public class AudioServerUtils {

	InternetRadioApplication internetRadioApplication;
	/**
	 * Shared playback state that is read by the listener and also passed to MediaUtils.
	 */
	InternetRadioSongCache curSong;

	private AudioServer audioServer = null;
	private Streamer streamer = null;
	MediaUtils mediaUtils;

	public AudioServerUtils(InternetRadioApplication internetRadioApplication, InternetRadioSongCache curSong) {
		this.internetRadioApplication = internetRadioApplication;
		this.curSong = curSong;
		// MediaUtils gets this instance and the same curSong, so both act on one shared state.
		mediaUtils = new MediaUtils(this, this.curSong);
	}

	private AudioServer.AudioServerListener audioServerListener = new AudioServer.AudioServerListener() {
		@Override
		public void onPlayAllowed() {
			L.d("MU " + "onPlayAllowed");
			// The car allows playing as soon as its audio session opens: there is something to
			// play only once a channel has been chosen or restored.
			if (curSong.getChannel() == null) {
				return;
			}
			try {
				MediaUtils.playAvailableItem(false);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InternetRadioClient.InternetRadioException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPlaybackFailed() {
			L.e("MU " + "onPlaybackFailed");
		}

		@Override
		public void onPlaybackFinished() {
			L.d("MU " + "onPlaybackFinished");
			// Only PROGRAM items advance to the next item by themselves when playback finishes.
			if(curSong.getType().equals("PROGRAM")){
				try {
					mediaUtils.playNext(1);
				} catch (InternetRadioClient.InternetRadioException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public boolean isSkipPossible(int skipAmount) {
			boolean isSkipPossible = false;
			L.e("MU " + "isSkipPossible steps = %s ", skipAmount);
			// Only single steps in either direction can report true; any other amount returns
			// false.
			if (skipAmount == -1 || skipAmount == 1) {
				int id;

				if (curSong.getType().equals("CHANNEL")) {
					if (skipAmount == -1){
						id = curSong.getPrevID();
					}else{
						id = curSong.getNextID();
					}
					// -1 is the marker for "no neighbour", so a skip is possible only when a
					// previous or next id exists.
					if (id != -1){
						isSkipPossible = true;
					}
				}else {
					if (skipAmount == -1){
						id = curSong.getPrevID();
					}else{
						id = curSong.getNextID();
					}
					if (id != -1){
						isSkipPossible = true;
					}
				}
			}
			return isSkipPossible;
		}

		@Override
		public void performSkip(int skipAmount) {
			L.e("MU " + "isSkipPossible steps = %s ", skipAmount);
			try {
				// The requested amount is passed through unchanged to playNext.
				mediaUtils.playNext(skipAmount);
			} catch (InternetRadioClient.InternetRadioException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPlayModeUpdate(CNCRepeatScope cncRepeatScope, boolean shuffle) {
			L.d("MU " + "onPlayModeUpdate");
		}

		@Override
		public void onMeteringReport(StreamTask<MediaExtractorSink> task, final long streamTimeUs) {
			L.d("MU " + "onMeteringReport");
		}

		@Override
		public void onAudioDisconnected() {
			L.d("MU " + "onAudioDisconnected");
			curSong.setplaying(false);
			// Marks playback stopped, then rebuilds both the streamer and the server.
			restartServer();
		}
	};

	public void restartServer() {
		L.e("MU " + "restartServer");
		// Existing objects are shut down before being replaced; the streamer is assumed to exist
		// whenever audioServer does.
		if (audioServer != null) {
			streamer.shutdown();
			audioServer.shutdown();
		}
		try {
			streamer = new Streamer();
			audioServer = AudioServer.create(internetRadioApplication, audioServerListener,
					Arrays.asList(CNCServerCapability.PAUSE, CNCServerCapability.BUFFER_PROGRESS),
					Arrays.asList(CNCSessionCapability.SKIP_FORWARD, CNCSessionCapability.SKIP_BACKWARD));
		} catch (IOException e) {
			L.e("MU " + "IOException %s", e.getMessage());
			// If the server cannot be created, the owning application is stopped.
			internetRadioApplication.stopSelf();
		}
	}

	public void triggerMetadataChangedEvent() {
		audioServer.triggerMetadataChangedEvent();
	}

	public void audioServerPlay(String url, int kbps, int duration) {
		// Example: 128 kbps for 180 seconds sets an expected size of 2,880,000 bytes.
		HttpFileSourceProvider sourceProvider = new HttpFileSourceProvider(url);
		// kbit/s * seconds * 125 = bytes
		sourceProvider.setExpectedFileSize(duration * kbps * 125);
		AudioMemoryFileSinkProvider sinkProvider = new AudioMemoryFileSinkProvider(duration);
		StreamTask<MediaExtractorSink> streamTask = streamer
				.submit(new Stream<>(sourceProvider, sinkProvider), internetRadioApplication);
		audioServer.play(streamTask);
	}

	public void audioServerPlay(String url, int kbps) {
		// For live streams without a known length, the Icy source reads the stream and the chunked
		// sink is sized from the bitrate.
		IcySourceProvider icySourceProvider = new IcySourceProvider(url, new IcySourceProvider.MetadataCallback() {

			@Override
			public void onStreamTitleUpdate(String streamTitle) {
			}

			@Override
			public void onStreamNameUpdate(String streamName) {
			}

			@Override
			public void onStreamDescriptionUpdate(String streamDescription) {
			}
		});

		ChunkedMediaExtractorMemoryFileSinkProvider chunkedMediaExtractorSinkStreamProvider = new ChunkedMediaExtractorMemoryFileSinkProvider(
				kbps);
		StreamTask<MediaExtractorSink> streamTask = streamer
				.submit(new Stream<>(icySourceProvider, chunkedMediaExtractorSinkStreamProvider), internetRadioApplication);
		// Needs the streamer and audioServer created by restartServer.
		audioServer.play(streamTask);
	}

	public String getUri() {
		return audioServer.getUri();
	}

	public void close() {
		if (audioServer != null) {
			streamer.shutdown();
			audioServer.shutdown();
		}
		// The cleared reference means a later restartServer would pass null to AudioServer.create.
		internetRadioApplication = null;
	}
}
