/*
 * Plays internet radio channels live and recorded programmes from a replay cache. Each method
 * turns the chosen item into a stream URL, records the previous and next IDs on the shared song
 * cache, and hands the URL to the audio server. All state is held in static fields that a
 * constructor fills, so an instance must be built before any static method runs. channel_play and
 * playNext choose between live and replay mode, and getCurCategory walks and pages the category
 * tree. makeCurProgramName and programUpdater keep the current programme name up to date and fire
 * metadata change events.
 */
package cn.evrirel.rhmi.internetradio.util;

import android.util.Log;

import cn.evrirel.rhmi.internetradio.InternetRadioApplication;
import cn.evrirel.rhmi.internetradio.api.InternetRadioApi;
import cn.evrirel.rhmi.internetradio.api.InternetRadioClient.InternetRadioException;
import cn.evrirel.rhmi.internetradio.api.gson.Category;
import cn.evrirel.rhmi.internetradio.api.gson.Channel;
import cn.evrirel.rhmi.internetradio.api.gson.Program;

import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MediaUtils {

	/**
	 * These fields are shared by every instance and by the static methods, and each constructor
	 * overwrites them.
	 */
	static AudioServerUtils audioServerUtils;
	static InternetRadioSongCache curSong;
	static InternetRadioApi api;
	public static final int RITCInternetRadioRootCategoryId = 100002; // RHMI interfaces internet radio root category id
	public static final int RITCInternetRadioSearchCategoryId = -1;
	public static final int RITCInternetRadioFavoriteCategoryId = -2; // RHMI interfaces internet radio favorite category id
	public static final int RITCInternetRadioListenedCategoryId = -3; // RHMI interfaces internet radio listen category id
	public static final int RITCInternetRadioLocalChannelId = 100003; // RHMI interfaces internet radio local channel id
	/**
	 * Number of channels shown on one page by getCurCategory, not counting the paging entries.
	 */
	public static final int PAGESIZE = 50;
	/**
	 * Stream URL and bitrate built by makeChannelUrl or makeProgramUrl and used by the next play
	 * call.
	 */
	private static String playUrl = "";
	private static int playKbps = 0;
	private static Timer timer = null;
	/**
	 * Page count of the channel list most recently loaded by getCurCategory.
	 */
	private static int maxpage = 0;
	/**
	 * Loop flag for the programUpdater thread; it is volatile so the thread sees the write that
	 * closeupdate makes from another thread.
	 */
	private static volatile int updaterswitch = 1;
	/**
	 * Lets programUpdater start its thread only once; nothing here sets it back to 1, so no new
	 * updater starts after closeupdate.
	 */
	private static int isupdateropen =1;

	public MediaUtils(AudioServerUtils aus, InternetRadioSongCache song, InternetRadioApi api2) {
		audioServerUtils = aus;
		curSong = song;
		api = api2;
	}


	/**
	 * Leaves api as an earlier construction set it, or null if there was none.
	 */
	public MediaUtils(AudioServerUtils aus, InternetRadioSongCache song) {
		audioServerUtils = aus;
		curSong = song;
	}
	

	public static void makeChannelUrl(Channel channel) {
		L.d("MU makeChannelUrl");
		// Setting internetradio.live.url: the live stream server's address.
		playUrl = System.getProperty("internetradio.live.url", "http://audilive.qingting.fm/") + channel.getMediaID() + ".mp3";
		Log.d("channel_url",playUrl);
		// Both live and replay streams are declared at a fixed 64.
		playKbps = 64;
	}

	/**
	 * Builds the replay URL for today's broadcast of the programme. The HH:mm broadcast time is
	 * moved onto today's date, and the end is the start plus the duration in seconds; both are
	 * formatted as yyMMdd_HHmmss. For example, 08:30 with a duration of 3600 gives a start ending
	 * in _083000 and an end ending in _093000. If the time cannot be parsed, both bounds stay at
	 * the current moment.
	 */
	private static void makeProgramUrl(Channel chanel,Program program) {
		L.d("MU makeProgramUrl");
		Date begin=new Date();
		Date end=new Date();
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
		SimpleDateFormat reSimpleDateFormat = new SimpleDateFormat("yyMMdd_HHmmss");
		Calendar curCld = Calendar.getInstance();
		Calendar pCdl = Calendar.getInstance();
		

		try {
			begin=sdf.parse(program.getBroadcasttime());
			pCdl.setTime(begin);
			// The parser returns its base date, so this keeps the parsed hour and minute and swaps
			// that date for today's.
			pCdl.set(curCld.get(Calendar.YEAR), curCld.get(Calendar.MONTH),curCld.get(Calendar.DATE));
			begin=pCdl.getTime();
			// A programme that runs past midnight gets an end time on the next day.
			pCdl.add(Calendar.SECOND, program.getDuration());
			end=pCdl.getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Setting internetradio.cache.url: the replay server's address.
		playUrl = System.getProperty("internetradio.cache.url", "http://audicache.qingting.fm/cache/") + chanel.getMediaID() + "?start=" + reSimpleDateFormat.format(begin) + "&end=" + reSimpleDateFormat.format(end) + "&format=mp3";
		Log.d("program_url",playUrl);
		playKbps = 64;
	}

	/**
	 * Schedules a single metadata refresh at the given time and cancels any earlier timer first,
	 * so at most one trigger is pending. The task calls makeCurProgramName, which calls back into
	 * this method, so each firing arms the next one.
	 */
	private static void createTrigger(Date time) {
		L.d("MU createTrigger");
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				try {
					// the new programme's name (and the trigger for the one after it), then the car
					// is told to read it
					makeCurProgramName();
					audioServerUtils.triggerMetadataChangedEvent();
				} catch (IllegalStateException e) {

				}
			}

		}, time);
	}


	/**
	 * Marks the cache as playing before the hand-off. This overload sends the duration and is used
	 * for replays; the two-argument overload is used for live streams.
	 */
	private static void play(String url,int kbps, int duration) throws IOException {
		L.d("MU play url= %s kbps=%s duration =%s",url,kbps,duration);
		curSong.setplaying(true);
	    audioServerUtils.audioServerPlay(url, kbps, duration);
	}
	
	private static void play(String url,int kbps) throws IOException {
		L.d("MU play url= %s kbps=%s",url,kbps);
		curSong.setplaying(true);
		audioServerUtils.audioServerPlay(url, kbps);
	}

	/**
	 * Handles a step command. 0 restarts live play of the current channel, -1 and 1 move to the
	 * previous or next item, and any other value does nothing. In channel mode the neighbouring
	 * channel is played with programme ID -1. In programme mode the channel stays the same and the
	 * neighbouring programme ID is used.
	 */
	public void playNext(int playcmd) throws InternetRadioException {
		L.d("MU playNext steps =%s",playcmd);
		if (playcmd != 0 && playcmd != -1 && playcmd != 1) {
			return;
		}
		int curchannelid = 0;
		int curprogramid = 0;
		if(playcmd == 0){
			curchannelid = curSong.getChannel().getId();
			// -1 means there is no current channel.
			if(curchannelid == -1){
				return ;
			}
			else{
				try {
					playAvailableItem(false);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		else{
			if(curSong.getType().equals("CHANNEL")){
				if(playcmd == -1){
					curchannelid = curSong.getPrevID();
					curprogramid = -1;
				}else{
					curchannelid = curSong.getNextID();
					curprogramid = -1;
				}
				// -1 means there is no neighbouring channel in the play list.
				if(curchannelid == -1){
					return;
				}
			}else
			{
				if(playcmd == -1){
					curchannelid = curSong.getChannel().getId();
					curprogramid = curSong.getPrevID();
				}else{
					curchannelid = curSong.getChannel().getId();
					curprogramid = curSong.getNextID();
				}
				// With no neighbouring programme, live play of the channel starts here, and
				// channel_play below is then called with programme ID -1, which plays the channel
				// as well.
				if(curprogramid == -1){
					try {
						playAvailableItem(false);
					} catch (IOException e) {
						e.printStackTrace();
					}
					//如果当前没有播放program,则播放currentprogram
				}
			}
			try {
				// Any action other than "new" makes channel_play start playback.
				channel_play(String.valueOf(curchannelid),String.valueOf(curprogramid),playcmd == -1?"prev":"next");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	
	/**
	 * Sets the global media status before playing. true replays the cached programme; false plays
	 * the cached channel live.
	 */
	public static void playAvailableItem(boolean hasProgram) throws IOException,InternetRadioException {
		if (hasProgram) {
			InternetRadioApplication.mediaStatus = InternetRadioApplication.MEDIA_STATUS_REPLAYING;
			play_program_now();
		} else {
			InternetRadioApplication.mediaStatus = InternetRadioApplication.MEDIA_STATUS_LIVING;
			play_channel_now();
		}
	}


	/**
	 * Maps the three special list names to their negative IDs and parses anything else as a
	 * number, so any other non-numeric string throws NumberFormatException.
	 */
	public static int changecategory(String categoryid){
		if(categoryid.equals("favorite"))
		{
			return RITCInternetRadioFavoriteCategoryId;
		}
		else if(categoryid.equals("search"))
		{
			return RITCInternetRadioSearchCategoryId;
		}
		else if(categoryid.equals("listened"))
		{
			return RITCInternetRadioListenedCategoryId;
		}else
		{
			return Integer.parseInt(categoryid);
		}
	}


	/**
	 * Depth-first search of the category tree for the node whose ID equals categoryid; it returns
	 * that node, or null. On a match, an empty category node loads its children from the API. A
	 * channel node loads its whole channel list and keeps only the page given by its child index,
	 * adding paging entries. A non-matching category node searches its children; a non-matching
	 * channel node returns null.
	 */
	public Category getCurCategory(String categoryid, Category category,double lat,double lng) throws InternetRadioException {
		Category tmpCategory = null;
		int pagenum = 1;

		if (category.getId() == Integer.valueOf(categoryid)){

				if ((category.getId() != RITCInternetRadioFavoriteCategoryId) && category.getId() != RITCInternetRadioListenedCategoryId){
					if (category.getChild().isEmpty() && category.getItemtype().equalsIgnoreCase("category")) {
						category.setChild(api.getCategories(Integer.valueOf(categoryid)));
					} else if (category.getItemtype().equalsIgnoreCase("channel")) {
						// Fetches up to 9999 channels as page 1 in a single call and pages them
						// locally.
						List<Channel> channellist = api.getChannels(Integer.valueOf(categoryid),pagenum,9999,lat,lng);

						if(channellist.size()!=0){
						// The page count rounds up: 120 channels give 2 full pages plus 1, so
						// maxpage is 3, while 100 channels give exactly 2.
						if (channellist.size() % PAGESIZE == 0) {
							maxpage = channellist.size() / PAGESIZE;
						} else {
							maxpage = channellist.size() / PAGESIZE + 1;
						}

						pagenum = category.getChildindex();
						// For 120 channels, page 2 covers indexes 50 to 100 and page 3 covers 100
						// to 120. The child index must lie between 1 and maxpage, or subList
						// throws.
						int fromIndex = (pagenum - 1) * PAGESIZE;
						int toIndex = pagenum == maxpage ? channellist.size(): (pagenum - 1) * PAGESIZE + PAGESIZE;
						List<Channel> tmplist = new ArrayList<Channel>(channellist.subList(fromIndex, toIndex));
						
						// A pseudo-channel with ID -999 is appended as the next-page entry and one
						// with ID -998 is put in front as the previous-page entry, so a middle
						// page holds 52 items.
						if (pagenum < maxpage) {
							Channel tmpCh = new Channel();
							tmpCh.setId(-999);
							tmpCh.setPic("pic/next_icon.png");
							tmpCh.setName(InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_PAGEBUTTON_nextpage"));
							tmplist.add(tmpCh);
						}
						
						if (pagenum > 1) {
							Channel tmpCh = new Channel();
							tmpCh.setId(-998);
							tmpCh.setPic("pic/previous_icon.png");
							tmpCh.setName(InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_PAGEBUTTON_previouspage"));
							tmplist.add(0, tmpCh);
						}
							// The paged list, including its paging entries, becomes both the
							// display list that channel_play later hands to the API and this
							// node's children.
							curSong.setDisplayList(tmplist);
							category.setChild(tmplist);
						}
						// Also tags the display list type; an ordinary category only clears the
						// favourite flag and leaves playListType as it was.
						if (category.getId() == RITCInternetRadioFavoriteCategoryId) {
							curSong.setDisplayListIsFavorite(true);
							curSong.playListType = "FAVORITES";
						} else if (category.getId() == RITCInternetRadioSearchCategoryId){
							curSong.playListType = "FIND";
							curSong.setDisplayListIsFavorite(false);
						} else if (category.getId() == RITCInternetRadioListenedCategoryId){
							curSong.playListType = "LISTENED";
							curSong.setDisplayListIsFavorite(false);
						} else {
							curSong.setDisplayListIsFavorite(false);
						}
					}
				}
				// Runs on every match, so each loaded child points back to this node.
				setParent(category);
				tmpCategory = category;
			} else if (category.getItemtype().equalsIgnoreCase("category")) {
				for (int i = 0; i < category.getChild().size(); i++) {
					tmpCategory = getCurCategory(categoryid, (Category) category.getChild().get(i),lat,lng);
					if (tmpCategory != null){
						break;
					}
				}
		}
		return tmpCategory;
	}

	/**
	 * Each child is cast according to the parent's item type, so the children must be all
	 * categories or all channels.
	 */
	public void setParent(Category cate) {
		for (int i = 0; i < cate.getChild().size(); i++) {
			if (cate.getItemtype().equalsIgnoreCase("Category")) {
				((Category) cate.getChild().get(i)).setParent(cate);
			} else {
				((Channel) cate.getChild().get(i)).setParent(cate);
			}
		}
	}

	public  void setParent(Category cate, Channel channel) {
		channel.setParent(cate);
	}
	
	/**
	 * Depends on a parent having been set by setParent on the node above.
	 */
	public static String getParentID(Category cate) {
		return String.valueOf(cate.getParent().getId());
	}

	/**
	 * Linear search that compares IDs as strings and returns null if nothing matches; every child
	 * is cast to Channel.
	 */
	public Channel getChannel(Category cate,String channelid) {
		Channel channel = null;
		for (int i = 0; i < cate.getChild().size(); i++) {
			channel = (Channel) cate.getChild().get(i);
			if (channelid.equals(String.valueOf(channel.getId()))) {
				break;
			} else {
				channel = null;
			}
		}
		return channel;
	}
	
	/**
	 * True if the API lists any programme for the current channel on today's weekday; an API error
	 * counts as none.
	 */
	public boolean hasProgramList() {
		L.d("MU hasProgramList");
		int day;
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		day = c.get(Calendar.DAY_OF_WEEK);
		List<Program> list = null;
		try {
			list = api.getPrograms(curSong.getChannel().getId(), day);
		} catch (InternetRadioException e) {
			e.printStackTrace();
		}
		if (list != null && list.size() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores the name of the programme now on air for the current channel, or a translated
	 * no-programme text. It then arms the timer for the first programme in today's list that
	 * starts after now. For example, at 14:10 with broadcasts at 13:00 and 15:00, the trigger is
	 * set for 15:00 today.
	 */
	public static void makeCurProgramName() {
		L.d("MU makeCurProgramName");
		String pgName = null;
		

		Calendar c = Calendar.getInstance();
		c.setTime(new Date());

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sc = new SimpleDateFormat("HH:mm:ss");

		try {
			//当期时间的节目名称
			pgName = api.getCurrentProgramName(curSong.getChannel().getId(), c.get(Calendar.DAY_OF_WEEK),
					sc.format(c.getTime()));
			curSong.getChannel().setCurProgramName(pgName == null ? InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_ERROR_NO_PROGRAM") : pgName);
			List<Program> list = api.getPrograms(curSong.getChannel().getId(), c.get(Calendar.DAY_OF_WEEK));
			for(Program pg:list)
			{
				calendar = Calendar.getInstance();
				// Broadcast times are HH:mm, so ":00" is appended to match the HH:mm:ss parser.
				calendar.setTime(sc.parse(pg.getBroadcasttime()+":00"));
				calendar.set(Calendar.YEAR, c.get(Calendar.YEAR));
				calendar.set(Calendar.MONTH, c.get(Calendar.MONTH));
				calendar.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));

				// The first later start in list order wins, so the order of the list decides which
				// trigger is set.
				if (calendar.after(c))
				{
					createTrigger(calendar.getTime());
					return;
				}
			}
			// no later program today: refresh at the next midnight
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			// Adding one day rolls the month and year over as needed.
			c.add(Calendar.DATE, 1);
			createTrigger(c.getTime());

		} catch (InternetRadioException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a background thread, at most once. Every 300000 ms (five minutes) the thread asks the
	 * API for the current programme name. If the name differs from the stored one, ignoring case,
	 * it stores the new name and fires a metadata event. The loop ends only after closeupdate
	 * clears updaterswitch, once the current sleep has run out.
	 */
	public static void programUpdater(){
		if(isupdateropen == 1){
			isupdateropen = 0;
			new Thread() {
				@Override
				public void run() {
					while (updaterswitch == 1) {
						// 线程体
						try {
							String tmpcurProgram = curSong.getChannel().getCurProgramName();
							String pgName = null;
							Calendar c = Calendar.getInstance();
							c.setTime(new Date());
							SimpleDateFormat sc = new SimpleDateFormat("HH:mm:ss");

							pgName = api.getCurrentProgramName(curSong.getChannel().getId(), c.get(Calendar.DAY_OF_WEEK),
										sc.format(c.getTime()));
							if (!tmpcurProgram.equalsIgnoreCase(pgName)) {
								
								curSong.getChannel().setCurProgramName(pgName == null ? InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_ERROR_NO_PROGRAM") : pgName);
							    audioServerUtils.triggerMetadataChangedEvent();
							}
							Thread.sleep(300000);
						} catch (InternetRadioException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
	}
	
	public void closeupdate(){
		updaterswitch = 0;
	}


	/**
	 * Plays the cached channel live. Unless the play list is the listened history, it records the
	 * channel as played. It then fetches the neighbouring IDs, builds the URL, refreshes the
	 * programme name and timer, makes sure the updater runs, and plays. The 200 ms sleep delays
	 * the return to the caller.
	 */
	public static void play_channel_now() throws IOException, InternetRadioException{

		curSong.setType("CHANNEL");
		Channel CH = curSong.getChannel();
		if(!curSong.playListType.equals("LISTENED")){
			api.setAsPlayed(CH);
		}

		curSong.setPrevID(api.getPrevChannelID(CH.getId()));
		curSong.setNextID(api.getNextChannelID(CH.getId()));
		
		makeChannelUrl(CH);
		makeCurProgramName();
		curSong.setplaying(false);
		programUpdater();
		play(playUrl, playKbps);
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replay counterpart of play_channel_now: the neighbouring IDs come from the programme list
	 * and the audio server gets the duration, but no timer or updater is touched.
	 */
	public static void play_program_now() throws IOException, InternetRadioException {

		curSong.setType("PROGRAM");
		Program curPG = curSong.getProgram();
		curSong.setType("PROGRAM");		
		int PID = api.getPrevProgramID(curPG.getId());
		int NID = api.getNextProgramID(curPG.getId());
		curSong.setPrevID(PID);
		curSong.setNextID(NID);
		makeProgramUrl(curSong.getChannel(),curPG);
		curSong.setplaying(false);
		play(playUrl, playKbps, curPG.getDuration());
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * Main entry for selecting an item: programme ID -1 means the channel live, and any other ID
	 * means a programme. The channel and programme are fetched and stored in the cache before the
	 * branch. Action "new" only prepares state; for a channel it also hands the display list to
	 * the API as the play list. Other actions start playback and send a metadata event.
	 */
	public  void channel_play(String channelid,String programid,String action) throws IOException, InternetRadioException{

		curSong.setType(Integer.valueOf(programid)==-1?"CHANNEL":"PROGRAM");
		if(action.equals("new") && curSong.getType().equalsIgnoreCase("CHANNEL")){
			api.setPlayList(curSong.getDisplayList(), curSong.isDisplayListIsFavorite());
		}
		Channel curCH = api.getChannel(Integer.valueOf(channelid));
		Program curPG = api.getProgram(Integer.valueOf(programid));

		curSong.setChannel(curCH);
		curSong.setProgram(curPG);
		if(curSong.getType().equals("CHANNEL")){
            InternetRadioApplication.mediaStatus = InternetRadioApplication.MEDIA_STATUS_LIVING;
			if(!curSong.playListType.equals("LISTENED")){
				api.setAsPlayed(curCH);
			}
			curSong.setPrevID(api.getPrevChannelID(curCH.getId()));
			curSong.setNextID(api.getNextChannelID(curCH.getId()));
			makeChannelUrl(curCH);
			makeCurProgramName();
			curSong.setplaying(false);
			if (!action.equals("new")) {
				play(playUrl, playKbps);
				audioServerUtils.triggerMetadataChangedEvent();
			}

		}
		else{
			try {
				boolean islive = false;
				InternetRadioApplication.mediaStatus = InternetRadioApplication.MEDIA_STATUS_REPLAYING;
				final SimpleDateFormat sc = new SimpleDateFormat("HH:mm");
				Calendar c = Calendar.getInstance();
				Date begintime = sc.parse(curSong.getProgram().getBroadcasttime());
				c.setTime(begintime);
				c.add(Calendar.SECOND, curSong.getProgram().getDuration());
				Date endtime = c.getTime();
				Date curdate = new Date(System.currentTimeMillis());
				// Formatting and reparsing drops the date and seconds, so now is compared on the
				// same base date as the broadcast times. For example, 20:00 with a duration of
				// 3600 counts as live at 20:30 but not at exactly 20:00, because both bounds are
				// strict.
				long curtime = sc.parse(sc.format(curdate)).getTime();
				if(curtime > begintime.getTime() && curtime < endtime.getTime()){
					islive = true;
				}
				
				// A program still on air plays as the live channel instead of from the cache.
				// "new" only prepares the state and starts nothing.
				if (islive){	
					try {
						if (!action.equals("new")) {
							playAvailableItem(false);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				} else {
					// 关联节目单
					curSong.setPrevID(api.getPrevProgramID(curPG.getId()));
					curSong.setNextID(api.getNextProgramID(curPG.getId()));
					makeProgramUrl(curCH,curPG);
					curSong.setplaying(false);
					if (!action.equals("new")) {
						play(playUrl, playKbps, curPG.getDuration());
						audioServerUtils.triggerMetadataChangedEvent();
					}
				}
			} catch (InternetRadioException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// The same 200 ms pause before returning as in the other play paths.
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
