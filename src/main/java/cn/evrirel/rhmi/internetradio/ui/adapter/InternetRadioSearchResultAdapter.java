/*
 * Renders a list of channels in which some entries act as section headers and the rest as playable
 * channel rows. An entry counts as a header when its title name is non-null; such rows are
 * disabled and get a title layout. Every other row shows a favourite star, the channel name and a
 * formatted frequency.
 */
package cn.evrirel.rhmi.internetradio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evrirel.rhmi.internetradio.R;
import cn.evrirel.rhmi.internetradio.api.gson.Channel;
import cn.evrirel.rhmi.internetradio.ui.utils.InternetRadioUtils;

import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;

public class InternetRadioSearchResultAdapter extends BaseAdapter{
	
	private static final String TAG = "(IR)";

	private Context mContext;
	/**
	 * Held by reference as passed in, so the adapter always reads the caller's current list
	 * contents.
	 */
	private ArrayList<Channel> mChannels;

	public InternetRadioSearchResultAdapter(Context mContext, ArrayList<Channel> mChannels) {
		L.i("(IR)InternetRadioSearchResultAdapter(mContextl = %s,mChannels = %s)", mContext,mChannels);
		this.mContext = mContext;
		this.mChannels = mChannels;
	}

	@Override
	public int getCount() {
		return mChannels.size();
	}

	@Override
	public Object getItem(int position) {
		return mChannels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever entries are inserted or removed.
		return position;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Header entries report disabled so the list cannot click or select them; channel rows
		// fall back to the BaseAdapter default.
		if(mChannels.get(position).getTitleName()!=null){
			return false;
		}
		return super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		Channel mChannelItem = (Channel) getItem(position);
		// convertView is not reused: every call inflates a fresh view from whichever of the two
		// layouts the entry needs.
		if(mChannelItem.getTitleName()==null){
			view = LayoutInflater.from(mContext).inflate(R.layout.search_result_channel_list_item, null);
			ImageView _ir_im_search_result_star = (ImageView) view.findViewById(R.id._ir_im_search_result_star);
			TextView _tv_searchresult_channel_name = (TextView) view.findViewById(R.id._tv_searchresult_channel_name);
			TextView _tv_searchresult_fm = (TextView) view.findViewById(R.id._tv_searchresult_fm);
			if (mChannelItem.isFavorite()){
				_ir_im_search_result_star.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ir_songlist_star));
			}
			else{
				_ir_im_search_result_star.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ir_songlist_star_default));
			}
			
			_tv_searchresult_channel_name.setText(mChannelItem.getName());
			// getFM turns an empty frequency into the localized "online" label and spaces out FM
			// or AM prefixes.
			_tv_searchresult_fm.setText(InternetRadioUtils.getFM(mContext, mChannelItem.getFrequency()));
		}else{
			view = LayoutInflater.from(mContext).inflate(R.layout.search_result_channel_list_title, null);
			TextView _ir_tv__search_result_item_title = (TextView) view.findViewById(R.id._ir_tv__search_result_item_title);
			_ir_tv__search_result_item_title.setText(mChannelItem.getTitleName());
		}
		return view;
	}

}
