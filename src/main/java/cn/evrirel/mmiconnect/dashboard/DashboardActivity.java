/*
 * Runs the main dashboard: a ViewPager shows a status page, a module overview page and an optional
 * third overview page. pageCount is 2 or 3. It is set at startup from the restored page index and
 * changed later by the icon-count broadcast; the adapter reads it and drops page 2 when it
 * shrinks. The selected page is written to the "PREFS_STORE_DASHBOARD_PAGE" preferences and read
 * back on the next launch. Two receivers, registered at creation and unregistered in onDestroy,
 * update the page count and show or dismiss the unsupported-version dialog. Each resume checks the
 * region and the disclaimer and redraws the version footer.
 */
package cn.evrirel.mmiconnect.dashboard;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evrirel.mmiconnect.IHockeyCheck;
import cn.evrirel.mmiconnect.config.IMmiAppConfig;
import cn.evrirel.mmiconnect.config.ReleaseMode;
import cn.evrirel.mmiconnect.dashboard.gem.GreenEngineeringMenuActivity;
import cn.evrirel.mmiconnect.dashboard.util.MibConnectManager;

import de.evrirel.backend.service.RestFacadeFactory;
import de.evrirel.sdk.userinterface.activity.BaseFragmentActivity;
import de.evrirel.sdk.userinterface.widget.customedgeeffect.CustomEdgeEffect;
import de.evrirel.sdk.utility.TrackingManager;
import de.evrirel.sdk.utility.injection.DaggerHelper;
import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;
import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.receiver.RegionManager;

import java.util.Locale;

import javax.inject.Inject;

public class DashboardActivity extends BaseFragmentActivity {

	@Inject
	protected ModuleOverviewFragment mModuleOverviewFragment;

	@Inject
	protected ModuleOverviewFragment2 mModuleOverviewFragment2;

	@Inject
	public IMmiAppConfig mAppConfiguration;

	@Inject
	protected IHockeyCheck mHockeyCheck;

	@Inject
	protected ConnectivityManager mConnectivityManager;

	@Inject
	protected WifiManager mWifiManager;

	@Inject
	protected TrackingManager mTrackingManager;

	@Inject
	protected RestFacadeFactory restFacadeFactory;

	@Inject
	protected RegionManager mRegionManager;

	@Inject
	protected SharedPreferences mSharedPreferences;

	private TextView mVersionInfo;
	private ViewPager mViewPager;
	private MyFragmentStatePagerAdapter adapter;
	/**
	 * Bundle key for the current page, shared by onSaveInstanceState and onAfterActivityCreation.
	 */
	private final String STATE_KEY_CURRENT_PAGE = "STATE_KEY_CURRENT_PAGE";
	private ImageButton mStatusPageIcon;
	private ImageButton mModulesPageIcon;
	private ImageView mStatusGrid;
	/**
	 * Page count the adapter reports. The pager only allows positions 0 to pageCount-1.
	 */
	private int pageCount = 2;

	/**
	 * Fragment for page 0. It is created fresh at startup and replaced by the saved instance when
	 * one is restored.
	 */
	private StatusFragment mStatusFragment;
	/**
	 * Built on the first showUnsupportedVersionDialog() call and reused after that; null until
	 * then.
	 */
	private AlertDialog connectedUnsupportedDialog;

	private Context mContext;
	private DashboardIconChangedReceiver mDashboardIconChangedReceiver;

	@Override
	protected int getContentView() {
		return R.layout.dashboard_view;
	}

