/*
 * Performs reverse-geocoding HTTP GETs on a cached thread pool while the calling thread waits at
 * most TIME_OUT_DELAY seconds for each one. reGeocode builds the URI with LastMileNavigationUrl
 * and hands it to performRequest, which submits it through execute. performRequest turns every
 * failure into one of the nested LastMileNavigationException types, and ConvertToString reads the
 * response body. One HTTP client and one pool are shared by all requests; after close, new
 * submissions are rejected and surface as LastMileNavigationNoNetworkException.
 */
package cn.evrirel.rhmi.lastmilenavigation.api;

import android.net.http.AndroidHttpClient;

import cn.evrirel.rhmi.lastmilenavigation.api.gson.ReGeocodeResult;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import de.evrirel.sdk.utility.logger.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class LastMileNavigationClient {

    /**
     * How long performRequest waits for a pooled request before cancelling it.
     */
    public static final int TIME_OUT_DELAY = 20; // seconds

    private JsonParser jsonParser;
    private Gson gson;
    private ExecutorService pool;
    private AndroidHttpClient client;

    public LastMileNavigationClient() {
        pool = Executors.newCachedThreadPool();
        client =  AndroidHttpClient.newInstance("Quartett/Audi");
        jsonParser = new JsonParser();
        gson = new Gson();
    }

    /**
     * Maps the whole response body onto ReGeocodeResult only when its top-level "result" field is
     * a primitive equal to "OK" ignoring case; malformed JSON or any other status gives null, and
     * transport or status-code failures are thrown as LastMileNavigationException subclasses.
     */
    public ReGeocodeResult reGeocode(String lan, double lat, double lng)
            throws LastMileNavigationException {
        L.d("API reGeocode lan = %s (%s,%s)", lan, lat, lng);
        ReGeocodeResult result = null;
        HttpGet getRequest = new HttpGet(LastMileNavigationUrl.getReGeocodeUrl(lan, lat, lng));
        String response;
        try {
            response = performRequest(getRequest, HttpStatus.SC_OK);
            JsonElement status = jsonParser.parse(response);
            if (status.isJsonObject())
                status = status.getAsJsonObject().get("result");
            if (status != null && status.isJsonPrimitive() && status.getAsString().
                    equalsIgnoreCase("OK"))
                result = gson.fromJson(response, ReGeocodeResult.class);
        }catch (JsonSyntaxException jse) {
            L.d("API reGeocode JsonSyntaxException %s", jse.toString());
        }
        return result;
    }

    /**
     * Blocks the caller until the pooled task finishes, fails or times out.
     */
    private String performRequest(HttpRequestBase request, int expectedStatusCode)
            throws LastMileNavigationException {
        L.d("API performRequest");
        final Future<String> future;
        try {
            future = execute(request, expectedStatusCode);
        } catch (RejectedExecutionException e) {
            // The client has been closed.
            throw new LastMileNavigationNoNetworkException("Request failed: " +
                    "NoNetworkException", e);
        }
        try {
            return future.get(TIME_OUT_DELAY, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            L.e("API performRequest TimeoutException %s", e.toString());
            // cancel(true) interrupts the worker and abort stops the connection, so a timed-out
            // request does not keep running in the pool.
            future.cancel(true);
            request.abort();
            throw new LastMileNavigationTimeoutException("Request failed: " +
                    "LastMileNavigationTimeoutException", e);
        } catch (ExecutionException e) {
            // A status-code mismatch keeps its own type and message; any other cause, such as an
            // IOException or the RuntimeException from ConvertToString, is reported as no network.
            if (e.getCause() instanceof LastMileNavigationUnExpectResponseException) {
                L.e("API performRequest LastMileNavigationUnExpectResponseException %s",
                        e.getCause().getMessage());
                throw new LastMileNavigationUnExpectResponseException(e.getCause().getMessage());
            }
            L.e("API performRequest LastMileNavigationNoNetworkException %s",
                    e.getCause().getMessage());
            throw new LastMileNavigationNoNetworkException("Request failed: " +
                    "NoNetworkException", e);
        } catch (InterruptedException e) {
            L.e("API performRequest InterruptedException %s",
                    e.toString());
            throw new LastMileNavigationException("Request failed: InterruptedException", e);
        }
    }

    /**
     * Reads line by line and appends "\n" after every line, so "a\r\nb" becomes "a\nb\n"; a read
     * error becomes a RuntimeException, and the streams are closed in finally either way.
     */
    public static String ConvertToString(InputStream in) {
        InputStreamReader is = new InputStreamReader(in);
        BufferedReader bufferedReader = new BufferedReader(is);
        StringBuilder sb = new StringBuilder();

        String read;
        try {
            while ((read = bufferedReader.readLine()) != null) {
                sb.append(read).append("\n");
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Failed to read response body", e);
        } finally {

            try {
                is.close();
                in.close();
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * The body is read and logged before the status is checked, so an error response's body still
     * reaches the log.
     */
    public Future<String> execute(final HttpRequestBase request,
                                  final int expectedStatusCode) {
        return pool.submit(new Callable<String>() {
            @Override
            public String call() throws IOException, LastMileNavigationUnExpectResponseException {
                final HttpResponse response = client.execute(request);
                // The query string carries the request signature, so only the path is logged.
                L.d("API execute Method = %s URI = %s StatusLine = %s",
                        request.getMethod(), request.getURI().getPath(), response.getStatusLine());
                final HttpEntity entity = response.getEntity();
                InputStream in = entity.getContent();
                String result = ConvertToString(in);
                L.d("API execute Response: %s", result);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode != expectedStatusCode) {
                    L.e("API execute Expected status code: %s Got status code: %s",
                            expectedStatusCode, statusCode);
                    throw new LastMileNavigationUnExpectResponseException(
                            "Expected status code: " + expectedStatusCode +
                            ". Got status code: " + statusCode);
                }
                return result;
            }
        });
    }

    public void close() {
        L.d("API close");
        // Shutting the pool down with shutdownNow interrupts running tasks, and later execute
        // calls throw RejectedExecutionException.
        client.close();
        pool.shutdownNow();
    }

    /**
     * Base of all failures here; callers that catch this type also catch the three subclasses.
     */
    public static class LastMileNavigationException extends Exception {
        public LastMileNavigationException(String msg) {
            super(msg);
        }

        public LastMileNavigationException(String msg, Throwable cause) {
            super(msg, cause);
        }
    }

    public static class LastMileNavigationTimeoutException extends LastMileNavigationException {
        public LastMileNavigationTimeoutException(String msg, Throwable cause) {
            super(msg, cause);
        }
    }

    public static class LastMileNavigationUnExpectResponseException extends LastMileNavigationException {
        public LastMileNavigationUnExpectResponseException(String msg) {
            super(msg);
        }
    }

    public static class LastMileNavigationNoNetworkException extends LastMileNavigationException {
        public LastMileNavigationNoNetworkException(String msg, Throwable cause) {
            super(msg, cause);
        }
    }
}
