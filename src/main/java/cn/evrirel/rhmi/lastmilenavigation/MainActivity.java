/*
 * Shows the destinations returned by LastMileNavigationApi and opens
 * LastMileNavigationRouteActivity with the tapped one. onCreate binds the views and the api in
 * initID, then initView registers a receiver for the DESTINATION_CHANGE action, reads the
 * destination list and either fills the address rows or, when the list is empty, shows a map
 * fragment and a dialog. The receiver repeats the same list handling each time the broadcast
 * arrives. It shares lmnList and the two position fields with the click listeners, which read them
 * only when tapped. onDestroy closes the api and unregisters the receiver.
 */
package cn.evrirel.rhmi.lastmilenavigation;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrirel.rhmi.autonaviservices.maps.AALAutoNaviMapFragmentFactory;
import cn.evrirel.rhmi.lastmilenavigation.api.LastMileNavigationApi;
import cn.evrirel.rhmi.lastmilenavigation.api.gson.Destination;
import cn.evrirel.rhmi.lastmilenavigation.ui.LastMileNavigationRouteActivity;

import de.evrirel.sdk.userinterface.fragment.AALMapFragment;
import de.evrirel.sdk.utility.logger.L;

import java.io.Serializable;
import java.util.List;

public class MainActivity extends FragmentActivity {

	/**
	 * Created in initID before initView reads from it, and closed in onDestroy.
	 */
	private LastMileNavigationApi mLastMileNavigationApi;

	/**
	 * Kept as a field so the OK button listener can clear it; a new builder is made on every
	 * noDestinationDialog call.
	 */
	private AlertDialog.Builder noDestinationBuilder;
	/**
	 * Held so the receiver can dismiss an open dialog once destinations arrive.
	 */
	private AlertDialog noDestinationDialog;

	private RelativeLayout _lmn_back_app;

	private RelativeLayout _lmn_rl_no_destination_received;
	/**
	 * Replaced by each getDestinations call; listeners made earlier index into this field when
	 * clicked, so they see the latest list rather than the one present when they were attached.
	 */
	private List<Destination> lmnList;
	private MyBroadcastReciver mMyBroadcastReciver;
	private AALMapFragment mapFragment;

	private LinearLayout _lmn_ll_sent_from_car_title;
	private RelativeLayout _lmn_rl_address_content;

	private RelativeLayout _lmn_rl_address_list_destination;
	private TextView _lmn_tv_address_list_destination_detail;
	private RelativeLayout _lmn_rl_address_list_stopover;
	private TextView _lmn_tv_address_list_stopover_detail;

	private static final String TAG = "(LMN)";

	/**
	 * True only while the empty-list map area is shown; onStart relies on it to know that
	 * mapFragment has been set.
	 */
	private boolean openMap = false;
	/**
	 * Bundle key for the tapped Destination; the _UN_SELECT key carries the other entry when two
	 * are listed.
	 */
	public static final String LMN_ADDRESS_RESULT_SELECT = "LMN_ADDRESS_RESULT_SELECT";
	public static final String LMN_ADDRESS_RESULT_UN_SELECT = "LMN_ADDRESS_RESULT_UN_SELECT";