	@Override
	protected void onAfterActivityCreation(final Bundle pSavedInstanceState) {
		// A fresh, injected fragment is made first. If no saved fragment is found below, this one
		// stays, so mStatusFragment is not null afterwards.
		mStatusFragment = new StatusFragment();
		DaggerHelper.inject(this, mStatusFragment);

		mContext = getApplicationContext();

		super.onAfterActivityCreation(pSavedInstanceState);

		mViewPager = findViewByIdTyped(R.id.dashboard_viewpager);
		mStatusGrid = findViewByIdTyped(R.id.db_status_grid);
		mStatusPageIcon = findViewByIdTyped(R.id.dashboard_viewpager_icon_STATUS);
		mVersionInfo = findViewByIdTyped(R.id.dashboard_footer_versioninfo);
		mModulesPageIcon = findViewByIdTyped(R.id.dashboard_viewpager_icon_MODULES);

		// A null bundle means a fresh start, so "Launch" is not tracked again when the activity is
		// recreated.
		if (pSavedInstanceState == null) {
			mTrackingManager.trackScreen("Launch");
		}

		// getActiveNetworkInfo() can return null when no network is active, hence the null check.
		// The Wi-Fi details are only logged.
		NetworkInfo activeNet = mConnectivityManager.getActiveNetworkInfo();

		if (activeNet != null && activeNet.getType() == ConnectivityManager.TYPE_WIFI) {
			WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
			DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
			L.v("onAfterActivityCreation(): wifiInfo = %s, dhcpInfo = %s", wifiInfo, dhcpInfo);
		}
		if (pSavedInstanceState != null) {
			// The key must match the one putFragment uses in onSaveInstanceState.
			StatusFragment savedStatusFragment = (StatusFragment) getSupportFragmentManager().getFragment(pSavedInstanceState, "saveStatusFragment");
			if (savedStatusFragment != null) {
				mStatusFragment = savedStatusFragment;
			}
		}

		adapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager());

		mViewPager.setAdapter(adapter);

		// The page comes from the saved state on recreation; otherwise it comes from the value
		// onPageSelected last stored, with 0 as the default.
		int currentPage = 0;
		if (pSavedInstanceState != null) {
			currentPage = pSavedInstanceState.getInt(STATE_KEY_CURRENT_PAGE, currentPage);
		}

		else {
			currentPage = getSharedPreferences("PREFS_STORE_DASHBOARD_PAGE", Context.MODE_PRIVATE).getInt("DASHBOARD_PAGE", 0);
		}

		Intent notificationIntent = getIntent();
		// The "showCallout" extra forces the status page and also overwrites the stored page, so
		// the next cold launch starts on page 0 too.
		if (notificationIntent != null && notificationIntent.getBooleanExtra("showCallout", false)) {
			currentPage = 0;
			SharedPreferences preferences = getSharedPreferences("PREFS_STORE_DASHBOARD_PAGE", Context.MODE_PRIVATE);
			preferences.edit().putInt("DASHBOARD_PAGE", 0).commit();
		}

		// Page 2 only exists once pageCount is 3, so the count is raised before setCurrentItem.
		// Otherwise, with 2 pages, the pager would only accept 0 or 1. An offscreen limit of 2
		// keeps all three pages alive.
		if (currentPage == 2) {
			pageCount = 3;
			mViewPager.setOffscreenPageLimit(2);
			adapter.notifyDataSetChanged();
		}

		mViewPager.setCurrentItem(currentPage);

		// Page 0 highlights the status icon; pages 1 and 2 both highlight the modules icon.
		if (currentPage == 0) {
			mStatusPageIcon.setSelected(true);
		} else {
			mModulesPageIcon.setSelected(true);
		}

		mViewPager.setOnPageChangeListener(new OnDashboardPageChangedListener());

		// apply the custom edge effect to the view pager
		CustomEdgeEffect customEdgeEffect = CustomEdgeEffect.getInstance();
		customEdgeEffect.modifyViewPager(this, mViewPager);

