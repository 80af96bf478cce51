/*
 * Renders favorite POIs as list rows, reading straight from the list given to the constructor.
 * getView inflates a row only when there is no recycled view and caches its two TextViews in an
 * ItemViewCache tag. It then sets the name, falling back to a placeholder string, and shows the
 * address only when it is non-empty.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;

/**
 * 收藏数据Adapter
 */
public class SendPoiToCarFavoriteAdapter extends BaseAdapter {

	private final static String TAG = "(SP2C)";

	private Context mContext;
	private ArrayList<POI> allPOIData;

	public SendPoiToCarFavoriteAdapter(Context mContext, ArrayList<POI> allPOIData) {
		super();
		this.mContext = mContext;
		// The list is held by reference. The activity's row click indexes the same list, so a
		// tapped position maps to the POI shown in that row.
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
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.sptc_favorite_item, null);
			ItemViewCache itemViewCache = new ItemViewCache();
			itemViewCache.m_sptc_tv_favorite_poi = (TextView) convertView
					.findViewById(R.id._sptc_tv_favorite_poi);
			itemViewCache.m_sptc_tv_favorite_address = (TextView) convertView
					.findViewById(R.id._sptc_tv_favorite_address);
			convertView.setTag(itemViewCache);
		}
		ItemViewCache cache = (ItemViewCache) convertView.getTag();
		String poiName = allPOIData.get(position).getName();
		// A null or empty name shows the placeholder string instead.
		if (poiName != null && !poiName.isEmpty()) {
			cache.m_sptc_tv_favorite_poi.setText(allPOIData.get(position).getName());
		} else {
			cache.m_sptc_tv_favorite_poi.setText(mContext.getString(R.string.android_sendpoitocar_tab_address_loading_no_address));
		}
		String address = allPOIData.get(position).getAddress();
		// Visibility is set in both branches because a recycled row may arrive with the address
		// hidden from an earlier POI.
		if (address != null && !address.isEmpty()) {
			cache.m_sptc_tv_favorite_address.setVisibility(View.VISIBLE);
			cache.m_sptc_tv_favorite_address.setText(address);
		} else {
			cache.m_sptc_tv_favorite_address.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * This holder is stored as the row's tag, so findViewById runs once per inflated row rather
	 * than on every bind.
	 */
	private static class ItemViewCache {
		public TextView m_sptc_tv_favorite_poi;
		public TextView m_sptc_tv_favorite_address;
	}

}
