/*
 * Shows the user's appointment POIs as a list grouped by day, with a date header row before each
 * day's entries and a floating date label that follows the scroll position. initView starts a
 * background thread that fetches the list through SendPoiToCarApi and groups it with sortDate. The
 * result reaches the main thread as a GET_APPOINTMENT_DATA message, where handler either shows an
 * empty-state view or binds SendPoiToCarAppointmentAdapter. Tapping a row opens
 * SendPoiToCarDetailActivity with that POI, its address and the current city code. The city code
 * comes from the launching intent and is replaced by each matching broadcast until onDestroy
 * unregisters the receiver.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;
import cn.evrirel.rhmi.sendpoitocar.ui.utils.SendPoiToCarTimesSortRules;

import de.evrirel.sdk.utility.logger.L;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

public class SendPoiToCarAppointmentActivity extends Activity {
	private static final String TAG = "(SP2C)";

	/**
	 * Message.what value that carries the grouped POI list from the loading thread to handler.
	 */
	private static final int GET_APPOINTMENT_DATA = 298;

	private RelativeLayout _sptc_rl_back_my_appointment;
	private RelativeLayout _sptc_rl_my_appointment_no_pois;
	private RelativeLayout _sptc_rl_my_appointment;
	private RelativeLayout _sptc_rl_my_appointment_listview_title_date;

	private TextView _sptc_tv_my_appointment_listview_title_date;

	private ListView _sptc_lv_my_appointment;

	private ProgressDialog progressDialogLoading;

	private Context mContext;

	/**
	 * Grouped list including header rows, as built by sortDate; the adapter, the scroll listener
	 * and the click listener all index it by the same list position.
	 */
	private ArrayList<POI> allPOIMyAppointmentData;

	private SendPoiToCarApi mSendPoiToCarApi;

	/**
	 * City code passed on to the detail screen; it is set from the LOCATION_CODE extra in initView
	 * and overwritten by MyCityCodeBroadcastReciver.
	 */
	private String city_code = "";

	private MyCityCodeBroadcastReciver myCityCodeBroadcastReciver;

	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the
	 * loading thread are handled there and may touch views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Skips all view updates when the result arrives after the activity has begun
			// finishing.
			if (!isFinishing()) {
				switch (msg.what) {
				case GET_APPOINTMENT_DATA:
					allPOIMyAppointmentData = (ArrayList<POI>) msg.obj;
					// An empty result hides the list and the floating date and shows the
					// no-appointments view; the loading dialog is dismissed in both branches.
					if (allPOIMyAppointmentData == null
							|| allPOIMyAppointmentData.size() == 0) {
						_sptc_rl_my_appointment.setVisibility(View.GONE);
						_sptc_rl_my_appointment_listview_title_date.setVisibility(View.GONE);
						_sptc_rl_my_appointment_no_pois.setVisibility(View.VISIBLE);
						_sptc_lv_my_appointment.setEnabled(false);
					}else{
						_sptc_rl_my_appointment_listview_title_date.setVisibility(View.VISIBLE);
						setAdapter();
						_sptc_lv_my_appointment
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										Intent intent = new Intent();
										intent.setClass(mContext,
												SendPoiToCarDetailActivity.class);
										Bundle bundle = new Bundle();
										// position counts header rows too, and it matches this
										// list's index because the adapter is bound to the same
										// list; rows without an address are disabled by the
										// adapter's isEnabled.
										bundle.putSerializable("CONTACT_OR_APPOINTMENT_DETAIL_POI",
												(Serializable) allPOIMyAppointmentData.get(position));
										bundle.putSerializable("LOCATION_CODE",
												city_code);
										bundle.putSerializable("POI_ADDRESS",
												allPOIMyAppointmentData.get(position).getAddress());
										intent.putExtras(bundle);
										// The intent is built first but only started when this tap
										// is not within 400 ms of the previous one.
										if (!isFastDoubleClick()) {
											L.i(TAG+"_sptc_lv_history.onClick,position = %s,startActivity(%s)",position,"SendPoiToCarDetailActivity");
											startActivity(intent);
										}
									}
								});
					}
					dissmissLoading();
					break;
				}
			}
		}
	};

	/**
	 * 按照时间顺序排列POI列表，并在每一天的POI前插入一个以日期为标题的POI
	 */
	private ArrayList<POI> sortDate(ArrayList<POI> alldata) { // 这里查询出所有的日期并保存到集合中去
		ArrayList<POI> list = alldata;
		// Sorts the caller's list in place with SendPoiToCarTimesSortRules, since list and alldata
		// are the same object.
		Collections.sort(list, new SendPoiToCarTimesSortRules());
		// The TreeSet drops duplicate days and orders them as strings, which for the zero-padded
		// yyyy/MM/dd format is calendar order.
		TreeSet<String> ts = new TreeSet<String>();
		ArrayList<POI> alPoi =new ArrayList<POI>();
		for (POI mpoi : list) {
			ts.add(getDay(mpoi.getDtstart()));
		}
		Iterator<String> itTreeSet = ts.iterator();
		String s[] = new String[ts.size()];
		int i = 0;
		while (itTreeSet.hasNext()) {
			s[i] = itTreeSet.next();
			i++;
		}
		// For each day, a new POI with only its title set is appended as the header, followed by
		// every POI starting on that day in sorted order. Each POI maps to exactly one day, so
		// none is repeated or lost: three POIs spread over two days give five rows.
		for (String ss : s) {
			POI poii =new POI();
			poii.setTitleName(ss);
			alPoi.add(poii);
			for (POI mPoi : list) {
				if(getDay(mPoi.getDtstart()).equals(ss))
				alPoi.add(mPoi);
			}
		}
		L.i(TAG+ "setCategory: " + ts.toString());
		return alPoi;
	}

	/**
	 * Parses a start time given as a decimal string of epoch milliseconds and formats it as
	 * yyyy/MM/dd in the default time zone; a non-numeric string throws NumberFormatException.
	 */
	private String getDay(String times){
		Long time=Long.parseLong(times);
		Date date=new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		date.setTime(time);
		return formatter.format(date);
	}


	private void setAdapter() {
		// The adapter receives the grouped list itself, so later changes to the list are seen by
		// both.
		_sptc_lv_my_appointment.setAdapter(new SendPoiToCarAppointmentAdapter(mContext, allPOIMyAppointmentData));
		_sptc_lv_my_appointment.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override 
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override 
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (allPOIMyAppointmentData != null && allPOIMyAppointmentData.size() > 0) {
					// Header rows show their own title and other rows show the day of their start
					// time, so the label names the day of the first visible row.
					if(!allPOIMyAppointmentData.get(firstVisibleItem).getTitleName().isEmpty())
					{
						L.i(TAG+"allPOIMyAppointmentData.get(firstVisibleItem).getTitleName() = %s",allPOIMyAppointmentData.get(firstVisibleItem).getTitleName());
						_sptc_tv_my_appointment_listview_title_date.setText(allPOIMyAppointmentData.get(firstVisibleItem).getTitleName());
					}
					else
					{
						_sptc_tv_my_appointment_listview_title_date.setText(getDay(allPOIMyAppointmentData.get(firstVisibleItem).getDtstart()));
					}

				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.sptc_activity_appointment);
		L.i(TAG+"onCreate()");
		// initID must run first because initView attaches listeners to the views it looks up.
		initID();
		initView();
	}

	private void initID() {
		L.i(TAG+"initID()");
		_sptc_rl_back_my_appointment = (RelativeLayout) findViewById(R.id._sptc_rl_back_my_appointment);
		_sptc_lv_my_appointment = (ListView) findViewById(R.id._sptc_lv_my_appointment);
		_sptc_rl_my_appointment_no_pois = (RelativeLayout) findViewById(R.id._sptc_rl_my_appointment_no_pois);
		_sptc_rl_my_appointment_listview_title_date = (RelativeLayout) findViewById(R.id._sptc_rl_my_appointment_listview_title_date);
		_sptc_rl_my_appointment = (RelativeLayout) findViewById(R.id._sptc_rl_my_appointment);
		_sptc_tv_my_appointment_listview_title_date = (TextView) findViewById(R.id._sptc_tv_my_appointment_listview_title_date);
	}

	private void initView() {
		L.i(TAG+"initView()");
		city_code = (String) getIntent().getSerializableExtra("LOCATION_CODE");
		myCityCodeBroadcastReciver = new MyCityCodeBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.evrirel.action.broadcast");
		// Registered here and unregistered in onDestroy; while registered it updates city_code for
		// later taps.
		registerReceiver(myCityCodeBroadcastReciver, intentFilter);
		mSendPoiToCarApi = new SendPoiToCarApi(this);
		// mContext must be set before showLoading, which passes it to ProgressDialog.show.
		mContext = this;
		_sptc_rl_back_my_appointment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isFastDoubleClick()) {
					L.i(TAG+"_sptc_rl_back_my_appointment.onClick,finish()");
					finish();
				}
			}
		});
		showLoading(getResources().getString(R.string.android_sendpoitocar_my_appointment_send_loading));

		// Fetching and sorting run off the main thread; only the finished list is handed to
		// handler.
		new Thread() {
            @Override
            public void run() {
            	handler.sendMessage(handler.obtainMessage(GET_APPOINTMENT_DATA, sortDate((ArrayList<POI>) mSendPoiToCarApi.getAppointmentPoiList())));
            }
        }.start();
	}

	private class MyCityCodeBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.evrirel.action.broadcast")) {
				city_code = intent.getStringExtra("location");
				L.i(TAG+"MyCityCodeBroadcastReciver,city_code = %s",city_code);
			}
		}
	}
	
	/**
	 * Static, so the double-click window is shared by every instance of this activity.
	 */
	private static long lastClickTime;

	/**
	 * Returns true when called less than 400 ms after the previous call. The timestamp is updated
	 * even when a tap is rejected: calls at 1000, 1300 and 1800 ms after a zero start return
	 * false, true and false.
	 */
	private static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		return (0 < timeD && timeD < 400);
	}

	private void showLoading(String loadString) {
		// Creates a dialog only when none is showing, so repeated calls do not stack dialogs.
		if (progressDialogLoading == null || !progressDialogLoading.isShowing()) {
			progressDialogLoading = ProgressDialog.show(mContext, null, loadString, true, false);
		}
	}

	private void dissmissLoading() {
		if (progressDialogLoading != null && progressDialogLoading.isShowing()) {
			progressDialogLoading.dismiss();
			// Cleared so the next showLoading creates a fresh dialog.
			progressDialogLoading = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the API and the receiver registered in initView, and dismisses the dialog if
		// loading had not finished.
		mSendPoiToCarApi.close();
		unregisterReceiver(myCityCodeBroadcastReciver);
		dissmissLoading();
		super.onDestroy();
	}
}
