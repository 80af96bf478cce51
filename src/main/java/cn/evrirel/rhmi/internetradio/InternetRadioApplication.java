/*
 * Serves the in-car internet radio screens: each @Handles method answers one request path with an
 * RHMIResponse built by InternetRadioResponseFactory, using InternetRadioApi for categories,
 * channels, favorites and programs and handing playback to MediaUtils and AudioServerUtils.
 * Browsing handlers set curCateory, which play_channel, paging and the player view then read, so a
 * category list or a search must be shown before a channel is played from it. The playing song,
 * its category and the live or replay status are static, and play_channel also writes the song and
 * category to the IR_Record file that onCreate reads back. onCreate must run before any handler
 * because it creates the api and both helpers.
 */
package cn.evrirel.rhmi.internetradio;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.evrirel.rhmi.internetradio.api.InternetRadioApi;
import cn.evrirel.rhmi.internetradio.api.InternetRadioClient;
import cn.evrirel.rhmi.internetradio.api.gson.Category;
import cn.evrirel.rhmi.internetradio.api.gson.Channel;
import cn.evrirel.rhmi.internetradio.api.gson.Program;
import cn.evrirel.rhmi.internetradio.api.gson.Record;
import cn.evrirel.rhmi.internetradio.util.AudioServerUtils;
import cn.evrirel.rhmi.internetradio.util.InternetRadioResponseFactory;
import cn.evrirel.rhmi.internetradio.util.InternetRadioSongCache;
import cn.evrirel.rhmi.internetradio.util.InternetRadioTranslator;
import cn.evrirel.rhmi.internetradio.util.MediaUtils;

import de.evrirel.rhmi.client.RHMIApplication;
import de.evrirel.rhmi.client.audio.sink.MediaExtractorSink;
import de.evrirel.rhmi.client.response.RHMIResponse;
import de.evrirel.rhmi.client.response.ResponseWriter;
import de.evrirel.rhmi.client.routing.Handles;
import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.sdk.streaming.Stream;
import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Also receives the streamer callbacks for the audio sink.
 */
public class InternetRadioApplication extends RHMIApplication implements Stream.StreamerCallback<MediaExtractorSink>
{
	/**
	 * Id of the genre tree's top category, whose children radio_childrenOfCategory fetches.
	 */
	public static final int RITCInternetRadioRootCategoryId = 100002;
	public static final int RITCInternetRadioLocalChannelId = 100003;
	/**
	 * Negative ids mark categories built here for search results, favorites and listened channels,
	 * not taken from the genre tree.
	 */
	public static final int RITCInternetRadioSearchCategoryId = -1;
	public static final int RITCInternetRadioFavoriteCategoryId = -2;
	public static final int RITCInternetRadioListenedCategoryId = -3;
	/**
	 * Values of mediaStatus: nothing restored or played yet, a live channel, or a replayed
	 * program.
	 */
	public static final int MEDIA_STATUS_NOT_READY = 0;
	public static final int MEDIA_STATUS_LIVING = 1;
	public static final int MEDIA_STATUS_REPLAYING = 2;
	/**
	 * Private app file holding the serialized Record of the last played song and its category.
	 */
	public static final String FILE_NAME = "IR_Record";

	MediaUtils mediaUtils;
	AudioServerUtils audioServerUtils;

	private InternetRadioApi api;
	/**
	 * Static, so the song and its playlist neighbors outlive one service object; the helpers built
	 * in onCreate are given this same object.
	 */
	private static InternetRadioSongCache curSong = new InternetRadioSongCache();
	/**
	 * Category whose list was shown last; play_channel looks the chosen channel up in it.
	 */
	private static Category curCateory;
	private Channel curChannel;
	private static Program curprogram;
	/**
	 * Passed to MediaUtils.playAvailableItem: true after a program that is not on air was chosen,
	 * false after a channel or an on-air program.
	 */
	private boolean isprogram = false;

