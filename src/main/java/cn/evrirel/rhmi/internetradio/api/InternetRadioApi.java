/*
 * Facade between the UI and the data layer, combining a network client, a favorites/history
 * database, an in-memory result cache and a shared singleton that holds the current play list,
 * program list and favorite-change callback. Category, channel, program and search lookups check
 * the cache first and cache only non-empty results. Channel and program stepping works on the
 * lists stored via setPlayList and setProgramList, so those must be called before the prev/next
 * lookups mean anything. Local channels depend on a reverse-geocoded city, with the last good city
 * remembered in shared preferences. close shuts the database at once and stops the client on a
 * background thread.
 */
package cn.evrirel.rhmi.internetradio.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import cn.evrirel.rhmi.internetradio.api.InternetRadioClient.InternetRadioException;
import cn.evrirel.rhmi.internetradio.api.db.InternetRadioDBManager;
import cn.evrirel.rhmi.internetradio.api.gson.Category;
import cn.evrirel.rhmi.internetradio.api.gson.Channel;
import cn.evrirel.rhmi.internetradio.api.gson.Program;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

import de.evrirel.sdk.utility.logger.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API，向外提供接口，作为联系UI和data层的纽带
 */

public class InternetRadioApi {
	/**
	 * Prefixes that are joined with the call arguments to form cache keys, e.g. "programs_" + 42 +
	 * "_" + 1 gives "programs_42_1".
	 */
	private static final String CASH_KEY_CATEGORIES = "categories_";
	private static final String CASH_KEY_CHANNELS = "channels_";
	private static final String CASH_KEY_FIND = "find_";
	private static final String CASH_KEY_PROGRAMS = "programs_";

	/**
	 * Requests for this category id are routed to the location-based lookup instead of the
	 * category listing.
	 */
	public static final int CATEGORY_ID_LOCAL_CHANNEL = 100003;

	private InternetRadioClient client;
	private InternetRadioDBManager dbManager;
	/**
	 * Has no expiry or size limit and lives as long as this object. It stores list references, so
	 * changes made to returned objects also show up in later cache hits.
	 */
	private Map<String, Object> cache;
	private InternetRadioData internetRadioData;
	private GeocodeSearch geocodeSearch;
	/**
	 * City used for the last local-channel fetch; the single local-channel cache entry is reused
	 * only while the city stays the same.
	 */
	private String curCity;

	private Context context;
	public static final String CURRENT_CITY = "internet_radio_current_city";
	public static final int RE_GEOCODE_RADIUS = 200;

	public InternetRadioApi(Context context) {
		this.context = context;
		client = new InternetRadioClient();
		dbManager = InternetRadioDBManager.getInstance(context);
		cache = new HashMap<String, Object>();
		internetRadioData = InternetRadioData.getInstance();
		geocodeSearch = new GeocodeSearch(context.getApplicationContext());
		curCity = "";
	}

	/**
	 * 获得分类列表
	 * 
	 * @param categoryID
	 * @return
	 * @throws InternetRadioException
	 */
	public List<Category> getCategories(int categoryID)
			throws InternetRadioException {
		L.d("API getCategories categoryID = %s", categoryID);
		List<Category> categoryList = null;

		// A null or empty result is not cached, so the next call asks the network again.
		if (cache.containsKey(CASH_KEY_CATEGORIES + categoryID)) {
			categoryList = (List<Category>) cache.get(CASH_KEY_CATEGORIES
					+ categoryID);
		} else {
			categoryList = client.getCategories(categoryID);

			if (null != categoryList && !categoryList.isEmpty()) {
				cache.put(CASH_KEY_CATEGORIES + categoryID, categoryList);
			}
		}

		return categoryList;
	}

