/*
 * Stand-in for android.net.http.AndroidHttpClient, which is gone from Android 15's android.jar:
 * only the members InternetRadioClient and LastMileNavigationClient call (newInstance, execute,
 * close), handing on to Apache HttpClient 4.0.3's DefaultHttpClient with the given user agent.
 * Connections are pooled thread-safely, as both clients run requests from a thread pool.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient {

    private final DefaultHttpClient delegate;

    private AndroidHttpClient(String userAgent) {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setUserAgent(params, userAgent);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        delegate = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return delegate.execute(request);
    }

    /** Releases all connections; the client is unusable afterwards. */
    public void close() {
        delegate.getConnectionManager().shutdown();
    }
}