	private Category rootCategory;
	private Category favoriteCategory;
	private Category listonedCategory;
	private Category searchCategoryCategory;

	/**
	 * One of the MEDIA_STATUS_ values, readable outside this class.
	 */
	public static int mediaStatus = MEDIA_STATUS_NOT_READY;

	/**
	 * Counts consecutive not-ready polls in radioCheckOpenSessionReset.
	 */
	private static int retryTimes = 0;

	private boolean isStreamingError;

	/**
	 * Page count of the last search, deciding where the result list ends.
	 */
	private static int maxpage = 0;
	@Override
	public void onCreate() {
		L.e("MU onCreate");
		super.onCreate();

		// Created first, since the media helper built below takes it.
		api             = new InternetRadioApi(getApplicationContext());
		// Reset here; restoring a cached song below may raise it again.
		mediaStatus     = MEDIA_STATUS_NOT_READY;
		// curSong is static, so a cache restore happens only when nothing is loaded yet. The
		// restored song is marked as not playing, and its type decides between live and replay
		// status.
		// A song kept from an earlier run of the service in this process is the current channel
		// too: once the car allows playing, play_channel compares the choice with it.
		curChannel = curSong.getChannel();
		if(curSong.getChannel() == null){
			try (ObjectInputStream in = new ObjectInputStream(getApplicationContext().openFileInput(FILE_NAME))) {
				Record ob = (Record) in.readObject();
				curSong = ob.getCursong();
				curCateory = ob.getCategory();
				curChannel = curSong.getChannel();
				curprogram = curSong.getProgram();
				// A record without a channel leaves the status NOT_READY.
				if(curSong.getChannel() != null){
					curSong.setDisplayList((List) curCateory.getChild());
					curSong.setplaying(false);
					if(curSong.getType().equals("CHANNEL")){
						mediaStatus = MEDIA_STATUS_LIVING;
					}else{
						mediaStatus = MEDIA_STATUS_REPLAYING;
					}
				}
			} catch (IOException e) {
				L.d("MU onCreate get song cache ioException");
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				L.d("MU onCreate get song cache classNotFoundException");
				e.printStackTrace();
			}
			catch (Exception e) {
				// Other failures, such as a failed cast or a record with no category, are only
				// logged; fields assigned before the failure stay set.
				L.d("MU onCreate get song cache ioException");
			}
		}
		// Both helpers are built from curSong after any restore so they see the restored song.
		audioServerUtils = new AudioServerUtils(this,curSong);
		audioServerUtils.restartServer();
		mediaUtils     = new MediaUtils(audioServerUtils,curSong,api);

		// Keeps the playing channel's neighbors and favorite flag in step when favorites change;
		// -1 in prevID or nextID means no neighbor.
		api.setFavoriteChange(new InternetRadioApi.FavoriteChange() {
			@Override
			public void update(int cur, int prev, int next, boolean isfavorite) {
				// Only a live channel reacts; while a program replays nothing changes.
				if(curSong.getType().equals("CHANNEL")){
					if(curSong.playListType.equals("FAVORITES")){
						// Added: if the playing channel is cur's prev, cur becomes its next; if it
						// is cur's next, cur becomes its prev. Example: favorites 4, 7 with 4
						// playing, adding 9 with prev 4 and next 7 sets nextID to 9.
						if(isfavorite){
							if(curSong.getChannel().getId() == prev){
								curSong.setNextID(cur);
								try {
									// An IllegalStateException from the metadata event is ignored,
									// so the neighbor change stays in place.
									audioServerUtils.triggerMetadataChangedEvent();
								}catch (IllegalStateException e) {}
							}
							if(curSong.getChannel().getId() == next){
								curSong.setPrevID(cur);
								try {
									audioServerUtils.triggerMetadataChangedEvent();
								}catch (IllegalStateException e) {}
							}

						}else{
							// Removed: a neighbor pointing at cur skips over it to cur's own
							// neighbor; -1 neighbors are left alone.
							if(curSong.getPrevID() != -1 && curSong.getPrevID() == cur ){
								curSong.setPrevID(prev);
								try {
									audioServerUtils.triggerMetadataChangedEvent();
								}catch (IllegalStateException e) {}
							}
							if(curSong.getNextID() != -1 && curSong.getNextID() == cur ){
								curSong.setNextID(next);
								try {
									audioServerUtils.triggerMetadataChangedEvent();
								}catch (IllegalStateException e) {}
							}
						}
					}else{
						// Outside the favorites playlist only the favorite flag of the playing
						// channel is updated.
						if(curSong.getChannel() != null){
							curSong.getChannel().setFavorite(isfavorite);
							try {
								audioServerUtils.triggerMetadataChangedEvent();
							}catch (IllegalStateException e) {}
						}

					}
				}
			}
		});
	}

