/*
 * Fetches categories, channels, programme schedules and search results from a web radio service
 * over HTTP and turns the JSON replies into Gson model lists. Each public fetch builds a URI
 * through InternetRadioUrl and passes an HttpGet to performRequest. That method submits it via
 * execute to a shared thread pool and waits a bounded time for the body string, which the caller
 * then parses under its "data" member. Failures surface as InternetRadioException or its
 * subclasses, except in findChannel, which turns several of them into an empty list. After
 * close(), new requests are rejected and reported as no-network failures.
 */
package cn.evrirel.rhmi.internetradio.api;

import android.net.http.AndroidHttpClient;

import cn.evrirel.rhmi.internetradio.api.gson.Category;
import cn.evrirel.rhmi.internetradio.api.gson.Channel;
import cn.evrirel.rhmi.internetradio.api.gson.FindChannel;
import cn.evrirel.rhmi.internetradio.api.gson.Program;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.evrirel.sdk.utility.logger.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class InternetRadioClient {

	/**
	 * Each submitted request runs on a worker thread, and idle threads are reused. Calling
	 * shutdownNow in close() makes later submissions throw RejectedExecutionException, which
	 * performRequest maps to InternetRadioNoNetworkException.
	 */
	private ExecutorService pool = Executors.newCachedThreadPool();
	/**
	 * One HTTP client is shared by every worker thread for the lifetime of this object and is
	 * released in close().
	 */
	private AndroidHttpClient client = AndroidHttpClient.newInstance("Quartett/Audi");
	private JsonParser jsonParser = new JsonParser();
	/**
	 * The parser and Gson instances are shared across calls; parsing always happens on the
	 * caller's thread, after performRequest returns.
	 */
	private Gson gson = new Gson();

	// Timeout delay for network requests
	public static final int TIME_OUT_DELAY = 20;

	/** Thrown if a network request fails */
	public static class InternetRadioException extends Exception {
		public InternetRadioException(String message) {
			super(message);
		}

		public InternetRadioException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/** Thrown if a network request fails */
	public static class InternetRadioNoNetworkException extends InternetRadioException {
		public InternetRadioNoNetworkException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/** Thrown if network connection timed out */
	public static class InternetRadioTimeoutException extends InternetRadioException {
		public InternetRadioTimeoutException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/** Thrown if no channel is found */
	public static class InternetRadioNochannelException extends InternetRadioException {
		protected InternetRadioNochannelException() {
			// The message is null, so getMessage() on this exception returns null.
			super(null);
		}
	}

	/** Thrown if the response status code is not the expected one */
	public static class InternetRadioUnExpectResponseException extends InternetRadioException {
		public InternetRadioUnExpectResponseException(String message) {
			super(message);
		}
	}

	/**
	 * Thrown if streaming fails
	 */
	public static class InternetRadioStreamingErrorException extends InternetRadioException {
		protected InternetRadioStreamingErrorException() {
			super(null);
		}
	}

	/**
	 * 网络请求获取数据
	 * 
	 * @param categoryID
	 *            请求二级目录 0-9999 随机电台
	 * @return ArrayList<Category>
	 * @throws InternetRadioException
	 */
	public List<Category> getCategories(int categoryID) throws InternetRadioException {
		L.d("API getCategories categoryID = %s", categoryID);
		try {
			final HttpGet get = new HttpGet(InternetRadioUrl.getCategoriesURL(categoryID));
			// performRequest returns the body only for an HTTP 200 reply; any other status arrives
			// here as InternetRadioUnExpectResponseException and propagates to the caller.
			final JsonElement temp = jsonParser.parse(performRequest(get, HttpStatus.SC_OK));
			final JsonObject obj = temp.getAsJsonObject();
			final JsonElement dataElement = obj.get("data");
			// A TypeToken is needed because a generic List<Category> cannot be expressed as a
			// Class. If "data" is absent, Gson returns null rather than an empty list.
			final List<Category> categories = gson.fromJson(dataElement, new TypeToken<List<Category>>() {
			}.getType());
			return categories;
		} catch (JsonSyntaxException e) {
			L.d("API getCategories JsonSyntaxException %s", e.toString());
			// Only JsonSyntaxException is wrapped; other runtime errors from a reply of unexpected
			// shape propagate unchanged.
			throw new InternetRadioException(e.getMessage());
		}
	}

	/**
	 * 网络获取channel数据
	 * 
	 * @param categoryID
	 *            所在二级目录 0-9999 随机电台
	 * @param currentPage
	 *            当前页
	 * @param pageSize
	 *            每页Item数
	 * @return ArrayList<Channel>
	 * @throws InternetRadioException
	 */
	public List<Channel> getChannels(int categoryID, int currentPage, int pageSize) throws InternetRadioException {
		L.d("API getChannels categoryID = %s currentPage = %s pageSize = %s", categoryID, currentPage, pageSize);
		try {
			final HttpGet get = new HttpGet(InternetRadioUrl.getChannelsURL(categoryID, currentPage, pageSize));
			final JsonElement temp = jsonParser.parse(performRequest(get, HttpStatus.SC_OK));
			final JsonObject obj = temp.getAsJsonObject();
			final JsonArray data = obj.getAsJsonArray("data");
			final List<Channel> channels = new ArrayList<Channel>();
			// Each element is bound to Channel by Gson, then the nested mediainfo.id is copied
			// separately because it sits one level below the channel fields. For example,
			// {"mediainfo":{"id":42}} sets mediaID to "42", while a mediainfo without "id" leaves
			// mediaID as Gson set it.
			for (final JsonElement item : data) {
				final Channel channel = gson.fromJson(item, Channel.class);
				final JsonObject mediainfo = item.getAsJsonObject().getAsJsonObject("mediainfo");
				if (mediainfo.get("id") != null) {
					channel.setMediaID(mediainfo.get("id").getAsString());
				}
				channels.add(channel);
			}

			return channels;
		} catch (JsonSyntaxException e) {
			L.d("API getChannels JsonSyntaxException = %s", e.toString());
			throw new InternetRadioException(e.getMessage());
		}
	}

	/**
	 * 网络获取本地Channel数据
	 * 
	 * @param currentCity
	 *            当前城市
	 * @return ArrayList<Channel>
	 * @throws InternetRadioException
	 */
	public List<Channel> getLocalChannel(String currentCity) throws InternetRadioException {
		L.d("API getLocalChannel currentCity = %s", currentCity);
		try {
			final HttpGet get = new HttpGet(InternetRadioUrl.getLocalChannelURL(currentCity));
			final JsonElement temp = jsonParser.parse(performRequest(get, HttpStatus.SC_OK));
			final JsonObject obj = temp.getAsJsonObject();
			// The per-item parsing is identical to getChannels: the reply carries a flat "data"
			// array of channel objects.
			final JsonArray data = obj.getAsJsonArray("data");
			final List<Channel> channels = new ArrayList<Channel>();
			for (final JsonElement item : data) {
				final Channel channel = gson.fromJson(item, Channel.class);
				final JsonObject mediainfo = item.getAsJsonObject().getAsJsonObject("mediainfo");
				if (mediainfo.get("id") != null) {
					channel.setMediaID(mediainfo.get("id").getAsString());
				}
				channels.add(channel);
			}

			return channels;
		} catch (JsonSyntaxException e) {
			L.d("API getChannels JsonSyntaxException = %s", e.toString());
			throw new InternetRadioException(e.getMessage());
		}
	}

	/**
	 * 网络请求Program数据
	 * 
	 * @param channelID
	 *            请求Channel页 0-9999 随机电台
	 * @param day
	 *            日期
	 * @return ArrayList<Program>
	 * @throws InternetRadioException
	 */
	public List<Program> getPrograms(int channelID, int day) throws InternetRadioException {
		L.d("API getPrograms channelID = %s, day = %s", channelID, day);
		try {
			final HttpGet get = new HttpGet(InternetRadioUrl.getProgramsURL(channelID, day));
			final JsonElement temp = jsonParser.parse(performRequest(get, HttpStatus.SC_OK));
			final JsonObject obj = temp.getAsJsonObject();
			// Here "data" is an object whose "programs" array wraps day entries, and only the
			// first entry's inner "programs" list is read. An empty outer array therefore yields
			// an empty list, not null.
			final JsonObject data = obj.getAsJsonObject("data");
			final JsonArray programs = data.getAsJsonArray("programs");
			List<Program> programList = new ArrayList<Program>();
			if (programs.size() > 0) {
				programList = gson.fromJson(programs.get(0).getAsJsonObject().get("programs"),
						new TypeToken<List<Program>>() {
						}.getType());
			}

			return programList;
		} catch (JsonSyntaxException e) {
			L.e("API getPrograms JsonSyntaxException = %s", e.toString());
			throw new InternetRadioException(e.getMessage());
		}
	}

	/**
	 * Searches channels by key; returns an empty list on unexpected responses or parse errors
	 */
	public List<Channel> findChannel(String search, int currentPage, int pageSize)
			throws InternetRadioException {
		L.d("API findChannel key = %s, currentPage = %s pageSize = %s", search, currentPage, pageSize);
		// rc is returned on every early exit and after each caught failure. Callers get an empty
		// list for non-200 replies, malformed JSON or missing members, but timeout and no-network
		// exceptions from performRequest still propagate.
		List<Channel> rc = new ArrayList<Channel>();
		try {
			final HttpGet get = new HttpGet(InternetRadioUrl.findChannelURL(search, currentPage, pageSize));
			final JsonElement temp = jsonParser.parse(performRequest(get, HttpStatus.SC_OK));
			if (temp != null && !temp.isJsonNull()) {
				JsonElement data = temp.getAsJsonObject().get("data");
				if (data == null || data.isJsonNull() || !data.isJsonArray()) {
					return rc;
				}
				final JsonArray channels = data.getAsJsonArray();
				if (channels == null || channels.size() == 0) {
					return rc;
				}
				// Search hits sit under data[0].doclist.docs. A missing doclist or docs leads to a
				// NullPointerException, which the catch below turns into an empty result.
				final JsonObject doclist = channels.get(0).getAsJsonObject().getAsJsonObject("doclist");
				final JsonArray docs = doclist.getAsJsonArray("docs");
				final List<FindChannel> findChannels = gson.fromJson(docs, new TypeToken<List<FindChannel>>() {
				}.getType());

				for (FindChannel item : findChannels) {
					// Each hit is converted by Channel's FindChannel constructor, so the result
					// has the same type as the other channel queries.
					rc.add(new Channel(item));
				}
			}
		} catch (InternetRadioUnExpectResponseException e) {
			L.e("API findChannel InternetRadioUnExpectResponseException = %s", e.toString());
		} catch (JsonSyntaxException e) {
			L.e("API findChannel JsonSyntaxException = %s", e.toString());
		} catch (NullPointerException e) {
			L.e("API findChannel NullPointerException = %s", e.toString());
		}
		return rc;
	}

	/**
	 * 网络请求获取媒体信息
	 * 
	 * @param channele
	 * @return Channel
	 * @throws InternetRadioException
	 */
	public Channel getMediaInfo(Channel channele) throws InternetRadioException {
		L.d("API getMediaInfo channele = %s", channele.getName());
		try {
			// The schedule endpoint is called with day 0 only to read data.mediainfo.id. The
			// channel passed in is updated in place and the same object is returned.
			final HttpGet get = new HttpGet(InternetRadioUrl.getProgramsURL(channele.getId(), 0));
			final JsonElement temp = jsonParser.parse(performRequest(get, HttpStatus.SC_OK));
			final JsonObject obj = temp.getAsJsonObject();
			final JsonElement dataElement = obj.getAsJsonObject("data");
			final JsonObject mediainfo = dataElement.getAsJsonObject().getAsJsonObject("mediainfo");
			if (mediainfo.get("id") != null) {
				channele.setMediaID(mediainfo.get("id").getAsString());
			}

			return channele;
		} catch (JsonSyntaxException e) {
			L.e("API getMediaInfo JsonSyntaxException = %s", e.toString());
			throw new InternetRadioException(e.getMessage());
		}
	}

	/** Performs the request with a given timeout delay and waits for the result */
	private String performRequest(HttpRequestBase request, int expectedStatusCode) throws InternetRadioException {
		L.d("API performRequest");
		final Future<String> responseFuture;
		try {
			responseFuture = execute(request, expectedStatusCode);
		} catch (RejectedExecutionException e) {
			// The client has been closed.
			throw new InternetRadioNoNetworkException("Request failed: NoNetworkException", e);
		}
		try {
			// The caller blocks for at most TIME_OUT_DELAY (20) seconds. Anything thrown inside
			// the worker comes back wrapped in ExecutionException.
			return responseFuture.get(TIME_OUT_DELAY, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			L.e("API performRequest TimeoutException %s", e.toString());
			// The future is cancelled and the HTTP request is also aborted, so the worker's
			// in-flight call is torn down rather than left running after the caller gives up.
			responseFuture.cancel(true);
			request.abort();
			throw new InternetRadioTimeoutException("Request failed: InternetRadioTimeoutException", e);
		} catch (ExecutionException e) {
			// A status mismatch is rethrown as a fresh InternetRadioUnExpectResponseException with
			// the same message, so callers such as findChannel can catch that exact type. Every
			// other worker failure, for example an IOException, becomes
			// InternetRadioNoNetworkException.
			if (e.getCause() instanceof InternetRadioUnExpectResponseException) {
				L.e("API performRequest InternetRadioUnExpectResponseException %s",
						((InternetRadioUnExpectResponseException) e.getCause()).getMessage());
				throw new InternetRadioUnExpectResponseException(((InternetRadioUnExpectResponseException) e.getCause())
						.getMessage());
			}
			// It's an unknown error, pass it on!
			L.e("API performRequest InternetRadioNoNetworkException %s", e.getCause().getMessage());
			throw new InternetRadioNoNetworkException("Request failed: NoNetworkException", e);
		} catch (InterruptedException e) {
			L.e("API performRequest InterruptedException %s", e.toString());
			// An interrupted wait is reported as the base exception type, not as a network or
			// timeout failure.
			throw new InternetRadioException("Request failed: InterruptedException", e);
		}
	}

	/**
	 * 将InputStream转换为String
	 * 
	 * @param in
	 *            InputStream
	 * @return String
	 */
	private String ConvertToString(InputStream in) {
		// The stream is decoded with the platform default charset.
		InputStreamReader isReader = new InputStreamReader(in);

		BufferedReader bufReader = new BufferedReader(isReader);
		StringBuilder outReader = new StringBuilder();
		String line = "";
		try {
			while ((line = bufReader.readLine()) != null) {
				// Lines are rejoined with "\n" and the result is trimmed, so "\r\n" endings are
				// normalised and leading and trailing whitespace is dropped.
				outReader.append(line).append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Inside execute's Callable, this unchecked exception reaches performRequest wrapped
			// in ExecutionException and becomes InternetRadioNoNetworkException.
			throw new RuntimeException(e);
		} finally {
            // The closes run whether reading succeeded or not; a failure while closing is only
            // printed, and the text read so far is still returned.
            try {
                isReader.close();
                in.close();
                bufReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
		return outReader.toString().trim();
	}

	/**
	 * Executes the request in a separate thread and asynchronously returns the String response
	 * 
	 * @param request
	 *            Request to execute
	 * @param expectedStatusCode
	 *            Return code for the request
	 * @return Future<String> the response from the server
	 */
	public Future<String> execute(final HttpRequestBase request, final int expectedStatusCode) {
		return pool.submit(new Callable<String>() {
			@Override
			public String call() throws IOException, InternetRadioUnExpectResponseException {
				// This runs on a pool thread, so the blocking network call never occupies the
				// caller, which waits in performRequest instead.
				final HttpResponse response = client.execute(request);
				final StatusLine statusLine = response.getStatusLine();
				L.d("API execute Method = %s URI = %s StatusLine = %s", request.getMethod(), request.getURI(),
						response.getStatusLine());
				final HttpEntity entity = response.getEntity();
				final InputStream content = entity.getContent();
				// The body is read in full before the status is checked. The entity stream is
				// therefore consumed and closed, and the body logged, even for an unexpected
				// status.
				final String realValue = ConvertToString(content);
				L.d("API execute Response: %s", realValue);
				final int statusCode = statusLine.getStatusCode();

				// For example, expected 200 and got 404 throws with the message "Expected status
				// code: 200. Got status code: 404", which performRequest rethrows by type.
				if (statusCode != expectedStatusCode) {
					L.e("API execute Expected status code: %s Got status code: %s", expectedStatusCode, statusCode);
					throw new InternetRadioUnExpectResponseException("Expected status code: " + expectedStatusCode
							+ ". Got status code: " + statusCode);
				}

				return realValue;
			}

		});
	}

	public void close() {
		L.e("API close");
		// Worker threads still running are interrupted by shutdownNow, and any later execute call
		// throws RejectedExecutionException.
		client.close();
		pool.shutdownNow();
	}
}
