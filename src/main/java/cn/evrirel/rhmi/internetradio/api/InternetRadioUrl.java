/*
 * Builds the request URI for each InternetRadioClient call by joining a server prefix, an endpoint
 * path and query parameters, including a fixed device id. The main prefix comes from the system
 * property internetradio.api.url and the search prefix from internetradio.search.url. Each
 * property is read on every call and falls back to the built-in constant. String parameters are
 * URL-encoded as UTF-8 first, and integers are appended as they are.
 */
package cn.evrirel.rhmi.internetradio.api;

import cn.evrirel.rhmi.internetradio.api.InternetRadioClient.InternetRadioException;

import de.evrirel.sdk.utility.logger.L;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

/**
 * Urls to web service
 * 
 */
public class InternetRadioUrl {
	private static final String URL_DEVICE_ID = "audideviceid";

	private static final String URL_PREFIX = "http://api.qingting.fm/api/audi/";

	/**
	 * URL_PREFIX_SEARCH 搜索地址
	 */
	private static final String URL_PREFIX_SEARCH = "http://search.qingting.fm/api/audi/newsearch/";

	/**
	 * Settings internetradio.api.url and internetradio.search.url: the servers' addresses,
	 * URL_PREFIX and URL_PREFIX_SEARCH by default.
	 */
	private static String prefix() {
		// Because the property is read per call, changing it redirects later requests. Its value
		// must end with a slash, since endpoint paths are appended directly.
		return System.getProperty("internetradio.api.url", URL_PREFIX);
	}

	/**
	 * 获取第一级分类
	 * 
	 * @return URL
	 */
	public static URI getCategoriesURL(int categoryID) {
		L.d("API getCategoriesURL categoryID = %s", categoryID);
		try {
			// For example, categoryID 5 yields prefix + "qtradiov2/categories?id=5&deviceid=" +
			// URL_DEVICE_ID.
			return new URI(prefix() + "qtradiov2/categories?id=" + categoryID + "&deviceid=" + URL_DEVICE_ID);
		} catch (final URISyntaxException e) {
			L.e("API getCategoriesURL URISyntaxException %s", e.toString());
			// With only integer parameters, just a malformed prefix can make the URI invalid. It
			// is raised as an AssertionError, an Error that InternetRadioClient does not catch,
			// with the URISyntaxException kept as cause.
			final AssertionError error = new AssertionError("Should not happen: Invalid URL");
			error.initCause(e);
			throw error;
		}
	}

	/**
	 * 获取二级分类
	 * 
	 * @return URL
	 */
	public static URI getChannelsURL(int categoryID, int currentPage, int pageSize) {
		L.d("API getChannelsURL categoryID = %s currentPage = %s pageSize = %s", categoryID, currentPage, pageSize);
		try {
			return new URI(prefix() + "qtradiov2/items?id=" + categoryID + "&deviceid=" + URL_DEVICE_ID
					+ "&curpage=" + currentPage + "&pagesize=" + pageSize);
		} catch (final URISyntaxException e) {
			L.e("API getChannelsURL URISyntaxException %s", e.toString());
			final AssertionError error = new AssertionError("Should not happen: Invalid URL");
			error.initCause(e);
			throw error;
		}
	}

	/**
	 * 获取排期数据
	 * 
	 * @return URL
	 */
	public static URI getProgramsURL(int channelID, int day) {
		L.d("API getProgramsURL channelID = %s day = %s", channelID, day);
		try {
			// The channel id and day number are inserted unencoded;
			// InternetRadioClient.getMediaInfo also uses this endpoint, with day 0.
			return new URI(prefix() + "qtradiov2/liveprograms?id=" + channelID + "&day=" + day + "&deviceid="
					+ URL_DEVICE_ID);
		} catch (final URISyntaxException e) {
			L.e("API getProgramsURL URISyntaxException %s", e.toString());
			final AssertionError error = new AssertionError("Should not happen: Invalid URL");
			error.initCause(e);
			throw error;
		}
	}

	/**
	 * Search URL for channels matching the given key
	 * 
	 * @return URL
	 */
	public static URI findChannelURL(String key, int currentPage, int pageSize) throws InternetRadioException {
		L.d("API findChannelURL key = %s currentPage = %s pageSize = %s", key, currentPage, pageSize);
		String encode;
		try {
			// URLEncoder turns spaces into "+" and non-ASCII characters into UTF-8 percent
			// escapes, so "jazz fm" becomes "jazz+fm". A null key throws NullPointerException
			// here, which findChannel catches.
			encode = URLEncoder.encode(key, "UTF-8");
			return new URI(System.getProperty("internetradio.search.url", URL_PREFIX_SEARCH) + "findvt?groups=channel&k=" + encode
					+ "&deviceid=" + URL_DEVICE_ID + "&curpage=" + currentPage + "&pagesize=" + pageSize);
		} catch (final URISyntaxException e) {
			L.e("API findChannelURL URISyntaxException %s", e.toString());
			final AssertionError error = new AssertionError("Should not happen: Invalid URL");
			error.initCause(e);
			throw error;
		} catch (UnsupportedEncodingException e) {
			L.e("API findChannelURL UnsupportedEncodingException %s", e.toString());
			// Every Java platform is required to support UTF-8, so this branch only converts the
			// checked exception into the client's own type.
			throw new InternetRadioException(e.toString());
		}
	}

	/**
	 * 获取本地电台
	 * 
	 * @return URL
	 */
	public static URI getLocalChannelURL(String currentCity) throws InternetRadioException {
		L.d("API getLocalChannelURL currentCity = %s", currentCity);
		String region;
		try {
			// The city name is encoded in the same way as a search key, so non-ASCII region names
			// reach the server as percent escapes.
			region = URLEncoder.encode(currentCity, "UTF-8");
			return new URI(prefix() + "qtradiov4/localchannels?region="+ region  + "&deviceid="
					+ URL_DEVICE_ID);
		} catch (final URISyntaxException e) {
			L.e("API findChannelURL URISyntaxException %s", e.toString());
			final AssertionError error = new AssertionError("Should not happen: Invalid URL");
			error.initCause(e);
			throw error;
		} catch (UnsupportedEncodingException e) {
			L.e("API findChannelURL UnsupportedEncodingException %s", e.toString());
			throw new InternetRadioException(e.toString());
		}
	}

}
