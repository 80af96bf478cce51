/*
 * Shows the history POI list with a checkbox on each row and deletes the checked POIs after a
 * confirmation dialog. Rows can be checked one at a time, or all at once through a "select
 * all"/"un-select all" drop-down under the selected-count label. The list arrives as a
 * serializable intent extra, and it is passed back to the history screen under the same key when
 * leaving by the checkmark, the back key or a delete. Check state lives in the adapter's static
 * map from position to Boolean, and checkNum counts how many entries are true. Each click handler
 * updates both, then refreshes the count label, the delete button and both adapters.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.List;

public class SendPoiToCarEditActivity extends Activity {
	private ListView _sptc_lv_editor;
	private ImageButton _sptc_iv_checkmark_correck;
	private ImageButton _sptc_ib_history_editor_icon;
	private ArrayList<POI> allPOIData;
	private SendPoiToCarEditListviewAdapter mSendPoiToCarEditAdapter;
	private TextView _sptc_tv_history_edit_num;
	private static final String TAG = "(SP2C)";
	private Context mContext;
	/**
	 * Options shown in the drop-down, chosen from checkNum: only "select all" at 0, only
	 * "un-select all" when every row is checked, and both in between.
	 */
	private ArrayList<String> selectList;
	private SendPoiToCarEditListviewAdapter.ItemViewCache itemViewCache;
	/**
	 * Number of rows currently checked. It starts at 0 to match the adapter's all-false map, and
	 * must stay equal to the number of true values in that map for the label and the delete button
	 * to be right.
	 */
	private int checkNum;
	private SendPoiToCarSelectedListviewAdapter selectedListviewAdapter;
	private ListView selectListView;
	private PopupWindow popupSelectedNumber;
	private SendPoiToCarApi sendPoiToCarApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sptc_activity_history_editor);
		mContext = this;
		// initID must run first, because it creates selectList, which initSelectListView inside
		// initView then fills.
		initID();
		initView();
	}

	/**
	 * 初始化UI控件的id
	 */
	private void initID() {
		L.i(TAG + "initID()");
		_sptc_lv_editor = (ListView) findViewById(R.id._sptc_lv_editor);
		_sptc_iv_checkmark_correck = (ImageButton) findViewById(R.id._sptc_iv_checkmark_correck);
		_sptc_ib_history_editor_icon = (ImageButton) findViewById(R.id._sptc_ib_history_editor_icon);
		_sptc_tv_history_edit_num = (TextView) findViewById(R.id._sptc_tv_history_edit_num);
		// Delete starts disabled because nothing is checked yet; dataChanged and the drop-down
		// handler enable it once checkNum > 0.
		_sptc_ib_history_editor_icon.setEnabled(false);
		_sptc_ib_history_editor_icon.setImageDrawable(getResources().getDrawable(R.drawable.sptc_menu_delete_default));
		selectList = new ArrayList<String>();
	}

	/**
	 * 初始化控件显示
	 */
	private void initView() {
		L.i(TAG + "initView()");
		_sptc_tv_history_edit_num
				.setText(checkNum + " " + getResources().getString(R.string.android_sendpoitocar_title_selected));

		// 初始化title“已选中”下拉列表
		initSelectListView();

		Intent intent = getIntent();
		// The edit adapter keeps this same list object, so removals from allPOIData also change
		// what the adapter shows.
		allPOIData = (ArrayList<POI>) intent.getSerializableExtra("SPTC_HISTORY_RESULT");
		mSendPoiToCarEditAdapter = new SendPoiToCarEditListviewAdapter(SendPoiToCarEditActivity.this, allPOIData);
		_sptc_lv_editor.setAdapter(mSendPoiToCarEditAdapter);
		_sptc_lv_editor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isFastDoubleClick()) {
					L.i(TAG + "_sptc_lv_editor.onItemClick(parent = %s,View = %s, position = %s, id = %s)", parent,
							view, position, id);
					// The tag is the ItemViewCache that the edit adapter's getView attached to the
					// row.
					itemViewCache = (SendPoiToCarEditListviewAdapter.ItemViewCache) view.getTag();
					itemViewCache.mCheckBox_sptc.toggle();
					// The new state must go into the map, because getView resets each checkbox
					// from the map when rows are rebound; otherwise scrolling would undo the
					// toggle.
					SendPoiToCarEditListviewAdapter.getIsSelected().put(position, itemViewCache.mCheckBox_sptc.isChecked());
					if (itemViewCache.mCheckBox_sptc.isChecked()) {
						checkNum++;
					} else {
						checkNum--;
					}
					// Example: with 5 rows and 2 checked, neither count matches, so both options
					// are offered.
					if (checkNum == 0) {
						selectList.clear();
						selectList.add(getString(R.string.android_sendpoitocar_title_select_all));
					} else if (checkNum == allPOIData.size()) {
						selectList.clear();
						selectList.add(getString(R.string.android_sendpoitocar_title_un_select_all));
					} else {
						selectList.clear();
						selectList.add(getString(R.string.android_sendpoitocar_title_select_all));
						selectList.add(getString(R.string.android_sendpoitocar_title_un_select_all));
					}
					dataChanged();
				}
			}
		});
		_sptc_iv_checkmark_correck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isFastDoubleClick()) {
					// Closes the editor and reopens the history screen, passing the current list
					// under the same key this activity read on start.
					SendPoiToCarEditActivity.this.finish();
					Intent intent = new Intent();
					intent.setClass(SendPoiToCarEditActivity.this, SendPoiToCarHistoryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("SPTC_HISTORY_RESULT", allPOIData);
					intent.putExtras(bundle);
					L.i(TAG + "_sptc_iv_checkmark_correck.onClick(),startActivity(%s)", "SendPoiToCarHistoryActivity");
					startActivity(intent);
				}
			}
		});
		_sptc_ib_history_editor_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isFastDoubleClick()) {
					deleteItemDialog();
				}
			}
		});
	}

	/**
	 * 初始化“已选中”的下拉列表
	 */
	private void initSelectListView() {
		L.i(TAG + "initSelectListView()");
		// Created here and closed in onDestroy.
		sendPoiToCarApi = new SendPoiToCarApi(this);
		_sptc_tv_history_edit_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isFastDoubleClick()) {
					showSelectedDialog();
				}
			}
		});
		selectListView = new ListView(this);
		selectListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		selectListView.setVerticalScrollBarEnabled(false);
		selectListView.setDivider(getResources().getDrawable(R.drawable.aal_basic_list_cell_separator));
		selectListView.setBackgroundColor(0xFF000000);
		String selectAll = getString(R.string.android_sendpoitocar_title_select_all);
		// Only "select all" at first, since checkNum starts at 0.
		selectList.add(selectAll);
		selectedListviewAdapter = new SendPoiToCarSelectedListviewAdapter();
		selectListView.setAdapter(selectedListviewAdapter);
		selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isFastDoubleClick()) {
					// Tapping the row area only closes the popup; the option itself is applied by
					// the TextView's own listener set in getView.
					popupSelectedNumber.dismiss();
				}
			}
		});
	}

	private void showSelectedDialog() {
		L.i(TAG + "showSelectedDialog()");
		// Builds a new popup around the same list view on each call: the label's width plus 10 px
		// wide and 400 px tall, shown 2 px right of and 5 px up from the label's lower-left
		// corner.
		popupSelectedNumber = new PopupWindow(selectListView, _sptc_tv_history_edit_num.getWidth() + 10, 400);
		popupSelectedNumber.setOutsideTouchable(true);
		// A background drawable, outside-touchable and focusable are set together so that a touch
		// outside the popup closes it.
		popupSelectedNumber.setBackgroundDrawable(new BitmapDrawable());
		popupSelectedNumber.setFocusable(true);
		popupSelectedNumber.showAsDropDown(_sptc_tv_history_edit_num, 2, -5);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		L.i(TAG + "onDestroy(),sendPoiToCarApi.close()");
		sendPoiToCarApi.close();
	}

	/**
	 * Drop-down adapter over selectList; each row is a TextView whose own click listener applies
	 * the chosen option.
	 */
	public class SendPoiToCarSelectedListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return selectList.size();
		}

		@Override
		public Object getItem(int position) {
			return selectList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCache vc;
			if (convertView == null) {
				convertView = SendPoiToCarEditActivity.this.getLayoutInflater().inflate(R.layout.sptc_selected_item,
						null);
				vc = new ViewCache();
				vc.tv = (TextView) convertView.findViewById(R.id._sptc_title_select_all_item);
				convertView.setTag(vc);
			} else {
				vc = (ViewCache) convertView.getTag();
			}
			vc.tv.setText(selectList.get(position));
			vc.tv.setEnabled(true);
			vc.tv.setClickable(true);
			vc.tv.setFocusable(true);
			// The listener is set again on every bind, so a recycled row always acts on the text
			// it shows now.
			vc.tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isFastDoubleClick()) {
						String onClickItem = ((TextView) v).getText().toString().trim();
						// The option is identified by matching the trimmed label text against the
						// string resources.
						if (onClickItem.equals(getResources().getString(R.string.android_sendpoitocar_title_select_all))) {
							// 如果选中“全选”，则所有都变成选中
							for (int i = 0; i < allPOIData.size(); i++) {
								SendPoiToCarEditListviewAdapter.getIsSelected().put(i, Boolean.valueOf(true));
							}
							// Example: 4 rows with 1 checked; all 4 map entries become true and
							// checkNum becomes 4, so only "un-select all" remains.
							checkNum = allPOIData.size();
							selectList.clear();
							selectList.add(getString(R.string.android_sendpoitocar_title_un_select_all));

						} else if (onClickItem
								.equals(getResources().getString(R.string.android_sendpoitocar_title_un_select_all))) {
							// 如果选中“全不选”，则所有都变成未选中
							for (int i = 0; i < allPOIData.size(); i++) {
								// checkNum is lowered only for rows that were true, so it reaches
								// 0 from any consistent count. Unboxing needs a map key for every
								// index, which initDate provides.
								if (SendPoiToCarEditListviewAdapter.getIsSelected().get(Integer.valueOf(i))
										.booleanValue()) {
									SendPoiToCarEditListviewAdapter.getIsSelected().put(Integer.valueOf(i), Boolean.valueOf(false));
									checkNum--;
								}
							}
							selectList.clear();
							selectList.add(getString(R.string.android_sendpoitocar_title_select_all));
						}
						popupSelectedNumber.dismiss();
						_sptc_tv_history_edit_num.setText(checkNum + " "
								+ getResources().getString(R.string.android_sendpoitocar_title_selected));
						if (checkNum > 0) {
							_sptc_ib_history_editor_icon.setEnabled(true);
							_sptc_ib_history_editor_icon.setImageDrawable(
									getResources().getDrawable(R.drawable.sptc_menu_delete_selected));
						} else {
							_sptc_ib_history_editor_icon.setEnabled(false);
							_sptc_ib_history_editor_icon.setImageDrawable(
									getResources().getDrawable(R.drawable.sptc_menu_delete_default));
						}
						// The list rows redraw their checkboxes from the map, and the drop-down
						// shows its new single option.
						mSendPoiToCarEditAdapter.notifyDataSetChanged();
						selectedListviewAdapter.notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
	}

	public class ViewCache {
		public TextView tv;
	}

	/**
	 * Refreshes the count label, both adapters and the delete button from checkNum after a row
	 * toggle.
	 */
	public void dataChanged() {
		L.i(TAG + "dataChanged()");
		_sptc_tv_history_edit_num
				.setText(checkNum + " " + getResources().getString(R.string.android_sendpoitocar_title_selected));
		mSendPoiToCarEditAdapter.notifyDataSetChanged();
		selectedListviewAdapter.notifyDataSetChanged();
		if (checkNum > 0) {
			_sptc_ib_history_editor_icon.setEnabled(true);
			_sptc_ib_history_editor_icon
					.setImageDrawable(getResources().getDrawable(R.drawable.sptc_menu_delete_selected));
		} else {
			_sptc_ib_history_editor_icon.setEnabled(false);
			_sptc_ib_history_editor_icon
					.setImageDrawable(getResources().getDrawable(R.drawable.sptc_menu_delete_default));
		}
	}

	/**
	 * 删除对话框
	 */
	protected void deleteItemDialog() {
		L.i(TAG + "deleteItemDialog()");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.android_sendpoitocar_dialog_delete_location);
		builder.setNegativeButton(R.string.android_sendpoitocar_dialog_delete_Cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.android_sendpoitocar_dialog_delete_Delete, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				List<POI> deleteList = new ArrayList<POI>();
				// The loop walks backwards, so removing index i leaves the lower indices still
				// unvisited and their map keys still valid. Example: size 3 with rows 0 and 2
				// checked removes 2, skips 1, then removes 0.
				for (int i = allPOIData.size() - 1; i >= 0; i--) {
					if (SendPoiToCarEditListviewAdapter.getIsSelected().get(Integer.valueOf(i)).booleanValue()) {
						L.i(TAG + "allPOIData.get(%s)", allPOIData.get(i).getName());
						deleteList.add(allPOIData.remove(i));
					}
				}

				// deleteList holds the removed POIs in reverse list order.
				sendPoiToCarApi.deletePoiList(deleteList);

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("SPTC_HISTORY_RESULT", allPOIData);
				intent.setClass(SendPoiToCarEditActivity.this, SendPoiToCarHistoryActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				// The toast is shown after the history screen is started, and finish then closes
				// the editor.
				Toast.makeText(mContext, mContext.getResources().getString(R.string.android_sendpoitocar_detail_delete_sending_history), Toast.LENGTH_LONG).show();
				finish();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	/**
	 * 返回键：关闭当前页面并回到历史列表
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the editor and reopens the history screen with the current list; the super
		// call below still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			L.i(TAG + "onKeyDown(keyCode = %s)", keyCode);
			finish();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("SPTC_HISTORY_RESULT", allPOIData);
			intent.putExtras(bundle);
			intent.setClass(this, SendPoiToCarHistoryActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static, so every guarded listener in every instance shares one timestamp.
	 */
	private static long lastClickTime;

	private static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		// The time is updated even when a click is rejected. Example: previous click at 1000 ms
		// and this one at 1300 ms gives 300, so the click is ignored. The first call, with
		// lastClickTime still 0, gives a large difference and is accepted.
		return 0 < timeD && timeD < 400;
	}

}
