/*
 * Shows a keyword search screen whose results are sent on to a map screen or a no-result screen.
 * Each change of the search text asks SendPoiToCarApi for search tips for that keyword and the
 * current address code; the reply comes back to the handler as MSG_SEARCH_HISTORY and is shown
 * only if its key still matches submitName. Submitting text, or tapping a user tip, starts a POI
 * search whose MSG_SEARCH_POI reply opens the next activity or one error dialog. The listeners and
 * the handler share submitName, mAddressCode (replaced by a broadcast) and isFooterView, which
 * tracks whether the clear-history footer is attached to the list.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;
import cn.evrirel.rhmi.sendpoitocar.api.gson.SearchTip;
import cn.evrirel.rhmi.sendpoitocar.api.gson.SearchTipResult;

import de.evrirel.sdk.userinterface.widget.AudiSearchView;
import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;

/**
 * Registers its broadcast receiver in initView and unregisters it in onDestroy, so the two must
 * stay paired across the activity's life.
 */
public class SendPoiToCarSearchActivity extends Activity {

    /**
     * Concatenated with no separator, so log lines read like "(SP2C)onCreate()".
     */
    private static final String TAG = "(SP2C)";
    /**
     * the key of Serializable data which to become the request list.
     */
    public static final String SPTC_SEARCH_REQUEST = "SPTC_SEARCH_REQUEST";

    /**
     * the key of the page count of the request.
     */
    public static final String SUM_PAGE = "SUM_PAGE";
    /**
     * The keyword name which is submitted by user.
     */
    public static final String SUBMIT_NAME = "SUBMIT_NAME";

    /**
     * the key of the address code.
     */
    public static final String ADDRESS_CODE = "ADDRESS_CODE";

    /**
     * message of request POI is return.
     */
    private static final int MSG_SEARCH_POI = 100;

    /**
     * message of request History is return.
     */
    private static final int MSG_SEARCH_HISTORY = 101;

    /**
     * The send poi to car end query request.
     */
    private SendPoiToCarApi sendPoiToCarApi;

    /**
     * The search view.
     */
    private AudiSearchView _sptc_search_search_view;

    /**
     * The back key.
     */
    private RelativeLayout _sptc_back_search;

    /**
     * The search result list.
     */
    private ListView _sptc_lv_search_result;

    /**
     * The keyword name which is submitted by user.
     */
    private String submitName;

    /**
     * Replaced by a new adapter on every accepted tip reply; it stays null until the first such
     * reply, and setAdapter(null) then leaves the list with no adapter.
     */
    private QueryResultsAdapter historyAdapter;

    /**
     * Static, so one timestamp is shared by every instance of this activity and by all guarded
     * actions (back, footer, submit, item tap); a tap within 600 ms of any other guarded tap is
     * dropped.
     */
    private static long lastClickTime;

    /**
     * if the ListView add footview
     */
    private boolean isFooterView = true;

    /**
     * Broadcast receiver.
     */
    private MyBroadcastReciver mMyBroadcastReciver;

    /**
     * user's LinearLayout item which has clear history.
     */
    private LinearLayout _sptc_ll_clear_search_history;

    /**
     * The progress Dialog.
     */
    private ProgressDialog progressDialogSearch;

    /**
     * The address code.
     */
    private String mAddressCode;

    /**
     * The network isn't connected, setting network ?.
     */
    private AlertDialog netbuilderDialog;

    /**
     * time out.
     */
    private AlertDialog timeOutDialog;

    /**
     * an error occurs !.
     */
    private AlertDialog anErrorBuilderDialog;

    /**
     * The history result ArrayList.
     */
    private ArrayList<SearchTip> historyResult;

