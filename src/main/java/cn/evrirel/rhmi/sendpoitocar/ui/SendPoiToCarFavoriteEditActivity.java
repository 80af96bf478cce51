/*
 * Lets the user tick favorite POIs received through the launching intent and delete the ticked
 * ones. Each row's tick lives in the edit adapter's static map, keyed by position. checkNum keeps
 * the count of ticked rows, and that count drives the "N selected" label, the delete button's
 * enabled state and image, and which select-all or un-select-all options the popup built from
 * selectList offers. Tapping the count label opens that popup. Tapping the delete button asks for
 * confirmation, removes the ticked POIs, passes them to sendPoiToCarApi.deleteFavoritePOI and
 * finishes. The confirm button, the back key and a confirmed delete each set
 * MainActivity.FAVORITE_RESULT_CODE before finishing.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

import cn.evrirel.rhmi.sendpoitocar.MainActivity;
import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.List;

public class SendPoiToCarFavoriteEditActivity extends Activity
{
	private static final String TAG = "(SP2C)";
	private TextView												_sptc_tv_edit_num_favorite;
	private ListView 												_sptc_lv_editor_favorite;

	/**
	 * Number of ticked rows, starting at 0. Row taps and the popup options raise or lower it so it
	 * matches the true entries in the adapter's map.
	 */
	private int                           checkNum;
	private PopupWindow 							 popupSelectedNumber;
	private ListView                  selectListView;
	private SendPoiToCarSelectedListviewAdapter   selectedListviewAdapter;
	/**
	 * Labels shown in the popup: select-all, un-select-all, or both, depending on checkNum.
	 */
	private ArrayList<String>         selectList;         

   private Context mContext;
   protected ArrayList<POI> allPOIData;
	private ImageButton _sptc_ib_checkmark_correck_favorite;
	private ImageButton _sptc_ib_editor_icon_favorite;

	/**
	 * Static, so every instance of this activity shares one debounce clock in isFastDoubleClick.
	 */
	private static long lastClickTime;

	/**
	 * Created in initSelectListView and closed in onDestroy.
	 */
	private SendPoiToCarApi sendPoiToCarApi;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sptc_activity_favorite_editor);
		mContext = this;
		// initID must run first, because initView and initSelectListView use the views and the
		// selectList it sets up.
		initID();
		initView();
	}

	private void initID()
	{
		L.i(TAG + "initID()");
		_sptc_lv_editor_favorite = (ListView) findViewById(R.id._sptc_lv_editor_favorite);
		_sptc_ib_checkmark_correck_favorite = (ImageButton) findViewById(R.id._sptc_ib_checkmark_correck_favorite);

		_sptc_ib_editor_icon_favorite = (ImageButton) findViewById(R.id._sptc_ib_editor_icon_favorite);
		_sptc_tv_edit_num_favorite = (TextView) findViewById(R.id._sptc_tv_edit_num_favorite);
		// The delete button starts disabled with its default image because nothing is ticked yet;
		// dataChanged and the popup handler switch it later.
		_sptc_ib_editor_icon_favorite.setEnabled(false);
		_sptc_ib_editor_icon_favorite.setImageDrawable(mContext.getResources()
				.getDrawable(R.drawable.sptc_menu_delete_default));

		selectList = new ArrayList<String>();
	}
	
	private void initView()
	{
		 L.i(TAG + "initView()");
		 _sptc_tv_edit_num_favorite.setText(checkNum +" "
		 			+ this.getResources().getString(
		    R.string.android_sendpoitocar_title_selected));
		 	// Runs before the list adapter is built, so selectList already holds the select-all
		 	// label and sendPoiToCarApi exists.
		 	initSelectListView();
		   allPOIData = (ArrayList<POI>) getIntent().getSerializableExtra("SPTC_FAVORITE_RESULT");
		   // The adapter is given this same list object, and its constructor marks every position
		   // unticked in the shared map.
		   mSendPoiToCarFavoriteEditAdapter = new SendPoiToCarFavoriteEditListviewAdapter(mContext, allPOIData);
	     _sptc_lv_editor_favorite.setAdapter(mSendPoiToCarFavoriteEditAdapter);
		   _sptc_lv_editor_favorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (isFastDoubleClick()) return; 
				L.i(TAG + "_sptc_lv_editor.onItemClick(parent = %s,View = %s, position = %s, id = %s)", parent, view, position, id);
				
				// The row's tag is the ItemViewCache set in the adapter's getView, which gives
				// access to that row's checkbox.
				itemViewCache = (SendPoiToCarFavoriteEditListviewAdapter.ItemViewCache) view.getTag();
				itemViewCache.m_sptc_checkbox_favorite_edit_selector.toggle();
				// Stores the new tick in the shared map so getView redraws this row the same way
				// after scrolling.
				SendPoiToCarFavoriteEditListviewAdapter.getIsSelected().put(
						position,
						itemViewCache.m_sptc_checkbox_favorite_edit_selector
								.isChecked());
				if (itemViewCache.m_sptc_checkbox_favorite_edit_selector
						.isChecked()) {
					checkNum++;
				} else {
					checkNum--;
				}
				// 根据当前选择的项目个数显示的文言
				if (checkNum == 0) {
					selectList.clear();
					selectList.add(mContext
							.getString(R.string.android_sendpoitocar_title_select_all));
				} else if (checkNum == allPOIData.size()) {
					selectList.clear();
					selectList
							.add(mContext
									.getString(R.string.android_sendpoitocar_title_un_select_all));
				} else {
					// Some but not all rows are ticked, so both options are offered; e.g. with 5
					// POIs and 2 ticked this branch runs, while ticking all 5 leaves only
					// un-select-all.
					selectList.clear();
					selectList
							.add(mContext
									.getString(R.string.android_sendpoitocar_title_select_all));
					selectList
							.add(mContext
									.getString(R.string.android_sendpoitocar_title_un_select_all));
				}

				// Refreshes the label, both adapters and the delete button from the new checkNum.
				dataChanged();
			}
		});

		_sptc_ib_checkmark_correck_favorite
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isFastDoubleClick()) return; 
						// Confirm, delete and back all return the same result code.
						setResult(MainActivity.FAVORITE_RESULT_CODE);
						finish();
					}
				});
		_sptc_ib_editor_icon_favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFastDoubleClick()) return;
				// Removal happens only if the user confirms in the dialog.
				deleteItemDialog();
			}
		});
	}    

	   /**
     * 初始化选中列表
     */
    private void initSelectListView(){
    	L.i(TAG + "initSelectListView()");
    	sendPoiToCarApi = new SendPoiToCarApi(this);
    	_sptc_tv_edit_num_favorite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isFastDoubleClick()) return; 
				showSelectedDialog();
			}
		});
    	// The popup content view is built once and reused each time showSelectedDialog wraps it in
    	// a new PopupWindow.
    	selectListView = new ListView(this);
        selectListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT));
        selectListView.setVerticalScrollBarEnabled(false);
        //添加分割线时使用
        selectListView.setDivider(getResources().getDrawable(R.drawable.aal_basic_list_cell_separator));
        selectListView.setBackgroundColor(Color.BLACK);
        //添加第一项
        String selectAll = getString(R.string.android_sendpoitocar_title_select_all);
        // checkNum is 0 at start, so select-all is the only option at first.
        selectList.add(selectAll);
        selectedListviewAdapter = new SendPoiToCarSelectedListviewAdapter();
        selectListView.setAdapter(selectedListviewAdapter);
        selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 if(isFastDoubleClick()) return;
				 // Item clicks only close the popup; the selection change is done by the text view
				 // listener set in getView.
				 popupSelectedNumber.dismiss();
			}
		});

    }
    
    /**
     * Holds the text view of one popup row so a recycled row can skip findViewById.
     */
    public class ViewCache {
		public TextView tv;
	}
	/**
	 * Reads labels straight from selectList, so changes to that list appear after
	 * notifyDataSetChanged.
	 */
	public class SendPoiToCarSelectedListviewAdapter extends BaseAdapter{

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
        public View getView(final int position, View convertView, ViewGroup parent) {
             ViewCache vc;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.sptc_selected_item, null);
                vc = new ViewCache();
                vc.tv = (TextView) convertView
                        .findViewById(R.id._sptc_title_select_all_item);
                convertView.setTag(vc);
            } else {
                 vc = (ViewCache) convertView.getTag();
            }
            vc.tv.setText(selectList.get(position));
            vc.tv.setEnabled(true);
            vc.tv.setClickable(true);
            vc.tv.setFocusable(true);
            // The option is picked by comparing the tapped text, trimmed, with the two string
            // resources, so the labels must equal those resources exactly.
            vc.tv.setOnClickListener(new View.OnClickListener() {
                 @Override
                public void onClick(View v) {
                    if(isFastDoubleClick()) return;
                    TextView tv = (TextView) v;
                    String onClickItem = tv.getText().toString().trim();
                    if(onClickItem.equals(mContext.getResources().getString(R.string.android_sendpoitocar_title_select_all))){
                        for(int i =0;i < allPOIData.size();i++){
                            SendPoiToCarFavoriteEditListviewAdapter.getIsSelected().put(
                                    i, true);
                        }
                        // Sets checkNum to the full count instead of adding, so rows already
                        // ticked are not counted twice; e.g. 2 of 5 ticked gives 5.
                        checkNum = allPOIData.size();
                        selectList.clear();
                        selectList.add(mContext.getString(R.string.android_sendpoitocar_title_un_select_all));

                    }else if(onClickItem.equals(mContext.getResources().getString(R.string.android_sendpoitocar_title_un_select_all))){
                        for(int i =0;i < allPOIData.size();i++){
                            // Only rows that were ticked lower checkNum, which brings it back to 0
                            // when it matched the map.
                            if(SendPoiToCarFavoriteEditListviewAdapter.getIsSelected().get(i)){
                                SendPoiToCarFavoriteEditListviewAdapter.getIsSelected().put(
                                        i, false);
                                checkNum --;
                               }
                        }
                        selectList.clear();
                        selectList.add(mContext.getString(R.string.android_sendpoitocar_title_select_all));
                    }
                	popupSelectedNumber.dismiss();
                	 // Repeats the label and delete-button updates that dataChanged does.
                	 _sptc_tv_edit_num_favorite.setText(checkNum +" "
                			 + getResources().getString(
                			    R.string.android_sendpoitocar_title_selected));
                			 if(checkNum > 0){
                             _sptc_ib_editor_icon_favorite.setEnabled(true);
                             _sptc_ib_editor_icon_favorite.setImageDrawable(mContext.getResources()
                                 .getDrawable(R.drawable.sptc_menu_delete_selected));
                         }else{
                             _sptc_ib_editor_icon_favorite.setEnabled(false);
                             _sptc_ib_editor_icon_favorite.setImageDrawable(mContext.getResources()
                                     .getDrawable(R.drawable.sptc_menu_delete_default));
                         }
                    mSendPoiToCarFavoriteEditAdapter.notifyDataSetChanged();
                    selectedListviewAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

    }
    	private SendPoiToCarFavoriteEditListviewAdapter.ItemViewCache itemViewCache;
    	private SendPoiToCarFavoriteEditListviewAdapter mSendPoiToCarFavoriteEditAdapter;

	  /**
	    *显示选中的
	    */
	   private void showSelectedDialog(){
	    	 L.i(TAG + "showSelectedDialog()");
	    	 // A new window is made on each show: as wide as the label plus 10 pixels and 400
	    	 // pixels tall, then placed 2 pixels right of and 5 pixels above the spot just below
	    	 // the label.
	    	 popupSelectedNumber = new PopupWindow(selectListView, _sptc_tv_edit_num_favorite.getWidth()+10, 400);
	         popupSelectedNumber.setOutsideTouchable(true);
	         //此参数若为透明Drawable类型' 则setOutsideTouchable方法可起效,否则不起效
	         popupSelectedNumber.setBackgroundDrawable(new BitmapDrawable());
	         //不获取焦点则不能响应requestFocus中的事件
	         //setFocusable 影响后续的点击事件响应
	         popupSelectedNumber.setFocusable(true);
	         popupSelectedNumber.showAsDropDown(_sptc_tv_edit_num_favorite, 2, -5);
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
	 * Called after each row tap to bring the label, the row checkboxes, the popup options and the
	 * delete button into line with checkNum.
	 */
	public void dataChanged() {
		L.i(TAG + "dataChanged()");
		 _sptc_tv_edit_num_favorite.setText(checkNum +" " + this.getResources().getString(
				    R.string.android_sendpoitocar_title_selected));
		mSendPoiToCarFavoriteEditAdapter.notifyDataSetChanged();
		selectedListviewAdapter.notifyDataSetChanged();
		if (checkNum > 0) {
			_sptc_ib_editor_icon_favorite.setEnabled(true);
			_sptc_ib_editor_icon_favorite.setImageDrawable(getResources()
					.getDrawable(R.drawable.sptc_menu_delete_selected));
		} else {
			_sptc_ib_editor_icon_favorite.setEnabled(false);
			_sptc_ib_editor_icon_favorite.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.sptc_menu_delete_default));
		}
	}
	/******************* 删除选中项 ********************/
	protected void deleteItemDialog() {
		L.i(TAG + "deleteItemDialog()");
		// Cancel only closes the dialog, and a touch outside it also cancels.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(R.string.android_sendpoitocar_dialog_delete_location);
		builder.setNegativeButton(
				R.string.android_sendpoitocar_dialog_delete_Cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(
				R.string.android_sendpoitocar_dialog_delete_Delete,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						List<POI> deleteList = new ArrayList<POI>();
						// Walks from the end so removing an index leaves lower indexes, and their
						// map keys, pointing at the same POIs; e.g. with 5 POIs and positions 1
						// and 3 ticked, 3 is removed first, then 1 is still the right item.
						for (int i = allPOIData.size() - 1; i >= 0; i--) {
							if (SendPoiToCarFavoriteEditListviewAdapter
									.getIsSelected().get(i)) {
								L.i(TAG + "allPOIData.get(%s)",allPOIData.get(i).getName());
								deleteList.add(allPOIData.remove(i));
							}
						}
                        // The removed POIs reach the API in collection order, from the highest
                        // position down.
                        sendPoiToCarApi.deleteFavoritePOI(deleteList);
						setResult(MainActivity.FAVORITE_RESULT_CODE);
						Toast.makeText(mContext,
								mContext.getResources().getString(R.string.android_sendpoitocar_detail_removed_from_favorite),
								Toast.LENGTH_LONG).show();
						finish();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();

	}
	/******************* 删除选中项END ********************/
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does the same as the confirm button, and the event is still passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			L.i(TAG + "onKeyDown(keyCode = %s)",keyCode);
			setResult(MainActivity.FAVORITE_RESULT_CODE);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/********************* 防止快速点击 *******************************/
	private static boolean isFastDoubleClick() {
		// Rejects a call made 1 to 399 ms after the previous one. lastClickTime is updated even on
		// rejected calls, so taps 300 ms apart keep being rejected. A gap of 0 ms is not counted
		// as fast, and the first call always passes.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		if (0 < timeD && timeD < 400) {
			return true;
		}
		return false;
	}
}