	/**
	 * Indexes of the destination and stopover entries in lmnList when it holds two or more; only
	 * indexes 0 and 1 are ever used. Example: if entry 0 reports isStopOver true,
	 * destinationPosition becomes 1 and stopoverPosition 0.
	 */
	private int destinationPosition = 0;
	private int stopoverPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initID, since the lookups search it.
		setContentView(R.layout.lmn_activity_main);
		// initID must run first because initView uses the views and the api it sets.
		initID();
		initView();
	}

	private void initID() {
		L.i(TAG + "initID()");
		 _lmn_back_app = (RelativeLayout) findViewById(R.id._lmn_back_app);

		_lmn_rl_no_destination_received = (RelativeLayout) findViewById(R.id._lmn_rl_no_destination_received);
		_lmn_ll_sent_from_car_title = (LinearLayout) findViewById(R.id._lmn_ll_sent_from_car_title);
		_lmn_rl_address_content = (RelativeLayout) findViewById(R.id._lmn_rl_address_content);
		_lmn_rl_address_list_destination = (RelativeLayout) findViewById(R.id._lmn_rl_address_list_destination);
		_lmn_tv_address_list_destination_detail = (TextView) findViewById(R.id._lmn_tv_address_list_destination_detail);
		_lmn_rl_address_list_stopover = (RelativeLayout) findViewById(R.id._lmn_rl_address_list_stopover);
		_lmn_tv_address_list_stopover_detail = (TextView) findViewById(R.id._lmn_tv_address_list_stopover_detail);

		mLastMileNavigationApi = new LastMileNavigationApi(this);

	}

	private void initView() {
		L.i(TAG + "initView()");

		// Registered here and unregistered only in onDestroy, so updates are handled for the whole
		// life of the activity, including while it is stopped.
		mMyBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.evrirel.rhmi.lastmilenavigation.DESTINATION_CHANGE");
		MainActivity.this.registerReceiver(mMyBroadcastReciver, intentFilter);

		_lmn_back_app.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MainActivity.this.finish();

			}
		});
		
		// The size decides the layout: 0 shows the map and dialog, 1 fills one row, and 2 or more
		// fills both rows from entries 0 and 1.
		lmnList = mLastMileNavigationApi.getDestinations();

		if (lmnList.size() > 0) {
			openMap = false;

			if (lmnList.size() == 1) {
				L.i(TAG + "lmnList.size() = %s,address = %s", lmnList.size(), lmnList.get(0).getAddress());

				Boolean isStopOver = lmnList.get(0).isStopOver();

				String address = "";
				if (lmnList.get(0).getAddress().isEmpty()) {
					address = getResources().getString(R.string.android_lastmilenavigation_unknownaddress_name);
				} else {
					address = lmnList.get(destinationPosition).getAddress();
				}

				// With a single entry only the row matching its type is filled and the other row
				// is hidden; the click passes just the _SELECT extra.
				if (isStopOver == false) {
					_lmn_tv_address_list_destination_detail.setText(address);
					_lmn_rl_address_list_stopover.setVisibility(View.GONE);

					_lmn_rl_address_list_destination.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent();
							intent.setClass(MainActivity.this, LastMileNavigationRouteActivity.class);

							Bundle bundle = new Bundle();
							bundle.putSerializable(LMN_ADDRESS_RESULT_SELECT, (Serializable) lmnList.get(0));
							intent.putExtras(bundle);

							MainActivity.this.startActivity(intent);

						}
					});
				} else {

					_lmn_tv_address_list_stopover_detail.setText(address);
					_lmn_rl_address_list_destination.setVisibility(View.GONE);

					_lmn_rl_address_list_stopover.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent();
							intent.setClass(MainActivity.this, LastMileNavigationRouteActivity.class);

							Bundle bundle = new Bundle();
							bundle.putSerializable(LMN_ADDRESS_RESULT_SELECT, (Serializable) lmnList.get(0));
							intent.putExtras(bundle);

							MainActivity.this.startActivity(intent);

						}
					});

				}

				// Shows the address block and hides the no-destination area, which also clears
				// openMap.
				showAddressContent();
				hindNoDestionation();

			} else {
				L.i(TAG + "lmnList.size() = %s,address1 = %s,address2 = %s", lmnList.size(), lmnList.get(0).getAddress(),
						lmnList.get(1).getAddress());

				// The flag of entry 0 alone picks the positions; entry 1 is shown as the other
				// type without its own flag being checked.
				Boolean isStopOver = lmnList.get(0).isStopOver();

				if (isStopOver == false) {
					destinationPosition = 0;
					stopoverPosition = 1;
				} else {
					destinationPosition = 1;
					stopoverPosition = 0;
				}

				String address = "";
				if (lmnList.get(destinationPosition).getAddress().isEmpty()) {
					address = getResources().getString(R.string.android_lastmilenavigation_unknownaddress_name);
				} else {
					address = lmnList.get(destinationPosition).getAddress();
				}

				String stopoverAddress = "";
				if (lmnList.get(stopoverPosition).getAddress().isEmpty()) {
					stopoverAddress = getResources().getString(R.string.android_lastmilenavigation_unknownaddress_name);
				} else {
					stopoverAddress = lmnList.get(stopoverPosition).getAddress();
				}

				_lmn_tv_address_list_destination_detail.setText(address);
				_lmn_tv_address_list_stopover_detail.setText(stopoverAddress);

				// Each row sends its own entry as _SELECT and the other as _UN_SELECT, reading the
				// position fields at tap time.
				_lmn_rl_address_list_destination.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent();
						intent.setClass(MainActivity.this, LastMileNavigationRouteActivity.class);

						Bundle bundle = new Bundle();
						bundle.putSerializable(LMN_ADDRESS_RESULT_SELECT, (Serializable) lmnList.get(destinationPosition));
						bundle.putSerializable(LMN_ADDRESS_RESULT_UN_SELECT, (Serializable) lmnList.get(stopoverPosition));
						intent.putExtras(bundle);

						MainActivity.this.startActivity(intent);

					}
				});

				_lmn_rl_address_list_stopover.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent();
						intent.setClass(MainActivity.this, LastMileNavigationRouteActivity.class);

						Bundle bundle = new Bundle();
						bundle.putSerializable(LMN_ADDRESS_RESULT_SELECT, (Serializable) lmnList.get(stopoverPosition));
						bundle.putSerializable(LMN_ADDRESS_RESULT_UN_SELECT, (Serializable) lmnList.get(destinationPosition));
						intent.putExtras(bundle);

						MainActivity.this.startActivity(intent);

					}
				});

			}

		} else {

			// Empty list: the address block is hidden and the map area plus dialog take its place.
			hindAddressContent();
			showNoDestination();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		L.i(TAG + "onStart()");

		// mapFragment is set only by setAudiMapFragment, which runs on the same path that sets
		// openMap to true.
		if (openMap == true) {
			mapFragment.getMap().setMyLocationEnabled(true);
		}
	}

	/**
	 * Hides both the title and the address block so only the no-destination area remains.
	 */
	private void hindAddressContent() {
		L.i(TAG + "hindAddressContent()");
		_lmn_ll_sent_from_car_title.setVisibility(View.GONE);
		_lmn_rl_address_content.setVisibility(View.GONE);

	}

	/**
	 * The container is made visible and openMap set before the map fragment is placed in it and
	 * the dialog shown.
	 */
	private void showNoDestination() {
		L.i(TAG + "showNoDestination()");
		_lmn_rl_no_destination_received.setVisibility(View.VISIBLE);
		openMap = true;
		setAudiMapFragment();
		noDestinationDialog();

	}

	private void showAddressContent() {
		L.i(TAG + "showAddressContent()");
		_lmn_ll_sent_from_car_title.setVisibility(View.VISIBLE);
		_lmn_rl_address_content.setVisibility(View.VISIBLE);
	}

	/**
	 * Clearing openMap stops onStart from calling into the map once addresses are shown.
	 */
	private void hindNoDestionation() {
		L.i(TAG + "hindNoDestionation()");
		_lmn_rl_no_destination_received.setVisibility(View.GONE);
		openMap = false;
	}

	private void setAudiMapFragment() {
		L.i(TAG + "setAudiMapFragment()");
		AALAutoNaviMapFragmentFactory mapFragmentFactory = new AALAutoNaviMapFragmentFactory();
		mapFragment = mapFragmentFactory.getMapFragment();
		// Runs any queued transactions first, so this replace applies after them; commit itself is
		// still asynchronous.
		this.getSupportFragmentManager().executePendingTransactions();
		// The map fragment replaces whatever the no-destination container holds.
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id._lmn_rl_no_destination_received, mapFragment).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		L.i(TAG + "onDestroy(),mLastMileNavigationApi.close()");
		// Unregistering here pairs with the registerReceiver call in initView.
		mLastMileNavigationApi.close();
		this.unregisterReceiver(mMyBroadcastReciver);
	}

	/**
	 * Builds and shows a new dialog on each call, stored in noDestinationDialog so the receiver
	 * can close it.
	 */
	private void noDestinationDialog() {
		noDestinationBuilder = new AlertDialog.Builder(this);
		noDestinationBuilder.setTitle(
				getResources().getString(R.string.android_lastmilenavigation_dialog_title_no_destination_received));
		noDestinationBuilder.setMessage(getResources()
				.getString(R.string.android_lastmilenavigation_dialog_message_no_destination_received));
		noDestinationBuilder.setPositiveButton(
				getResources().getString(R.string.android_lastmilenavigation_Message_network_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						noDestinationBuilder = null;
					}
				});

		noDestinationBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the first back press dismisses; returning false in both cases leaves the
				// default key handling in place.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					dialog.dismiss();
					return false;
				}
				return false;
			}
		});

		noDestinationDialog = noDestinationBuilder.create();
		noDestinationDialog.show();
	}

	/**
	 * onReceive runs on the main thread by default, which is why it can change views directly.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any open no-destination dialog is closed before the action is examined.
			if (noDestinationDialog != null && noDestinationDialog.isShowing()) {
				noDestinationDialog.dismiss();
			}

			L.i(TAG + "BROADCAST = %s", "BROADCAST");

			// The filter registers only this action, and the check also guards against a null
			// action.
			if (action != null && action.equals("cn.evrirel.rhmi.lastmilenavigation.DESTINATION_CHANGE")) {

				lmnList = mLastMileNavigationApi.getDestinations();

				// There is no else branch: an empty list received here leaves the current screen
				// unchanged.
				if (lmnList.size() > 0) {

					if (lmnList.size() == 1) {
						L.i(TAG + "lmnList.size() = %s,address = %s", lmnList.size(), lmnList.get(0).getAddress());
						Boolean isStopOver = lmnList.get(0).isStopOver();

						String address = "";
						if (lmnList.get(0).getAddress().isEmpty()) {
							address = getResources().getString(R.string.android_lastmilenavigation_unknownaddress_name);
						} else {
							address = lmnList.get(0).getAddress();
						}

						// Unlike initView, the kept row is also made visible, since an earlier
						// update may have hidden it.
						if (isStopOver == false) {
							_lmn_tv_address_list_destination_detail.setText(address);
							_lmn_rl_address_list_destination.setVisibility(View.VISIBLE);
							_lmn_rl_address_list_stopover.setVisibility(View.GONE);

							_lmn_rl_address_list_destination.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									Intent intent = new Intent();
									intent.setClass(MainActivity.this, LastMileNavigationRouteActivity.class);

									Bundle bundle = new Bundle();
									bundle.putSerializable(LMN_ADDRESS_RESULT_SELECT, (Serializable) lmnList.get(0));
									intent.putExtras(bundle);

									MainActivity.this.startActivity(intent);

								}
							});
						} else {

							_lmn_tv_address_list_stopover_detail.setText(address);
							_lmn_rl_address_list_stopover.setVisibility(View.VISIBLE);
							_lmn_rl_address_list_destination.setVisibility(View.GONE);

							_lmn_rl_address_list_stopover.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									Intent intent = new Intent();
									intent.setClass(MainActivity.this, LastMileNavigationRouteActivity.class);

									Bundle bundle = new Bundle();
									bundle.putSerializable(LMN_ADDRESS_RESULT_SELECT, (Serializable) lmnList.get(0));
									intent.putExtras(bundle);

									MainActivity.this.startActivity(intent);

								}
							});

						}

						// After an empty start this swaps the map area for the address block; the
						// map fragment is not removed, only its container is hidden.
						showAddressContent();
						hindNoDestionation();
						
					} else {
						L.i(TAG + "lmnList.size() = %s,address1 = %s,address2 = %s", lmnList.size(), lmnList.get(0).getAddress(),
								lmnList.get(1).getAddress());

						Boolean isStopOver = lmnList.get(0).isStopOver();

						// Same position rule as initView: the flag of entry 0 decides which of the
						// first two entries is the destination.
						if (isStopOver == false) {
							destinationPosition = 0;
							stopoverPosition = 1;
						} else {
							destinationPosition = 1;
							stopoverPosition = 0;
						}

						String address = "";
						if (lmnList.get(destinationPosition).getAddress().isEmpty()) {
							address = getResources().getString(R.string.android_lastmilenavigation_unknownaddress_name);
						} else {
							address = lmnList.get(destinationPosition).getAddress();
						}

						String stopoverAddress = "";
						if (lmnList.get(stopoverPosition).getAddress().isEmpty()) {
							stopoverAddress = getResources()
									.getString(R.string.android_lastmilenavigation_unknownaddress_name);
						} else {
							stopoverAddress = lmnList.get(stopoverPosition).getAddress();
						}
						L.i(TAG + "destination =%s ,stopover = %s",address,stopoverAddress);
						// A previous single-entry update may have hidden either row, so both are
						// restored before the texts are set.
						if(_lmn_rl_address_list_stopover.getVisibility() == View.GONE){
							_lmn_rl_address_list_stopover.setVisibility(View.VISIBLE);
						}
						if(_lmn_rl_address_list_destination.getVisibility() == View.GONE){
							_lmn_rl_address_list_destination.setVisibility(View.VISIBLE);
						}
						_lmn_tv_address_list_destination_detail.setText(address);
						_lmn_tv_address_list_stopover_detail.setText(stopoverAddress);

						// Listeners are replaced on every update, so each row always opens the
						// route screen with the entries from the latest list.
						_lmn_rl_address_list_destination.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent();
								intent.setClass(MainActivity.this, LastMileNavigationRouteActivity.class);

								Bundle bundle = new Bundle();
								bundle.putSerializable(LMN_ADDRESS_RESULT_SELECT, (Serializable) lmnList.get(destinationPosition));
								bundle.putSerializable(LMN_ADDRESS_RESULT_UN_SELECT, (Serializable) lmnList.get(stopoverPosition));
								intent.putExtras(bundle);

								MainActivity.this.startActivity(intent);

							}
						});

						_lmn_rl_address_list_stopover.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent();
								intent.setClass(MainActivity.this, LastMileNavigationRouteActivity.class);

								Bundle bundle = new Bundle();
								bundle.putSerializable(LMN_ADDRESS_RESULT_SELECT, (Serializable) lmnList.get(stopoverPosition));
								bundle.putSerializable(LMN_ADDRESS_RESULT_UN_SELECT, (Serializable) lmnList.get(destinationPosition));
								intent.putExtras(bundle);

								MainActivity.this.startActivity(intent);

							}
						});
						
						// Needed when the previous state was the empty-list map view, otherwise
						// the address block would stay hidden.
						showAddressContent();
						hindNoDestionation();

					}

				}

			}

		}


	}

}
