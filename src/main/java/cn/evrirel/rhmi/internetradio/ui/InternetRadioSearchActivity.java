/*
 * Searches internet radio channels and shows the results in a list that can be ordered four ways.
 * Submitting a query starts a GetChannels background task. That task fetches matching channels,
 * copies them into four lists, groups three of the copies under header rows and posts a message to
 * the handler. On the main thread, the handler calls setAdapter, which picks the list for the
 * current spinner type and attaches the adapter, the scroll listener and the side slide bar to it.
 * Tapping a row opens the station screen, and the channel it returns replaces that row in all four
 * lists.
 */
package cn.evrirel.rhmi.internetradio.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.evrirel.rhmi.internetradio.MainActivity;
import cn.evrirel.rhmi.internetradio.R;
import cn.evrirel.rhmi.internetradio.api.InternetRadioApi;
import cn.evrirel.rhmi.internetradio.api.InternetRadioClient;
import cn.evrirel.rhmi.internetradio.api.gson.Channel;
import cn.evrirel.rhmi.internetradio.ui.adapter.InternetRadioSearchResultAdapter;
import cn.evrirel.rhmi.internetradio.ui.utils.InternetRadioSearchResultSortRules;
import cn.evrirel.rhmi.internetradio.ui.utils.InternetRadioSlideBar;
import cn.evrirel.rhmi.internetradio.ui.utils.InternetRadioUtils;

import de.evrirel.sdk.userinterface.widget.AudiSearchView;
import de.evrirel.sdk.utility.logger.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Search state lives in fields shared by the background task and the main-thread handler. The four
 * list fields are written by GetChannels and read by setAdapter, the scroll and slide-bar
 * listeners, and onActivityResult.
 */
public class InternetRadioSearchActivity extends Activity {
	private static final String TAG = "(IR)";
	private RelativeLayout _rl_title_internet_radio_search;
	private Spinner _ir_sp_actionbar_search;
	
	/**
	 * The channel last opened from the list. onActivityResult finds it by equals in each of the
	 * four lists to swap in the returned copy.
	 */
	private Channel itemChannel; 
	private AudiSearchView _ir_search_search_view;
	private RelativeLayout _ir_rl_search_search_background;
	private LinearLayout _ir_ll_search_noresult;
	
	private ListView contactsListView;
	/**
	 * Points at whichever of the four lists matches type; it is an alias, not a copy, so changes
	 * made to that list show in the adapter. Every listener reads this field when its event fires,
	 * not when the listener is created.
	 */
	private ArrayList<Channel> mChannels;
	/**
	 * Results in the order the API returned them. The AZ, category and region fields hold the
	 * grouped copies built by sortChannels, which contain extra header Channel rows with titleName
	 * set.
	 */
	private ArrayList<Channel> mChannelsDefault;
	private ArrayList<Channel> mChannelsAZ;
	private ArrayList<Channel> mChannelsCategory;
	private ArrayList<Channel> mChannelsRegion;
	
	private Context mContext;
	private GetChannels mGetChannels; 
	private ProgressDialog mProgreddDialogLoading;
	private InternetRadioApi mInternetRadioApi;
	private InternetRadioSearchResultAdapter mSearchResultAdapter;
	
	/**
	 * Distinct group keys of the last search in ascending order, each array written by its
	 * sortGroup method and handed to the slide bar by setAdapter.
	 */
	private String[] type_AZ;
	private String[] type_CATEGORY;
	private String[] type_REGION;
	private InternetRadioSlideBar _ir_irsb_scrollbars;
	
	private LinearLayout _ir_ll_title_classification;
	private TextView _ir_tv_title_classification;
	private String titleNameCache;
	
