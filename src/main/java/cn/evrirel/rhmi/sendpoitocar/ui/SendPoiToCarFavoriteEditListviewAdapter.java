/*
 * Shows each favorite POI as a row with a checkbox, a name and an optional address, and keeps each
 * row's tick in a static map keyed by position. Because the map is static, the edit activity reads
 * and writes it through getIsSelected without holding the adapter. The constructor resets entries
 * 0 to size-1 to false for each new list.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.HashMap;

public class SendPoiToCarFavoriteEditListviewAdapter extends BaseAdapter{
    private static final String TAG = "(SP2C)";
	private Context mContext;
	private ArrayList<POI> mArrayList;
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	
	public SendPoiToCarFavoriteEditListviewAdapter(Context mContext, ArrayList<POI> mArrayList) {
		super();
		this.mContext = mContext;
		this.mArrayList = mArrayList;
		initDate();
		L.i(TAG+"SendPoiToCarEditListviewAdapter(mContext = %s,mArrayList = %s)",mContext,mArrayList);
	}

	private void initDate() {
		for (int i = 0; i < mArrayList.size(); i++) {
			getIsSelected().put(i, false);
		}
	}
	
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	public int getCount() {
		return mArrayList.size();
	}
	/**
	 * Returns the position itself, not the POI.
	 */
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewCache itemViewCache;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sptc_favorite_item_edit, null);
			itemViewCache = new ItemViewCache();
			itemViewCache.m_sptc_checkbox_favorite_edit_selector = (CheckBox) convertView.findViewById(R.id._sptc_checkbox_favorite_edit_selector);
			itemViewCache.m_sptc_tv_favorite_poi_edit = (TextView) convertView.findViewById(R.id._sptc_tv_favorite_poi_edit);
			itemViewCache.m_sptc_tv_favorite_address_edit = (TextView) convertView.findViewById(R.id._sptc_tv_favorite_address_edit);
			convertView.setTag(itemViewCache);
			
		}else {
			itemViewCache = (ItemViewCache) convertView.getTag();
		}
		// Set from the map on every call so a recycled row does not keep the tick of the row it
		// showed before.
		itemViewCache.m_sptc_checkbox_favorite_edit_selector.setChecked(getIsSelected().get(position));
		itemViewCache.m_sptc_tv_favorite_poi_edit.setText(mArrayList.get(position).getName());
        String address = mArrayList.get(position).getAddress();
        // An empty address hides the line with GONE so it takes no space; the else branch must set
        // VISIBLE again because a recycled row may have been hidden.
        if(address.isEmpty()){
        	itemViewCache.m_sptc_tv_favorite_address_edit.setVisibility(View.GONE);
        }else {
        	itemViewCache.m_sptc_tv_favorite_address_edit.setVisibility(View.VISIBLE);
        	itemViewCache.m_sptc_tv_favorite_address_edit.setText(mArrayList.get(position).getAddress());
        }
		return convertView;
	}
	/**
	 * Tag object of a row; the edit activity casts a tapped row's tag to it to reach the checkbox.
	 */
	public class ItemViewCache {

		public TextView m_sptc_tv_favorite_address_edit;
		public TextView m_sptc_tv_favorite_poi_edit;
		public CheckBox m_sptc_checkbox_favorite_edit_selector;
	}
}
