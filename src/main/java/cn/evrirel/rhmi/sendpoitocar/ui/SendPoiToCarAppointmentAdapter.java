/*
 * Binds the day-grouped appointment list built by SendPoiToCarAppointmentActivity to a ListView,
 * drawing each position either as a date header or as an appointment row. A POI with a non-empty
 * title name is drawn as a header. Any other POI shows its start time, name and address. getView
 * reuses recycled row views through an ItemViewCache stored as the view's tag, and isEnabled lets
 * only rows with an address be tapped.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SendPoiToCarAppointmentAdapter extends BaseAdapter {

	private static final String TAG = "(SP2C)";

	/**
	 * Holds a row's child views, found once when the row is inflated, so recycled rows skip
	 * findViewById.
	 */
	private static class ItemViewCache {
		public RelativeLayout m_sptc_rl_appointment_rename_item_title;
		public TextView m_sptc_tv_appointment_rename_item_title;
		public RelativeLayout m_sptc_rl_appointment_rename_item_content;
		public TextView m_sptc_tv_appointment_name;
		public TextView m_sptc_tv_appointment_address;
		public TextView m_sptc_tv_appointment_calender_time;
		public TextView m_sptc_tv_appointment_calender_ampm;
	}

	private Context mContext;

	private ArrayList<POI> allPOIData;

	public SendPoiToCarAppointmentAdapter(Context context, ArrayList<POI> allPOIData) {
		mContext = context;
		// The list is kept by reference, so positions here equal positions in the activity's list.
		this.allPOIData = allPOIData;
		L.i(TAG+"SendPoiToCarAppointmentResultAdapter(mContext = %s, allPOIData = %s)", mContext, allPOIData);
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
		// The position doubles as the id; rows carry no separate id.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// A row is disabled when its address is null or empty, so such rows ignore taps.
		return (allPOIData.get(position).getAddress() != null
				&& !allPOIData.get(position).getAddress().isEmpty()
				&& super.isEnabled(position));
	}

	@Override 
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewCache cache;
		// Children are looked up and cached only for a newly inflated row; a recycled row brings
		// its cache in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sptc_appointment_item, null);
			cache = new ItemViewCache();
			cache.m_sptc_rl_appointment_rename_item_title = (RelativeLayout) convertView
					.findViewById(R.id._sptc_rl_appointment_rename_item_title);
			cache.m_sptc_tv_appointment_rename_item_title = (TextView) convertView
					.findViewById(R.id._sptc_tv_appointment_rename_item_title);
			cache.m_sptc_rl_appointment_rename_item_content = (RelativeLayout) convertView
					.findViewById(R.id._sptc_rl_appointment_rename_item_content);
			cache.m_sptc_tv_appointment_name = (TextView) convertView.findViewById(R.id._sptc_tv_appointment_name);
			cache.m_sptc_tv_appointment_address = (TextView) convertView
					.findViewById(R.id._sptc_tv_appointment_address);
			cache.m_sptc_tv_appointment_calender_time = (TextView) convertView
					.findViewById(R.id._sptc_tv_appointment_calender_time);
			cache.m_sptc_tv_appointment_calender_ampm = (TextView) convertView
					.findViewById(R.id._sptc_tv_appointment_calender_ampm);
			convertView.setTag(cache);
		} else {
			cache = (ItemViewCache) convertView.getTag();
		}

		String dateTitle = allPOIData.get(position).getTitleName();
		String appointmentName = allPOIData.get(position).getName();
		String appointmentAddress = allPOIData.get(position).getAddress();

		// Because views are recycled, each branch sets the visibility of both the header and
		// content layouts explicitly; without this, a reused row could show both.
		if (dateTitle != null && !(dateTitle.isEmpty())) {
			cache.m_sptc_rl_appointment_rename_item_title.setVisibility(View.VISIBLE);
			cache.m_sptc_tv_appointment_rename_item_title.setText(dateTitle);
			
			cache.m_sptc_rl_appointment_rename_item_content.setVisibility(View.GONE);
		} else {
			cache.m_sptc_rl_appointment_rename_item_title.setVisibility(View.GONE);
			
			cache.m_sptc_rl_appointment_rename_item_content.setVisibility(View.VISIBLE);
			// An allday value of "1" marks an all-day event; the start time is then parsed from
			// epoch milliseconds.
			boolean isAllDayEvent = allPOIData.get(position).getAllday().equals("1");
			
			Date eventTime = new Date(Long.parseLong(allPOIData.get(position).getDtstart()));
			// All-day events show only the short date, in blue, with the AM/PM field cleared.
			if (isAllDayEvent) {
				cache.m_sptc_tv_appointment_calender_time.setText(DateUtil.formatShortNumericalDate(mContext, eventTime));
				cache.m_sptc_tv_appointment_calender_time.setTextColor(mContext.getResources().getColor(R.color.audi_Text_Blue));
				cache.m_sptc_tv_appointment_calender_ampm.setText("");
			} else {
				// In 24-hour mode the system time format is used and the AM/PM field is left
				// blank.
				if (DateFormat.is24HourFormat(mContext)) {
					cache.m_sptc_tv_appointment_calender_time.setText(DateFormat.getTimeFormat(mContext).format(eventTime));
					cache.m_sptc_tv_appointment_calender_ampm.setText("");
				} else {
					// 12-hour mode splits the time: a start of 14:05 shows 2:05 in the time field
					// and the locale's afternoon marker, upper-cased, in the AM/PM field.
					SimpleDateFormat format = new SimpleDateFormat("h:mm");
					String time = format.format(Long.parseLong(allPOIData.get(position).getDtstart()));
					String ampm = DateFormat.format("a", eventTime).toString().toUpperCase();
					cache.m_sptc_tv_appointment_calender_time.setText(time);
					cache.m_sptc_tv_appointment_calender_ampm.setText(ampm);
				}
				// Timed events are drawn white, which also resets a recycled row that was
				// previously blue.
				cache.m_sptc_tv_appointment_calender_time.setTextColor(mContext.getResources().getColor(R.color.audi_Text_White));
			}
			
			// With an address, the name is white and the address is shown; without one, the name
			// turns grey and the address is hidden, matching the rows isEnabled disables.
			if (appointmentAddress != null && !(appointmentAddress.isEmpty())) {
				cache.m_sptc_tv_appointment_name.setTextColor(mContext.getResources().getColor(R.color.audi_Text_White));
				cache.m_sptc_tv_appointment_address.setVisibility(View.VISIBLE);
				cache.m_sptc_tv_appointment_address.setText(appointmentAddress);
			} else {
				cache.m_sptc_tv_appointment_name.setTextColor(mContext.getResources().getColor(R.color.audi_Text_Grey));
				cache.m_sptc_tv_appointment_address.setVisibility(View.GONE);
			}
			// A null or empty name falls back to a placeholder string.
			if (appointmentName != null && !(appointmentName.isEmpty())) {
				cache.m_sptc_tv_appointment_name.setText(appointmentName);
			} else {
				cache.m_sptc_tv_appointment_name.setText(mContext.getResources()
						.getString(R.string.android_sendpoitocar_my_appointment_event_no_title));
			}
		}
		L.i(TAG+"position = %s,dateTitle = %s,appointmentName = %s,appointmentAddress = %s", position, dateTitle,
				appointmentName, appointmentAddress);
		return convertView;
	}

}
