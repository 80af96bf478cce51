/*
 * Dashboard fragment that shows a start-up intro video, a car image area and a connection-status
 * button with a callout that can be opened and closed. onCreateView registers a broadcast receiver
 * on the application context, and onDestroyView unregisters it. Each broadcast re-reads the MIB
 * connection state through changeConnectedStatus, which sets the button's drawable level and the
 * callout texts. onViewCreated binds the views, picks a video by screen width and plays it only on
 * a fresh creation. The mIntroVideoStarted flag is shared by the delayed start, the completion
 * listener and onPause, so a cancelled video is neither started nor faded again.
 */
package cn.evrirel.mmiconnect.dashboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.evrirel.mmiconnect.config.IMmiAppConfig;
import cn.evrirel.mmiconnect.dashboard.util.MibConnectManager;

import de.evrirel.sdk.userinterface.fragment.BaseSupportFragment;
import de.evrirel.sdk.utility.TrackingManager;
import de.evrirel.sdk.utility.logger.L;

import javax.inject.Inject;

/**
 * fragement that displays the status fragment of the dashboard
 * 
 */
public class StatusFragment extends BaseSupportFragment {

	/**
	 * Holds at most the status callout view, and its child count also serves as the callout's open
	 * or closed state.
	 */
	private FrameLayout mCalloutContainer;

	private ImageButton mConnectionStatusButton;

	private View mStatusCallout;

	/**
	 * Drawable levels set on the connection button's background to select its disconnected or
	 * connected look.
	 */
	private final int BUTTON_LEVEL_CONNECTION_DISCONNECTED = 0;

	private final int BUTTON_LEVEL_CONNECTION_CONNECTED = 1;

	private VideoView mIntroVideo;

	private View mGridFadeOver;

	private ImageView mLastFrameOfIntroVideo;

	private ImageView mSelectedCarImage;

	private TextView mmStatusCalloutWlan;

	private TextView mmStatusCalloutText;

	/**
	 * True from startIntroVideo until cancelIntroVideoIfRunning; it guards the delayed start and
	 * lets a cancel take effect only once.
	 */
	private boolean mIntroVideoStarted = false;

	/**
	 * Cleared once a car is selected; while it is false, the last frame is shown instead of
	 * playing the video.
	 */
	private Boolean shouldIntroVideoBePlayed = true;

	@Inject
	protected TrackingManager mTrackingManager;

	@Inject
	protected WifiManager mWifiManager;

	@Inject
	public IMmiAppConfig mAppConfiguration;

	private class OnEmptySpaceClickedListener implements OnClickListener {

		@Override
		public void onClick(View pV) {
			hideStatusCallouts();

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
		super.onCreateView(pInflater, pContainer, pSavedInstanceState);
		/*
		 * inflate view
		 */
		View view = pInflater.inflate(R.layout.statusfragment_view, null);
		// clicking the empty space hides the status callouts
		view.setOnClickListener(new OnEmptySpaceClickedListener());
		// Registered before onViewCreated binds the views, so an early broadcast reaches
		// changeConnectedStatus while its fields are still null, which that method checks for. The
		// same application context is used to unregister in onDestroyView.
		getActivity().getApplicationContext().registerReceiver(connectedChangeReceiver, new IntentFilter("cn.evrirel.rhmi.MIB_CONNECT_CHANGE"));
		return view;
	}

