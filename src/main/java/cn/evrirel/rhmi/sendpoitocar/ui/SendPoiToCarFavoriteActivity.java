/*
 * Shows the user's favorite POIs: it opens a blocking progress dialog, fetches the list through
 * SendPoiToCarApi on a worker thread, and posts the result to the main-thread handler, which fills
 * the ListView or shows the empty view. Tapping a row opens the detail screen for that POI, and
 * the edit icon opens the editor with the whole list. When either screen returns with one of two
 * result codes, the same fetch-and-post path runs again. A dynamically registered receiver keeps
 * city_code updated, and onDestroy releases the API, the receiver and the dialog.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.evrirel.rhmi.sendpoitocar.MainActivity;
import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import de.evrirel.sdk.utility.logger.L;

import java.io.Serializable;
import java.util.ArrayList;

public class SendPoiToCarFavoriteActivity extends Activity {

	private final static String TAG = "(SP2C)";

	/**
	 * 自定义方法中接受大量数据使用的handler参数what
	 */
	private final static int GET_FAVORITE_DATA = 498;

	/**
	 * Starts empty, is replaced by the "LOCATION_CODE" extra in initView, and is then overwritten
	 * by each matching broadcast.
	 */
	private String city_code = "";

	private Context mContext;

	/**
	 * At most one dialog is referenced at a time; it is reset to null after dismissal so
	 * showLoading can create a fresh one.
	 */
	private ProgressDialog progressDialogLoading;

	/**
	 * 返回键
	 */
	private RelativeLayout _sptc_rl_back_my_favorite;
	private ListView _sptc_lv_my_favorite;
	private RelativeLayout _sptc_rl_my_favorite_no_pois;
	/**
	 * 编辑图标
	 */
	private ImageButton _sptc_ib_my_favorite_edit_icon;
	/**
	 * obj对象接收API中的所有收藏数据
	 */
	private ArrayList<POI> allPOIMyFavoriteData;

	/**
	 * Created in initView and closed in onDestroy; getfavoriteList is only called from worker
	 * threads.
	 */
	private SendPoiToCarApi mSendPoiToCarApi;

	/**
	 * 定义广播接收器 返回地址代码
	 */
	private MyCityCodeBroadcastReciver myCityCodeBroadcastReciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sptc_activity_favorite);
		L.i(TAG + "onCreate()");
		initID();
		initView();
		// mContext is assigned after initView, but it is only read by click listeners and
		// setAdapter, which run from later main-thread events, so it is set by then.
		mContext = SendPoiToCarFavoriteActivity.this;
	}

	private void initID() {
		_sptc_rl_back_my_favorite = (RelativeLayout) findViewById(R.id._sptc_rl_back_my_favorite);
		_sptc_lv_my_favorite = (ListView) findViewById(R.id._sptc_lv_my_favorite);
		_sptc_rl_my_favorite_no_pois = (RelativeLayout) findViewById(R.id._sptc_rl_my_favorite_no_pois);
		_sptc_ib_my_favorite_edit_icon = (ImageButton) findViewById(R.id._sptc_ib_my_favorite_edit_icon);
		L.i(TAG + "initID()");
	}

	private void initView() {
		L.i(TAG + "initView()");
		/**
		 * 获取intent传递过来的值
		 */
		Intent intent = getIntent();
		// If the extra is absent, this yields null and replaces the empty default.
		city_code = (String) intent.getSerializableExtra("LOCATION_CODE");
		/**
		 * BroadcastReceiver:发送和接受广播消息 动态注册广播接受者
		 */
		myCityCodeBroadcastReciver = new MyCityCodeBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.evrirel.action.broadcast");
		// This registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(myCityCodeBroadcastReciver, intentFilter);

		mSendPoiToCarApi = new SendPoiToCarApi(this);
		_sptc_rl_back_my_favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFastDoubleClick()) {
					L.i(TAG + "_sptc_rl_back_my_favorite.onClick,finish()");
					finish();
				}
			}
		});
		showLoading(getResources().getString(R.string.android_sendpoitocar_my_favorite_send_loading));

		// The fetch runs off the main thread, and the list comes back as msg.obj, so the views are
		// only touched on the main thread.
		new Thread() {
			@Override
			public void run() {
				handler.sendMessage(handler.obtainMessage(GET_FAVORITE_DATA,
						mSendPoiToCarApi.getfavoriteList()));
			}
		}.start();
		
		_sptc_ib_my_favorite_edit_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFastDoubleClick()) {
					Intent intent = new Intent();
					intent.setClass(mContext, SendPoiToCarFavoriteEditActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("SPTC_FAVORITE_RESULT", allPOIMyFavoriteData);
					intent.putExtras(bundle);
					L.i(TAG
							+ "_sptc_ib_my_favorite_edit_icon.onClick,startActivity(%s)",
							"SendPoiToCarEditActivity");
					// These two request codes are the ones onActivityResult() reacts to.
					startActivityForResult(intent, MainActivity.FAVORITE_EDITOR_REQUEST_CODE);
				}
			}
		});
	}

	/**
	 * 自定义消息处理机制handler Handler:获取消息，处理消息
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Results that arrive after finish() are dropped, so a closing screen's list and
			// dialog are left alone.
			if (!SendPoiToCarFavoriteActivity.this.isFinishing()) {
				switch (msg.what) {
				case GET_FAVORITE_DATA:// 接收收藏数据并刷新列表
					// The list kept here is the one the edit icon later hands to the editor.
					allPOIMyFavoriteData = (ArrayList<POI>) msg.obj;
					setAdapter(allPOIMyFavoriteData);
					dissmissLoading();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * 加载数据Adapter
	 */
	private void setAdapter(final ArrayList<POI> allPOIMyFavoriteDatas) {
		L.i(TAG + "allPOIMyFavoriteDatas.size() = %s",
				allPOIMyFavoriteDatas.size());
		if (allPOIMyFavoriteDatas.size() != 0) {
			_sptc_lv_my_favorite
					.setAdapter(new SendPoiToCarFavoriteAdapter(mContext,
							allPOIMyFavoriteDatas));
			_sptc_lv_my_favorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.setClass(mContext, SendPoiToCarDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("DETAIL_POI", (Serializable) allPOIMyFavoriteDatas.get(position));
					intent.putExtras(bundle);
					// The intent is built on every tap, but the debounce decides whether it is
					// started.
					if (!isFastDoubleClick()) {
						L.i(TAG
								+ "_sptc_lv_history.onClick,position = %s,startActivity(%s)",
								position, "SendPoiToCarDetailActivity");
						startActivityForResult(intent, MainActivity.FAVORITE_DETAIL_REQUEST_CODE);
					}
				}
			});
			/**
			 * 设置编辑可操作
			 */
			_sptc_ib_my_favorite_edit_icon.setEnabled(true);
		} else {
			// With no favorites, the placeholder is shown and editing is disabled, so the editor
			// cannot be opened on an empty list.
			_sptc_lv_my_favorite.setVisibility(View.GONE);
			_sptc_rl_my_favorite_no_pois.setVisibility(View.VISIBLE);
			_sptc_lv_my_favorite.setEnabled(false);
			_sptc_ib_my_favorite_edit_icon.setEnabled(false);
		}
	}

	private void showLoading(String loadString) {
		// A dialog is created only when none is showing, so a reload started during a load reuses
		// the current one. The final false makes it non-cancelable, so the back key cannot dismiss
		// it before data arrives.
		if (progressDialogLoading == null || !progressDialogLoading.isShowing()) {
			progressDialogLoading = ProgressDialog.show(this, null, loadString, true, false);
		}
	}

	private void dissmissLoading() {
		if (progressDialogLoading != null && progressDialogLoading.isShowing()) {
			progressDialogLoading.dismiss();
			progressDialogLoading = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		L.i(TAG + "requestCode = %s,resultCode = %s,data = %s", requestCode,resultCode, data);
		switch (requestCode) {
		case MainActivity.FAVORITE_DETAIL_REQUEST_CODE:// 收藏列表中用户浏览/删除数据 返回
		case MainActivity.FAVORITE_EDITOR_REQUEST_CODE:// 编辑按钮 删除数据
			switch (resultCode) {
			// Only these two result codes trigger a reload. Other results keep the current
			// list.
			case MainActivity.DETAIL_RESULT_CODE:
			case MainActivity.FAVORITE_RESULT_CODE:
				showLoading(getResources().getString(R.string.android_sendpoitocar_my_favorite_send_loading));
				// This is the same fetch path as the first load, and it ends in the
				// GET_FAVORITE_DATA case of handler.
				new Thread() {
					@Override
					public void run() {
						handler.sendMessage(handler.obtainMessage(GET_FAVORITE_DATA,
								mSendPoiToCarApi.getfavoriteList()));
					}
				}.start();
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

	@Override
	protected void onDestroy() {
		mSendPoiToCarApi.close();
		unregisterReceiver(myCityCodeBroadcastReciver);
		// Dismissing before super.onDestroy keeps the dialog from outliving the activity's window.
		dissmissLoading();
		super.onDestroy();
	}

	/**
	 * Because it is static, this one timestamp is shared by the back, edit and row listeners of
	 * every instance. It starts at 0, so the first click always passes.
	 */
	private static long lastClickTime;
	private static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		// For example, taps at 1000 and 1300 ms give timeD = 300, so the second tap is ignored. A
		// third tap at 1800 gives 500 and passes, because the time is recorded even for rejected
		// taps.
		if (0 < timeD && timeD < 400) {
			return true;
		}
		return false;
	}

	/**
	 * 自定义广播接受者
	 */
	private class MyCityCodeBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.evrirel.action.broadcast")) {
				// 获取intent中的城市代码
				city_code = intent.getStringExtra("location");
				L.i(TAG + "MyCityCodeBroadcastReciver,city_code = %s", city_code);
			}
		}

	}

}
