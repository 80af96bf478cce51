/*
 * Lists the phone's contacts that have an address and lets the user pick one address to open in
 * SendPoiToCarDetailActivity. On creation a worker thread fetches and sorts the contact POIs while
 * a loading dialog shows. It then hands the list to the main-thread handler, which filters it,
 * fills the list view or shows one of two empty-state panels, and wires item clicks. Address
 * strings are read as semicolon-separated "type:address" entries: one entry opens the detail
 * screen directly, and several open a chooser dialog. A broadcast receiver keeps city_code
 * current, that value travels with each launch, and onDestroy releases the receiver, the API
 * object and any loading dialog.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;
import cn.evrirel.rhmi.sendpoitocar.ui.utils.SendPoiToCarSortRules;

import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName: SendPoiToCarContactActivity
 * @Description:  显示 contact
 */
public class SendPoiToCarContactActivity extends Activity {
    private static final String TAG = "(SP2C)";
    /**
     * Numeric type codes found before the colon of each address entry; getAddressType turns them
     * into label strings, and any other number yields an empty label.
     */
    private static final int ADDRESS_TYPE_CUSTOM = 0;// type 为0
    private static final int ADDRESS_TYPE_HOME = 1;// type 为1
    private static final int ADDRESS_TYPE_WORK =2;// type 为2
    private static final int ADDRESS_TYPE_OTHER =3; //type 为3

    /**
     * Message.what used by the worker thread to deliver the fetched contact list to handler.
     */
    private static final int GET_CONTACT_DATA = 198;//查询通讯录
    /***通讯录界面 控件*/
    private RelativeLayout _sptc_rl_back_my_contact;
    private ListView _sptc_lv_my_contact;
    private RelativeLayout _sptc_rl_my_contact_no_pois,_sptc_rl_my_contact_no_address_available;

