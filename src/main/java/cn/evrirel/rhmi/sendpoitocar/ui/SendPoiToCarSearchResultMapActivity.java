/*
 * Shows one page of POI search results on a map and in a list, and sends a chosen POI to the car.
 * onCreate reads the first page, the page count and the query from the intent and builds the map
 * fragment; onStart then adds one marker per POI, and poiHashMap records which list index each
 * marker id stands for, with -1 for a point the user long-pressed. Marker clicks, long presses and
 * map taps move the selection, and the footer labels and send button are redrawn from the selected
 * POI. Page loads, reverse-geocode replies and the end of a send's progress delay all arrive as
 * messages on handler, which updates the list, markers and labels on the UI thread.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.evrirel.rhmi.autonaviservices.maps.AALAutoNaviMapFragmentFactory;
import cn.evrirel.rhmi.sendpoitocar.MainActivity;
import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;
import cn.evrirel.rhmi.sendpoitocar.api.gson.SearchTip;

import de.evrirel.sdk.userinterface.fragment.AALMapFragment;
import de.evrirel.sdk.userinterface.fragment.IAALMapFragment;
import de.evrirel.sdk.utility.AALLocation;
import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.maps.AALCameraPosition;
import de.evrirel.sdk.utility.maps.AALLatLngBounds;
import de.evrirel.sdk.utility.maps.AALMarker;
import de.evrirel.sdk.utility.maps.MapMarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendPoiToCarSearchResultMapActivity extends FragmentActivity implements  SendPoiToCarPullToRefreshView.OnFooterRefreshListener,SendPoiToCarPullToRefreshView.OnHeaderRefreshListener{

	private static final String TAG = "(SP2C)";
	/**
	 * Message codes for handler: a reverse-geocode reply, the end of the map send button's
	 * progress delay, and page replies requested from the header or the footer of the pull view.
	 * They only need to differ from one another within handleMessage.
	 */
	private static final int RE_GEOCODE = 10001;
	private static final int PROGRESS_BAR = 10004;
	private static final int MSG_SEARCH_POI_HEAD = 10002;
	private static final int MSG_SEARCH_POI_FOOT = 1003;
	/**
	 * Padding passed with the fitted bounds whenever the camera frames more than one POI.
	 */
	private static final int MAP_BOUND_PADDING = 150;
	private RelativeLayout _sptc_back_search_result_map;
	private TextView _sptc_tv_search_result_map_poiname;
	private TextView _sptc_tv_search_result_map_address;
	private ImageView _sptc_iv_search_result_map_send;
	private TextView _sptc_tv_search_result_map_send;
	private RelativeLayout _sptc_rl_search_result_map_send;
	private ImageView _sptc_iv_result_map_detail;
	private RelativeLayout _sptc_rl_result_map_detail,_sptc_rl_result_map_footer;
	private ProgressBar _sptc_pb_search_result_map_send;
	private FrameLayout _sptc_fl_search_result_list,_sptc_map_fl_amap;
	
	private Spinner _sptc_sp_search_result_map;
	
	private ListView _sptc_lv_search_result_list_m;
	/**
	 * POIs of the page on show. The list adapter is built on this same list object, and a page
	 * load replaces both together, so an index from poiHashMap also indexes the list rows.
	 */
	private ArrayList<POI> searchResultList;
	private SearchResultListAdapter mSearchResultListAdapter;
	private ProgressDialog progressDialogSearch;
	private Context mContext;
	private SendPoiToCarApi sendPoiToCarApi;
	/**
	 * Created in onCreate; onStart and every listener call into it, so it must exist before
	 * onStart adds markers.
	 */
	private AALMapFragment mapFragment;
	/**
	 * Id of the POI made by the latest long press; a reverse-geocode reply only updates the labels
	 * when its POI carries this id.
	 */
	private String longPressId;
	/**
	 * Marker id to the index of its POI in searchResultList, or -1 for the long-press marker. It
	 * is only cleared when a new page replaces all markers.
	 */
	private HashMap<String, Integer> poiHashMap =new HashMap<String, Integer>();
	/**
	 * POI of the long-pressed point. It has no list row, which is why it is kept apart from
	 * searchResultList.
	 */
	private POI userPoi =null;
	/**
	 * POI that the detail button opens; set from the first result, marker clicks, long presses,
	 * geocode replies and page loads.
	 */
	private POI currentPoi;
	/**
	 * Selected marker, or null after a tap on empty map; the send button and the spinner's switch
	 * back to the map both do nothing without it.
	 */
	private AALMarker currentMarker = null;
	/**
	 * Makes onStart add the markers only once, because onStart runs again each time the user
	 * returns from the detail screen.
	 */
	private boolean firstEnter =true;
	/**
	 * True while a send from the map button is waiting out its progress delay; long presses are
	 * ignored during that time.
	 */
	private boolean pointDown = false;
    /**
     * Query of the original search, sent again with another page number when the user pulls for a
     * neighbouring page.
     */
    private String submitName;
    private String mAddressCode;
    private SendPoiToCarPullToRefreshView mPullToRefreshView;
    /**
     * At most one of these three network dialogs is kept: before handler shows one, it dismisses
     * and clears the other two.
     */
    private AlertDialog timeOutDialog;
    private AlertDialog netbuilderDialog;
    private AlertDialog anErrorBuilderDialog;
    /**
     * Number of result pages from the intent, -1 when the extra is missing; pages are counted 0 to
     * sum_page-1.
     */
    private int sum_page;
    /**
     * Zero-based page now shown. The refresh callbacks change it before the request and a failed
     * reply steps it back.
     */
    private int current_page = 0;
    /**
     * Static, so one click time is shared by every instance and by both listeners that open the
     * detail screen.
     */
    private static long lastClickTime;  
    /**
     * The list row opened in the detail screen with request DETAIL_REQUEST_LISTITEM, or -1 when none is open.
     */
    private int current_position = -1;
    
    /**
     * 防止重复点击
     * @return boolean
     */
    private static boolean isFastDoubleClick() {
      // Example: clicks at 1000 ms and 1250 ms give timeD 250, so the second is a double click; a
      // third at 1600 ms is 350 ms after the second and is one too, because the time is stored on
      // every call. The first click ever sees lastClickTime 0 and a huge gap. A gap of zero or
      // less never counts.
      long time = System.currentTimeMillis();   
      long timeD = time - lastClickTime;
      lastClickTime = time;
	  if ( 0  < timeD && timeD  < 400) {   
	      return true;   
		}   
		return false;   
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initID, since findViewById searches it.
		setContentView(R.layout.sptc_activity_search_result_map);
		L.i(TAG + "onCreate()");
		mContext = this;
		// The order matters: initID finds the views and creates sendPoiToCarApi, which initView
		// and its listeners use, and onStart later needs both the list read in initView and the
		// fragment made in setAudiMapFragment.
		initID();
    	initView();
    	setAudiMapFragment();
	}
    
    
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 点击手机上返回键，把progressDialogSearch.dismiss
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
	    // Back closes the search progress dialog if one is open; the key is still passed on to the
	    // default handling afterwards.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)&&null!=progressDialogSearch) { 
	    	progressDialogSearch.dismiss();
	    	progressDialogSearch = null;
	         
	        }
	return super.onKeyDown(keyCode, event); 
	  
	}
	
	/**
	 * id初始化
	 */
	private void initID() {
		L.i(TAG + "initID()");
		_sptc_sp_search_result_map = (Spinner) findViewById(R.id._sptc_sp_search_result_map);
		_sptc_back_search_result_map = (RelativeLayout) findViewById(R.id._sptc_back_search_result_map);
		_sptc_tv_search_result_map_poiname = (TextView) findViewById(R.id._sptc_tv_search_result_map_poiname);
		_sptc_tv_search_result_map_address = (TextView) findViewById(R.id._sptc_tv_search_result_map_address);
		_sptc_tv_search_result_map_send = (TextView) findViewById(R.id._sptc_tv_search_result_map_send);
		_sptc_rl_search_result_map_send =  (RelativeLayout) findViewById(R.id._sptc_rl_search_result_map_send);
		_sptc_iv_search_result_map_send = (ImageView) findViewById(R.id._sptc_iv_search_result_map_send);
		_sptc_iv_result_map_detail = (ImageView) findViewById(R.id._sptc_iv_result_map_detail);
		_sptc_pb_search_result_map_send = (ProgressBar) findViewById(R.id._sptc_pb_search_result_map_send);
		_sptc_rl_result_map_detail  = (RelativeLayout)findViewById(R.id._sptc_rl_result_map_detail);
		_sptc_rl_result_map_footer  = (RelativeLayout)findViewById(R.id._sptc_rl_result_map_footer);
		
		_sptc_fl_search_result_list = (FrameLayout) findViewById(R.id._sptc_fl_search_result_list);
		_sptc_lv_search_result_list_m = (ListView) findViewById(R.id._sptc_lv_search_result_list_m);
		_sptc_map_fl_amap = (FrameLayout) findViewById(R.id._sptc_map_fl_amap);
		mPullToRefreshView = (SendPoiToCarPullToRefreshView) findViewById(R.id.sptc_pr_pull_refresh_view);
		// Released again in onDestroy.
		sendPoiToCarApi = new SendPoiToCarApi(this);
	}
	
	/**
	 *  UI初始化.
	 *  获取传过来的数据，设置返回、map和list切换、发送、详情的监听
	 */
	
	private void initView() {
		L.i(TAG + "initView()");
		// The extra must be present and hold at least one POI, since get(0) a few lines down reads
		// the first entry.
		searchResultList = (ArrayList<POI>) getIntent().getSerializableExtra("SPTC_SEARCH_REQUEST");
		// With a single result the map/list switcher is hidden and the screen stays on the map.
		if (searchResultList.size() == 1) {
			_sptc_sp_search_result_map.setVisibility(View.GONE);
		}
		currentPoi = searchResultList.get(0);
		sum_page = getIntent().getIntExtra("SUM_PAGE", -1);
		submitName = getIntent().getStringExtra("SUBMIT_NAME");
		mAddressCode = getIntent().getStringExtra("ADDRESS_CODE");
		/**
	     * header布局监听，点击返回.
	     */
		_sptc_back_search_result_map.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/**
	     * spinner的布局监听，map和list的切换.
	     */
		_sptc_sp_search_result_map.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				L.i(TAG + "_sptc_sp_search_result_map.setOnItemSelectedListener(position = %s,id = %s)",position,id);
				// Position 1 shows the list and hides both the map and the footer; position 0
				// shows the map again.
				if (position == 1) {
					_sptc_rl_result_map_footer.setVisibility(View.INVISIBLE);
					_sptc_map_fl_amap.setVisibility(View.INVISIBLE);
					_sptc_fl_search_result_list.setVisibility(View.VISIBLE);
					
				} else if (position == 0){
					_sptc_map_fl_amap.setVisibility(View.VISIBLE);
					_sptc_rl_result_map_footer.setVisibility(View.VISIBLE);
					_sptc_fl_search_result_list.setVisibility(View.INVISIBLE);
					// Back on the map, the footer is rebuilt from the selected marker, so a send
					// made from the list in the meantime shows as sent here.
					if (null != currentMarker) {
						POI currentPOI;
						// The long-press POI is labelled by name alone, a list POI with its
						// 1-based position, e.g. index 2 gives "3.Name".
						if (poiHashMap.get(currentMarker.getId()) == -1) {
							currentPOI = userPoi;
						} else {
							currentPOI = searchResultList.get(poiHashMap.get(currentMarker.getId()));
						}
						String poiName = currentPOI.getName();
				   	    String poiAddress = currentPOI.getAddress();
						if (null != poiName && !poiName.isEmpty()) {
							_sptc_tv_search_result_map_poiname.setText((poiHashMap.get(currentMarker.getId()) ==-1)? "" + poiName:((searchResultList.indexOf(currentPOI)+ 1 )+"."+poiName));
							_sptc_rl_result_map_detail.setEnabled(true);
						} else {
							_sptc_tv_search_result_map_poiname.setText(getResources().getString(R.string.android_sendpoitocar_tab_address_loading_no_address));
							_sptc_rl_result_map_detail.setEnabled(false);
						}
						if (null != poiAddress && !poiAddress.isEmpty()) {
							_sptc_tv_search_result_map_address.setText(poiAddress);
							_sptc_tv_search_result_map_address.setVisibility(View.VISIBLE);
						} else {
							_sptc_tv_search_result_map_address.setVisibility(View.GONE);
						}
						if (currentPOI.isHasSend()) {
							resultSent();
						} else {
							resultSend();
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		// Spinner entries come from a string array resource; their positions 0 and 1 are the ones
		// handled above.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.android_sendpoitocar_title_searched_result_map, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_sptc_sp_search_result_map.setAdapter(adapter);
		
		// The footer starts on the first POI, labelled "1.Name"; an empty name shows the
		// no-address text and disables the detail button.
		if (searchResultList.size() != 0) {
			String poiName = searchResultList.get(0).getName();
			String poiAddress = searchResultList.get(0).getAddress();
			if (null != poiName && !poiName.isEmpty()) {
				_sptc_tv_search_result_map_poiname.setText("1."+poiName);
				_sptc_rl_result_map_detail.setEnabled(true);
			} else {
				_sptc_tv_search_result_map_poiname.setText(getResources().getString(R.string.android_sendpoitocar_tab_address_loading_no_address));
				_sptc_rl_result_map_detail.setEnabled(false);
			}
			if (null != poiAddress && !poiAddress.isEmpty()) {
				_sptc_tv_search_result_map_address.setText(poiAddress);
				_sptc_tv_search_result_map_address.setVisibility(View.VISIBLE);
			} else {
				_sptc_tv_search_result_map_address.setText(getResources().getString(R.string.android_sendpoitocar_tab_address_loading_more_info));
				_sptc_tv_search_result_map_address.setVisibility(View.GONE);
			}
			
			if (searchResultList.get(0).isHasSend()) {
				resultSent();
			} else {
				resultSend();
			}
		}
		
		/** 
	     * header布局监听，点击发送.
	     */
		_sptc_rl_search_result_map_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				L.i(TAG + "_sptc_rl_search_result_map_send.onClick()");
				// Nothing is selected, so there is nothing to send and the button state is left
				// alone.
				if (null == currentMarker) {
					return;
				} else {
					// Final so the progress thread below can carry it in its message; -1 means the
					// long-press POI.
					final int currentNo = poiHashMap.get(currentMarker.getId());
					if (currentNo != -1) {
						// An already sent POI is not sent again. Before sending, a missing name
						// becomes the no-address text and a missing address becomes "", so the car
						// never receives null or empty name fields.
						if (!searchResultList.get(currentNo).isHasSend()) {
							String poiname = searchResultList.get(currentNo).getName();
							String poiAddress = searchResultList.get(currentNo).getAddress();
							if (null == poiname || poiname.isEmpty()) {
								searchResultList.get(currentNo).setName(getResources().getString(R.string.android_sendpoitocar_tab_address_loading_no_address));
							}
							if ( null == poiAddress || poiAddress.isEmpty()) {
								searchResultList.get(currentNo).setAddress("");
							}
							sendPoiToCarApi.sendPOI(searchResultList.get(currentNo));
							searchResultList.get(currentNo).setHasSend(true);
							// Redraws the list so the same POI's row also shows as sent.
							mSearchResultListAdapter.notifyDataSetChanged();
						}
					} else {
						// The long-press POI has no list row, so no adapter refresh follows. Its
						// name and address are called with isEmpty directly, so they must be
						// non-null; the long press sets placeholders for that.
						if (!userPoi.isHasSend()) {
							String poiname = userPoi.getName();
							String poiAddress = userPoi.getAddress();
							if (poiname.isEmpty()) {
								userPoi.setName(getResources().getString(R.string.android_sendpoitocar_tab_address_loading_no_address));
							}
							if (poiAddress.isEmpty()) {
								userPoi.setAddress("");
							}
							sendPoiToCarApi.sendPOI(userPoi);
							userPoi.setHasSend(true);
						}
					}
					// Whatever the branch, the button switches to its in-progress state until the
					// PROGRESS_BAR message arrives.
					_sptc_rl_search_result_map_send.setEnabled(false);
					_sptc_tv_search_result_map_send.setVisibility(View.INVISIBLE);
					_sptc_pb_search_result_map_send.setVisibility(View.VISIBLE);
					
					// The sleep only paces the progress bar on screen. Two PROGRESS_BAR messages
					// follow it: the first carries no index, the second carries currentNo so the
					// handler can tell whether the same marker is still selected.
					new Thread(){
						@Override
						public void run() {
							try {
								// Set on this worker thread and cleared on the UI thread by the
								// PROGRESS_BAR handling.
								pointDown = true;
								Thread.sleep(MainActivity.progressTime());
								handler.sendEmptyMessageDelayed(PROGRESS_BAR, 0);
								
								Message msg = handler.obtainMessage(PROGRESS_BAR,currentNo);
								handler.sendMessage(msg);	
							} catch (InterruptedException e) {
								e.printStackTrace();
								
							}
							
						}
					}.start();
					
				}
			}
		});
		
		// The adapter keeps a reference to searchResultList, so hasSend flags set from the map
		// show up in the list after notifyDataSetChanged.
		mSearchResultListAdapter = new SearchResultListAdapter(this, searchResultList);
		
		_sptc_lv_search_result_list_m.setAdapter(mSearchResultListAdapter);
		
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		/**
	     * header布局监听，点击查看详情.
	     */
		_sptc_rl_result_map_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				L.i(TAG + "_sptc_rl_result_map_detail.onClick()");
				Intent intent = new Intent();
				intent.setClass(SendPoiToCarSearchResultMapActivity.this, SendPoiToCarDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("DETAIL_POI", currentPoi);
				intent.putExtras(bundle);
				if(!isFastDoubleClick() && !isFinishing()){
					SendPoiToCarSearchResultMapActivity.this.startActivityForResult(intent, MainActivity.DETAIL_REQUEST);
				}
			}
		});
		
		// With one page there is nothing to pull for in either direction; on page 0 only the
		// header is hidden, because there is no earlier page.
		if (sum_page == 1) {
			mPullToRefreshView.setHeaderGone();
			mPullToRefreshView.setFooterGone();
		}
		if (current_page == 0) {
			mPullToRefreshView.setHeaderGone();
		}
	}
	
	/**
	 *  生命周期：onStart().
	 *  把addMarker加到onStart()中
	 */
	@Override
	protected void onStart() {
		super.onStart();
		L.i(TAG + "onStart()");
		
		if (firstEnter) {
			// Markers are added from the last POI down to index 1 as unselected, then index 0 as
			// the selected one, which becomes currentMarker. Example: 3 POIs give unselected
			// markers for 2 and 1, then a selected marker for 0.
			for (int i = searchResultList.size()-1; i > 0; i--) {
			    MapMarkerOptions mapMarkerOptions = sendPoiToCarApi.getMapMarkerOptions(searchResultList.get(i), i, false);
			    poiHashMap.put(mapFragment.addMarker(mapMarkerOptions).getId(), i);
			}
			currentMarker = mapFragment.addMarker(sendPoiToCarApi.getMapMarkerOptions(searchResultList.get(0), 0, true));
			poiHashMap.put(currentMarker.getId(), 0);
			
			// The camera waits for the map to load. A single POI is centred at zoom 15; several
			// POIs are framed by symmetric bounds around the first one.
			mapFragment.setOnMapLoadedListener(new IAALMapFragment.AALOnMapLoadedListener(){

				@Override
				public void onMapLoaded() {
					if (searchResultList.size() == 1) {
						mapFragment.getMap().moveCamera(new AALLocation(searchResultList.get(0).getLatitude(), searchResultList.get(0).getLongitude()));
						mapFragment.getMap().moveCamera(15);
					} else {
						mapFragment.getMap().moveCamera(getAALLatLngBonds(searchResultList.get(0), searchResultList), MAP_BOUND_PADDING);
					}
				}
			});
			
			// Cleared so later onStart calls, such as after the detail screen closes, add no
			// duplicate markers.
			firstEnter = false;
		}
	}
	
	/**
	 *  生命周期：onActivityResult().
	 *  判断在详情界面中POI是否已被发送
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.i(TAG + "onActivityResult(requestCode = %s, resultCode = %s)", requestCode, resultCode);
		switch (requestCode) {
		// The detail screen was opened from the footer, so the result applies to currentPoi; the
		// footer button and the list row are both updated.
		case MainActivity.DETAIL_REQUEST:
			// The detail screen answers DETAIL_RESULT when it has sent the POI.
			if (resultCode == MainActivity.DETAIL_RESULT) {
				currentPoi.setHasSend(true);
				if (currentPoi.isHasSend()) {
					resultSent();
				} else {
					resultSend();
				}
				mSearchResultListAdapter.notifyDataSetChanged();
			}
			break;
			
		case MainActivity.DETAIL_REQUEST_LISTITEM:
			
			// For a row opened from the list, both a send and a send with favorite count as sent. current_position
			// is reset so that a later result cannot mark the same row again.
			if (resultCode == MainActivity.DETAIL_RESULT || resultCode == MainActivity.FAVORITE_AND_SEND_RESULT_CODE) {
				// current_position is -1 when no row is pending, and then no row is marked.
				if (current_position != -1) {
					searchResultList.get(current_position).setHasSend(true) ;
					current_position = -1;
				}
				mSearchResultListAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	/**
	 *  地图变化监听.
	 */
	public void setAudiMapFragment() {
		L.i(TAG + "setAudiMapFragment()");
		AALAutoNaviMapFragmentFactory mapFragmentFactory = new AALAutoNaviMapFragmentFactory();
		// executePendingTransactions runs queued fragment transactions before the replace.
		// commitAllowingStateLoss does not throw when the activity state has already been saved.
		mapFragment = mapFragmentFactory.getMapFragment();
		getSupportFragmentManager().executePendingTransactions();
	    getSupportFragmentManager().beginTransaction().replace(R.id._sptc_map_fl_amap, mapFragment).commitAllowingStateLoss();
		// 点击标记点的监听
		mapFragment.setOnItemClickListener(new IAALMapFragment.AALOnItemClickListener() {

			@Override
			public void onMarkerClick(AALMarker aalMarker) {
				// Only a click on a different marker, or any click with nothing selected, changes
				// the selection; a click on the selected marker only re-centres the camera below.
				if (null == currentMarker 
						|| !aalMarker.getId().equalsIgnoreCase(currentMarker.getId())) {
					if (null != currentMarker) {
						// The old selection is undone: a long-press marker is deleted, and a list
						// marker gets its unselected icon back.
						int currentPoiId = poiHashMap.get(currentMarker.getId());
						if (currentPoiId == -1) {
							mapFragment.deleteMarker(currentMarker.getId());
						} else {
							mapFragment.changeMarkerIcon(currentMarker.getId(), sendPoiToCarApi.getBitMap(currentPoiId, false));
						}
					}
					
					// The code deletes a long-press marker whenever it loses selection, so a
					// marker that is not the current one maps to a list index here.
					int currentPoiId = poiHashMap.get(aalMarker.getId());
					
					mapFragment.changeMarkerIcon(aalMarker
							.getId(), sendPoiToCarApi
							.getBitMap(currentPoiId, true));
					
					 
					currentMarker = aalMarker;
					
					currentPoi = searchResultList.get(currentPoiId);
					String poiName = currentPoi.getName();
					String poiAddress = currentPoi.getAddress();
					if (null != poiName && !poiName.isEmpty()) {
						// Labelled with the 1-based position, e.g. index 0 shows "1.Name".
						_sptc_tv_search_result_map_poiname.setText((currentPoiId + 1) + "." + poiName);
						_sptc_rl_result_map_detail.setEnabled(true);
					} else {
						_sptc_tv_search_result_map_poiname.setText(getResources().getString(R.string.android_sendpoitocar_tab_address_loading_no_address));
						_sptc_rl_result_map_detail.setEnabled(false);
					}
					if (null != poiAddress && !poiAddress.isEmpty()) {
						_sptc_tv_search_result_map_address.setText(poiAddress);
						_sptc_tv_search_result_map_address.setVisibility(View.VISIBLE);
					} else {
						_sptc_tv_search_result_map_address.setText(getResources().getString(R.string.android_sendpoitocar_tab_address_loading_more_info));
						_sptc_tv_search_result_map_address.setVisibility(View.GONE);
					}
					if (currentPoi.isHasSend()) {
						resultSent();
					} else {
						resultSend();
					}
					_sptc_rl_result_map_footer.setVisibility(View.VISIBLE);
				}
				// Pans to the clicked marker while keeping the current tilt, zoom and bearing.
				AALCameraPosition cameraPosition = mapFragment.getMap().getCameraPosition();
				mapFragment.getMap().animateCamera(new AALCameraPosition(
						cameraPosition.getTilt(),
						cameraPosition.getZoom(),
						cameraPosition.getBearing(),
						aalMarker.getLocation()));
			}

			public void onInfoWindowClick(AALMarker aalMarker) {
			}

		});

		mapFragment.setOnMapLongClickListener(new IAALMapFragment.AALOnMapLongClickListener() {

			@Override
			public void onMapLongClick(AALLocation latLng) {
				// The detail arrow is shown before the pointDown check, so even an ignored long
				// press shows it.
				_sptc_iv_result_map_detail.setVisibility(View.VISIBLE);
				// While a map send is in its progress delay, no new point is placed.
				if (!pointDown) {
					if (null != currentMarker) {
						int currentPoiId = poiHashMap.get(currentMarker.getId());
						if (currentPoiId == -1) {
							mapFragment.deleteMarker(currentMarker.getId());
						} else {
							mapFragment.changeMarkerIcon(currentMarker.getId(), sendPoiToCarApi.getBitMap(currentPoiId, false));
						}
					}
					// The pressed location becomes a new POI that is both currentPoi and userPoi;
					// its marker is mapped to -1 so the other handlers treat it as the long-press
					// point.
					currentPoi = new POI(latLng);
					userPoi = currentPoi;
					currentMarker = mapFragment.addMarker(sendPoiToCarApi.getMapMarkerOptions(currentPoi, -1, true));
					poiHashMap.put(currentMarker.getId(), -1);
					_sptc_iv_result_map_detail.setEnabled(true);
					// The reply comes back to handler as RE_GEOCODE. longPressId records which
					// long press it must match, because an earlier press's reply may still arrive.
					sendPoiToCarApi.getReGeocodePOI(currentPoi, handler, RE_GEOCODE);
					longPressId = currentPoi.getId();
					// Placeholders give the long-press POI a name and a non-null address until a
					// geocode reply replaces userPoi; the send button's -1 branch calls isEmpty on
					// both.
					currentPoi.setName(getString(R.string.android_sendpoitocar_tab_address_loading_no_address));
					currentPoi.setAddress("");
					_sptc_rl_result_map_footer.setVisibility(View.VISIBLE);
					_sptc_tv_search_result_map_poiname.setVisibility(View.VISIBLE);
					_sptc_tv_search_result_map_poiname.setText(getResources().getString(R.string.android_sendpoitocar_tab_address_loading));
					_sptc_tv_search_result_map_address.setVisibility(View.VISIBLE);
					_sptc_tv_search_result_map_address.setText(getResources().getString(R.string.android_sendpoitocar_tab_address_loading_more_info));
					// The press starts unsent: the progress bar is hidden and resultSend enables
					// the send button.
					_sptc_pb_search_result_map_send.setVisibility(View.GONE);
					resultSend();
				}
			}
			
		});

		mapFragment.setOnMapClickListener(new IAALMapFragment.AALOnMapClickListener() {

			@Override
			public void onMapClick(AALLocation latLng) {
				// A tap on empty map drops the selection the same way a marker click does, then
				// hides the footer; with nothing selected, nothing happens.
				if (null != currentMarker) {
					int currentPoiId = poiHashMap.get(currentMarker.getId());
					if (currentPoiId == -1) {
						mapFragment.deleteMarker(currentMarker.getId());
					} else {
						mapFragment.changeMarkerIcon(currentMarker.getId(), sendPoiToCarApi.getBitMap(currentPoiId, false));
					}
					currentMarker = null;
					_sptc_rl_result_map_footer.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * header布局监听，界面设置为可点击发送.
	 */
	private void resultSend() {
		// Send button enabled with its label; progress bar and sent icon hidden. resultSent below
		// is the state after a completed send.
		_sptc_rl_search_result_map_send.setEnabled(true);
		_sptc_tv_search_result_map_send.setVisibility(View.VISIBLE);
		_sptc_pb_search_result_map_send.setVisibility(View.INVISIBLE);
		_sptc_iv_search_result_map_send.setVisibility(View.GONE);
	}
	
	/**
	 * header布局监听，界面设置为上一次点击发送成功.
	 */
	private void resultSent() {
		// Send button disabled, sent icon shown, so the same POI is not sent twice from the
		// footer.
		_sptc_rl_search_result_map_send.setEnabled(false);
		_sptc_tv_search_result_map_send.setVisibility(View.INVISIBLE);
		_sptc_iv_search_result_map_send.setVisibility(View.VISIBLE);
		_sptc_pb_search_result_map_send.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 网络请求加载下一页搜索结果.
	 */
	@Override
	public void onFooterRefresh(SendPoiToCarPullToRefreshView view) {
		// Example: sum_page 3 and current_page 1 requests page 2; the reply handling then hides
		// the footer because page 2 is the last one.
		if (current_page < sum_page) {
			L.i(TAG+"onFooterRefresh()");
			current_page ++;
			sendPoiToCarApi.searchPOI(new SearchTip(submitName, mAddressCode), current_page, handler,MSG_SEARCH_POI_FOOT);
		}
	}
	
	/**
	 * 网络请求加载上一页搜索结果.
	 */
	@Override
	public void onHeaderRefresh(SendPoiToCarPullToRefreshView view) {
		// Example: current_page 2 requests page 1; on page 0 the header is already hidden, so this
		// check and the view agree.
		if (current_page > 0) {
			L.i(TAG+"onHeaderRefresh()");
			current_page --;
			sendPoiToCarApi.searchPOI(new SearchTip(submitName, mAddressCode), current_page, handler ,MSG_SEARCH_POI_HEAD);
		}
	}
	
	/**
	 *  handler的UI处理
	 */
	public Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies that arrive after the activity started finishing are dropped.
			if (!isFinishing()) {
				switch (msg.what) {
				/**
				 * 逆地理编码之后，界面刷新poi的名称和地址.
				 */
				case RE_GEOCODE:
					// arg1 0 means the reverse geocode succeeded and 1 means it failed. On success
					// userPoi takes the reply at once and currentPoi only while the marker of this
					// long press is selected, but the labels change only if
					// its id matches longPressId and its coordinates equal the current marker's
					// position. A reply for an earlier long press therefore leaves the labels
					// alone.
					if (msg.arg1 == SendPoiToCarApi.POI_RE_GEO_CORD_RESULT_S && null != currentMarker) {
						
						_sptc_rl_result_map_detail.setEnabled(true);
						userPoi = (POI) msg.obj;
						if (poiHashMap.get(currentMarker.getId()) == -1 && userPoi.getId().equals(longPressId)) {
							currentPoi = userPoi;
						}
						
 						if (userPoi.getId().equals(longPressId) 
								&& userPoi.getLatitude() == currentMarker.getLocation().getLatitudeAsNonE6Value() 
 								&& userPoi.getLongitude() == currentMarker.getLocation().getLongitudeAsNonE6Value() ) {
							
							String poiName = userPoi.getName();
							String poiAddress = userPoi.getAddress();
							L.i(TAG + "Handler,RE_GEOCODE,poiName = %s,poiAddress = %s",poiName,poiAddress);
							if (null != poiName && !poiName.isEmpty()) {
								_sptc_tv_search_result_map_poiname.setText(poiName);
							} else {
								_sptc_tv_search_result_map_poiname.setText(getResources().getString(R.string.android_sendpoitocar_tab_address_loading_no_address));
							}
							
							if (null != poiAddress && !poiAddress.isEmpty()) {
								_sptc_tv_search_result_map_address.setText(poiAddress);
								_sptc_tv_search_result_map_address.setVisibility(View.VISIBLE);
							} else {
								_sptc_tv_search_result_map_address.setVisibility(View.GONE);
								_sptc_iv_result_map_detail.setVisibility(View.INVISIBLE);
								_sptc_rl_result_map_detail.setEnabled(false);
							}
							
							_sptc_rl_result_map_footer.setVisibility(View.VISIBLE);
						}
					} else if (msg.arg1 == SendPoiToCarApi.POI_RE_GEO_CORD_RESULT_F && null != currentMarker
							&& ((POI) msg.obj).getId().equals(longPressId)) {
						userPoi =  (POI) msg.obj;
						_sptc_tv_search_result_map_poiname.setText(getResources().getString(R.string.android_sendpoitocar_tab_address_loading_no_address));
						if (userPoi.getAddress() == null || userPoi.getAddress().equals("")) {
							_sptc_tv_search_result_map_address.setVisibility(View.GONE);
							_sptc_iv_result_map_detail.setVisibility(View.INVISIBLE);
						}
						_sptc_rl_result_map_footer.setVisibility(View.VISIBLE);
						_sptc_rl_result_map_detail.setEnabled(false);
					}
					break;
				
				case MSG_SEARCH_POI_HEAD:
					// Any search progress dialog is closed whatever the outcome.
					if (null != progressDialogSearch) {
						progressDialogSearch.dismiss();
						progressDialogSearch = null;
					} 
					// After a header load a later page exists again, so the footer is shown.
					mPullToRefreshView.setFooterVisible();
					if (msg.arg1 == SendPoiToCarApi.POI_SEARCH_RESULT_S) {
						mPullToRefreshView.onHeaderRefreshComplete();
						// An empty page leaves the shown list, markers and page-change of
						// current_page as they are.
						if (((ArrayList<POI>)msg.obj).size() > 0) {
							
							searchResultList = (ArrayList<POI>) msg.obj;
							currentPoi = searchResultList.get(0);
							mSearchResultListAdapter = new SearchResultListAdapter(SendPoiToCarSearchResultMapActivity.this, searchResultList);
							_sptc_lv_search_result_list_m.setAdapter(mSearchResultListAdapter);
							mSearchResultListAdapter.notifyDataSetChanged();
							
							// All markers go, including a long-press marker, and poiHashMap is
							// emptied so old marker ids no longer resolve; the first POI of the
							// new page is selected, as in onStart.
							mapFragment.clearMarkers();
							poiHashMap.clear();
							for (int i = searchResultList.size()-1; i> 0; i--) {
							    MapMarkerOptions mapMarkerOptions = sendPoiToCarApi.getMapMarkerOptions(searchResultList.get(i), i, false);
							    poiHashMap.put(mapFragment.addMarker(mapMarkerOptions).getId(), i);
							}
							currentMarker = mapFragment.addMarker(sendPoiToCarApi.getMapMarkerOptions(searchResultList.get(0), 0, true));
							poiHashMap.put(currentMarker.getId(), 0);
							
							// Same framing as in onMapLoaded; the map has loaded by now, so the
							// camera moves at once.
							if (searchResultList.size() == 1) {
								mapFragment.getMap().moveCamera(new AALLocation(searchResultList.get(0).getLatitude(), searchResultList.get(0).getLongitude()));
								mapFragment.getMap().moveCamera(15);
							} else {
								mapFragment.getMap().moveCamera(getAALLatLngBonds(searchResultList.get(0), searchResultList), MAP_BOUND_PADDING);
							}		
						}
					} else if (msg.arg1 == SendPoiToCarApi.POI_SEARCH_RESULT_F){
						mPullToRefreshView.onHeaderRefreshComplete();
						// Undoes the decrement from onHeaderRefresh. Example: sum_page 3, pulling
						// back from page 2 set 1, the failure sets 2 again, which is the last
						// page, so the footer is hidden.
						current_page ++;
						if (current_page == sum_page-1) {
							mPullToRefreshView.setFooterGone();
						}
						// arg2 picks which error dialog to show.
						switch (msg.arg2) {
						case SendPoiToCarApi.NET_ERROR_NO_NETWORK:
							if (null != timeOutDialog) {
								timeOutDialog.dismiss();
								timeOutDialog = null;
							}
							if (null != anErrorBuilderDialog) {
								anErrorBuilderDialog.dismiss();
								anErrorBuilderDialog = null;
							}
							checkNetworkStateDialog();
							break;
						case SendPoiToCarApi.NET_ERROR_UNKNOWN_ERROR:
							if (null != timeOutDialog) {
								timeOutDialog.dismiss();
								timeOutDialog = null;
							}
							if (null != netbuilderDialog) {
								netbuilderDialog.dismiss();
								netbuilderDialog = null;
							}
							anErrorDialog();
							break;
						case SendPoiToCarApi.NET_ERROR_TIME_OUT:
							if (null != netbuilderDialog) {
								netbuilderDialog.dismiss();
								netbuilderDialog = null;
							}
							if (null != anErrorBuilderDialog) {
								anErrorBuilderDialog.dismiss();
								anErrorBuilderDialog = null;
							}
							timeOutDialog();
							break;
						}
						
					} 
					// Page 0 has no earlier page, so the header is hidden.
					if (current_page == 0) {
						mPullToRefreshView.setHeaderGone();
					}
				break;
				
				case MSG_SEARCH_POI_FOOT:
					if (null != progressDialogSearch) {
						progressDialogSearch.dismiss();
						progressDialogSearch = null;
					} 
					// After a footer load an earlier page exists, so the header is shown.
					mPullToRefreshView.setHeaderVisible();
					if (msg.arg1 == SendPoiToCarApi.POI_SEARCH_RESULT_S) {
						mPullToRefreshView.onFooterRefreshComplete();
						if (((ArrayList<POI>)msg.obj).size() > 0) {
							
							searchResultList = (ArrayList<POI>) msg.obj;
							currentPoi = searchResultList.get(0);
							mSearchResultListAdapter = new SearchResultListAdapter(SendPoiToCarSearchResultMapActivity.this, searchResultList);
							_sptc_lv_search_result_list_m.setAdapter(mSearchResultListAdapter);
							mSearchResultListAdapter.notifyDataSetChanged();
							
							mapFragment.clearMarkers();
							poiHashMap.clear();
							for (int i = searchResultList.size()-1; i> 0; i--) {
							    MapMarkerOptions mapMarkerOptions = sendPoiToCarApi.getMapMarkerOptions(searchResultList.get(i), i, false);
							    poiHashMap.put(mapFragment.addMarker(mapMarkerOptions).getId(), i);
							}
							currentMarker = mapFragment.addMarker(sendPoiToCarApi.getMapMarkerOptions(searchResultList.get(0), 0, true));
							poiHashMap.put(currentMarker.getId(), 0);
							
							if (searchResultList.size() == 1) {
								mapFragment.getMap().moveCamera(new AALLocation(searchResultList.get(0).getLatitude(), searchResultList.get(0).getLongitude()));
								mapFragment.getMap().moveCamera(15);
							} else {
								mapFragment.getMap().moveCamera(getAALLatLngBonds(searchResultList.get(0), searchResultList), MAP_BOUND_PADDING);
							}							
						}						
					} else if (msg.arg1 == SendPoiToCarApi.POI_SEARCH_RESULT_F){
						mPullToRefreshView.onFooterRefreshComplete();
						// Undoes the increment from onFooterRefresh; landing back on page 0 hides
						// the header.
						current_page --;
						if (current_page == 0) {
							mPullToRefreshView.setHeaderGone();
						}
						switch (msg.arg2) {
						case SendPoiToCarApi.NET_ERROR_NO_NETWORK:
							if (null != timeOutDialog) {
								timeOutDialog.dismiss();
								timeOutDialog = null;
							}
							if (null != anErrorBuilderDialog) {
								anErrorBuilderDialog.dismiss();
								anErrorBuilderDialog = null;
							}
							checkNetworkStateDialog();
							break;
						case SendPoiToCarApi.NET_ERROR_UNKNOWN_ERROR:
							if (null != timeOutDialog) {
								timeOutDialog.dismiss();
								timeOutDialog = null;
							}
							if (null != netbuilderDialog) {
								netbuilderDialog.dismiss();
								netbuilderDialog = null;
							}
							anErrorDialog();
							break;
						case SendPoiToCarApi.NET_ERROR_TIME_OUT:
							if (null != netbuilderDialog) {
								netbuilderDialog.dismiss();
								netbuilderDialog = null;
							}
							if (null != anErrorBuilderDialog) {
								anErrorBuilderDialog.dismiss();
								anErrorBuilderDialog = null;
							}
							timeOutDialog();
							break;
						}
						
					} 
					// Last page reached, e.g. current_page 2 with sum_page 3, so no further footer
					// pull is offered.
					if (current_page == sum_page-1) {
						mPullToRefreshView.setFooterGone();
					}
					break;
					
				// End of a map send's progress delay. The sent icon and toast appear only if the
				// selected marker's stored index matches the object in the message, i.e. the user
				// has not moved to another marker meanwhile.
				case PROGRESS_BAR:
					_sptc_pb_search_result_map_send.setVisibility(View.INVISIBLE);
					if (null != currentMarker && poiHashMap.get(currentMarker.getId())==msg.obj) {
						_sptc_iv_search_result_map_send.setVisibility(View.VISIBLE);
						Toast.makeText(mContext,mContext.getResources().getString(R.string.android_sendpoitocar_detail_toast_sent_to_mmi_system),Toast.LENGTH_LONG).show();
					}
					// Long presses are accepted again.
					pointDown = false;
					break;
				}
			}
		}
	};
	
	/**
	 * 网络连接超时的弹出对话框.
	 */
	private void timeOutDialog(){
		L.e(TAG+"timeOutDialog()");
		// The message is built fresh on every call and the new dialog is stored in timeOutDialog.
		AlertDialog.Builder timeOutBuilder = new AlertDialog.Builder(this);   
		timeOutBuilder.setMessage(getResources().getString(R.string.android_sendpoitocar_Message_network_connect_time_out)); 
		timeOutBuilder.setPositiveButton(getResources().getString(R.string.android_sendpoitocar_Message_network_ok), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		timeOutBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            
            public boolean onKey(DialogInterface dialog, int keyCode,

                    KeyEvent event) {

                // Back dismisses the dialog once per press; returning false lets the dialog's
                // default key handling run too.
                if (keyCode == KeyEvent.KEYCODE_BACK

                        && event.getRepeatCount() == 0) {
                	dialog.dismiss();
                }

                return false;
            }
        });
		timeOutDialog =timeOutBuilder.create(); 
		timeOutDialog.show();
	}
	
	/**
	 * 再次检查网络状态的弹出对话框.
	 */
	private boolean checkNetworkStateDialog(){
		L.e(TAG+"checkNetworkStateDialog()");
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager)getSystemService(
		         Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which counts as unavailable.
		if (manager.getActiveNetworkInfo() != null) {
		    flag = manager.getActiveNetworkInfo().isAvailable();
		}
		
		// The no-network dialog appears only when no network is available; the result tells
		// whether one is.
		if (!flag) {
			setNetwork();
		}
		return flag;
	}
     
	/**
	 * 提示无网络的弹出对话框.
	 */
	private void setNetwork() {
		L.e(TAG+"setNetwork()");
		// Shown from checkNetworkStateDialog and stored in netbuilderDialog so handler can dismiss
		// it before another error dialog.
		AlertDialog.Builder netbuilder = new AlertDialog.Builder(this);   
		netbuilder.setTitle(getResources().getString(R.string.android_sendpoitocar_network_no_network_connection_title));

		netbuilder.setMessage(getResources().getString(R.string.android_sendpoitocar_network_no_network_connection_content)); 
		netbuilder.setPositiveButton(getResources().getString(R.string.android_sendpoitocar_network_no_network_connection_ok), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});		
		netbuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            
            public boolean onKey(DialogInterface dialog, int keyCode,

                    KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK

                        && event.getRepeatCount() == 0) {
                	dialog.dismiss();
                }

                return false;
            }
        });
		netbuilderDialog = netbuilder.create();
		netbuilderDialog.show();
		
	}
	
	/**
	 * 提示an error occurs的弹出对话框
	 */
	private void anErrorDialog() {
		L.e(TAG+"anErrorDialog()");
		// Shown for an unknown search error and stored in anErrorBuilderDialog so handler can
		// dismiss it later.
		AlertDialog.Builder anErrorBuilder = new AlertDialog.Builder(this);  
		anErrorBuilder.setMessage(getResources().getString(R.string.android_sendpoitocar_Message_an_error_occurs)); 
		anErrorBuilder.setPositiveButton(getResources().getString(R.string.android_sendpoitocar_Message_network_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		anErrorBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            
            public boolean onKey(DialogInterface dialog, int keyCode,

                    KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK

                        && event.getRepeatCount() == 0) {
                	dialog.dismiss();
                }

                return false;
            }
        });
		anErrorBuilderDialog = anErrorBuilder.create(); 
		anErrorBuilderDialog.show();
	}
	
	/**
	 * 以第一个POI为中心，计算包含所有POI的对称范围.
	 */
	public AALLatLngBounds getAALLatLngBonds(POI center,
			List<POI> list) {
		L.i(TAG + "getAALLatLngBonds(center = %s, list = %s))", center, list);
		// Finds the largest latitude and longitude distances from center and spans that much on
		// both sides. Example: center (30.0, 120.0) with POIs at (30.2, 119.9) and (29.9, 120.05)
		// gives 0.2 and 0.1, so the corners are (30.2, 120.1) and (29.8, 119.9), keeping the first
		// POI in the middle.
		AALLatLngBounds aalLatLngBounds = new AALLatLngBounds();
		double maxLatDis = 0;
		double maxLngDis = 0;
		for (POI poi : list) {
			double latDis = Math.abs(poi.getLatitude()
					- center.getLatitude());
			double lngDis = Math.abs(poi.getLongitude()
					- center.getLongitude());
			if (latDis > maxLatDis) {
				maxLatDis = latDis;
			}
			if (lngDis > maxLngDis) {
				maxLngDis = lngDis;
			}
		}

		// Including two opposite corners is enough to define the box.
		aalLatLngBounds.include(new AALLocation(center.getLatitude() + maxLatDis, center.getLongitude() + maxLngDis));
		aalLatLngBounds.include(new AALLocation(center.getLatitude() - maxLatDis, center.getLongitude() - maxLngDis));
		return aalLatLngBounds;
	}
	
	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		L.i(TAG+"onDestroy(),sendPoiToCarApi.close()");
		// Releases what sendPoiToCarApi holds once the screen is gone.
		sendPoiToCarApi.close();
	}
	
	/**
	 * 列表界面的适配器，列表中点击发送，会出现progressbar显示发送过程
	 */
	public class SearchResultListAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<POI> searchResult;		
		/**
		 * Row views are looked up again in every getView, so these fields hold the views of the
		 * row inflated last.
		 */
		public RelativeLayout m_sptc_rl_search_result_poiname_item,m_sptc_rl_search_result_poi_item;
		public TextView m_sptc_tv_search_result_poiname,m_sptc_tv_search_result_address,m_sptc_tv_search_result_poi_item;
		public ImageView m_sptc_iv_search_result_poi_item;
		public ProgressBar m_sptc_pb_search_result_poi_item;
		/**
		 * Message code for adapterhandler; arg1 1 marks the end of a send.
		 */
		private static final int PROGRESS_SEND = 10008;
		
		/**
		 * The one row whose send is in progress and whether a send is running; written by the send
		 * thread under the adapter lock and read by getView on the UI thread. A second send
		 * replaces the first.
		 */
		private volatile int sendPosition =-1;
		private volatile boolean isSend = false;
		
		public SearchResultListAdapter (Context context, ArrayList<POI> searchResult) {
			this.mContext = context;
			this.searchResult = searchResult;
		}
		public int getCount() {
			return searchResult.size();
		}

		public Object getItem(int position) {
			return searchResult.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {	
			// A new row is inflated on every call, so the listeners set below belong only to this
			// view.
			View view =  LayoutInflater.from(mContext).inflate(R.layout.sptc_search_result_item, null);
			m_sptc_rl_search_result_poiname_item = (RelativeLayout) view.findViewById(R.id._sptc_rl_search_result_poiname_item);
			m_sptc_tv_search_result_poiname = (TextView) view.findViewById(R.id._sptc_tv_search_result_poiname);
			m_sptc_tv_search_result_address = (TextView) view.findViewById(R.id._sptc_tv_search_result_address);
			m_sptc_rl_search_result_poi_item = (RelativeLayout) view.findViewById(R.id._sptc_rl_search_result_poi_item);
			m_sptc_iv_search_result_poi_item = (ImageView) view.findViewById(R.id._sptc_iv_search_result_poi_item);
			m_sptc_tv_search_result_poi_item = (TextView) view.findViewById(R.id._sptc_tv_search_result_poi_item);
			m_sptc_pb_search_result_poi_item = (ProgressBar) view.findViewById(R.id._sptc_pb_search_result_poi_item);
			
			// Rows show the 1-based position, e.g. "3.Name" for index 2. getAddress must not be
			// null here, since isEmpty is called on it.
			m_sptc_tv_search_result_poiname.setText((position + 1) + "." + searchResult.get(position).getName());
			String address = searchResult.get(position).getAddress();
			if (!address.isEmpty()) {
				m_sptc_tv_search_result_address.setVisibility(View.VISIBLE);
				m_sptc_tv_search_result_address.setText(address);
			} else {
				m_sptc_tv_search_result_address.setVisibility(View.GONE);
			}
			
			// Opens the detail screen for this row; current_position tells onActivityResult which
			// row to mark as sent.
			m_sptc_rl_search_result_poiname_item.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent();
					intent.setClass(SendPoiToCarSearchResultMapActivity.this, SendPoiToCarDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("DETAIL_POI", searchResult.get(position));
					current_position = position;
					intent.putExtras(bundle);
					if(!isFastDoubleClick() && !isFinishing()){
						SendPoiToCarSearchResultMapActivity.this.startActivityForResult(intent, MainActivity.DETAIL_REQUEST_LISTITEM);
					}
				}
 			});
				
			// A row is in one of three states: sending (progress bar), sent (icon, button
			// disabled) or unsent (label, button enabled). Only unsent rows get a send listener.
			if (searchResult.get(position).isHasSend()) {
				if (isSend && position == sendPosition){
					m_sptc_tv_search_result_poi_item.setVisibility(View.INVISIBLE);
					m_sptc_pb_search_result_poi_item.setVisibility(View.VISIBLE);
				} else {
					m_sptc_rl_search_result_poi_item.setEnabled(false);
					m_sptc_iv_search_result_poi_item.setVisibility(View.VISIBLE);
					m_sptc_tv_search_result_poi_item.setVisibility(View.INVISIBLE);
					m_sptc_pb_search_result_poi_item.setVisibility(View.INVISIBLE);
				} 
				
			} else {
				m_sptc_iv_search_result_poi_item.setVisibility(View.INVISIBLE);
				m_sptc_tv_search_result_poi_item.setVisibility(View.VISIBLE);
				m_sptc_rl_search_result_poi_item.setEnabled(true);
				m_sptc_rl_search_result_poi_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
							// Marked sent before sending so a redraw can no longer offer the
							// button. searchResultList is the same list object as searchResult.
							searchResult.get(position).setHasSend(true);
							sendPoiToCarApi.sendPOI(searchResultList.get(position));
							new Thread(){
								@Override
								public void run() {
									try {
										// Locked together so getView never sees a new position
										// with the old flag.
										synchronized (SearchResultListAdapter.this) {
											sendPosition = position;
											isSend =true;
										}
										// An uptime of 0 is already past, so the redraw runs as
										// soon as the UI thread is free and shows the progress bar
										// on this row.
										adapterhandler.sendEmptyMessageAtTime(PROGRESS_SEND, 0);
										Thread.sleep(MainActivity.progressTime());
										synchronized (SearchResultListAdapter.this) {
											// Cleared only if no later send has taken over the
											// tracked position meanwhile.
											if (sendPosition == position) {
												sendPosition = -1;
												isSend = false;
											}
										}
										// arg1 1 ends the send: the toast shows and the row is
										// redrawn with the sent icon.
										adapterhandler.sendMessageAtTime(adapterhandler.obtainMessage(PROGRESS_SEND, 1, 0), 0);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									
								}
							}.start();
							
					}
				});
				
			}
			
			return view;
		}

		/**
		 * Created with the adapter on the UI thread, so notifyDataSetChanged runs there.
		 */
		public Handler adapterhandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case PROGRESS_SEND:
					// arg1 is 1 only on the second PROGRESS_SEND, so the toast shows once per
					// send.
					if (msg.arg1 == 1) {
						Toast.makeText(mContext,mContext.getResources().getString(R.string.android_sendpoitocar_detail_toast_sent_to_mmi_system),Toast.LENGTH_SHORT).show();
					}
					notifyDataSetChanged();	
					break;
				}
			}
		};
		
		
	}

}