	/**
	 * 获得频道列表
	 * 
	 * @param categoryID
	 * @param page
	 * @param size
	 * @return
	 * @throws InternetRadioException
	 */
	public List<Channel> getChannels(int categoryID, int page, int size,
			double lat, double lng) throws InternetRadioException {
		L.d("API getChannels categoryID = %s page = %s size = %s lat = %s lng = %s",
				categoryID, page, size, lat, lng);
		List<Channel> channelList = null;

		// The local category ignores page and size and resolves channels from the coordinates
		// instead.
		if (categoryID == CATEGORY_ID_LOCAL_CHANNEL) {
			// 本地台
			channelList = getLocalChannels(lat, lng);
		} else {
			// 从网络获取频道列表
			if (cache.containsKey(CASH_KEY_CHANNELS + categoryID + "_" + page + "_" + size)) {
				channelList = (List<Channel>) cache.get(CASH_KEY_CHANNELS
						+ categoryID + "_" + page + "_" + size);
			} else {
				// The cache key joins category, page and size, so each page is cached on its own.
				channelList = client.getChannels(categoryID, page, size);

				if (null != channelList && !channelList.isEmpty()) {
					// checkFM upper-cases the frequencies of the same list object in place, so the
					// list returned to this caller is changed as well.
					cache.put(CASH_KEY_CHANNELS + categoryID + "_" + page + "_" + size,
							checkFM(channelList));
				}
			}
		}

		return channelList;
	}

	private List<Channel> getLocalChannels(double lat, double lng)
			throws InternetRadioException {
		L.d("API getLocalChannels lat = %s lng = %s", lat, lng);
		// 本地台
		List<Channel> channelList = null;
		// 获取地理位置
		String city = getCity(lat, lng);

		// An unresolved city yields an empty list rather than null, and nothing is cached.
		if (city.isEmpty()) {
			L.d("API getLocalChannels city is empty");
			// 本地台没有
			channelList = new ArrayList<Channel>();
		} else {
			// 从网络获取频道列表
			if (city.equalsIgnoreCase(curCity)
					&& cache.containsKey(CASH_KEY_CHANNELS + CATEGORY_ID_LOCAL_CHANNEL)) {
				channelList = (List<Channel>) cache.get(CASH_KEY_CHANNELS
						+ CATEGORY_ID_LOCAL_CHANNEL);
			} else {
				curCity = city;
				channelList = client.getLocalChannel(city);

				if (null != channelList && !channelList.isEmpty()) {
					cache.put(CASH_KEY_CHANNELS + CATEGORY_ID_LOCAL_CHANNEL,
							checkFM(channelList));
				}
			}
		}

		return channelList;
	}

	/**
	 * 获得节目列表
	 * 
	 * @param channelID
	 * @param day
	 * @return
	 * @throws InternetRadioException
	 */
	public List<Program> getPrograms(int channelID, int day)
			throws InternetRadioException {
		L.d("API getPrograms channelID = %s day = %s", channelID, day);
		// 从网络获取节目列表
		List<Program> programList = null;

		// Cached per channel and day, so each day's schedule of a channel is fetched once.
		if (cache.containsKey(CASH_KEY_PROGRAMS + channelID + "_" + day)) {
			programList = (List<Program>) cache.get(CASH_KEY_PROGRAMS
					+ channelID + "_" + day);
		} else {
			programList = client.getPrograms(channelID, day);

			if (null != programList && !programList.isEmpty()) {
				cache.put(CASH_KEY_PROGRAMS + channelID + "_" + day,
						programList);
			}
		}

		return programList;
	}

	/**
	 * 获得节目列表，并更新播放状态
	 * 
	 * @param channelID
	 * @param day
	 * @param currentTime
	 * @return
	 * @throws InternetRadioException
	 */
	public List<Program> getPrograms(int channelID, int day,
			String currentTime) throws InternetRadioException {
		L.d("API getPrograms channelID = %s day = %s time = %s", channelID,
				day, currentTime);
		// 从网络获取节目列表
		List<Program> programList = getPrograms(channelID, day);

		// currentTime must be HH:mm:ss, while broadcast times are HH:mm, which is why ":00" is
		// appended. A program is marked played when its start is not after now: with current
		// "08:30:00", a program at "08:30" is marked and one at "09:00" is not. The flags land on
		// cached objects and persist, and a ParseException stops the marking part-way.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		try {
			Date current = simpleDateFormat.parse(currentTime);

			// 更新已播放的节目
			for (Program program : programList) {
				if (!simpleDateFormat.parse(
						program.getBroadcasttime() + ":00").after(current)) {
					program.setPlayed(true);
				}
			}
		} catch (ParseException e) {
			L.e("API getPrograms ParseException %s", e.toString());
			e.printStackTrace();
		}