	@Override
	public void onViewCreated(View pView, Bundle pSavedInstanceState) {
		super.onViewCreated(pView, pSavedInstanceState);

		mIntroVideo = (VideoView) pView.findViewById(R.id.db_status_IntroVideoView);
		mLastFrameOfIntroVideo = (ImageView) pView.findViewById(R.id.db_status_LastFrameOfIntroVideo);
		mSelectedCarImage = (ImageView) pView.findViewById(R.id.db_status_selected_car_image);
		mGridFadeOver = pView.findViewById(R.id.db_status_grid_fade_over);
		mCalloutContainer = (FrameLayout) pView.findViewById(R.id.dashboard_status_CalloutContainer);
		mConnectionStatusButton = (ImageButton) pView.findViewById(R.id.dashboard_status_button_Connection);
		// Inflated without a parent, so the callout stays hidden until the button adds it to the
		// container.
		mStatusCallout = getLayoutInflater(pSavedInstanceState).inflate(R.layout.dashboard_status_callout, null);
		// get reference to mStatusCallout textviews
		mmStatusCalloutWlan = (TextView) mStatusCallout.findViewById(R.id.db_status_callout_wlan);
		mmStatusCalloutText = (TextView) mStatusCallout.findViewById(R.id.db_status_callout_text);

		// Runs before setVideoSource and the start check, so shouldIntroVideoBePlayed is already
		// decided when the start check reads it.
		setCarAnimationStatusAndImage();
		mLastFrameOfIntroVideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A replay only happens when the app configuration allows it; otherwise the tap is
				// ignored. startIntroVideo also makes the frame unclickable until the video is
				// cancelled.
				if (mAppConfiguration.isStartupVideoClickable()) {
					L.d("video restarted !!!");
					mTrackingManager.trackEvent("UX", "RelaunchVideo", "Replay", null);
					// Seeks to 1280 ms before restarting, so a replay skips the opening part of
					// the video.
					mIntroVideo.seekTo(1280);
					startIntroVideo();
					// The last frame and grid overlay stay visible during the 300 ms delay in
					// startIntroVideo, which hides them once playback begins.
					mLastFrameOfIntroVideo.setVisibility(View.VISIBLE);
					mGridFadeOver.setVisibility(View.VISIBLE);
				}
			}

		});

		setVideoSource();
		// Only a fresh creation plays the video; after recreation the last frame is shown as a
		// still image instead.
		if (pSavedInstanceState == null) {
			if (shouldIntroVideoBePlayed) {
				startIntroVideo();
			}
		} else {
			mLastFrameOfIntroVideo.setVisibility(View.VISIBLE);
		}

		// Sets the status UI right away instead of waiting for a broadcast.
		changeConnectedStatus();
		/*
		 * bind on click listeners to buttons
		 */

		mConnectionStatusButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// An empty container means the callout is closed: a tap adds it and selects the
				// button, and otherwise removes it and deselects the button.
				if (mCalloutContainer.getChildCount() == 0) {
					mCalloutContainer.addView(mStatusCallout);
					mConnectionStatusButton.setSelected(true);
				} else {
					mCalloutContainer.removeAllViews();
					mConnectionStatusButton.setSelected(false);
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView, so each created view registers the receiver
		// once and each destroyed view unregisters it once.
		getActivity().getApplicationContext().unregisterReceiver(connectedChangeReceiver);
	}

	@Override
	public void onAttach(Activity pActivity) {
		super.onAttach(pActivity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels without the fade, leaving the video hidden and the last frame shown while the
		// fragment is paused.
		cancelIntroVideoIfRunning(false);
	}

	@Override
	public void onResume() {
		// Re-evaluates the car selection before the base resume, so the image reflects any change
		// made while paused.
		setCarAnimationStatusAndImage();
		super.onResume();
	}

	/**
	 * hides the status bubbles
	 */
	private void hideStatusCallouts() {

		mConnectionStatusButton.setSelected(false);
		mCalloutContainer.removeAllViews();
	}

	private BroadcastReceiver connectedChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			changeConnectedStatus();
		}
	};

	private void startIntroVideo() {
		// Set before the delayed start so that a cancel within the 300 ms window clears it, and
		// the posted Runnable then does nothing.
		mIntroVideoStarted = true;
		mLastFrameOfIntroVideo.setClickable(false);

		mIntroVideo.setVisibility(View.VISIBLE);
		mIntroVideo.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer pMp) {
				L.d("startIntroVideo finished !!!");
				// Fades out with the animation; if the video was already cancelled the flag is
				// false and nothing happens.
				cancelIntroVideoIfRunning(true);
			}

		});

		mIntroVideo.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer pMp) {
				L.v("onPrepared");
			}
		});

		// The video is paused first; playback only begins from the posted Runnable after 300 ms.
		mIntroVideo.pause();

		mIntroVideo.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mIntroVideoStarted) {
					L.v("start Video now");
					mIntroVideo.start();
					mLastFrameOfIntroVideo.setVisibility(View.INVISIBLE);
					mGridFadeOver.setVisibility(View.INVISIBLE);
				}

			}
		}, 300);

	}

	public void cancelIntroVideoIfRunning(boolean pAnimated) {
		// Has no effect unless the video is running, so a second call after completion or pause
		// changes nothing.
		if (mIntroVideoStarted) {

			mIntroVideoStarted = false;
			FragmentActivity activity = getActivity();

			// The animated path is used on completion, when playback has already ended: the grid
			// overlay fades in over 300 ms on top of the video before the video is removed.
			if (pAnimated) {
				L.d("stop video with animation");
				Animation showAnim = AnimationUtils.loadAnimation(activity, R.anim.generic_fade_in_anim);
				showAnim.setDuration(300L);
				showAnim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation pAnimation) {
						L.d("animation started");
						// When the fade starts, the last frame and grid cover the video. When it
						// ends, the grid is hidden and the video removed, leaving the last frame
						// visible and clickable for a replay.
						mGridFadeOver.setVisibility(View.VISIBLE);
						mLastFrameOfIntroVideo.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation pAnimation) {
					}

					@Override
					public void onAnimationEnd(Animation pAnimation) {
						L.d("animation end");
						mGridFadeOver.setVisibility(View.INVISIBLE);
						mIntroVideo.setVisibility(View.GONE);
						mLastFrameOfIntroVideo.setClickable(true);
					}

				});
				mGridFadeOver.startAnimation(showAnim);
			} else {
				L.d("stop video without animation");
				// The immediate path stops playback and reaches the same end state as the
				// animation: last frame visible and clickable, video gone and grid hidden.
				mIntroVideo.stopPlayback();
				mLastFrameOfIntroVideo.setVisibility(View.VISIBLE);
				mLastFrameOfIntroVideo.setClickable(true);
				mIntroVideo.setVisibility(View.GONE);
				mGridFadeOver.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Called from onViewCreated and onResume. The selected-car branch turns the intro video off
	 * for the rest of this fragment instance's life.
	 */
	public void setCarAnimationStatusAndImage() {

		if (isLoggedInAndHasCarSelected()) {
			shouldIntroVideoBePlayed = false;
			mSelectedCarImage.setImageResource(R.drawable.db_status_car_image_default);
			mLastFrameOfIntroVideo.setVisibility(View.INVISIBLE);
			mSelectedCarImage.setVisibility(View.VISIBLE);

		} else { // not logged in or no car selected
			mSelectedCarImage.setVisibility(View.INVISIBLE);

			if (!shouldIntroVideoBePlayed) {
				mLastFrameOfIntroVideo.setVisibility(View.VISIBLE);
			}
		}

	}

	public boolean isLoggedInAndHasCarSelected() {
		return false;
	}

	/**
	 * Initialize the video view with the right resolution video source.
	 */
	public void setVideoSource() {
		// Picks the video by display width in pixels. For example, a width of 700 fails the 720
		// check but passes the 640 check, so the 640x800 resource is used, while 480 falls through
		// to the smallest one.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;

		if (width >= 720) {
			L.d("StatusFragment:setVideoSource() width >= 720");
			// Builds an android.resource URI from the package name and the raw resource id.
			mIntroVideo.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.db_startup_video_h265_720x900));
		} else if (width >= 640) {
			L.d("StatusFragment:setVideoSource() width >= 640");
			mIntroVideo.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.db_startup_video_h264_640x800));
		} else {
			L.d("StatusFragment:setVideoSource() width < 640");
			mIntroVideo.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.db_startup_video_h265_480x600));
		}
	}

	/**
	 * change the icons of Connected/Not Connected
	 */
	private void changeConnectedStatus() {
		/*
		 * use mConnectionStatusButton to check whether view is initialized or not
		 */
		if ((mConnectionStatusButton == null) || (mmStatusCalloutText == null) || (getActivity() == null)) {
			return;
		}

		// Each state sets the button level and the callout texts; the MMI-unsupported and
		// WiFi-only states share one branch by falling through.
		switch (MibConnectManager.isMibIsConnected()) {

			case CONNECTED_MMI_SUPPORTED: // connected
				mConnectionStatusButton.getBackground().setLevel(BUTTON_LEVEL_CONNECTION_CONNECTED);
				mmStatusCalloutWlan.setVisibility(View.VISIBLE);
				// Appends the SSID that WifiManager reports for the current connection to the WLAN
				// label.
				mmStatusCalloutWlan.setText(getActivity().getString(R.string.android_mmi_connection_status_wlan) + mWifiManager.getConnectionInfo().getSSID());

				mmStatusCalloutText.setText(getActivity().getString(R.string.android_mmi_connection_status_connected));
				break;
			case CONNECTED_MMI_UNSUPPORTED: // disconnected

			case CONNECTED_WIFI:

				mConnectionStatusButton.getBackground().setLevel(BUTTON_LEVEL_CONNECTION_DISCONNECTED);
				mmStatusCalloutWlan.setVisibility(View.VISIBLE);
				mmStatusCalloutWlan.setText(getActivity().getString(R.string.android_mmi_connection_status_wlan) + mWifiManager.getConnectionInfo().getSSID());
				mmStatusCalloutText.setText(getActivity().getString(R.string.android_mmi_connection_status_deactivated));
				break;

			case DISCONNECTED:
				mConnectionStatusButton.getBackground().setLevel(BUTTON_LEVEL_CONNECTION_DISCONNECTED);
				// With no connection the WLAN line is hidden, so no stale SSID is shown.
				mmStatusCalloutWlan.setVisibility(View.GONE);
				mmStatusCalloutText.setText(getActivity().getString(R.string.android_mmi_connection_status_deactivated));
				break;

		}
	}

}