	@Override
	public void onDestroy()
	{
		L.e("MU onDestroy");
		super.onDestroy();


		// Stops the media helper's updates before the API and audio server it was built with are
		// closed.
		mediaUtils.closeupdate();
		api.close();
		audioServerUtils.close();
	}

	/**
	 * Serves the screen description from the raw resource as XML.
	 */
	@Handles("/internet_radio.scxml") public RHMIResponse getSCXML(Bundle bundle) throws IOException
	{

		L.d("MU getSCXML");
		return ResponseWriter.fromRawResource(this, R.raw.internetradio, "text/xml");
	}

	/**
	 * The requested name is looked up under the pic asset folder and always sent as PNG.
	 */
	@Handles("/pic/%") public RHMIResponse getImage(Bundle bundle,String file) throws IOException
	{
		L.d("MU getImage name %s",file);
		return ResponseWriter.fromAssets(this.getApplicationContext(), "pic/"+file, "image/png");
	}

	// fallback for unhandled requests; answers with an error response
	@Override public RHMIResponse handleRequest(String uri, Bundle hashMap)
	{
		L.e("MU handleRequest target = %s ",uri);
		// Every unmatched path gets the same error text; if building it throws IOException the
		// method returns null.
		RHMIResponse result = null;

		try
		{
			result = InternetRadioResponseFactory.create_error_response(0,InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_ERROR_no_favorites"));
		}
		catch (IOException e) { }
		return result;

	}
	@Override
	public void onInitialized(Vehicle arg0) {
		L.d("MU onInitialized");
		super.onInitialized(arg0);
	}

	@Override
	public void onStreamingFinished(Stream<MediaExtractorSink> stream) {
		L.d("MU onStreamingFinished");

	}

	@Override
	public void onStreamingError(Stream<MediaExtractorSink> stream) {
		L.d("MU onStreamingError");
		isStreamingError = true;

	}



	@Handles("/radio/init") public RHMIResponse radio_init(Bundle hashMap) throws IOException{
		L.d("MU RHMIResponse radio_init");
		// Once something was played or restored, the browsing state is pointed back at the song's
		// channel and its category, so paging and playing start from there.
		if(mediaStatus != MEDIA_STATUS_NOT_READY){
			curCateory = curSong.getChannel().getParent();
			curChannel = curSong.getChannel();
		}
		// The response carries the audio server URI, the status, the song and the last search key.
		return InternetRadioResponseFactory.create_mediaControl_init(audioServerUtils.getUri(),mediaStatus,curSong,curSong.getKey());
	}



	@Handles("/radio/childrenOfCategory/%/lat/%/lng/%") public RHMIResponse radio_childrenOfCategory(Bundle hashMap,String categoryId,String Lat, String Lng) throws IOException
	{
		L.d("MU RHMIResponse childrenOfCategory");
		RHMIResponse result = null;
		try
		{
			// Favorites and listened lists are rebuilt from the API on every call; an empty list
			// yields a localized error instead of a list.
			if(categoryId.equals("favorite")){
				favoriteCategory = new Category();
				favoriteCategory.setName(InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_MENUITEM_favoritechannels"));
				favoriteCategory.setItemtype("channel");
				favoriteCategory.setId(RITCInternetRadioFavoriteCategoryId);
				List<Channel> channelsFav = api.getFavorites();
				if(channelsFav.size() > 0){
					favoriteCategory.setChild(channelsFav);
					// Lat and Lng must parse as decimals; paging passes 0.0 for both.
					curCateory = mediaUtils.getCurCategory(String.valueOf(RITCInternetRadioFavoriteCategoryId),
							favoriteCategory,Double.parseDouble(Lat),Double.parseDouble(Lng));
					result = InternetRadioResponseFactory.ForChildrenOfCategory(curCateory,channelsFav,"");
				}else{
					result = InternetRadioResponseFactory.create_error_response(0,InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_ERROR_no_favorites"));
				}
			}else if(categoryId.equals("listened")){
				listonedCategory = new Category();
				listonedCategory.setName(InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_MENUITEM_listenedchannels"));
				listonedCategory.setItemtype("channel");
				listonedCategory.setId(RITCInternetRadioListenedCategoryId);
				List<Channel> channelsLis = api.getListened();
				if(channelsLis.size() > 0){
					listonedCategory.setChild(channelsLis);
					curCateory = mediaUtils.getCurCategory(String.valueOf(RITCInternetRadioListenedCategoryId),
							listonedCategory,Double.parseDouble(Lat),Double.parseDouble(Lng));
					result = InternetRadioResponseFactory.ForChildrenOfCategory(curCateory,channelsLis,"");
				}else{
					result = InternetRadioResponseFactory.create_error_response(0,InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_ERROR_no_listened"));
				}
			}else{
				// The genre root and its first level of children are fetched only once and reused
				// by later calls.
				if(rootCategory == null){
					rootCategory = new Category();
					rootCategory.setName(InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_MENUITEM_genrechannels"));
					rootCategory.setItemtype("category");
					rootCategory.setId(RITCInternetRadioRootCategoryId);
					rootCategory.setChild(api.getCategories(RITCInternetRadioRootCategoryId));
				}
				// mediaUtils resolves categoryId inside the root tree; a null result or a category
				// without children gives the no-channel error.
				curCateory = mediaUtils.getCurCategory(categoryId,rootCategory,Double.parseDouble(Lat),Double.parseDouble(Lng));
				if(curCateory == null || curCateory.getChild().size() == 0){
					result = InternetRadioResponseFactory.create_error_response(0,InternetRadioTranslator.getInstance().translateKey("ERROR_connection_no_channel"));
				}else{
					result = InternetRadioResponseFactory.ForChildrenOfCategory(curCateory,curCateory.getChild(),"");
				}

			}
		}
		catch (InternetRadioClient.InternetRadioException e)
		{
			// API failures become an error response built from the exception.
			result = InternetRadioResponseFactory.create_error_response(e);
		}
		return result;
	}

	@Handles("/radio/playChannel/%/parent/%") public RHMIResponse play_channel(Bundle hashMap,String channel_id,String parentid) throws IOException
	{
		L.d("MU play_channel");

		// Choosing the channel that already plays live, from the same parent, only opens the
		// player without restarting it; changecategory turns the parent path value into the id
		// compared here.
		if(curSong.getChannel() != null ){
			if((mediaStatus == MEDIA_STATUS_LIVING) &&(curChannel.getId()==  Integer.parseInt(channel_id)) &&
					(curSong.getChannel().getParent().getId() == mediaUtils.changecategory(parentid)) && curSong.isplaying() ){
				return InternetRadioResponseFactory.isDirectlyShowPlayer(true);
			}
		}
		try
		{
			// The channel is looked up in the last shown category, so a list must have been shown
			// first.
			Channel channel = mediaUtils.getChannel(curCateory,channel_id);
			// The playlist is flagged as favorites when the parent value is favorite in any letter
			// case.
			api.setPlayList((List)curCateory.getChild(),parentid.equalsIgnoreCase("favorite"));
			// radio_init lists the channels of the playing channel's category
			curSong.setDisplayList((List)curCateory.getChild());
			// The song keeps the channel as returned by checkMdeiaInfo, while curChannel below
			// keeps the list entry.
			curSong.setChannel(api.checkMdeiaInfo(channel));
			mediaUtils.setParent(curCateory,curSong.getChannel());
			isprogram = false;
			curChannel = channel;
			// Saving the song with its category lets onCreate restore both when curSong has no
			// channel, such as in a new process.
			Record ob = new Record();
			ob.setCategory(curCateory);
			ob.setCursong(curSong);
			ObjectOutputStream out = new ObjectOutputStream(getApplicationContext().openFileOutput(FILE_NAME, Context.MODE_PRIVATE));
			out.writeObject(ob);
			out.flush();
			out.close();

		}
		catch (InternetRadioClient.InternetRadioException e)
		{
			return InternetRadioResponseFactory.create_error_response(e);
		}
		catch (IOException e) {
			// A failed save is only logged; the new song stays selected and the same response is
			// sent.
			L.d("MU play save song cache ioException");
			e.printStackTrace();
		}
		return InternetRadioResponseFactory.isDirectlyShowPlayer(false);
	}

	@Handles("/radio/changePage/%/parent/%/") public RHMIResponse radio_pageChange(Bundle hashMap,String step,String cur_parent_id) throws IOException{
		L.d("MU radio_pageChange");
		RHMIResponse result = null;
		// nextpage and prevpage move the page index by one, in any letter case; any other step
		// just redraws the current page.
		if(cur_parent_id.equalsIgnoreCase("search")){
			if(step.equalsIgnoreCase("nextpage")){
				searchCategoryCategory.setChildindexauto(1);
			}
			if(step.equalsIgnoreCase("prevpage")){
				searchCategoryCategory.setChildindexauto(-1);
			}
			// Passing the stored key as keyword keeps the search category, so the moved page index
			// survives in radio_search.
			result = radio_search(null,curSong.getKey());

		}else{
			if(step.equalsIgnoreCase("nextpage")){
				curCateory.setChildindexauto(1);
			}
			if(step.equalsIgnoreCase("prevpage")){
				curCateory.setChildindexauto(-1);
			}
			// Browsing pages are redrawn with zero coordinates.
			result = radio_childrenOfCategory(null,cur_parent_id,"0.0","0.0");
		}
		return result;
	}




	@Handles("/radio/play") public RHMIResponse radio_play(Bundle hashMap) throws IOException {
		L.d("MU radio_play");

		try {
			// Starts whatever the last selection was and asks to show the player unless the API
			// fails.
			MediaUtils.playAvailableItem(isprogram);
		} catch (InternetRadioClient.InternetRadioException e) {
			return InternetRadioResponseFactory.create_error_response(e);
		}
		return InternetRadioResponseFactory.isDirectlyShowPlayer(true);
	}

	@Handles("/radio/checkOpenSessionReset/%") public RHMIResponse radioCheckOpenSessionReset(Bundle hashMap, boolean isReset) throws IOException{
		L.d("MU radioCheckOpenSessionReset");
		RHMIResponse result;
		// A reset request restarts the count before it is checked.
		if(isReset){
			retryTimes = 0;
		}
		if((mediaStatus != MEDIA_STATUS_LIVING) || (!curSong.isplaying()) ){


			// After a reset, 21 not-ready polls answer waiting; if the channel still isn't playing
			// live, the 22nd answers false and the counter starts over.
			if(retryTimes > 20){

				retryTimes = 0;
				result = InternetRadioResponseFactory.openSessionResult("false");
			}else{
				retryTimes ++;
				result = InternetRadioResponseFactory.openSessionResult("waiting");
			}
		}else{
			// A live, playing channel answers true and clears the counter.
			retryTimes = 0;
			result = InternetRadioResponseFactory.openSessionResult("true");
		}
		return result;
	}

	@Handles("/radio/kombi") public RHMIResponse radio_kombi(Bundle hashMap) throws IOException
	{
		L.d("MU radio_kombi");
		Channel curChannel = curSong.getChannel();


		// Walks from the shown category up to the top, joining its id with MediaUtils.getParentID
		// of each level by |; the string is only logged.
		Category curCategory = curCateory;
		String curCategoryIDs = String.valueOf(curCategory.getId());
		while(true){
			if(curCategory.getParent() == null){
				break;
			}
			curCategoryIDs = curCategoryIDs + "|" + MediaUtils.getParentID(curCategory);
			curCategory = curCategory.getParent();
		}
		Log.e("MU",curCategoryIDs);
		boolean isFavorite  = curChannel.isFavorite();
		boolean has_pre ;
		boolean has_next;
		// -1 in prevID or nextID makes has_pre or has_next false.
		if(curSong.getPrevID() == -1){
			has_pre = false;
		}else{
			has_pre = true;
		}
		if(curSong.getNextID() == -1){
			has_next = false;
		}else{
			has_next = true;
		}
		boolean hasProgramList = mediaUtils.hasProgramList();
		// parent_id comes from the last shown category, not from the playing channel's parent.
		String parent_id = String.valueOf(curCateory.getId());
		// Live shows the channel's current program and no replay flag; otherwise the selected
		// program's name is shown and the flag is set only while replaying.
		return mediaStatus == MEDIA_STATUS_LIVING ? InternetRadioResponseFactory.withKombiChannel(curSong.getChannel().getPic(),curSong.getChannel().getName(),curSong.getChannel().getFrequency(),
				curSong.getChannel().getCurProgramName(),isFavorite,has_next,has_pre,false,hasProgramList,parent_id): InternetRadioResponseFactory.withKombiChannel(curSong.getChannel().getPic(),curSong.getChannel().getName(),
				curSong.getChannel().getFrequency(),curSong.getProgram().getName(),isFavorite,has_next,has_pre,mediaStatus == MEDIA_STATUS_REPLAYING ? true:false ,hasProgramList,parent_id);
	}

	@Handles("/radio/changePlayingChannelFavorite") public RHMIResponse radio_ChangePlayingChannelFavorite(Bundle hashMap) throws IOException
	{
		L.d("MU radio_ChangePlayingChannelFavorite");

		// Flips the playing channel's favorite flag, stores the new value through the API, then
		// answers like radio_kombi but with the playing channel's own parent id.
		boolean Favoritestauts = curSong.getChannel().isFavorite();
		curSong.getChannel().setFavorite(!Favoritestauts);
		api.setAsFavorite(curSong.getChannel(), curSong.getChannel().isFavorite());

		boolean isFavorite  = curSong.getChannel().isFavorite();
		boolean has_pre ;
		boolean has_next;
		if(curSong.getPrevID() == -1){
			has_pre = false;
		}else{
			has_pre = true;
		}
		if(curSong.getNextID() == -1){
			has_next = false;
		}else{
			has_next = true;
		}

		return InternetRadioResponseFactory.withKombiChannel(curSong.getChannel().getPic(),curSong.getChannel().getName(),curSong.getChannel().getFrequency(),
				mediaStatus == MEDIA_STATUS_REPLAYING ? curSong.getProgram().getName() : curSong.getChannel().getCurProgramName(),isFavorite,has_next,has_pre,mediaStatus == MEDIA_STATUS_REPLAYING ? true:false ,mediaUtils.hasProgramList(),String.valueOf(curSong.getChannel().getParent().getId()));
	}


	@Handles("/radio/channelsOnPlaying") public RHMIResponse radio_channelsOnPlaying(Bundle hashMap) throws IOException{
		L.d("MU radio_channelsOnPlaying ");
		RHMIResponse result = null;

		// The favorites category is reloaded so channels added or removed since playback began
		// show up; other categories keep the children they had.
		if(curChannel.getParent().getId() == RITCInternetRadioFavoriteCategoryId){
			List<Channel> channelsFav = api.getFavorites();
			curChannel.getParent().setChild(channelsFav);

		}

		// An empty list answers with the no-favorites text, whatever the category.
		if(curChannel.getParent().getChild().size() > 0){
			result = InternetRadioResponseFactory.ForChildrenOfCategory(curChannel.getParent(),curChannel.getParent().getChild(),curSong.getKey());
		}else{
			result = InternetRadioResponseFactory.create_error_response(0,InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_ERROR_no_favorites"));
		}

		return result;
	}

	@Handles("/radio/search/%") public RHMIResponse radio_search(Bundle bundle, String category_id) throws IOException
	{
		L.d("MU find_channel key=%s",category_id);
		RHMIResponse result = null;
		try
		{
			// A new keyword starts on the first page.
			if(searchCategoryCategory == null || !category_id.equals(curSong.getKey())){
				// Id -1 marks the search list; it is rebuilt only for a new keyword, so a repeated
				// keyword keeps its page index.
				searchCategoryCategory = new Category();
				searchCategoryCategory.setName(InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_TITLETEXT_searchresults"));
				searchCategoryCategory.setItemtype("Channel");
				searchCategoryCategory.setId(RITCInternetRadioSearchCategoryId);
			}
			// The keyword is kept on the song even when nothing is found; paging and radio_init
			// read it.
			curSong.setKey(category_id);
			// The full match list is cut into pages locally below.
			List<Channel> channels = api.findChannel(category_id.trim(),1,99999);
			if(!channels.isEmpty()){
				// maxpage is the count divided by PAGESIZE, rounded up: 25 results with a page
				// size of 10 give 3 pages.
				if(channels.size() % MediaUtils.PAGESIZE ==0){
					maxpage = channels.size()/MediaUtils.PAGESIZE;
				}else{
					maxpage = channels.size()/MediaUtils.PAGESIZE + 1;
				}
				// In that example page 2 covers indices 10 to 20, and the last page runs to the
				// list end, so page 3 holds indices 20 to 25.
				int prev_index = (searchCategoryCategory.getChildindex()-1) *MediaUtils.PAGESIZE;
				int to_index = searchCategoryCategory.getChildindex() == maxpage ? channels.size():(prev_index + MediaUtils.PAGESIZE);
				List<Channel> tmpchannels;
				tmpchannels = new ArrayList<Channel>(channels.subList(prev_index,to_index));

				// Paging entries: id -999 is appended unless on the last page and id -998 goes
				// first past page 1, so page 2 of 3 lists 12 entries.
				if(searchCategoryCategory.getChildindex()  < maxpage){
					Channel tmp_channel = new Channel();
					tmp_channel.setId(-999);
					tmp_channel.setPic("pic/next_icon.png");
					tmp_channel.setName(InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_PAGEBUTTON_nextpage"));
					tmpchannels.add(tmp_channel);
				}
				if(searchCategoryCategory.getChildindex()  > 1){
					Channel tmp_channel = new Channel();
					tmp_channel.setId(-998);
					tmp_channel.setPic("pic/previous_icon.png");
					tmp_channel.setName(InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_PAGEBUTTON_previouspage"));
					tmpchannels.add(0,tmp_channel);
				}

				// Each shown entry, paging ones too, gets the search category as parent.
				for(int i = 0; i < tmpchannels.size();i++)
				{
					tmpchannels.get(i).setParent(searchCategoryCategory);
				}
				searchCategoryCategory.setChild(tmpchannels);
				// Making the search list current lets play_channel find the chosen result in it.
				curCateory = searchCategoryCategory;

				result = InternetRadioResponseFactory.ForChildrenOfCategory(searchCategoryCategory,searchCategoryCategory.getChild(),category_id);
			}else{
				result = InternetRadioResponseFactory.create_error_response(0,InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_POPUPTEXT_no_search_results"));
			}

		}
		catch (InternetRadioClient.InternetRadioException e)
		{
			result = InternetRadioResponseFactory.create_error_response(e);
		}

		return result;
	}
	@Handles("/radio/programs") public RHMIResponse programs(Bundle bundle) throws IOException
	{
		L.d("MU programs");
		RHMIResponse result = null;

		// The schedule is asked for today's weekday, where Calendar counts Sunday as 1, and the
		// current time as HH:mm:ss.
		Calendar now      = Calendar.getInstance();

	    now.setTime(new Date());

	    SimpleDateFormat formatter;
	    formatter = new SimpleDateFormat("HH:mm:ss");

		try
		{
			List<Program> programs = api.getPrograms(Integer.valueOf(curSong.getChannel().getId()).intValue(),now.get(Calendar.DAY_OF_WEEK),formatter.format(now.getTime()));
			api.setProgramList(programs);
			result = InternetRadioResponseFactory.withPrograms(programs,curSong);
		}
		catch (InternetRadioClient.InternetRadioException e)
		{
			result = InternetRadioResponseFactory.create_error_response(e);
		}
		return result;
	}


	@Handles("/radio/playProgram/%") public RHMIResponse playprogramme(Bundle bundle, String id ) throws IOException
	{
		L.d("MU playprogramme id =%s i",id);
		RHMIResponse result = null;

		// Picking the program that already replays only opens the player.
		if(mediaStatus == MEDIA_STATUS_REPLAYING && curprogram != null && Integer.parseInt(id) == curprogram.getId()){
			return InternetRadioResponseFactory.isDirectlyShowPlayer(true);
		}else{
			try
			{
				curprogram = api.getProgram(Integer.parseInt(id));

				Date begindate             = new Date();
				Date finidate              = new Date();
				Date curdate               = null;
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				Calendar cd				   = Calendar.getInstance();
				// The broadcast time is parsed as HH:mm on the formatter's base day, and the
				// duration is added in seconds to get the end.
				begindate				   = formatter.parse(curprogram.getBroadcasttime());
				cd.setTime(begindate);
				cd.add(Calendar.SECOND, curprogram.getDuration());
				finidate                   = cd.getTime();
				curdate                    = new Date(System.currentTimeMillis());
				// Formatting and parsing now with the same pattern puts it on that base day, so
				// only the time of day counts: a program at 08:00 lasting 3600 seconds is on air
				// strictly between 08:00 and 09:00.
				long time				   = formatter.parse(formatter.format(curdate)).getTime();
				if((time > begindate.getTime()) && (time < finidate.getTime())){
					// A program on air while a channel already plays live only opens the player.
					if(mediaStatus == MEDIA_STATUS_LIVING){
						result = InternetRadioResponseFactory.isDirectlyShowPlayer(true);
					}else{
						// A program that is on air now is served as the live channel, so isprogram
						// is cleared.
						mediaStatus = MEDIA_STATUS_LIVING;
						isprogram = false;
						result = InternetRadioResponseFactory.isDirectlyShowPlayer(false);
					}
				}else{
					// A program not on air is stored on the song and marked for radio_play;
					// mediaStatus is left as it was.
					curSong.setProgram(curprogram);
					isprogram = true;
					result = InternetRadioResponseFactory.isDirectlyShowPlayer(false);
				}
			}
			catch(ParseException e){
				// An unreadable broadcast time gives the unknown-error text.
				result = InternetRadioResponseFactory.create_error_response(0,InternetRadioTranslator.getInstance().translateKey("ERROR_connection_unkown_error"));
			}
		}
		return result;
	}
}
