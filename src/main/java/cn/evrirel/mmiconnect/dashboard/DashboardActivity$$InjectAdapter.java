/*
 * Wires Dagger dependencies into DashboardActivity. attach() looks up one Binding per injected
 * field through the Linker by its key string, plus a members binding for BaseFragmentActivity.
 * getDependencies() reports all of them as members-injection dependencies. injectMembers() copies
 * each binding's value into the matching field, then lets the superclass binding fill the
 * inherited members. attach() must run before injectMembers() or get(), because until then every
 * Binding field is null.
 */
package cn.evrirel.mmiconnect.dashboard;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import cn.evrirel.mmiconnect.IHockeyCheck;
import cn.evrirel.mmiconnect.config.IMmiAppConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.backend.service.RestFacadeFactory;
import de.evrirel.sdk.userinterface.activity.BaseFragmentActivity;
import de.evrirel.sdk.utility.TrackingManager;
import de.evrirel.sdk.utility.receiver.RegionManager;

import java.util.Set;

import javax.inject.Provider;

public final class DashboardActivity$$InjectAdapter extends Binding<DashboardActivity> implements MembersInjector<DashboardActivity>, Provider<DashboardActivity> {
	/**
	 * One binding per injected DashboardActivity field, each filled by attach() and read in
	 * injectMembers().
	 */
	private Binding<ModuleOverviewFragment> mModuleOverviewFragment;
	private Binding<ModuleOverviewFragment2> mModuleOverviewFragment2;
	private Binding<IMmiAppConfig> mAppConfiguration;
	private Binding<IHockeyCheck> mHockeyCheck;
	private Binding<ConnectivityManager> mConnectivityManager;
	private Binding<WifiManager> mWifiManager;
	private Binding<TrackingManager> mTrackingManager;
	private Binding<RestFacadeFactory> restFacadeFactory;
	private Binding<RegionManager> mRegionManager;
	private Binding<SharedPreferences> mSharedPreferences;
	/**
	 * Members-injection binding for the superclass, so fields declared in BaseFragmentActivity are
	 * filled too.
	 */
	private Binding<BaseFragmentActivity> supertype;

	public DashboardActivity$$InjectAdapter() {
		// The arguments are the provide key, the members key (the "members/" prefix), a false
		// singleton flag and the class the binding is required by. With the flag false, each get()
		// call builds a new activity.
		super("cn.evrirel.mmiconnect.dashboard.DashboardActivity", "members/cn.evrirel.mmiconnect.dashboard.DashboardActivity", false, DashboardActivity.class);
	}

	@Override
	public void attach(Linker linker) {
		// Each request passes DashboardActivity as the requiring class and this adapter's class
		// loader. The cast is unchecked, so the key string must name the same type as the field.
		mModuleOverviewFragment = (Binding<ModuleOverviewFragment>) linker.requestBinding("cn.evrirel.mmiconnect.dashboard.ModuleOverviewFragment", DashboardActivity.class,
				getClass().getClassLoader());
		mModuleOverviewFragment2 = (Binding<ModuleOverviewFragment2>) linker.requestBinding("cn.evrirel.mmiconnect.dashboard.ModuleOverviewFragment2", DashboardActivity.class,
				getClass().getClassLoader());
		mAppConfiguration = (Binding<IMmiAppConfig>) linker.requestBinding("cn.evrirel.mmiconnect.config.IMmiAppConfig", DashboardActivity.class, getClass().getClassLoader());
		mHockeyCheck = (Binding<IHockeyCheck>) linker.requestBinding("cn.evrirel.mmiconnect.IHockeyCheck", DashboardActivity.class, getClass().getClassLoader());
		mConnectivityManager = (Binding<ConnectivityManager>) linker.requestBinding("android.net.ConnectivityManager", DashboardActivity.class, getClass().getClassLoader());
		mWifiManager = (Binding<WifiManager>) linker.requestBinding("android.net.wifi.WifiManager", DashboardActivity.class, getClass().getClassLoader());
		mTrackingManager = (Binding<TrackingManager>) linker.requestBinding("de.evrirel.sdk.utility.TrackingManager", DashboardActivity.class, getClass().getClassLoader());
		restFacadeFactory = (Binding<RestFacadeFactory>) linker.requestBinding("de.evrirel.backend.service.RestFacadeFactory", DashboardActivity.class, getClass().getClassLoader());
		mRegionManager = (Binding<RegionManager>) linker.requestBinding("de.evrirel.sdk.utility.receiver.RegionManager", DashboardActivity.class, getClass().getClassLoader());
		mSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", DashboardActivity.class, getClass().getClassLoader());
		// The "members/" key asks for the superclass's field injector rather than a provider of
		// instances.
		supertype = (Binding<BaseFragmentActivity>) linker.requestBinding("members/de.evrirel.sdk.userinterface.activity.BaseFragmentActivity",
				DashboardActivity.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Every dependency goes into injectMembersBindings and none into getBindings. Only field
		// injection is done here; the constructor takes no arguments.
		injectMembersBindings.add(mModuleOverviewFragment);
		injectMembersBindings.add(mModuleOverviewFragment2);
		injectMembersBindings.add(mAppConfiguration);
		injectMembersBindings.add(mHockeyCheck);
		injectMembersBindings.add(mConnectivityManager);
		injectMembersBindings.add(mWifiManager);
		injectMembersBindings.add(mTrackingManager);
		injectMembersBindings.add(restFacadeFactory);
		injectMembersBindings.add(mRegionManager);
		injectMembersBindings.add(mSharedPreferences);
		injectMembersBindings.add(supertype);
	}

	@Override
	public DashboardActivity get() {
		// Uses the no-argument constructor and then injects fields.
		DashboardActivity result = new DashboardActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(DashboardActivity object) {
		// Each get() asks its binding for a value at injection time. The values come from whatever
		// module supplies that key.
		object.mModuleOverviewFragment = mModuleOverviewFragment.get();
		object.mModuleOverviewFragment2 = mModuleOverviewFragment2.get();
		object.mAppConfiguration = mAppConfiguration.get();
		object.mHockeyCheck = mHockeyCheck.get();
		object.mConnectivityManager = mConnectivityManager.get();
		object.mWifiManager = mWifiManager.get();
		object.mTrackingManager = mTrackingManager.get();
		object.restFacadeFactory = restFacadeFactory.get();
		object.mRegionManager = mRegionManager.get();
		object.mSharedPreferences = mSharedPreferences.get();
		// The superclass members are injected last, after this class's own fields.
		supertype.injectMembers(object);
	}

}