	/**
	 * Values carried in msg.what to the handler. The first four come from GetChannels and
	 * SEARCH_SORT comes from the spinner.
	 */
	private static final int SEARCH_RESULT = 2001;
	private static final int TIME_OUT = 2002;
	private static final int NO_NETWORK = 2003;
	private static final int AN_ERROR = 2004;
	private static final int SEARCH_SORT = 2005;
	/**
	 * Sort modes chosen by the spinner. They are only compared in switch statements, so they just
	 * need to be distinct.
	 */
	private static final int TYPE_DEFAULT = 2008;
	private static final int TYPE_AZ = 2009;
	private static final int TYPE_CATEGORY = 2010;
	private static final int TYPE_REGION = 2011;

	/**
	 * Starts as default, so a search made before any spinner choice shows API order without
	 * headers.
	 */
	private int type = TYPE_DEFAULT;

	public InternetRadioSearchActivity() {
		super();
	}

	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and handleMessage runs on the UI thread even for messages sent from doInBackground.
	 * Messages that arrive after finish are dropped by the isFinishing check.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(!isFinishing()){
				switch (msg.what) {
				case SEARCH_RESULT:
					// Hides the idle search picture, shows the list for the current type, then
					// closes the loading dialog.
					dissmissSearchImage();
					setAdapter();
					loadingDissmiss();
					break;

				case TIME_OUT:
					// Any loading or earlier error dialog is closed first, so only the new error
					// dialog remains on screen.
					dissmissAllDialog();
					timeOutDialog();
					break;

				case NO_NETWORK:
					dissmissAllDialog();
					noNetwork();
					break;

				case AN_ERROR:
					dissmissAllDialog();
					anError();
					break;
				case SEARCH_SORT:
					// A spinner change redisplays lists that were already fetched; no new request
					// is made.
					setAdapter();
					break;
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * If the chosen list is null (no search yet, or the search was cancelled), the list view keeps
	 * its old adapter. For grouped types the slide bar is also left unchanged, while default still
	 * hides it.
	 */
	private void setAdapter() {
		switch (type) {
		case TYPE_DEFAULT:
			L.i(TAG+"setAdapter(TYPE_DEFAULT)");
			mChannels = mChannelsDefault;
			dissmissSlideBar();
			break;
		case TYPE_AZ:
			L.i(TAG+"setAdapter(TYPE_AZ)");
			mChannels = mChannelsAZ;
			if (mChannels != null) {
				// The slide bar gets this mode's keys, then is hidden and shown again.
				setSlideBar(type_AZ);
			    dissmissSlideBar();
				showSlideBar();
			}
			break;
		case TYPE_CATEGORY:
			mChannels = mChannelsCategory;
			L.i(TAG+"setAdapter(TYPE_CATEGORY)");
			if (mChannels != null) {
				setSlideBar(type_CATEGORY);
				dissmissSlideBar();
				showSlideBar();
			}
			break;
		case TYPE_REGION:
			L.i(TAG+"setAdapter(TYPE_REGION)");
			mChannels = mChannelsRegion;
			if (mChannels != null) {
				setSlideBar(type_REGION);
		        dissmissSlideBar();
				showSlideBar();
			}
			break;
		default:
			break;
		}
			
			// A non-empty list shows the floating group title in grouped modes and hides it in
			// default mode. An empty list shows the no-result panel instead.
			if (mChannels != null) {
				if (mChannels.size() > 0) {
					if(type != TYPE_DEFAULT){
					 showGroupTitle();
					}else{
					 dissmissGroupTitle();
					}
					dissmissNoResult();
					
					mSearchResultAdapter = new InternetRadioSearchResultAdapter(mContext, mChannels);
					contactsListView.setAdapter(mSearchResultAdapter);
					
					// Keeps the floating group title in step with the top visible row. A header
					// row supplies its titleName, which is cached. A member row supplies the same
					// key its group was built from, so the text matches whether a header or a
					// member is on top. In default mode neither branch sets text, and the title is
					// hidden there anyway.
					contactsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

							if (mChannels != null && mChannels.size() > 0) {

								if (mChannels.get(firstVisibleItem).getTitleName() != null) {
									titleNameCache = mChannels.get(firstVisibleItem).getTitleName();
									_ir_tv_title_classification.setText(titleNameCache);
								} else {
									switch (type) {
									case TYPE_AZ:
										_ir_tv_title_classification.setText(InternetRadioUtils.getHeadChar(mChannels.get(firstVisibleItem).getName()));
										break;
									case TYPE_CATEGORY:
										_ir_tv_title_classification.setText(mChannels.get(firstVisibleItem).getCategory_type());
										break;
									case TYPE_REGION:
										_ir_tv_title_classification.setText(mChannels.get(firstVisibleItem).getCategory_region());
										break;
									default:
										break;
									}
								}
							}
						}
					});
		

				} else {
					showNoResult();
					dissmissSlideBar();
					
					// An adapter over the empty list replaces the previous one, so rows from an
					// earlier search disappear.
					mSearchResultAdapter = new InternetRadioSearchResultAdapter(null, mChannels);
					contactsListView.setAdapter(mSearchResultAdapter);
					
				}
			}
	}
	
	/**
	 * Each copy is sorted with its comparator before it is regrouped, because the sortGroup
	 * methods keep the input order inside each group. This runs on the background thread inside
	 * GetChannels, before SEARCH_RESULT is posted.
	 */
	private void sortChannels() {
		L.i(TAG+"sortChannels()");
		
		Collections.sort(mChannelsAZ,new InternetRadioSearchResultSortRules.SortA_Z());
		mChannelsAZ = sortGroupAZ(mChannelsAZ);
		
		Collections.sort(mChannelsCategory,new InternetRadioSearchResultSortRules.SortCategory());
		mChannelsCategory = sortGroupCategory(mChannelsCategory);
		
		Collections.sort(mChannelsRegion,new InternetRadioSearchResultSortRules.SortRegion());
		mChannelsRegion = sortGroupRegion(mChannelsRegion);
	}
	
	/**
	 * Builds a header-plus-members list keyed by getHeadChar of each name. For each key in
	 * ascending order it adds a new Channel carrying only titleName, then every channel with that
	 * key in input order. Example: sorted input whose keys are A, A, B becomes [header A, first,
	 * second, header B, third], five rows for three channels. The cost is keys times channels
	 * comparisons.
	 */
	private ArrayList<Channel> sortGroupAZ(ArrayList<Channel> mChannels) {
		ArrayList<Channel> alChannel;
		Channel temp = null;
		Channel channel;
		TreeSet<String> treeset = new TreeSet<String>();
		
	    temp = new Channel();
	    alChannel = new ArrayList<Channel>();
		
	    Iterator<Channel> itChannel = mChannels.iterator();
		
		while(itChannel.hasNext()){
			channel = itChannel.next();
			// The TreeSet drops duplicate keys and keeps them ascending. A null key would make it
			// throw NullPointerException.
			treeset.add(InternetRadioUtils.getHeadChar(channel.getName()));	
	   }
		
		Iterator<String> itTreeSet = treeset.iterator();
		
		String[] s = new String[treeset.size()];
		int i = 0;
		while(itTreeSet.hasNext())
		{
			s[i++] = itTreeSet.next();
		}	
		// Read by setAdapter when the user switches to A-Z.
		type_AZ = s;	
		
		for(i = 0;i < s.length;i++)
		{
			temp = new Channel();
			temp.setTitleName(s[i]);
			alChannel.add(temp);
			for(int j = 0;j < mChannels.size();j++)
			{
				if(InternetRadioUtils.getHeadChar(mChannels.get(j).getName()).equals(s[i]))
			    {
					alChannel.add(mChannels.get(j));
			    }
			}
		}

		L.i(TAG+"setAZ: "+treeset.toString());
		
		return alChannel;
	}
	/**
	 * Same grouping as sortGroupAZ, keyed by getCategory_type and stored in type_CATEGORY. Every
	 * channel needs a non-null category type, because both the TreeSet and the equals call below
	 * depend on it.
	 */
	private ArrayList<Channel> sortGroupCategory(ArrayList<Channel> mChannels) {
		ArrayList<Channel> alChannel;
		Channel temp = null;
		Channel channel;
		TreeSet<String> treeset = new TreeSet<String>();
		
	    temp = new Channel();
	    alChannel = new ArrayList<Channel>();
		
	    Iterator<Channel> itChannel = mChannels.iterator();
		
		while(itChannel.hasNext()){
			channel = itChannel.next();
	        treeset.add(channel.getCategory_type());
	    }
		
		Iterator<String> itTreeSet = treeset.iterator();
		
		String[] s = new String[treeset.size()];
		int i = 0;
		while(itTreeSet.hasNext())
		{
			s[i++] = itTreeSet.next();
		}	
		type_CATEGORY = s;	
		
		for(i = 0;i < s.length;i++)
		{
			temp = new Channel();
			temp.setTitleName(s[i]);
			alChannel.add(temp);
			for(int j = 0;j < mChannels.size();j++)
			{
				if(mChannels.get(j).getCategory_type().equals(s[i]))
			    {
					alChannel.add(mChannels.get(j));
			    }
			}
		}

		
		L.i(TAG+"setCategory: "+treeset.toString());
		
		return alChannel;
	}
	/**
	 * Same grouping as sortGroupAZ, keyed by getCategory_region and stored in type_REGION. Every
	 * channel needs a non-null region for the TreeSet and the equals call.
	 */
	private ArrayList<Channel> sortGroupRegion(ArrayList<Channel> mChannels) {
		ArrayList<Channel> alChannel;
		Channel temp = null;
		Channel channel;
		TreeSet<String> treeset = new TreeSet<String>();
		
	    temp = new Channel();
	    alChannel = new ArrayList<Channel>();
		
	    Iterator<Channel> itChannel = mChannels.iterator();
		
		while(itChannel.hasNext()){
			channel = itChannel.next();
			
	        treeset.add(channel.getCategory_region());
	    }
		
		Iterator<String> itTreeSet = treeset.iterator();
		
		String[] s = new String[treeset.size()];
		int i = 0;
		while(itTreeSet.hasNext())
		{
			s[i++] = itTreeSet.next();
		}	
		type_REGION = s;	
		
		for(i = 0;i < s.length;i++)
		{
			temp = new Channel();
			temp.setTitleName(s[i]);
			alChannel.add(temp);
			for(int j = 0;j < mChannels.size();j++)
			{
				if(mChannels.get(j).getCategory_region().equals(s[i]))
			    {
					alChannel.add(mChannels.get(j));
			    }
			}
		}

		
		L.i(TAG+"setRegion: "+treeset.toString());
		
		return alChannel;
	}
	
	/**
	 * On touch, the listener scans mChannels for the header row whose titleName equals the touched
	 * key. Keys are distinct, so at most one row matches. It then scrolls that row to the top: the
	 * first row sits flush, and any other row sits 10 pixels above the top edge.
	 */
	private void setSlideBar(String[] letters) {
		L.i(TAG+"setSlideBar(%s)",letters.toString());
		_ir_irsb_scrollbars.setLetters(letters);
		_ir_irsb_scrollbars.setOnTouchLetterChangeListenner(new InternetRadioSlideBar.OnTouchLetterChangeListenner() {

			@Override
			public void onTouchLetterChange(boolean isTouched,String s) {

				int position = -1;
				int i = 0;
				Iterator<Channel> it = mChannels.iterator(); 
				while (it.hasNext()) {
					if (s.equals(it.next().getTitleName())) {
						position = i;
					}
					i++;
				}
					if(position == 0){
						contactsListView.setSelectionFromTop(position, 0);
					}else{
						contactsListView.setSelectionFromTop(position, -10);
					}
			}
		});

	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internet_radio_search);
		mContext = this;
		// initID must run before initView, because the listeners set up there use the view fields
		// it fills.
		initID();
		initView();
	}
	
	private void initID() {
		L.i(TAG+"initID()");
		_rl_title_internet_radio_search = (RelativeLayout) findViewById(R.id._rl_title_internet_radio_search);
		_ir_sp_actionbar_search = (Spinner) findViewById(R.id._ir_sp_actionbar_search);
		_ir_search_search_view = (AudiSearchView) findViewById(R.id._ir_search_search_view);
		_ir_rl_search_search_background = (RelativeLayout) findViewById(R.id._ir_rl_search_search_background);
		_ir_ll_search_noresult = (LinearLayout) findViewById(R.id._ir_ll_search_noresult);
		contactsListView = (ListView) findViewById(R.id._ir_lv_search_searchresult);
		_ir_irsb_scrollbars = (InternetRadioSlideBar) findViewById(R.id._ir_irsb_scrollbars);
		_ir_tv_title_classification = (TextView) findViewById(R.id._ir_tv_title_classification);
		_ir_ll_title_classification = (LinearLayout) findViewById(R.id._ir_ll_title_classification);
	}

	private void initView() {
		L.i(TAG+"initView()");
		// The API client is closed in onDestroy.
		mInternetRadioApi = new InternetRadioApi(mContext);
	
		_rl_title_internet_radio_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A second tap within 400 ms of the previous one is ignored, so a double tap does
				// not call finish twice.
				if(!isFastDoubleClick()){
				 finish();
				}
			}
		});
		
		// Spinner positions 0 to 3 map to default, A-Z, category and region below, so the string
		// array must keep that order.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.android_internet_radio_title_classification, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.activity_actionbar_spinner);
		_ir_sp_actionbar_search.setAdapter(adapter);
		_ir_sp_actionbar_search.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
				switch (position) {
				case 0:
					type = TYPE_DEFAULT;
					L.i(TAG+"Relevance "+position);
					break;
				case 1:
					type = TYPE_AZ;
					L.i(TAG+"A-Z "+position);
					break;
				case 2:
					type = TYPE_CATEGORY;
					L.i(TAG+"Category "+position);
					break;
				case 3:
					type = TYPE_REGION;
					L.i(TAG+"Region "+position);
					break;
				default:
					
					break;
				}
				
				// Posting SEARCH_SORT routes the redraw through the handler, which checks
				// isFinishing first.
				handler.sendMessage(handler.obtainMessage(SEARCH_SORT));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});		

		_ir_search_search_view.setOnQueryTextListener(new AudiSearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Blank queries are ignored. Each submission starts a new task, and mGetChannels
				// keeps only the latest one, which the loading dialog's back key cancels.
				// Returning false leaves the search view's default handling in place.
				if(!query.trim().isEmpty()){
					mGetChannels = new GetChannels();
					mGetChannels.execute(query);
					loadingShow();
					closeKeyboard();
				}
				
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				return false;
			}
		});

		_ir_search_search_view.setOnCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the screen to its idle state and nulls the lists. Spinner changes then
				// find null lists and leave the list empty until the next search.
				if(!isFastDoubleClick()){
					showSearchImage();
					dissmissNoResult();
					dissmissSlideBar();
					clearCatch();
					dissmissGroupTitle();
					contactsListView.setAdapter(null);
				}
			}
		});
		
		contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			   
				Intent intent = new Intent();
				intent.setClass(mContext, InternetRadioStationActivity.class);
				Bundle bundle = new Bundle();
				// position indexes mChannels, which includes header rows in grouped modes, so it
				// matches the adapter's rows. The cast requires Channel to be Serializable.
				bundle.putSerializable("CHANNEL", (Serializable) mChannels.get(position));
				intent.putExtras(bundle);
				itemChannel = mChannels.get(position);
				
				L.i(TAG+"startActivityForResult(itemChannel = %s)",itemChannel.getName());
				startActivityForResult(intent, MainActivity.REQUEST_CODE);
				
			}
		});	
			
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		L.i(TAG+"onActivityResult(requestCode = %s, resultCode = %s, data = %s)",requestCode,resultCode,data);
		
		// Both favourite result codes are handled the same way: the returned channel replaces
		// itemChannel everywhere. indexOf depends on Channel.equals. itemChannel must be present
		// in each list, and data must not be null, or these calls throw.
		switch (resultCode) {
		case MainActivity.CHANNEL_FAVORITE_RESULT_CODE:
			Channel resultFavorite = (Channel) data.getSerializableExtra("RESULTCHANNEL");
			if(itemChannel != null){
				mChannelsDefault.set(mChannelsDefault.indexOf(itemChannel), resultFavorite);
				mChannelsAZ.set(mChannelsAZ.indexOf(itemChannel), resultFavorite);
				mChannelsCategory.set(mChannelsCategory.indexOf(itemChannel), resultFavorite);
				mChannelsRegion.set(mChannelsRegion.indexOf(itemChannel), resultFavorite);
				// mChannels aliases one of the lists just updated, so notifying the adapter is
				// enough to show the returned channel.
				mSearchResultAdapter.notifyDataSetChanged();
			}
			break;
		case MainActivity.CHANNEL_UNFAVORITE_RESULT_CODE:
			Channel resultUnFavorite = (Channel) data.getSerializableExtra("RESULTCHANNEL");
			if(itemChannel != null){
				mChannelsDefault.set(mChannelsDefault.indexOf(itemChannel), resultUnFavorite);
				mChannelsAZ.set(mChannelsAZ.indexOf(itemChannel), resultUnFavorite);
				mChannelsCategory.set(mChannelsCategory.indexOf(itemChannel), resultUnFavorite);
				mChannelsRegion.set(mChannelsRegion.indexOf(itemChannel), resultUnFavorite);
				mSearchResultAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;			
		}
	}

	/**
	 * Fetches on a background thread and turns the outcome into exactly one handler message. The
	 * four list fields are filled here before SEARCH_RESULT is sent, so the handler reads complete
	 * lists.
	 */
	public class GetChannels extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			try {
				// params[0] is the query passed to execute. The cast requires findChannel to
				// return an ArrayList.
				ArrayList<Channel> channels = (ArrayList<Channel>) mInternetRadioApi
						.findChannel(params[0].trim(), 1, 200);
				// Separate lists let each be sorted and grouped without reordering the others. The
				// Channel objects inside are shared references, which is why onActivityResult can
				// find the same item in each list.
				mChannelsDefault = new ArrayList<Channel>(channels);
				mChannelsAZ = new ArrayList<Channel>(channels);
				mChannelsCategory = new ArrayList<Channel>(channels);
				mChannelsRegion = new ArrayList<Channel>(channels);
				sortChannels();
				// The channels object attached to the message is not read by the handler;
				// setAdapter uses the fields.
				handler.sendMessage(handler.obtainMessage(SEARCH_RESULT, channels));
			} catch (InternetRadioClient.InternetRadioTimeoutException e) {
				handler.sendMessage(handler.obtainMessage(TIME_OUT));
				e.printStackTrace();
				L.e(TAG+"InternetRadioTimeoutException"+e.toString());
			} 
	        catch (InternetRadioClient.InternetRadioNoNetworkException e) {
	        	handler.sendMessage(handler.obtainMessage(NO_NETWORK));
				e.printStackTrace();
				L.e(TAG+"InternetRadioTimeoutException"+e.toString());
			} 

			catch (InternetRadioClient.InternetRadioException e) {
				// Covers any InternetRadioException from findChannel that the two earlier clauses
				// did not match.
				handler.sendMessage(handler.obtainMessage(AN_ERROR));
				e.printStackTrace();
				L.e(TAG+"InternetRadioException"+e.toString());
			}

			return null;
		}

	}

	/**
	 * Creates an indeterminate progress dialog that cannot be cancelled, and reuses it while the
	 * field is non-null. The back key is handled by the listener instead: it dismisses the dialog,
	 * cancels the task and returns true to consume the event. It does not null the field, so the
	 * next search reuses that dialog.
	 */
	private void loadingShow() {
		if (mProgreddDialogLoading == null) {
			L.i(TAG+"loadingShow()");
			mProgreddDialogLoading = ProgressDialog.show(mContext, null,mContext.getResources().getString(R.string.android_internet_radio_searchpage_loading), true,false);
		} else {
			if (mProgreddDialogLoading.isShowing()) {
			} else {
				L.i(TAG+"loadingShow()");
			}
			mProgreddDialogLoading.show();
		}
		mProgreddDialogLoading.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean loadingCancel = false;
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if (!isFinishing()) {
						mProgreddDialogLoading.dismiss();
						mGetChannels.cancel(true);
						L.i(TAG+"loadingShow()" + "loadingCancel");
						loadingCancel = true;
					}
				}
				return loadingCancel;
			}
		});

	}

	/**
	 * Nulls the field so the next search creates a fresh dialog. This is skipped while the
	 * activity is finishing.
	 */
	private void loadingDissmiss() {
		L.i(TAG+"loadingDissmiss()");
		if (mProgreddDialogLoading != null && mProgreddDialogLoading.isShowing()) {
			if (!isFinishing()) {
				mProgreddDialogLoading.dismiss();
				mProgreddDialogLoading = null;
			}
		}
	}
	
	/**
	 * These show and hide helpers only switch between VISIBLE and INVISIBLE, so a view set GONE
	 * elsewhere is left alone. INVISIBLE keeps the view's layout space.
	 */
	private void showSearchImage() {
		L.i(TAG+"showSearchImage()");
		if (_ir_rl_search_search_background.getVisibility() == View.INVISIBLE) {
			_ir_rl_search_search_background.setVisibility(View.VISIBLE);
		}
	}
	private void dissmissSearchImage() {
		L.i(TAG+"dissmissSearchImage()");
		if (_ir_rl_search_search_background.getVisibility() == View.VISIBLE) {
			_ir_rl_search_search_background.setVisibility(View.INVISIBLE);
		}
	}

	private void showNoResult() {
		L.i(TAG+"showNoResult()");
		if (_ir_ll_search_noresult.getVisibility() == View.INVISIBLE) {
			_ir_ll_search_noresult.setVisibility(View.VISIBLE);
		}
	}

	private void dissmissNoResult() {
		L.i(TAG+"dissmissNoResult()");
		if (_ir_ll_search_noresult.getVisibility() == View.VISIBLE) {
			_ir_ll_search_noresult.setVisibility(View.INVISIBLE);
		}
	}

	private void showSlideBar() {
		L.i(TAG+"showSlideBar()");
		if (_ir_irsb_scrollbars.getVisibility() == View.INVISIBLE) {
			_ir_irsb_scrollbars.setVisibility(View.VISIBLE);
		}
	}

	private void dissmissSlideBar() {
		L.i(TAG+"dissmissSlideBar()");
		if (_ir_irsb_scrollbars.getVisibility() == View.VISIBLE) {
			_ir_irsb_scrollbars.setVisibility(View.INVISIBLE);
		}
	}

	private void showGroupTitle() {
		L.i(TAG+"showGroupTitle()");
		if (_ir_ll_title_classification.getVisibility() == View.INVISIBLE) {
			_ir_ll_title_classification.setVisibility(View.VISIBLE);
		}
	}

	private void dissmissGroupTitle() {
		L.i(TAG+"dissmissGroupTitle()");
		if (_ir_ll_title_classification.getVisibility() == View.VISIBLE) {
			_ir_ll_title_classification.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Kept in a field so dissmissAllDialog can close it before another dialog appears.
	 */
	private AlertDialog timeOutDialog;

	private void timeOutDialog() {
		L.i(TAG+"timeOutDialog()");
		AlertDialog.Builder timeOutBuilder = new AlertDialog.Builder(this);
		timeOutBuilder.setMessage(getResources().getString(R.string.android_internet_radio_Message_network_connect_time_out));
		timeOutBuilder.setPositiveButton(getResources().getString(R.string.android_internet_radio_Message_network_ok),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Returning false lets the back key continue to the dialog's default handling after the
		// explicit dismiss.
		timeOutBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if (!isFinishing()) {
						dialog.dismiss();
					}
				}
				return false;
			}
		});
		timeOutDialog = timeOutBuilder.create();
		timeOutDialog.show();
	}

	private AlertDialog netbuilderDialog;

	/**
	 * Same pattern as timeOutDialog, with a title and the no-network texts.
	 */
	private void noNetwork() {
		L.i(TAG+"noNetwork()");
		AlertDialog.Builder netbuilder = new AlertDialog.Builder(this);
		netbuilder.setTitle(getResources().getString(R.string.android_internet_radio_network_no_network_connection_title));
		netbuilder.setMessage(getResources().getString(R.string.android_internet_radio_network_no_network_connection_content));
		netbuilder.setPositiveButton(getResources().getString(R.string.android_internet_radio_no_network_connection_ok),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		netbuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if (!isFinishing()) {
						dialog.dismiss();
					}
				}
				return false;
			}
		});
		netbuilderDialog = netbuilder.create();
		netbuilderDialog.show();
	}

	private AlertDialog anErrorBuilderDialog;

	/**
	 * Same pattern as timeOutDialog, with the generic error texts.
	 */
	private void anError() {
		L.i(TAG+"anError()");
		AlertDialog.Builder anErrorBuilder = new AlertDialog.Builder(this);
		anErrorBuilder.setMessage(getResources().getString(R.string.android_internet_radio_Message_an_error_occurs));
		anErrorBuilder.setPositiveButton(getResources().getString(R.string.android_internet_radio_Message_an_error_occurs_ok),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		anErrorBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if (!isFinishing()) {
						dialog.dismiss();
					}
				}
				return false;
			}
		});
		anErrorBuilderDialog = anErrorBuilder.create();
		anErrorBuilderDialog.show();
	}

	/**
	 * Closes the loading dialog and every error dialog that is showing, and nulls their fields.
	 * Dialogs that are not showing keep their references.
	 */
	private void dissmissAllDialog() {
		L.i(TAG+"dissmissAllDialog()");
		if (mProgreddDialogLoading != null && mProgreddDialogLoading.isShowing()) {
			mProgreddDialogLoading.dismiss();
			mProgreddDialogLoading = null;
		}
		if (timeOutDialog != null && timeOutDialog.isShowing()) {
			timeOutDialog.dismiss();
			timeOutDialog = null;
		}
		if (netbuilderDialog != null && netbuilderDialog.isShowing()) {
			netbuilderDialog.dismiss();
			netbuilderDialog = null;
		}
		if (anErrorBuilderDialog != null && anErrorBuilderDialog.isShowing()) {
			anErrorBuilderDialog.dismiss();
			anErrorBuilderDialog = null;
		}
	}
	
	/**
	 * Nulls all four lists. setAdapter treats null as nothing to show.
	 */
	private void clearCatch(){
		L.i(TAG+"clearCatch()");
		mChannelsDefault = null;
		mChannelsAZ = null;
		mChannelsCategory = null;
		mChannelsRegion = null;
	}
	
	/**
	 * Hides the keyboard only when the input method is active and a view holds focus, since the
	 * window token comes from the focused view.
	 */
	private void closeKeyboard() {
		L.i(TAG+"closeKeyboard()");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			if (getCurrentFocus() != null) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	protected void onDestroy() {
		L.i(TAG+"onDestroy(),mInternetRadioApi.close()");
		mInternetRadioApi.close();
		super.onDestroy();
	}
	
	/**
	 * Static, so it is shared by all instances of this activity within the process.
	 */
	private static long lastClickTime;
	/**
	 * Returns true when called again within 400 ms. Every call records its own time, even rejected
	 * ones. Example: calls at 1000 and 1300 ms give 300, so the second returns true; a call at
	 * 1800 gives 500 and returns false. The first call compares against 0 and returns false, and
	 * timeD > 0 rejects same-millisecond calls.
	 */
	private static boolean isFastDoubleClick() {
	  long time = System.currentTimeMillis(); 
	  long timeD = time - lastClickTime;
	  lastClickTime = time;
	  return ((timeD > 0) && (timeD < 400));   
	} 

}