    /**
     * Returns true when less than 600 ms have passed since the last call, e.g. calls at 1000 and
     * 1400 give 400, so the second is treated as a double click. The timestamp is updated even
     * when true is returned, so taps every 500 ms keep being rejected after the first one. A gap
     * of zero or below (same millisecond, clock moved back) returns false.
     */
    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (0 < timeD && timeD < 600) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initID looks up views, and initID must run before initView
        // and search, which use the views, the footer and sendPoiToCarApi.
        setContentView(R.layout.sptc_activity_search);
        L.i(TAG + "onCreate()");
        initID();
        initView();
        search();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initID() {
        L.i(TAG + "initID()");
        LayoutInflater mInflater = LayoutInflater.from(this);
        _sptc_search_search_view = (AudiSearchView) findViewById(R.id._sptc_search_search_view);
        _sptc_back_search = (RelativeLayout) findViewById(R.id._sptc_back_search);
        _sptc_lv_search_result = (ListView) findViewById(R.id._sptc_lv_search_result);
        sendPoiToCarApi = new SendPoiToCarApi(this);
        // Inflated once and reused: it is added to and removed from the list as the tip list
        // changes, never inflated again.
        _sptc_ll_clear_search_history = (LinearLayout) mInflater
                .inflate(R.layout.sptc_clear_search_history_item, null);

        // get search address code
        mAddressCode = (String) getIntent().getSerializableExtra("LOCATION_CODE");
    }

