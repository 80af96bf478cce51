package de.evrirel.sdk.userinterface;

import android.app.Application;

import cn.evrirel.mmiconnect.injection.AndroidDaggerModule;
import cn.evrirel.mmiconnect.injection.ApplicationDaggerModule;

import dagger.Module;
import dagger.ObjectGraph;

import de.evrirel.sdk.utility.injection.IApplicationWithDagger;

/**
 * The library example's app: the SDK's bindings come from this app's modules, and the example's
 * own module (this class) lists the SDK subclass it injects, a BaseDetailViewActivity.
 * Run with {@code @Config(application = SdkExampleApp.class)}.
 */
@Module(injects = SdkExampleActivity.class, addsTo = ApplicationDaggerModule.class)
public class SdkExampleApp extends Application implements IApplicationWithDagger {

    private ObjectGraph mGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        mGraph = ObjectGraph.create(new ApplicationDaggerModule(), new AndroidDaggerModule(this)).plus(this);
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return mGraph;
    }
}
