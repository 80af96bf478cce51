/*
 * Shows the history of points of interest sent to the car, read from SendPoiToCarApi when the
 * screen opens: a list when entries exist, otherwise a placeholder with the edit button disabled.
 * initID must run before initView, because initView attaches listeners to the bound views and
 * fills the list. The edit button hands the whole loaded list to the edit screen and closes this
 * one. Tapping a row opens its detail screen for a result, and the list is reloaded only when that
 * screen returns DETAIL_RESULT_CODE.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrirel.rhmi.sendpoitocar.MainActivity;
import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import de.evrirel.sdk.utility.logger.L;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * SendPoitocarHistoryActivity<br/>
 * 发送兴趣点至车端历史记录页面Activity<br/>
 */
public class SendPoiToCarHistoryActivity extends Activity {

	/** TAG */
	private static final String TAG = "(SP2C)";
	private ImageButton _sptc_ib_history_edit_icon;
	private RelativeLayout _sptc_back_history, _sptc_rl_history_no_pois;

	private ListView _sptc_lv_history;

	/**
	 * Static, so one timestamp is shared by the back button, the edit button and row taps across
	 * all instances of this activity.
	 */
	private static long lastClickTime;

	/** SendPoiToCarApi的对象 **/
	private SendPoiToCarApi mSendPoiToCarApi;
	private Context mContext;

	private ArrayList<POI> allPOIData;

	/**
	 * 两次点击间隔小于400毫秒时视为重复点击
	 */
	private static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// The timestamp is updated even when the click is rejected, so rapid tapping keeps every
		// tap suppressed until a 400 ms gap occurs.
		lastClickTime = time;