    private void initView() {
        L.i(TAG + "initView()");
        // register broadcast receiver
        mMyBroadcastReciver = new MyBroadcastReciver();
        // Listens for the custom action whose "location" extra replaces mAddressCode, so later tip
        // requests and searches use the new code.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.evrirel.action.broadcast");
        registerReceiver(mMyBroadcastReciver, intentFilter);

        // The handler only shows a tip reply whose key equals submitName, ignoring case, so
        // submitName is set to the same empty key before asking for the stored history.
        submitName = "";
        sendPoiToCarApi.getSearchTips("", mAddressCode, handler, MSG_SEARCH_HISTORY);

        _sptc_ll_clear_search_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isFastDoubleClick()) {
                    clearSearchHistoryDialog();
                }
            }
        });

        // The footer is attached at start, which matches the initial value of isFooterView.
        _sptc_lv_search_result.addFooterView(_sptc_ll_clear_search_history);

        _sptc_back_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isFastDoubleClick()) {
                    finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i(TAG + "onDestroy(),sendPoiToCarApi.close(),unregisterReceiver(mMyBroadcastReciver);");
        // Undoes the registration made in initView; without it the receiver stays registered after
        // the activity is gone.
        unregisterReceiver(mMyBroadcastReciver);
        sendPoiToCarApi.close();
        // A progress dialog still showing when the activity is destroyed would leak its window, so
        // it is dismissed here.
        if (progressDialogSearch != null && progressDialogSearch.isShowing()) {
            progressDialogSearch.dismiss();
        }
    }

    /**
     * Only installs the text listener; no request is made until the text changes or is submitted.
     */
    private void search() {
        L.i(TAG + "search()");

        _sptc_search_search_view.setOnQueryTextListener(new AudiSearchView.OnQueryTextListener() {
            // Runs on every text change, so each keystroke sends a new tip request; earlier
            // replies are dropped later by the key check in the handler.
            public boolean onQueryTextChange(String s) {
                // Trimmed for the key check in the handler, and sent trimmed so the reply's key
                // matches it.
                submitName = s.trim();
                L.i(TAG + "onQueryTextChange(String = %s)", submitName);
                sendPoiToCarApi.getSearchTips(submitName, mAddressCode, handler,
                        MSG_SEARCH_HISTORY);
                // Tests the untrimmed text: a query of only spaces counts as non-empty here and
                // removes the footer, while submitName is "". The adapter is cleared first so old
                // tips vanish until the reply for the new key sets a fresh one.
                if (s.isEmpty() && !isFooterView) {
                    _sptc_lv_search_result.addFooterView(_sptc_ll_clear_search_history);
                    isFooterView = true;
                } else if (s.length() != 0 && isFooterView) {
                    _sptc_lv_search_result.setAdapter(null);
                    _sptc_lv_search_result.removeFooterView(_sptc_ll_clear_search_history);
                    isFooterView = false;
                }
                return false;
            }

            // The && short-circuits, so an empty query never calls isFastDoubleClick and leaves
            // lastClickTime untouched. A non-empty query becomes a SearchTip with the trimmed text
            // and current address code, and the keyboard is then hidden.
            public boolean onQueryTextSubmit(String s) {
                submitName = s.trim();
                L.i(TAG + "onQueryTextSubmit(String = %s)", submitName);
                if (!submitName.isEmpty() && !isFastDoubleClick()) {
                    getSearchData(new SearchTip(s.trim(), mAddressCode));
                    closeKeyboard();
                }
                return false;
            }
        });
    }

    /**
     * Requests page 0 of the results, answered later as MSG_SEARCH_POI, and records the tip in the
     * history. The progress dialog is indeterminate and cannot be cancelled by the user; it is
     * created only when none is showing, so repeated searches do not stack dialogs. It is
     * dismissed by the handler or onDestroy.
     */
    private void getSearchData(SearchTip tip) {
        L.i(TAG + "getSearchData(String = %s)", tip);

        sendPoiToCarApi.searchPOI(tip, 0, handler, MSG_SEARCH_POI);
        sendPoiToCarApi.addTip(tip);
        if (progressDialogSearch == null || !progressDialogSearch.isShowing()) {
            progressDialogSearch = ProgressDialog.show(this, null, this
                    .getResources().getString(
                            R.string.android_sendpoitocar_dialog_searching), true, false);
        }
    }

    /**
     * Asks for confirmation before the stored tips are deleted; only the positive button changes
     * any state.
     */
    private void clearSearchHistoryDialog() {
        L.i(TAG + "clearSearchHistoryDialog()");
        AlertDialog.Builder clearHistoryDialogBuilder = new AlertDialog.Builder(this);
        clearHistoryDialogBuilder
                .setMessage(getResources().getString(
                        R.string.android_sendpoitocar_clear_search_history_dialog_title));
        clearHistoryDialogBuilder.setNegativeButton(
                this.getResources().getString(
                        R.string.android_sendpoitocar_clear_search_history_dialog_cancel),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        clearHistoryDialogBuilder.setPositiveButton(
                this.getResources().getString(
                        R.string.android_sendpoitocar_clear_search_history_dialog_clear),
                new DialogInterface.OnClickListener() {
                    // After clearing, the list is emptied and the footer removed, the previous
                    // adapter is put back until the new reply arrives, and submitName is reset to
                    // "" so the handler accepts the reply to the empty-key request that follows.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendPoiToCarApi.clearTips();
                        _sptc_lv_search_result.setAdapter(null);
                        _sptc_lv_search_result.removeFooterView(_sptc_ll_clear_search_history);
                        isFooterView = false;
                        _sptc_lv_search_result.setAdapter(historyAdapter);
                        submitName = "";
                        sendPoiToCarApi.getSearchTips("", mAddressCode, handler,
                                MSG_SEARCH_HISTORY);
                    }
                });

        clearHistoryDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A first back press (repeat count 0) dismisses the dialog; returning false still
                // lets the default key handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });

        AlertDialog ClearHistoryDialog = clearHistoryDialogBuilder.create();
        ClearHistoryDialog.show();
    }

    /**
     * Kept in timeOutDialog so the handler can dismiss it when a different error arrives later.
     */
    private void timeOutDialog() {
        L.e(TAG + "timeOutDialog()");
        AlertDialog.Builder timeOutBuilder = new AlertDialog.Builder(this);
        timeOutBuilder.setMessage(getResources().getString(
                R.string.android_sendpoitocar_Message_network_connect_time_out));

        timeOutBuilder.setPositiveButton(
                this.getResources().getString(R.string.android_sendpoitocar_Message_network_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        timeOutBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Same back-key rule as the clear-history dialog: dismiss on the first press, then
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });

        timeOutDialog = timeOutBuilder.create();
        timeOutDialog.show();
    }

    /**
     * Shows the no-network message; the dialog is kept in netbuilderDialog so other error types
     * can dismiss it.
     */
    private void setNetwork() {
        L.e(TAG + "setNetwork()");
        AlertDialog.Builder netbuilder = new AlertDialog.Builder(this);
        netbuilder
                .setTitle(getResources().getString(
                        R.string.android_sendpoitocar_network_no_network_connection_title));
        netbuilder.setMessage(getResources().getString(
                R.string.android_sendpoitocar_network_no_network_connection_content));
        netbuilder.setPositiveButton(
                this.getResources().getString(
                        R.string.android_sendpoitocar_network_no_network_connection_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        netbuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Dismisses on a first back press only; held keys with repeats do not dismiss it
                // again.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });

        netbuilderDialog = netbuilder.create();
        netbuilderDialog.show();
    }

    /**
     * Shows the generic error message; the dialog is kept in anErrorBuilderDialog so other error
     * types can dismiss it.
     */
    private void anErrorDialog() {
        L.e(TAG + "anErrorDialog()");
        AlertDialog.Builder anErrorBuilder = new AlertDialog.Builder(this);
        anErrorBuilder.setMessage(getResources().getString(
                R.string.android_sendpoitocar_Message_an_error_occurs));
        anErrorBuilder.setPositiveButton(
                this.getResources().getString(R.string.android_sendpoitocar_Message_network_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        anErrorBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Dismisses on a first back press only and returns false so default handling
                // continues.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });

        anErrorBuilderDialog = anErrorBuilder.create();
        anErrorBuilderDialog.show();
    }

    /**
     * Repeats the filter's action check and overwrites mAddressCode with the "location" extra; if
     * that extra is absent mAddressCode becomes null, which the item-tap path checks before using
     * it as a city code.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.evrirel.action.broadcast")) {
                mAddressCode = intent.getStringExtra("location");
                L.i(TAG + "mAddressCode = %s", mAddressCode);
            }
        }
    }

    /**
     * Hides the keyboard only while the input method is active and some view holds focus, using
     * that focused view's window token.
     */
    private void closeKeyboard() {
        L.i(TAG + "closeKeyboard()");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            if (getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Renders SearchTip rows from the list reference it is given; the handler builds a new one per
     * accepted reply instead of changing the list in place.
     */
    public class QueryResultsAdapter extends BaseAdapter {

        private ArrayList<SearchTip> requestList;
        private Context mContext;
        /**
         * Scratch value reused by each getView call; it carries no state between rows.
         */
        private String address;

        public QueryResultsAdapter(Context context, ArrayList<SearchTip> requestList) {
            this.mContext = context;
            this.requestList = requestList;
        }

        @Override
        public int getCount() {
            return requestList.size();
        }

        @Override
        public Object getItem(int position) {
            return requestList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses a view holder: a row is inflated once, its child views are cached in its tag and
         * looked up from the tag when the row is recycled. History tips get the clock icon and
         * other tips the search icon.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RequstItemCache requstItemCache;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.sptc_searched_item,
                        null);
                requstItemCache = new RequstItemCache();
                requstItemCache.mTextView_sptc_history = (ImageView) convertView
                        .findViewById(R.id._sptc_iv_search_icon);
                requstItemCache.mTextView_sptc_name = (TextView) convertView
                        .findViewById(R.id._sptc_tv_search_poi);
                requstItemCache.mTextView_sptc_address = (TextView) convertView
                        .findViewById(R.id._sptc_tv_search_address);
                requstItemCache._sptc_ll_search_address = (LinearLayout) convertView
                        .findViewById(R.id._sptc_ll_search_address);
                convertView.setTag(requstItemCache);
            } else {
                requstItemCache = (RequstItemCache) convertView.getTag();
            }

            if (requestList.get(position).isHistory()) {
                requstItemCache.mTextView_sptc_history.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.sptc_search_icon_clock));
            } else {
                requstItemCache.mTextView_sptc_history.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.sptc_search_icon_search));
            }

            requstItemCache.mTextView_sptc_name.setText(requestList.get(position).getName());
            address = requestList.get(position).getAddress();
            // Visibility is set in both branches because a recycled row may still be GONE from an
            // earlier item. The test uses getAddress while the text shown comes from
            // getFullAddress.
            if (address.isEmpty()) {
                requstItemCache._sptc_ll_search_address.setVisibility(View.GONE);
            } else {
                requstItemCache._sptc_ll_search_address.setVisibility(View.VISIBLE);
                requstItemCache.mTextView_sptc_address.setText(requestList.get(position)
                        .getFullAddress());
            }
            return convertView;
        }

        /**
         * Holds a row's child views so recycled rows skip findViewById.
         */
        public class RequstItemCache {
            public ImageView mTextView_sptc_history;
            public TextView mTextView_sptc_name;
            public TextView mTextView_sptc_address;
            private LinearLayout _sptc_ll_search_address;
        }

    }

    /**
     * Receives all replies from SendPoiToCarApi on this thread and ignores them once the activity
     * is finishing.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                switch (msg.what) {
                    case MSG_SEARCH_POI:
                        if (progressDialogSearch != null && progressDialogSearch.isShowing()) {
                            progressDialogSearch.dismiss();
                        }
                        Intent intent = new Intent();
                        // On success arg2 holds the page count and obj the POI list: a count above
                        // 0 opens the map with the list, count, keyword and address code; 0 opens
                        // the no-result screen without extras.
                        if (msg.arg1 == SendPoiToCarApi.POI_SEARCH_RESULT_S) {
                            ArrayList<POI> result = (ArrayList<POI>) msg.obj;
                            int sum_page = msg.arg2;
                            if (sum_page > 0) {
                                intent.setClass(SendPoiToCarSearchActivity.this,
                                        SendPoiToCarSearchResultMapActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(SPTC_SEARCH_REQUEST, result);
                                bundle.putInt(SUM_PAGE, sum_page);
                                bundle.putString(SUBMIT_NAME, submitName);
                                bundle.putString(ADDRESS_CODE, mAddressCode);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                intent.setClass(SendPoiToCarSearchActivity.this,
                                        SendPoiToCarSearchNoResultActivity.class);
                                startActivity(intent);
                            }
                        } else if (msg.arg1 == SendPoiToCarApi.POI_SEARCH_RESULT_F) {
                            // Each error kind dismisses the other two kinds of error dialog before
                            // showing its own; an arg2 matching none of the three cases shows
                            // nothing.
                            switch (msg.arg2) {
                                case SendPoiToCarApi.NET_ERROR_NO_NETWORK:
                                    if (timeOutDialog != null) {
                                        timeOutDialog.dismiss();
                                        timeOutDialog = null;
                                    }
                                    if (anErrorBuilderDialog != null) {
                                        anErrorBuilderDialog.dismiss();
                                        anErrorBuilderDialog = null;
                                    }
                                    setNetwork();
                                    break;
                                case SendPoiToCarApi.NET_ERROR_UNKNOWN_ERROR:
                                    if (timeOutDialog != null) {
                                        timeOutDialog.dismiss();
                                        timeOutDialog = null;
                                    }
                                    if (netbuilderDialog != null) {
                                        netbuilderDialog.dismiss();
                                        netbuilderDialog = null;
                                    }
                                    anErrorDialog();
                                    break;
                                case SendPoiToCarApi.NET_ERROR_TIME_OUT:
                                    if (netbuilderDialog != null) {
                                        netbuilderDialog.dismiss();
                                        netbuilderDialog = null;
                                    }
                                    if (anErrorBuilderDialog != null) {
                                        anErrorBuilderDialog.dismiss();
                                        anErrorBuilderDialog = null;
                                    }
                                    timeOutDialog();
                                    break;
                            }
                        }
                        break;
                    case MSG_SEARCH_HISTORY:
                        // Only successful tip replies are handled. The key check drops stale
                        // replies, e.g. typing "a" then "ab": a reply for "a" arriving after
                        // submitName became "ab" is ignored.
                        if (msg.arg1 == SendPoiToCarApi.SEARCH_TIP_RESULT_S) {
                            SearchTipResult tipHistoryResult = (SearchTipResult) msg.obj;
                            if (tipHistoryResult.getKey().equalsIgnoreCase(submitName)) {
                                historyResult = (ArrayList<SearchTip>) tipHistoryResult
                                        .getSearchTips();
                                historyAdapter = new QueryResultsAdapter(
                                        SendPoiToCarSearchActivity.this, historyResult);
                                historyAdapter.notifyDataSetChanged();

                                // Set again on each accepted reply, replacing the earlier
                                // listener; starting a touch scroll hides the keyboard.
                                _sptc_lv_search_result.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(AbsListView view,
                                            int scrollState) {
                                        switch (scrollState) {
                                            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                if (getCurrentFocus() != null) {
                                                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                                            .getWindowToken(),
                                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                                }
                                                break;
                                            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                                break;
                                            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                                                break;
                                            default:
                                                break;

                                        }
                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem,
                                            int visibleItemCount, int totalItemCount) {

                                    }
                                });

                                // Also replaced on each accepted reply; it reads the historyResult
                                // field at tap time, which is the list behind the adapter set
                                // below.
                                _sptc_lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                                        SearchTip searchHistorySea = historyResult.get(position);
                                        String searchHistoryStr = searchHistorySea.getName();
                                        submitName = searchHistoryStr.trim();
                                        if (!submitName.isEmpty() && !isFastDoubleClick()) {
                                            // A user tip takes the current address code when one
                                            // is set and runs a full search. Any other tip is
                                            // recorded in history and turned into one POI that
                                            // opens the map directly with SUM_PAGE 0, unlike the
                                            // search path where the map only opens with a count
                                            // above 0.
                                            if (searchHistorySea.isUserTip()) {
                                                if (mAddressCode != null && !mAddressCode.isEmpty()) {
                                                    searchHistorySea.setCityCode(mAddressCode);
                                                }
                                                getSearchData(searchHistorySea);
                                            } else {
                                                // A history POI is shown on the
                                                // result map directly.
                                                sendPoiToCarApi.addTip(searchHistorySea);
                                                POI itemPOI = sendPoiToCarApi
                                                        .makePOI(searchHistorySea);
                                                ArrayList<POI> result = new ArrayList<POI>();
                                                result.add(itemPOI);
                                                Intent intent = new Intent();
                                                intent.setClass(SendPoiToCarSearchActivity.this,
                                                        SendPoiToCarSearchResultMapActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable(SPTC_SEARCH_REQUEST, result);
                                                bundle.putInt(SUM_PAGE, 0);
                                                bundle.putString(SUBMIT_NAME, submitName);
                                                bundle.putString(ADDRESS_CODE, mAddressCode);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });

                                // An empty list also drops the footer; it is not re-added here,
                                // only when onQueryTextChange sees empty text while it is missing.
                                if (historyResult.size() == 0) {
                                    _sptc_lv_search_result.setAdapter(null);
                                    _sptc_lv_search_result
                                            .removeFooterView(_sptc_ll_clear_search_history);
                                    isFooterView = false;
                                }
                                _sptc_lv_search_result.setAdapter(historyAdapter);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };
}
