/*
 * Declares what the application's object graph supplies for several app and SDK interfaces. Most
 * methods just return their argument, so the interface is bound to a concrete class the graph
 * builds on its own. The hockey check and the location manager come from factory calls instead.
 */
package cn.evrirel.mmiconnect.injection;

import android.app.Application;

import cn.evrirel.mmiconnect.HockeyCheckProvider;
import cn.evrirel.mmiconnect.IHockeyCheck;
import cn.evrirel.mmiconnect.config.DefaultBackendConfig;
import cn.evrirel.mmiconnect.config.DefaultRemoteHMIConfig;
import cn.evrirel.mmiconnect.config.IMmiAppConfig;
import cn.evrirel.mmiconnect.config.MmiAppConfiguration;
import cn.evrirel.mmiconnect.helper.MmiNotificationHelper;
import cn.evrirel.rhmi.autonaviservices.location.AALAutoNaviLocationManager;

import dagger.Provides;

import de.evrirel.backend.service.RestFacadeFactory;
import de.evrirel.rhmi.service.IRemoteHMIConfig;
import de.evrirel.sdk.geoutility.manager.AALLocationManager;
import de.evrirel.sdk.userinterface.INotificationHelper;
import de.evrirel.sdk.userinterface.config.IUserInterfaceConfig;

import javax.inject.Singleton;

/**
 * addsTo declares that this module extends a graph built with AndroidDaggerModule, so parameters
 * not bound here, such as Application, can resolve from there.
 */
@dagger.Module(addsTo = AndroidDaggerModule.class)
public class ApplicationDaggerModule {

    @Provides
    @Singleton
    public IMmiAppConfig provideApplicationConfiguration(MmiAppConfiguration configuration) {
        return configuration;
    }

    @Provides
    @Singleton
    public IUserInterfaceConfig provideUserInterfaceConfiguration(MmiAppConfiguration configuration) {
        return configuration;
    }


    @Provides
    @Singleton
    public RestFacadeFactory.BackendConfiguration provideBackendConfiguration(DefaultBackendConfig configuration) {
        return configuration;
    }

    @Provides
    @Singleton
    public INotificationHelper provideNotificationHelper(MmiNotificationHelper notificationHelper) {
        // this is the notification singleton
        return notificationHelper;
    }

    @Provides
    @Singleton
    public IHockeyCheck provideHockeyCheck(IMmiAppConfig configuration) {
        // The choice of IHockeyCheck implementation is handed to HockeyCheckProvider, based on the
        // app configuration.
        return new HockeyCheckProvider().getHockeyCheck(configuration);
    }

    @Provides
    public IRemoteHMIConfig provideRemoteHMIConfiguration(DefaultRemoteHMIConfig configuration) {
        return configuration;
    }

    @Provides
    @Singleton
    public AALLocationManager provideLocationManager(Application application) {
        // The manager comes from a static getInstance on the AutoNavi implementation, and
        // @Singleton also caches it per graph.
        return AALAutoNaviLocationManager.getInstance(application);
    }

}
