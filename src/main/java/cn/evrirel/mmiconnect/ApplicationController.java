/*
 * Application subclass that owns the app-wide Dagger object graph and sets up app services at
 * process start. attachBaseContext builds the graph from the two modules. onCreate then injects
 * this object, which sets configuration and mTrackingManager, and the remaining setup reads both
 * fields. The order is required: the graph must exist before inject, and inject must run before
 * the logger, strict-mode and tracking steps. Otherwise those steps dereference null fields.
 */
package cn.evrirel.mmiconnect;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.StrictMode;

import cn.evrirel.mmiconnect.config.IMmiAppConfig;
import cn.evrirel.mmiconnect.config.ReleaseMode;
import cn.evrirel.mmiconnect.dashboard.util.MibConnectManager;
import cn.evrirel.mmiconnect.injection.AndroidDaggerModule;
import cn.evrirel.mmiconnect.injection.ApplicationDaggerModule;

import dagger.ObjectGraph;

import de.evrirel.sdk.userinterface.util.FontManager;
import de.evrirel.sdk.utility.TrackingManager;
import de.evrirel.sdk.utility.injection.IApplicationWithDagger;
import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.logger.LogSink;
import de.evrirel.sdk.utility.logger.sink.DeviceLogSink;
import de.evrirel.sdk.utility.logger.sink.FileLogSink;
import de.evrirel.sdk.utility.logger.sink.TraceClientLogSink;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Central application controller
 */
public class ApplicationController extends Application implements IApplicationWithDagger {

    @Inject
    protected IMmiAppConfig configuration;

    @Inject
    protected TrackingManager mTrackingManager;

    private ObjectGraph objectGraph;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The graph is built here rather than in onCreate so that it exists before any onCreate
        // code asks for it. Until this runs, getObjectGraph returns null.
        configureDagger();
    }

    private void configureDagger() {
        objectGraph = ObjectGraph.create(new ApplicationDaggerModule(),
                new AndroidDaggerModule(this));
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    /**
     * Sets up the logger unless the app runs in store-ready release mode.
     */
    private void configureLogger() {
        // PreInjectionConfig fixes the mode at STORE_READY, so this branch is skipped and none of
        // the three sinks are installed. In any other mode the sinks are device, file and trace.
        // The file sink writes files prefixed "mmi" into a fixed folder under external storage.
        if (!configuration.getReleaseMode().equals(ReleaseMode.STORE_READY)) {
            List<LogSink> sinks = new ArrayList<>(3);
            sinks.add(new DeviceLogSink());
            String directory = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/AudiLogs/MMI";
            String filePrefix = "mmi";
            sinks.add(new FileLogSink(this, directory, filePrefix));
            sinks.add(new TraceClientLogSink());
            L.setup(sinks);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills configuration and mTrackingManager through the adapter. Every helper called below
        // reads one of these fields.
        objectGraph.inject(this);

        MibConnectManager.init(this);

        configureLogger();
        FontManager.setAudiRegularFontGlobally(this, getString(R.string.default_regular_font));
        FontManager.setAudiBoldFont(this, getString(R.string.default_bold_font));

        // With STORE_READY, MmiAppConfiguration hands back empty-builder policies, so no thread or
        // VM detection is switched on.
        setupStrictMode();
        initTrackingManager();

        registerActivityLifecycleCallbacks(
                new MMIActivityLifecycleCallbacks());
    }

    /**
     * Applies the StrictMode thread and VM policies from the configuration.
     */
    private void setupStrictMode() {
        StrictMode.setThreadPolicy(configuration.getStrictModeThreadPolicy());
        StrictMode.setVmPolicy(configuration.getStrictModeVmPolicy());
    }

    private void initTrackingManager() {
        mTrackingManager.setTrackingId(getString(R.string.ga_trackingId));
        mTrackingManager.setTrackingEnabled(configuration.isTrackingEnabled());
        // The tracking ID always comes from the string resource. Tracking is switched on only if
        // isTrackingEnabled returns true, and MmiAppConfiguration returns false. Verbose logging
        // is set only in DEVELOPMENT mode.
        if (configuration.getReleaseMode().equals(ReleaseMode.DEVELOPMENT)) {
            mTrackingManager.setLogLevel(TrackingManager.LogLevel.VERBOSE);
        }
    }
}