		// The version footer only opens GreenEngineeringMenuActivity on a long click when the
		// configuration enables it.
		if (mAppConfiguration.isGemEnabled()) {

			mVersionInfo.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showBackendSwitchDialog();
					return true;
				}

			});

		}

		mHockeyCheck.checkForUpdates(this);

		// Both receivers are registered here and unregistered in onDestroy. The two calls must
		// stay paired, or onDestroy would unregister a receiver that was never registered.
		mDashboardIconChangedReceiver = new DashboardIconChangedReceiver();

		registerReceiver(mDashboardIconChangedReceiver, new IntentFilter("de.evrirel.mmiapp.dashboardIconChangedBroadcast"));

		sendBroadcast(new Intent("de.evrirel.mmiapp.WlanServices.ENABLE"));

		Intent intent = new Intent("de.evrirel.mmiapp.foreground");
		sendBroadcast(intent);

		L.v("Foreground Intent Sent");

		registerReceiver(connectedStatusChange, new IntentFilter("cn.evrirel.rhmi.MIB_CONNECT_CHANGE"));

		// The receiver only reacts to later broadcasts, so the current connection state is checked
		// once here.
		if (MibConnectManager.isMibIsConnected() == MibConnectManager.State.CONNECTED_MMI_UNSUPPORTED) {
			showUnsupportedVersionDialog();
		} else {
			dismissUnsupportedVersionDialog();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, unlike "Launch", which runs only when there is no saved state.
		mTrackingManager.trackScreen("Main Screen");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The region and disclaimer checks run on each resume. This is how the disclaimer screen
		// comes back until it is accepted.
		selectDefaultRegion();
		checkDisclaimerAccepted();
		displayVersionInfo();
		mHockeyCheck.checkForCrashes(this);

		// Clears the stored module name each time the dashboard comes back to the front.
		saveCurrentModule();

		// The status grid background depends on whether the status fragment reports a login with a
		// car selected.
		if (mStatusFragment.isLoggedInAndHasCarSelected()) {
			mStatusGrid.setImageResource(R.drawable.db_status_grid_bg);
		} else {
			mStatusGrid.setImageResource(R.drawable.db_status_grid_bg_default);
		}

		// Resets the orientation to portrait on each resume if it was changed.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		// Unregisters the receivers and closes the dialog before the superclass tears down the
		// activity.
		unregisterReceiver(mDashboardIconChangedReceiver);
		unregisterReceiver(connectedStatusChange);
		dismissUnsupportedVersionDialog();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(final Bundle pOutState) {
		pOutState.putInt(STATE_KEY_CURRENT_PAGE, mViewPager.getCurrentItem());

		// putFragment needs the fragment to be attached to this FragmentManager, so a detached
		// status fragment is not saved. In that case a fresh one is used on restore.
		if (mStatusFragment.isAdded()) {
			getSupportFragmentManager().putFragment(pOutState, "saveStatusFragment", mStatusFragment);
		}

		super.onSaveInstanceState(pOutState);
	}

	@Override
	protected void onActivityResult(final int pRequestCode, final int pResultCode, final Intent pData) {

		switch (pRequestCode) {
			// Request code 11 is the one checkDisclaimerAccepted() uses. Cancelling the disclaimer
			// closes the dashboard; other results just pass on to the superclass.
			case 11:
				if (pResultCode == RESULT_CANCELED) {
					// user didn't accept the disclaimer -> close application
					L.e("Disclaimer wasn't accepted!");
					finish();
				}

				break;
			default:
				break;
		}

		L.w("request code not handled");

		super.onActivityResult(pRequestCode, pResultCode, pData);
	}

	private void saveCurrentModule() {

		// Putting null for a key removes it from the preferences. commit() writes synchronously
		// and returns whether the write succeeded.
		boolean isCurrentModuleSaved = mSharedPreferences.edit().putString("KEY_CURRENT_MODULE_NAME", null).commit();
		L.i("Saved Module name in Shared Preferences: %b ", isCurrentModuleSaved);

	}

	private void selectDefaultRegion() {
		Locale defaultLocal;

		// The region is only chosen automatically while it is still "not-set". It is mapped from
		// the device's country code, stored, and then broadcast as a region change.
		if (mRegionManager.getCurrentRegion().equals("not-set")) {
			String currentLanguage = Locale.getDefault().getLanguage();

			defaultLocal = Locale.getDefault();
			String currentLocale = mRegionManager.getRegionForLocale(defaultLocal.getCountry());

			L.d("selectDefaultRegion(): currentLanguage = %s, currentLocale = %s", currentLanguage, currentLocale);
			L.v("selectDefaultRegion() Region is now: %s", mRegionManager.getCurrentRegion());

			mRegionManager.setCurrentRegion(currentLocale);
			mRegionManager.sendRegionChangedBroadcast();

		}

	}

	private void checkDisclaimerAccepted() {

		// The value is stored as a string. A missing key reads as "false" and starts the
		// disclaimer; any other value counts as accepted.
		String acceptedDisclaimerValue = mSharedPreferences.getString("acceptedDisclaimer", "false");

		if (acceptedDisclaimerValue.equals("false")) {
			Intent acceptedDisclaimerIntent = new Intent(this, DisclaimerNavbarActivity.class);
			startActivityForResult(acceptedDisclaimerIntent, 11);
		}
	}

	/**
	 * Builds the footer text as a space, the version code and a mode suffix. For example, version
	 * code 57 in RELEASE mode gives " 57r". If the package lookup fails, only the suffix is shown.
	 */
	public void displayVersionInfo() {
		StringBuilder versionInfoStringBuilder = new StringBuilder();

		int VersionCode = 0;
		try {
			PackageManager pm = mContext.getPackageManager();
			String packageName = mContext.getPackageName();

			// getPackageInfo(String packageName, int flags)
			// Retrieve overall information about an application package that is
			// installed on the system.
			int flags = 0;
			if (pm != null) {
				PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
				VersionCode = packageInfo.versionCode;
			}

			versionInfoStringBuilder.append(" ").append(VersionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {

			L.e(e, "while getPackageManager");
		}

		if (mAppConfiguration.getReleaseMode() == ReleaseMode.PRODUCTION) {
			versionInfoStringBuilder.append("p");
		} else if (mAppConfiguration.getReleaseMode() == ReleaseMode.RELEASE) {
			versionInfoStringBuilder.append("r");
		} else if (mAppConfiguration.getReleaseMode() == ReleaseMode.DEVELOPMENT) {
			versionInfoStringBuilder.append("dev");
		} else {
			// Any release mode without a suffix hides the footer, though its text is still set
			// below.
			mVersionInfo.setVisibility(View.GONE);
		}

		mVersionInfo.setText(versionInfoStringBuilder.toString());

		// Outside STORE_READY the color marks the backend: white when the active backend is the
		// default and red when it differs. Black replaces either when the version info is
		// configured as not visible.
		if (mAppConfiguration.getReleaseMode() != ReleaseMode.STORE_READY) {

			int textColor;
			if (restFacadeFactory.getDefaultBackend().equals(restFacadeFactory.getBackend())) {
				textColor = Color.WHITE;
			} else {
				textColor = Color.RED;
			}
			if (!mAppConfiguration.isVersioninfoVisible()) {
				L.w("isVersioninfoVisible = %b", mAppConfiguration.isVersioninfoVisible());

				textColor = Color.BLACK;
			}

			mVersionInfo.setTextColor(textColor);
		}
	}

	private void showBackendSwitchDialog() {

		Intent showDebugPrefIntent = new Intent(this, GreenEngineeringMenuActivity.class);
		startActivity(showDebugPrefIntent);
	}

	/**
	 * Left and right only move between pages 0 and 1. A third page can be reached by swiping or by
	 * a restored position.
	 */
	public void onPageLeftClicked(final View pView) {
		mViewPager.setCurrentItem(0);
	}

	public void onPageRightClicked(final View pView) {
		mViewPager.setCurrentItem(1);
	}

	public void onPageSwitchClicked(final View pView) {
		// Any page other than 0, including page 2, switches back to page 0.
		if (mViewPager.getCurrentItem() == 0) {
			mViewPager.setCurrentItem(1);
		} else {
			mViewPager.setCurrentItem(0);
		}
	}

	private class OnDashboardPageChangedListener extends ViewPager.SimpleOnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(final int pState) {

			// Every scroll state falls through to the same call. Any swipe activity stops the
			// intro video on the status page.
			switch (pState) {
				case ViewPager.SCROLL_STATE_IDLE:
				case ViewPager.SCROLL_STATE_SETTLING:
				default:
					mStatusFragment.cancelIntroVideoIfRunning(false);

			}

		}

		@Override
		public void onPageSelected(final int pPageIndex) {

			// Stores the page index on each selection so the next launch can reopen it. Index 2
			// shares the modules icon with index 1.
			SharedPreferences preferences = getSharedPreferences("PREFS_STORE_DASHBOARD_PAGE", Context.MODE_PRIVATE);
			switch (pPageIndex) {
				case 0:
					mStatusPageIcon.setSelected(true);
					mModulesPageIcon.setSelected(false);
					preferences.edit().putInt("DASHBOARD_PAGE", 0).commit();

					break;
				case 1:
					mModulesPageIcon.setSelected(true);
					mStatusPageIcon.setSelected(false);
					preferences.edit().putInt("DASHBOARD_PAGE", 1).commit();
					break;
				case 2:
					mModulesPageIcon.setSelected(true);
					mStatusPageIcon.setSelected(false);
					preferences.edit().putInt("DASHBOARD_PAGE", 2).commit();
					break;
				default:
					L.e("position %d out of range [0..2]", pPageIndex);

			}
		}

	}

	private class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

		public MyFragmentStatePagerAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(final int pPageIndex) {
			// Always returns the same held fragment instance for a position. Positions outside 0
			// to 2 give null.
			Fragment resultItem = null;

			switch (pPageIndex) {
				case 0:
					resultItem = mStatusFragment;
					break;
				case 1:
					resultItem = mModuleOverviewFragment;
					break;
				case 2:
					resultItem = mModuleOverviewFragment2;
					break;

				default:
					L.e("position %d out of range [0..2]", pPageIndex);
					break;
			}

			return resultItem;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		// Page 2 leaves the pager when the count drops to 2, so the pager does not stay on it.
		@Override
		public int getItemPosition(final Object pObject) {
			return pObject == mModuleOverviewFragment2 && pageCount < 3 ? POSITION_NONE : POSITION_UNCHANGED;
		}

	}

	private BroadcastReceiver connectedStatusChange = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent carries no state that is used here; the current state is read from
			// MibConnectManager. Only CONNECTED_MMI_UNSUPPORTED shows the dialog, and the other
			// listed states dismiss it.
			if ("cn.evrirel.rhmi.MIB_CONNECT_CHANGE".equals(intent.getAction())) {
				switch (MibConnectManager.isMibIsConnected()) {
					case CONNECTED_MMI_SUPPORTED:
						dismissUnsupportedVersionDialog();
						break;
					case CONNECTED_MMI_UNSUPPORTED:
						showUnsupportedVersionDialog();
						break;
					case CONNECTED_WIFI:
						dismissUnsupportedVersionDialog();
						break;
					case DISCONNECTED:
						dismissUnsupportedVersionDialog();
					default:
						break;
				}
			}
		}
	};

	private void showUnsupportedVersionDialog() {
		// The dialog is created once and then shown again as needed. Both the button and the back
		// key dismiss it; returning false leaves the back key unconsumed.
		if (connectedUnsupportedDialog == null) {
			connectedUnsupportedDialog = new AlertDialog.Builder(this).setTitle(R.string.android_mmi_unsupported_version_title)
					.setMessage(R.string.android_mmi_unsupported_version_message)
					.setPositiveButton(R.string.android_mmi_unsupported_version_exit, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					}).setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialogInterface.dismiss();
							}
							return false;
						}
					}).create();
		}
		connectedUnsupportedDialog.show();
	}

	private void dismissUnsupportedVersionDialog() {
		// No dialog exists until it has been shown once, so dismissing before that does nothing.
		if (connectedUnsupportedDialog != null) {
			connectedUnsupportedDialog.dismiss();
		}
	}

	public class DashboardIconChangedReceiver extends InjectionBroadcastReceiver {

		@Override
		protected void handleReceive(final Context pContext, final Intent pIntent) {

			// The icon count decides the page count: up to 9 icons gives 2 pages and more gives 3,
			// with 9 as the default when the extra is missing. For example, 12 icons gives 3 pages
			// and an offscreen limit of 2. The pager is only changed when the target differs from
			// pageCount, and notifyDataSetChanged then adds or drops page 2.
			int dashboardIconsCount = pIntent.getIntExtra("dashboardIconsCount", 9);

			if ((dashboardIconsCount <= 9 ? 2 : 3) != pageCount) {
				if (dashboardIconsCount <= 9) {
					mViewPager.setOffscreenPageLimit(1);
					pageCount = 2;
				} else {
					mViewPager.setOffscreenPageLimit(2);
					pageCount = 3;
				}
				adapter.notifyDataSetChanged();
			}

		}

	}

}
