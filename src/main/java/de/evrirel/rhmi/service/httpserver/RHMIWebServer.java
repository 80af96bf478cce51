/*
 * Runs an embedded Jetty server whose one handler is a RequestHandler backed by the application
 * manager, and keeps it on a stable port across restarts. startIfNotRunning installs the handler
 * once, tries the port saved in SharedPreferences and falls back to any free port, then saves the
 * port actually bound so later starts reuse it. The server is built once with port 0 and reused
 * for every start and stop.
 */
package de.evrirel.rhmi.service.httpserver;

import android.content.Context;
import android.content.SharedPreferences;

import de.evrirel.rhmi.service.apps.RHMIApplicationManager;
import de.evrirel.sdk.utility.logger.L;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.util.thread.ExecutorThreadPool;

public class RHMIWebServer {
    private static final String SETTING_KEY_PORT = "port";
    private static final String SETTING_FILE_NAME = "rhmi_webserver";
    private Server mServer;
    private final Context mContext;
    private final RHMIApplicationManager mApplicationManager;
    private boolean mResourcesSetup = false;

    public RHMIWebServer(Context context, RHMIApplicationManager applicationManager) {
        mContext = context;
        mApplicationManager = applicationManager;
        mServer = new Server(0);
        mServer.setThreadPool(new ExecutorThreadPool(100));
    }

    /**
     * Retrieves the last used port for the web server.
     *
     * @return The last used port or 0, if no port was set earlier.
     * @see #persistPort()
     */
    private int getLastPort() {
        SharedPreferences prefs = mContext.getSharedPreferences(SETTING_FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(SETTING_KEY_PORT, 0);
    }

    /**
     * Persists the currently used port so that it can be recalled later.
     */
    private void persistPort() {
        SharedPreferences prefs = mContext.getSharedPreferences(SETTING_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int port = getPort();
        editor.putInt(SETTING_KEY_PORT, port);
        editor.commit();
        L.d("Persisting port: " + port);
    }

    private void setupResources() {
        HandlerList handlers = new HandlerList();
        handlers.setParallelStart(true);
        handlers.addHandler(new RequestHandler(mContext, mApplicationManager));
        mServer.setHandler(handlers);
        mResourcesSetup = true;
    }

    public int getPort() {
        int port = 0;
        try {
            // Any exception here, for example while no connector exists, yields 0.
            port = mServer.getConnectors()[0].getLocalPort();
        } catch (Exception e) {
            L.d("Error getting port, server might not be running yet.");
        }
        return port;
    }

    public void startIfNotRunning() {
        if (!mResourcesSetup) {
            setupResources();
        }

        try {
            // Returns early while the server is starting, started or running, so repeated calls do
            // not restart it; the handler setup above runs only on the first call.
            if (isRunning()) {
                return;
            }

            // With no saved port this is 0, which lets the connector pick a free port.
            int lastPort = getLastPort();
            L.d("Starting web server on port: " + lastPort);
            mServer.getConnectors()[0].setPort(lastPort);
            mServer.start();
        } catch (Exception e) {
            L.w(e, "Error starting web server");
        }

        // Success is judged from the server state, because start errors above are only logged.
        if (isRunning()) {
            L.d("Web server is running on port " + getPort());
            // Saves the bound port rather than the requested one, so a start on port 0 still
            // records a real port for next time.
            persistPort();
        } else {
            // Last port could not be used: try a free one
            L.d("Web server not running, trying to start on random free port");
            mServer.getConnectors()[0].setPort(0);
            try {
                mServer.start();
            } catch (Exception e) {
                L.w(e, "Error starting web server");
            }
            // If the retry also fails, nothing is saved and the server stays stopped; the method
            // still returns normally.
            if (isRunning()) {
                L.d("Web server is running on port " + getPort());
                persistPort();
            }
        }
    }

    /**
     * Stops the web server.
     */
    public void shutdown() {
        L.d("Stopping server");
        try {
            mServer.stop();
        } catch (Exception e) {
            // tis ok.
        }
    }

    public boolean isRunning() {
        // A server that is still starting counts as running, so startIfNotRunning will not call
        // start on it again.
        return mServer.isStarting() || mServer.isStarted() || mServer.isRunning();
    }
}
