/*
 * Dagger binding that builds StatusFragment instances and fills their injected fields. attach
 * resolves one binding per dependency through the Linker. getDependencies reports those bindings,
 * and get and injectMembers read them, so attach must run before either of those two. The
 * superclass binding is applied last, so BaseSupportFragment's own injected fields are filled as
 * well.
 */
package cn.evrirel.mmiconnect.dashboard;

import android.net.wifi.WifiManager;

import cn.evrirel.mmiconnect.config.IMmiAppConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.userinterface.fragment.BaseSupportFragment;
import de.evrirel.sdk.utility.TrackingManager;

import java.util.Set;

import javax.inject.Provider;

public final class StatusFragment$$InjectAdapter extends Binding<StatusFragment>
		implements MembersInjector<StatusFragment>, Provider<StatusFragment> {
	private Binding<IMmiAppConfig> mAppConfiguration;
	private Binding<TrackingManager> mTrackingManager;
	private Binding<WifiManager> mWifiManager;
	private Binding<BaseSupportFragment> supertype;

	public StatusFragment$$InjectAdapter() {
		// The first key is used for providing a StatusFragment and the "members/" key for
		// injecting into an existing one. False marks the binding as not a singleton, so each
		// get() builds a new fragment.
		super("cn.evrirel.mmiconnect.dashboard.StatusFragment", "members/cn.evrirel.mmiconnect.dashboard.StatusFragment", false, StatusFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		mAppConfiguration = (Binding<IMmiAppConfig>) linker.requestBinding("cn.evrirel.mmiconnect.config.IMmiAppConfig",
				StatusFragment.class, getClass().getClassLoader());
		mTrackingManager = (Binding<TrackingManager>) linker.requestBinding("de.evrirel.sdk.utility.TrackingManager",
				StatusFragment.class, getClass().getClassLoader());
		mWifiManager = (Binding<WifiManager>) linker.requestBinding("android.net.wifi.WifiManager", StatusFragment.class,
				getClass().getClassLoader());
		// Requests the superclass's members-injection binding rather than a provider, so only its
		// fields are injected and no extra instance is built.
		supertype = (Binding<BaseSupportFragment>) linker.requestBinding("members/de.evrirel.sdk.userinterface.fragment.BaseSupportFragment",
				StatusFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All four bindings go into the members set and none into the get set, because they are
		// only read while injecting fields.
		injectMembersBindings.add(mAppConfiguration);
		injectMembersBindings.add(mTrackingManager);
		injectMembersBindings.add(mWifiManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public StatusFragment get() {
		StatusFragment result = new StatusFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(StatusFragment object) {
		// The field names assigned here must match StatusFragment's injected fields, which this
		// adapter reaches from the same package.
		object.mAppConfiguration = mAppConfiguration.get();
		object.mTrackingManager = mTrackingManager.get();
		object.mWifiManager = mWifiManager.get();
		supertype.injectMembers(object);
	}

}