    private ProgressDialog progressDialogLoading;
    private Context mContext;
    /**
     * Full sorted list from the worker thread, including contacts whose address is null.
     */
    private ArrayList<POI> allPOIMyContactData;
    /**
     * Static, so the 400 ms double-tap guard is shared by every listener and every instance of
     * this activity.
     */
    private static long lastClickTime;
    private SendPoiToCarApi mSendPoiToCarApi;
    /**
     * Starts from the launching intent's LOCATION_CODE extra and is overwritten by each matching
     * broadcast; it is read at click time, so the detail screen gets the latest value.
     */
    private String  city_code ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sptc_activity_contact);

        L.i(TAG + "onCreate()");
        // Views must be looked up before initView attaches listeners to them.
        initID();
        initView();
    }

    /**
     * @Title: initID
     * @Description:ID初始化
     * @param: none
     * @return: void
     */
    private void initID() {
        _sptc_rl_back_my_contact = (RelativeLayout) findViewById(R.id._sptc_rl_back_my_contact);
        _sptc_lv_my_contact = (ListView) findViewById(R.id._sptc_lv_my_contact);
        _sptc_rl_my_contact_no_pois = (RelativeLayout) findViewById(R.id._sptc_rl_my_contact_no_contact);
        _sptc_rl_my_contact_no_address_available = (RelativeLayout) findViewById(R.id._sptc_rl_my_contact_no_address_available);
        L.i(TAG + "initID()");
    }

    /**
     * @Title: initView
     * @Description: 控件初始化
     * @param: none
     * @return: void
     */
    private void initView() {
        L.i(TAG + "initView()");
        // Null when the launching intent carries no LOCATION_CODE extra.
        city_code = (String) getIntent().getSerializableExtra("LOCATION_CODE");
        /***广播定位地址*/
        myCityCodeBroadcastReciver = new MyCityCodeBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.evrirel.action.broadcast");
        // Registered here and unregistered in onDestroy; the pair must stay balanced, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(myCityCodeBroadcastReciver, intentFilter);

        // Closed in onDestroy.
        mSendPoiToCarApi = new SendPoiToCarApi(this);
        mContext = this;

        /*********back返回键********/
        _sptc_rl_back_my_contact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isFastDoubleClick()) {
                    L.i(TAG+"_sptc_rl_back_my_contact.onClick,finish()");
                    finish();
                }
            }
        });
        /**********请稍后*********/
        showLoading(getResources().getString(
                R.string.android_sendpoitocar_my_contact_send_loading));
        /**********从线程中取值监听*********/
        new Thread(){
            @Override
            public void run() {
                // Runs off the main thread and sorts here, so the UI thread only filters. The
                // handler later casts this to ArrayList, so the returned list must be one.
                List<POI>  poiList =mSendPoiToCarApi.getContactsPoiList();
                Collections.sort(poiList, new SendPoiToCarSortRules.SortA_Z());

                // The list rides in msg.obj and is handled on the thread that created handler, the
                // main thread.
                handler.sendMessage(handler.obtainMessage(GET_CONTACT_DATA,poiList));
            }

        }.start();

    }

    private MyCityCodeBroadcastReciver myCityCodeBroadcastReciver;
    /**
     * Contacts with a non-null address, in sorted order; it backs both the adapter and the click
     * positions, so the two must stay the same list.
     */
    private ArrayList<POI> hideContactsPoiList;
    private class MyCityCodeBroadcastReciver extends  BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, so the check mirrors the registration.
            if(intent.getAction().equals("cn.evrirel.action.broadcast"))
            {
                city_code =intent.getStringExtra("location");
                L.i(TAG + "MyCityCodeBroadcastReciver,city_code = %s",city_code);
            }
        }
    }

    /**
     * Created during field initialization on the main thread, so it is bound to the main looper
     * and its callbacks may touch views.
     */
    public Handler handler =new Handler() {
        public void handleMessage(Message msg) {
            // The worker thread can finish after the user has left; UI work on a finishing
            // activity is skipped.
            if (SendPoiToCarContactActivity.this.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case GET_CONTACT_DATA:
                    // 我的通讯录号码信息成功
                    allPOIMyContactData = (ArrayList<POI>) msg.obj;
                    // An empty result shows the no-contacts panel; contacts that all lack an
                    // address show the no-address panel instead.
                    if (!allPOIMyContactData.isEmpty()) {
                        hideContactsPoiList = new ArrayList<>();
                        for (POI aContactsPoiList : allPOIMyContactData) {
                            // Only null addresses are dropped. Empty strings stay in the list, are
                            // drawn grey by the adapter and are ignored on click.
                            if (aContactsPoiList.getAddress() != null) {
                                hideContactsPoiList.add(aContactsPoiList);
                            }
                        }

                        if (hideContactsPoiList.size() != 0) {
                            _sptc_lv_my_contact.setAdapter(new SendPoiToCarContactResultAdapter(
                                    SendPoiToCarContactActivity.this, hideContactsPoiList));
                            _sptc_lv_my_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    L.i(TAG + "_sptc_lv_my_contact.onItemClick,position = %s",position);
                                    if ( hideContactsPoiList.get(position).getAddress() != null
                                            && !hideContactsPoiList.get(position).getAddress().isEmpty()) {
                                        L.i(TAG + "_sptc_lv_my_contact.onClick,list_item = %s",hideContactsPoiList.get(position).getAddress());
                                        // The entry count decides the route. For "1:Main
                                        // St;2:Office Rd" the array has two entries and the
                                        // chooser opens; for "1:Main St" it has one and the detail
                                        // screen opens.
                                        String[] address= getAddressList(hideContactsPoiList.get(position).getAddress());
                                        if(address.length>1)
                                        {
                                            // The double-tap guard covers only the chooser path;
                                            // the single-address path launches without it.
                                            if (!isFastDoubleClick()) {
                                                showMultipleAddresses(hideContactsPoiList.get(position));
                                            }
                                        }
                                        else if(address.length==1){
                                            Intent intent = new Intent();
                                            intent.setClass(mContext,SendPoiToCarDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("CONTACT_OR_APPOINTMENT_DETAIL_POI", hideContactsPoiList.get(position));
                                            bundle.putSerializable("LOCATION_CODE", city_code);
                                            // The raw entry is "type:address". Splitting with
                                            // limit -1 and taking index 1 gives the text between
                                            // the first and second colon, so "1:Main St" yields
                                            // "Main St".
                                            bundle.putSerializable("POI_ADDRESS",hideContactsPoiList.get(position).getAddress().split(":", -1)[1]);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                        } else {
                            _sptc_lv_my_contact.setVisibility(View.GONE);
                            _sptc_rl_my_contact_no_address_available.setVisibility(View.VISIBLE);
                            _sptc_lv_my_contact.setEnabled(false);
                        }
                    } else {
                        _sptc_lv_my_contact.setVisibility(View.GONE);
                        _sptc_rl_my_contact_no_pois.setVisibility(View.VISIBLE);
                        _sptc_lv_my_contact.setEnabled(false);
                    }
                    // Runs for both empty and filled results, so the loading dialog closes once
                    // data arrives.
                    dissmissLoading();
                    break;

            }
        }
    };

    /**
     * @Title: showMultipleAddresses
     * @Description:showMultipleAddresses
     * @param: multipleAddressPOI
     * @return: void
     */
    private void showMultipleAddresses(final  POI multipleAddressPOI) {
        // Items are formatted as "Label: address" so the dialog shows each address with its type
        // label.
        final String[] multipleAddresses =getAddressList(multipleAddressPOI.getAddress());
        AlertDialog.Builder selectContactMultipleAddressBuilder =new AlertDialog.Builder(SendPoiToCarContactActivity.this);
        selectContactMultipleAddressBuilder.setTitle(getResources().getString(R.string.android_sendpoitocar_contact_multiple_addresses_title));

        selectContactMultipleAddressBuilder.setItems(multipleAddresses, new DialogInterface.OnClickListener()
        {
            @Override
        public void onClick(DialogInterface dialog, int which)
        {
            if (!isFastDoubleClick()) {
                // Splits the formatted item, not the raw entry, so the result is the text after
                // the label's colon, including the space getAddressList inserts; for "Home: Main
                // St" it is " Main St".
                String  selectAddress =multipleAddresses[which].split(":")[1];
                L.i(TAG+ "selectAddress=%s",selectAddress );

                Intent intent = new  Intent();
                intent.setClass(mContext,SendPoiToCarDetailActivity.class);
                Bundle  bundle = new Bundle();
                bundle.putSerializable("CONTACT_OR_APPOINTMENT_DETAIL_POI",multipleAddressPOI);
                bundle.putSerializable("LOCATION_CODE", city_code);
                bundle.putSerializable("POI_ADDRESS", selectAddress);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

    });
        // The cancel button only dismisses; tapping a list item also closes the dialog, which is
        // AlertDialog's usual behaviour for setItems.
        selectContactMultipleAddressBuilder.setNegativeButton(getResources().getString(R.string.android_sendpoitocar_detail_call_cancel_dialog),new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isFastDoubleClick()) {
                    L.i(TAG + "showMultipleAddresses.onClick,Cancel");
                    dialog.dismiss();
                }
            }

    });
        AlertDialog selectContactOptionDialog = selectContactMultipleAddressBuilder.create();
        selectContactOptionDialog.show();

}
    /**
     * @Title: showLoading
     * @Description:请稍后
     * @param: loadString
     * @return: void
     */
    private void showLoading(String loadString) {
        // Avoids stacking a second dialog while one is already visible.
        if (null == progressDialogLoading || !progressDialogLoading.isShowing()) {
            // Indeterminate and not cancelable, so the user cannot back out of the load; only
            // dissmissLoading closes it.
            progressDialogLoading = ProgressDialog.show(this, null, loadString,
                    true, false);
        }
    }

    /**
     * @Title: dissmissLoading
     * @Description:dismiss请稍后
     * @param: none
     * @return: void
     */
    private void dissmissLoading() {
        if (null != progressDialogLoading && progressDialogLoading.isShowing()) {
            progressDialogLoading.dismiss();
            // Cleared so the next showLoading builds a fresh dialog.
            progressDialogLoading = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Called unconditionally, so this relies on initView having created both the API object
        // and the receiver.
        mSendPoiToCarApi.close();
        unregisterReceiver(myCityCodeBroadcastReciver);
        dissmissLoading();
        super.onDestroy();
    }
    /**
     * Returns true when called less than 400 ms after the previous call, and records the time of
     * every call, even a rejected one. With calls at 1000 ms and 1300 ms the gap is 300, so the
     * second counts as a double tap. The first call ever sees a huge gap from zero and passes, and
     * a zero gap in the same millisecond also passes.
     */
    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (0 < timeD && timeD < 400) {
            return true;
        }
        return false;
    }

    /**
     * Turns "1:Main St;2:Office Rd" into the home label plus ": Main St" and the work label plus
     * ": Office Rd". Every entry needs a colon, or index 1 is out of range, and the type must be
     * numeric for getAddressType.
     */
    private  String[] getAddressList(String  addresstring)
    {
        L.i(TAG + "addresstring = %s",addresstring);
        String[]  tmp = addresstring.split(";");
        String[] addressList = new String[tmp.length];
        for(int i=0;i<tmp.length;i++)
        {
            // The type code is the text before the first colon.
            String addressName =getAddressType(tmp[i].split(":")[0]);
            addressList[i] =addressName +": " + tmp[i].split(":", -1)[1];
        }
        return  addressList;
    }
    private String  getAddressType(String   address)
    {
        String  addressType ="";
        // parseInt throws NumberFormatException for a non-numeric code; codes outside 0 to 3 fall
        // through to the empty string.
        switch (Integer.parseInt(address)) {
            case ADDRESS_TYPE_CUSTOM:
                addressType = mContext.getString(R.string.android_sendpoitocar_contact_addresses_type_custom);

                break;
            case ADDRESS_TYPE_HOME:
                addressType = mContext.getString(R.string.android_sendpoitocar_contact_addresses_type_home);

                break;

            case ADDRESS_TYPE_WORK:
                addressType = mContext.getString(R.string.android_sendpoitocar_contact_addresses_type_work);

                break;

            case ADDRESS_TYPE_OTHER:
                addressType = mContext.getString(R.string.android_sendpoitocar_contact_addresses_type_other);

                break;
        }
        return  addressType;
    }

    /**
     * Holds a row's two text views so recycled rows skip findViewById.
     */
    private static class ItemViewCache {
        public TextView m_sptc_tv_contact_poi,m_sptc_tv_contact_address;
    }

    /***
     *  contact list  adapter
     */
    private  class  SendPoiToCarContactResultAdapter extends BaseAdapter {
        /**
         * Shadows the activity's mContext; the activity passes itself in.
         */
        private Context  mContext;
        private ArrayList<POI> allPOIData = null;
        /**
         * Scratch fields overwritten on every getView call, not per-row state.
         */
        private String  poiName;
        private String  address;
        public SendPoiToCarContactResultAdapter(Context   mContext, ArrayList<POI> allPOIData) {
            this.mContext=mContext;
            this.allPOIData=allPOIData;
            L.i(TAG + "HistoryResultAdapter(mContext = %s, allPOIData = %s)",mContext, allPOIData);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewCache itemViewCache = null;
            if (convertView == null) {
                // Inflated without a parent, so the XML root's layout params are not resolved
                // against the list.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.sptc_contact_item, null);
                itemViewCache = new ItemViewCache();
                itemViewCache.m_sptc_tv_contact_poi= (TextView)convertView.findViewById(R.id._sptc_tv_contact_poi);
                itemViewCache.m_sptc_tv_contact_address=(TextView) convertView.findViewById(R.id._sptc_tv_contact_address);
                convertView.setTag(itemViewCache);
            } else {
                itemViewCache = (ItemViewCache) convertView.getTag();
            }
            poiName =allPOIData.get(position).getName();
           if(poiName !=null&&!poiName.isEmpty())
           {
               itemViewCache.m_sptc_tv_contact_poi.setText(allPOIData.get(position).getName());
           }
           else {
               // Contacts without a name get a placeholder label.
               itemViewCache.m_sptc_tv_contact_poi.setText(mContext.getString(R.string.android_sendpoitocar_my_contact_no_name));
           }
            address =allPOIData.get(position).getAddress();
            if (address !=null&&!address.isEmpty())
            {

                // Rows with an address get white, disabled, non-focusable name text, while rows
                // without one get grey, enabled, focusable text.
                itemViewCache.m_sptc_tv_contact_address.setVisibility(View.VISIBLE);
                itemViewCache.m_sptc_tv_contact_poi.setTextColor(Color.WHITE);
                itemViewCache.m_sptc_tv_contact_poi.setEnabled(false);
                itemViewCache.m_sptc_tv_contact_poi.setFocusable(false);
                itemViewCache.m_sptc_tv_contact_poi.setFocusableInTouchMode(false);
                List<String> addressList =getAddressList(address);
                List<String> addresstypeList =getAddresstypeList(address);
                StringBuffer bufferAddress = new StringBuffer();
                StringBuffer  buffertype =new  StringBuffer();
                // One entry shows its address text; several entries show a fixed
                // multiple-addresses string instead of the addresses.
                if(addressList.size()==1)
                {

                    itemViewCache.m_sptc_tv_contact_address.setText(addressList.get(0));
                }
                else {
                    for (int i=0;i<addressList.size();i++)
                    {
                        bufferAddress.append(addressList.get(i));
                    }
                    L.i(TAG + "bufferAddress = %s",bufferAddress);
                    itemViewCache.m_sptc_tv_contact_address.setText(mContext.getString(R.string.android_sendpoitocar_contact_multiple_addresses_list));
                }

            }
            else
            {
                itemViewCache.m_sptc_tv_contact_address.setVisibility(View.GONE);
                itemViewCache.m_sptc_tv_contact_poi.setTextColor(Color.GRAY);
                itemViewCache.m_sptc_tv_contact_poi.setEnabled(true);
                itemViewCache.m_sptc_tv_contact_poi.setFocusable(true);
                itemViewCache.m_sptc_tv_contact_poi.setFocusableInTouchMode(true);
            }
            return convertView;
        }

        /**
         * Keeps only the text after the type code, without labels, unlike the activity's
         * getAddressList; the limit of -1 keeps an empty address text as an empty string.
         */
        private List<String>  getAddressList(String  addressstring){
            List<String> addressList =new ArrayList<>();
            String[]  tmp = addressstring.split(";");
            for (String s : tmp) {
                addressList.add(s.split(":", -1)[1]);
            }
            return addressList;
        }

        /**
         * Collects the type code before the first colon of each entry.
         */
        private List<String>  getAddresstypeList(String  addressstring){
            List<String> addressList =new ArrayList<>();
            String[]  tmp = addressstring.split(";");
            for (String s : tmp) {
                addressList.add(s.split(":")[0]);
            }
            return addressList;
        }

    }
}