		// Clicks at 1000 and 1300 ms give timeD = 300, which counts as a repeat. The first call
		// compares against 0 and gives a large gap, so it passes. Two clicks in the same
		// millisecond give 0, which also passes.
		if (0L < timeD && timeD < 400L) {
			return true;
		}
		return false;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sptc_activity_history);
		L.i(TAG + "onCreate()");

		initID();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 控件ID绑定
	 */
	private void initID() {
		L.i(TAG + "initID()");
		_sptc_back_history = (RelativeLayout) findViewById(R.id._sptc_back_history);
		_sptc_ib_history_edit_icon = (ImageButton) findViewById(R.id._sptc_ib_history_edit_icon);
		_sptc_lv_history = (ListView) findViewById(R.id._sptc_lv_history);
		_sptc_rl_history_no_pois = (RelativeLayout) findViewById(R.id._sptc_rl_history_no_pois);
	}

	private void initView() {
		L.i(TAG + "initView()");
		mContext = this;
		mSendPoiToCarApi = new SendPoiToCarApi(mContext);
		_sptc_back_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFastDoubleClick()) {
				} else {
					finish();
				}
			}
		});
		// This must follow the creation of mSendPoiToCarApi above, since loading goes through it.
		allPOIData = getHistoryListDate();

		setAdapter(allPOIData);

		_sptc_ib_history_edit_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFastDoubleClick()) {
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, SendPoiToCarEditActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("SPTC_HISTORY_RESULT", allPOIData);
					intent.putExtras(bundle);
					startActivity(intent);
					L.i(TAG + "_sptc_ib_history_edit_icon.onClick,startActivity(%s)",
							"SendPoiToCarEditActivity");
					finish();
				}
			}
		});
	}

	/**
	 * 设置adapter，历史记录的ListView
	 */
	private void setAdapter(final ArrayList<POI> allPOIDatas) {
		L.i(TAG + "setAdapter,allPOIDatas.size = %s", allPOIDatas.size());
		// With no entries the adapter and item listener are never set, so the list stays empty and
		// the edit button cannot open an empty edit screen.
		if (allPOIDatas.size() == 0) {
			_sptc_lv_history.setVisibility(View.GONE);
			_sptc_rl_history_no_pois.setVisibility(View.VISIBLE);
			_sptc_ib_history_edit_icon.setEnabled(false);
		} else {
			_sptc_lv_history.setAdapter(new HistoryResultAdapter(mContext, allPOIDatas));

			_sptc_lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					intent.setClass(mContext, SendPoiToCarDetailActivity.class);
					Bundle bundle = new Bundle();
					// The listener captures the list passed to this call, so position indexes that
					// snapshot and not a later reload of the field.
					bundle.putSerializable("DETAIL_POI", (Serializable) allPOIDatas.get(position));
					intent.putExtras(bundle);
					// The Intent is built before this check and simply discarded when the tap
					// comes too soon after the previous one.
					if (isFastDoubleClick()) {
					} else {
						L.i(TAG + "_sptc_lv_history.onClick,position = %s,startActivity(%s)", position,
								"SendPoiToCarDetailActivity");
						startActivityForResult(intent, MainActivity.HISTORY_DETAIL_REQUEST_CODE);
					}

				}
			});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		L.i(TAG + "requestCode = %s,resultCode = %s,data = %s", requestCode, resultCode, data);
		switch (requestCode) {
		case MainActivity.HISTORY_DETAIL_REQUEST_CODE:
			switch (resultCode) {
			// Any other result, including a plain back press from the detail screen, leaves the
			// current list untouched.
			case MainActivity.DETAIL_RESULT_CODE:
				allPOIData = getHistoryListDate();
				setAdapter(allPOIData);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取历史记录数据
	 */
	private ArrayList<POI> getHistoryListDate() {
		L.i(TAG + "getHistoryListDate()");
		// The returned object must be an ArrayList at runtime, or this cast throws
		// ClassCastException.
		return (ArrayList<POI>) mSendPoiToCarApi.gethistoryList();
	}

	@Override
	protected void onDestroy() {
		// Releases the API object opened in initView. It is created once per activity and used by
		// every reload until this point.
		mSendPoiToCarApi.close();
		super.onDestroy();
	}

	/**
	 * Holds a row's four text views as the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	private static class ItemViewCache {
		public TextView mTextView_sptc_poi;
		public TextView mTextView_sptc_address;
		public TextView mTextView_sptc_time;
		public TextView mTextView_sptc_date;

	}

	/**
	 * HistoryResultAdapter<br/>
	 * HistoryResultAdapter 历史记录数据<br/>
	 * allPOIData 所有兴趣点<br/>
	 */
	public class HistoryResultAdapter extends BaseAdapter {
		/**
		 * These are scratch fields overwritten on every getView call and carry no state between
		 * rows.
		 */
		private String[] times;
		private String time;
		private String poiName;
		private String address;
		private String data;
		private Context mContext;
		private ArrayList<POI> allPOIData;

		public HistoryResultAdapter(Context mContext, ArrayList<POI> allPOIData) {
			this.mContext = mContext;
			this.allPOIData = allPOIData;
			L.i(TAG + "HistoryResultAdapter(mContext = %s, allPOIData = %s)", mContext, allPOIData);

		}

		@Override
		public int getCount() {
			return allPOIData.size();
		}

		@Override
		public Object getItem(int position) {
			return allPOIData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, so ids are stable only while the list is
			// unchanged.
			return position;
		}

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewCache mItemViewCache = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.sptc_history_item, null);
				mItemViewCache = new ItemViewCache();

				mItemViewCache.mTextView_sptc_poi = (TextView) convertView.findViewById(R.id._sptc_tv_history_poi);
				mItemViewCache.mTextView_sptc_address = (TextView) convertView.findViewById(R.id._sptc_tv_history_address);
				mItemViewCache.mTextView_sptc_time = (TextView) convertView.findViewById(R.id._sptc_tv_history_time);
				mItemViewCache.mTextView_sptc_date = (TextView) convertView.findViewById(R.id._sptc_tv_history_data);

				convertView.setTag(mItemViewCache);
			} else {
				mItemViewCache = (ItemViewCache) convertView.getTag();
			}

			// 时间格式为 "日期 时间"
			times = allPOIData.get(position).getTime().split(" ");
			// The stored time must contain a space. Without one, index 1 throws
			// ArrayIndexOutOfBoundsException, and any text after a second space is dropped. For "A
			// B", data gets "A" and time gets "B".
			time = times[1];
			data = times[0];
			poiName = allPOIData.get(position).getName();
			// A null or empty name shows the fallback string instead of a blank row.
			if (poiName == null || poiName.isEmpty()) {
				mItemViewCache.mTextView_sptc_poi.setText(mContext
						.getString(R.string.android_sendpoitocar_tab_address_loading_no_address));
			} else {
				mItemViewCache.mTextView_sptc_poi.setText(allPOIData.get(position).getName());
			}
			address = allPOIData.get(position).getAddress();
			if (address == null || address.isEmpty()) {
				mItemViewCache.mTextView_sptc_address.setVisibility(View.GONE);
			} else {
				// Visibility is reset explicitly because a recycled row may have hidden its
				// address for an earlier item.
				mItemViewCache.mTextView_sptc_address.setVisibility(View.VISIBLE);
				mItemViewCache.mTextView_sptc_address.setText(address);
			}
			mItemViewCache.mTextView_sptc_time.setText(time);
			mItemViewCache.mTextView_sptc_date.setText(data);

			return convertView;
		}

	}

}
