/*
 * Binds the editable POI list: each row shows a checkbox, the POI name and, when it is non-empty,
 * the address. Check state is kept in a static map from row position to Boolean. Each constructor
 * replaces that map and fills it with false for every index, so getIsSelected returns the newest
 * adapter's map, which the edit screen reads and writes by position. getView sets each checkbox
 * from that map, so a check survives row recycling only if it was written there.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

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

/**
 * SendPoiToCarHistoryActivity Editor ListView Adapter
 */
public class SendPoiToCarEditListviewAdapter extends BaseAdapter {
    private Context mContext;
    private static final String TAG = "(SP2C)";

    private ArrayList<POI> mArrayList;

    /**
     * Keys are row positions from 0 to size-1.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public SendPoiToCarEditListviewAdapter(Context mContext, ArrayList<POI> mArrayList) {
        super();
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        // Each new adapter discards the previous selection state.
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
        L.i(TAG + "SendPoiToCarEditListviewAdapter(mContext = %s,mArrayList = %s)", mContext, mArrayList);
    }

    // 初始化isSelected的数据
    private void initDate() {
        // Example: 3 POIs give keys 0, 1 and 2, all false. Every position needs a key, because
        // callers unbox these values.
        for (int i = 0; i < mArrayList.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        SendPoiToCarEditListviewAdapter.isSelected = isSelected;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the POI.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewCache itemViewCache;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sptc_history_item_edit, null);

            itemViewCache = new ItemViewCache();
            itemViewCache.mCheckBox_sptc = (CheckBox) convertView.findViewById(R.id._sptc_checkbox_favorite_edit_selector);
            itemViewCache.mTextView_sptc_poi = (TextView) convertView.findViewById(R.id._sptc_tv_history_poi_edit);
            itemViewCache.mTextView_sptc_address = (TextView) convertView.findViewById(R.id._sptc_tv_history_address_edit);
            convertView.setTag(itemViewCache);
        } else {
            itemViewCache = (ItemViewCache) convertView.getTag();
        }
        // Unboxing requires a map entry for this position.
        itemViewCache.mCheckBox_sptc.setChecked(getIsSelected().get(position));
        itemViewCache.mTextView_sptc_poi.setText(mArrayList.get(position).getName());
        String address = mArrayList.get(position).getAddress();
        // An empty address hides its line; the else branch must set VISIBLE again, because a
        // recycled row may have been hidden before.
        if (address.isEmpty()) {
            itemViewCache.mTextView_sptc_address.setVisibility(View.GONE);
        } else {
            itemViewCache.mTextView_sptc_address.setVisibility(View.VISIBLE);
            itemViewCache.mTextView_sptc_address.setText(mArrayList.get(position).getAddress());
        }
        return convertView;
    }

    public class ItemViewCache {
        public CheckBox mCheckBox_sptc;
        public TextView mTextView_sptc_poi;
        public TextView mTextView_sptc_address;

    }
}