		return programList;
	}

	/**
	 * 查找频道
	 * 
	 * @param key
	 * @param page
	 * @param size
	 * @return
	 * @throws InternetRadioException
	 */
	public List<Channel> findChannel(String key, int page, int size)
			throws InternetRadioException {
		L.d("API getPrograms key = %s page = %s size = %s", key, page, size);
		List<Channel> channelList = null;
		// Liked status is rechecked against the database on every call, cache hits included, so
		// favorite changes made since the search are reflected.
		if (cache.containsKey(CASH_KEY_FIND + key)) {
			// 检查是否已收藏
			channelList = dbManager
					.checkLiked((List<Channel>) cache.get(CASH_KEY_FIND + key));
		} else {
			// 从网络获取频道列表信息
			channelList = client.findChannel(key, page, size);
			if (null != channelList && !channelList.isEmpty()) {
				cache.put(CASH_KEY_FIND + key, checkFM(channelList));
			}

			// 检查是否已收藏
			channelList = dbManager.checkLiked(channelList);
		}

		return channelList;
	}

	/**
	 * 检查频道信息是否完整
	 * 
	 * @param channel
	 * @return
	 * @throws InternetRadioException
	 */
	public Channel checkMdeiaInfo(Channel channel)
			throws InternetRadioException {
		// Always goes to the network; detail results are not cached.
		L.d("API checkMdeiaInfo channelID = %s", channel.getId());
		Channel channelInfo = null;

		// 从网络获取频道详细信息
		channelInfo = client.getMediaInfo(channel);
		// 检查是否已收藏
		channelInfo = dbManager.checkLiked(channelInfo);

		return channelInfo;
	}

	/**
	 * 获取指定频道
	 * 
	 * @param channelID
	 * @return
	 * @throws InternetRadioException
	 */
	public Channel getChannel(int channelID) throws InternetRadioException {
		L.d("API getChannel channelID = %s", channelID);

		// Searches only the current play list; media info is fetched only when the media ID is
		// empty, and an id absent from the list gives null.
		for (Channel channel : internetRadioData.getChannelList()) {
			if (channel.getId() == channelID) {

				if (channel.getMediaID().isEmpty()) {
					channel = client.getMediaInfo(channel);
				}

				channel = dbManager.checkLiked(channel);

				return channel;
			}
		}

		L.d("API getChannel find nothing return null");

		return null;
	}

	/**
	 * 获取指定频道的上一个频道
	 * 
	 * @param channelID
	 * @return
	 */
	public int getPrevChannelID(int channelID) {
		L.d("API getPrevChannelID channelID = %s", channelID);
		List<Channel> channelList = internetRadioData.getChannelList();

		// -1 covers both "not found" and "first in list". Example: with ids [5, 8, 9], prev of 8
		// is 5, while prev of 5 is -1.
		int index = -1;
		for (int i = 0; i < channelList.size(); i++) {
			if (channelList.get(i).getId() == channelID) {
				index = i - 1;
				break;
			}
		}

		if (index > -1) {
			return channelList.get(index).getId();
		} else {
			L.d("API getPrevChannelID return -1");
			return -1;
		}
	}

	/**
	 * 获取指定频道的下一个频道
	 * 
	 * @param channelID
	 * @return
	 */
	public int getNextChannelID(int channelID) {
		L.d("API getNextChannelID channelID = %s", channelID);
		List<Channel> channelList = internetRadioData.getChannelList();

		// Starting at size makes a missing id fall through to -1, as does the last entry. Example:
		// with ids [5, 8, 9], next of 8 is 9, next of 9 is -1.
		int index = channelList.size();
		for (int i = 0; i < channelList.size(); i++) {
			if (channelList.get(i).getId() == channelID) {
				index = i + 1;
				break;
			}
		}

		if (index < channelList.size()) {
			return channelList.get(index).getId();
		} else {
			L.d("API getNextChannelID return -1");
			return -1;
		}
	}

	/**
	 * 获取指定时间的节目名称
	 * 
	 * @param channelID
	 * @param day
	 * @param currentTime
	 * @return
	 * @throws InternetRadioException
	 */
	public String getCurrentProgramName(int channelID, int day,
			String currentTime) throws InternetRadioException {
		L.d("API getCurrentProgramName channelID = %s day = %s time = %s",
				channelID, day, currentTime);
		List<Program> programList = getPrograms(channelID, day);

		// 只有一个时长为0的节目时直接返回其名称
		if (programList.size() == 1 && programList.get(0).getDuration() == 0) {
			return programList.get(0).getName();
		}

		Date broadcastTime;
		Date current;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

		try {
			current = simpleDateFormat.parse(currentTime);
			for (Program program : programList) {
				broadcastTime = simpleDateFormat.parse(program
						.getBroadcasttime() + ":00");
				// Returns the first program with start <= now < start + duration seconds. Example:
				// start 08:00 with duration 3600 and now 08:30:00 gives 1800 < 3600, a match. No
				// match or a parse failure gives null.
				if (!broadcastTime.after(current)) {
					if ((current.getTime() - broadcastTime.getTime()) / 1000 < program
							.getDuration()) {
						return program.getName();
					}
				}
			}
		} catch (ParseException e) {
			L.e("API getCurrentProgramName ParseException %s", e.toString());
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 根据ID查询节目
	 * 
	 * @param programID
	 * @return
	 */
	public Program getProgram(int programID) {
		L.d("API getProgram programID %s", programID);
		// Looks only in the list stored via setProgramList, not in the cache.
		for (Program program : internetRadioData.getProgramList()) {
			if (program.getId() == programID) {
				return program;
			}
		}

		L.d("API getProgram find nothing return null");
		return null;
	}

	/**
	 * 获取指定节目的上一个节目 注意：只能从列表里获取，节目列表中第一个的上一个节目不在列表中，会无法获取该节目
	 * 
	 * @param programID
	 * @return
	 */
	public int getPrevProgramID(int programID) {
		L.d("API getPrevProgramID programID %s", programID);
		List<Program> programList = internetRadioData.getProgramList();

		int index = -1;
		for (int i = 0; i < programList.size(); i++) {
			if (programList.get(i).getId() == programID) {
				index = i - 1;
				break;
			}
		}

		if (index > -1) {
			L.d("API getPrevProgramID return ", programList.get(index).getId());
			return programList.get(index).getId();
		} else {
			L.d("API getPrevProgramID return -1");
			return -1;
		}
	}

	/**
	 * 获取指定节目的下一个节目 注意：只能从列表里获取，节目列表中最后一个的下一个节目不在列表中，会无法获取该节目
	 * 
	 * @param programID
	 * @return
	 */
	public int getNextProgramID(int programID) {
		L.d("API getNextProgramID programID %s", programID);
		List<Program> programList = internetRadioData.getProgramList();

		int index = programList.size();
		for (int i = 0; i < programList.size(); i++) {
			if (programList.get(i).getId() == programID) {
				index = i + 1;
				break;
			}
		}

		// Formatting the current time to HH:mm and parsing it back puts both dates on the same
		// date base at minute precision. The next program's id is returned only once it has
		// finished: starting at 09:00 with duration 1800, it qualifies at 09:30 but gives -1 at
		// 09:29.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		try {
			if (index < programList.size()) {
				Date broadcastTime;
				broadcastTime = simpleDateFormat.parse(programList.get(index)
						.getBroadcasttime());
				// 获取当前时间
				Date current = simpleDateFormat.parse(simpleDateFormat
						.format(new Date()));

				// 判断节目是否播放
				if ((broadcastTime.getTime() + programList.get(index)
						.getDuration() * 1000) <= current.getTime()) {
					L.d("API getNextProgramID return ", programList.get(index)
							.getId());
					return programList.get(index).getId();
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		L.d("API getNextProgramID return -1");
		return -1;
	}

	/**
	 * 获得收藏列表
	 * 
	 * @return
	 */
	public List<Channel> getFavorites() {
		L.d("API getFavorites");
		// Read straight from the database, bypassing the cache.
		return dbManager.getFavorites();
	}

	/**
	 * 获取最近播放列表
	 * 
	 * @return
	 */
	public List<Channel> getListened() {
		L.d("API getListened");
		return dbManager.getListened();
	}

	/**
	 * 更新播放历史
	 * 
	 * @param channel
	 */
	public void setAsPlayed(Channel channel) {
		L.d("API setAsPlayed channel %s", channel.getName());
		dbManager.setAsPlayed(channel);
	}

	/**
	 * 频道收藏状态变化的回调
	 */
	public interface FavoriteChange {
		public void update(int channelID, int prev, int next, boolean favorite);
	}

	/**
	 * 设置收藏/取消收藏第一接口
	 * 
	 * @param channel
	 * @param isFavorite
	 */
	public void setAsFavorite(Channel channel, boolean isFavorite) {
		L.d("API setAsFavorite channel %s %s , now playing is favorite channel %s", channel.getName(),
				isFavorite, internetRadioData.isFavoriteChannel());

		// 更新是否为收藏频道
		if (internetRadioData.isFavoriteChannel()) {
			// On adding, the database write and list reload come first, so the new channel is
			// already in the play list when its neighbours are computed.
			if (isFavorite == true) {
				// 添加到收藏列表
				dbManager.setAsFavourite(channel, true);
				internetRadioData.setChannelList(dbManager.getFavorites());
				internetRadioData.updateFavoriteChange(channel.getId(),
						getPrevChannelID(channel.getId()),
						getNextChannelID(channel.getId()), true);
			} else {
				// 先计算上一个/下一个频道，再从收藏列表移除此频道
				internetRadioData.updateFavoriteChange(channel.getId(),
						getPrevChannelID(channel.getId()),
						getNextChannelID(channel.getId()), false);
				dbManager.setAsFavourite(channel, false);
				internetRadioData.setChannelList(dbManager.getFavorites());
			}
		} else {
			// Outside favorites mode the play list is left as is, and the neighbours come from the
			// current list.
			dbManager.setAsFavourite(channel, isFavorite);
			internetRadioData.updateFavoriteChange(channel.getId(),
					getPrevChannelID(channel.getId()),
					getNextChannelID(channel.getId()), isFavorite);
		}
	}

	/**
	 * 设置收藏状态变化的回调
	 * @param favoriteChange
	 */
	public void setFavoriteChange(FavoriteChange favoriteChange) {

		internetRadioData.setFavoriteChange(favoriteChange);
	}

	/**
	 * 更新用于切换频道的列表
	 * 
	 * @param channelList
	 * @param isFavorite
	 */
	public void setPlayList(List<Channel> channelList, boolean isFavorite) {
		L.d("API setPlayList isFavorite %s", isFavorite);
		// In favorites mode the passed list is ignored and the list is loaded from the database.
		internetRadioData
				.setChannelList(isFavorite ? dbManager.getFavorites()
						: channelList);
		internetRadioData.setFavoriteChannel(isFavorite);
	}

	/**
	 * 更新播放的节目列表
	 * 
	 * @param programList
	 */
	public void setProgramList(List<Program> programList) {
		L.d("API setProgramList");
		internetRadioData.setProgramList(programList);
	}

	@SuppressLint("CommitPrefEdits")
	public String getCity(Double location_x, Double location_y) {
		L.d("API getCity latitude %s longitude %s", location_x,
				location_y);
		SharedPreferences shared_pre = context.getSharedPreferences(CURRENT_CITY,
				Context.MODE_PRIVATE);
		String city = null;
		RegeocodeAddress regecodeAddress;
		try {
			// The first argument is used as latitude and the second as longitude. Province is
			// preferred, with city used only when province is empty. A non-empty result is saved,
			// while an empty result or an AMapException falls back to the last saved city, or ""
			// if none was saved.
			regecodeAddress = geocodeSearch.getFromLocation(new RegeocodeQuery(new LatLonPoint(
					location_x, location_y), RE_GEOCODE_RADIUS,
					GeocodeSearch.AMAP));

			if (regecodeAddress.getProvince().isEmpty()) {
				city = regecodeAddress.getCity();
			} else {
				city = regecodeAddress.getProvince();
			}

			if (null != city && (!city.isEmpty())) {
				// commit writes synchronously, so the saved city is on disk before this method
				// returns.
				SharedPreferences.Editor e = shared_pre.edit();
				e.putString(CURRENT_CITY, city);
				e.commit();
			} else {
				city = shared_pre.getString(CURRENT_CITY, "");
			}
		} catch (AMapException e) {
			L.e("API getCity AMapException %s", e.toString());
			city = shared_pre.getString(CURRENT_CITY, "");
		}
		L.d("API getCity city =  %s", city);
		return city;
	}

	/**
	 * 关闭此API
	 */
	public void close() {
		L.d("API close");
		// 关闭数据库
		dbManager.closeDB();

		// The database is closed synchronously above, while client.close runs on its own thread,
		// so this method returns without waiting for the network shutdown.
		new Thread() {
			public void run() {
				// 停止网络连接
				client.close();
				L.d("API close done");
			};
		}.start();
	}

	/**
	 * Upper-cases each frequency in place and returns the same list, e.g. "fm 97.4" becomes "FM
	 * 97.4".
	 */
	private List<Channel> checkFM(List<Channel> channelList) {
		for (Channel channel : channelList) {
			channel.setFrequency(channel.getFrequency().toUpperCase());
		}

		return channelList;
	}
}
