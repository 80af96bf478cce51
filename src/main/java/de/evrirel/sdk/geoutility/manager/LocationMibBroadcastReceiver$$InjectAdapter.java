/*
 * Dagger binding for LocationMibBroadcastReceiver. attach() resolves the AALLocationManager
 * binding and the members binding of InjectionBroadcastReceiver, and getDependencies() reports
 * both as member dependencies. get() builds a receiver with the no-argument constructor before
 * injecting. Injection runs in two steps: the subclass field first, then the inherited fields
 * through the supertype binding.
 */
package de.evrirel.sdk.geoutility.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code de.evrirel.sdk.geoutility.manager.LocationMibBroadcastReceiver}.<br>
 * Creates instances via {@link LocationMibBroadcastReceiver#LocationMibBroadcastReceiver()}.
 * <p>
 * {@code get()} returns a new instance with members injected to the field {@link LocationMibBroadcastReceiver#mAudiLocationManager}
 * and the members of {@link InjectionBroadcastReceiver}.
 */
@SuppressWarnings("unchecked")
public final class LocationMibBroadcastReceiver$$InjectAdapter extends Binding<LocationMibBroadcastReceiver> implements
		MembersInjector<LocationMibBroadcastReceiver>, Provider<LocationMibBroadcastReceiver> {
	private Binding<AALLocationManager>		mAudiLocationManager;
	private Binding<InjectionBroadcastReceiver>	supertype;

	public LocationMibBroadcastReceiver$$InjectAdapter() {
		// The false flag means no singleton caching, so each get() call returns a new receiver.
		super("de.evrirel.sdk.geoutility.manager.LocationMibBroadcastReceiver", "members/de.evrirel.sdk.geoutility.manager.LocationMibBroadcastReceiver",
				false, LocationMibBroadcastReceiver.class);
	}

	@Override
	public void attach(Linker pLinker) {
		mAudiLocationManager = (Binding<AALLocationManager>) pLinker.requestBinding("de.evrirel.sdk.geoutility.manager.AALLocationManager", LocationMibBroadcastReceiver.class,
				getClass().getClassLoader());
		// The members/ key requests only field injection for the parent class, not a way to
		// construct it, so the parent needs no injectable constructor.
		supertype = (Binding<InjectionBroadcastReceiver>) pLinker.requestBinding("members/de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver", LocationMibBroadcastReceiver.class,
				getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> pGetBindings, Set<Binding<?>> pInjectMembersBindings) {
		pInjectMembersBindings.add(mAudiLocationManager);
		pInjectMembersBindings.add(supertype);
	}

	@Override
	public LocationMibBroadcastReceiver get() {
		LocationMibBroadcastReceiver result = new LocationMibBroadcastReceiver();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(LocationMibBroadcastReceiver pObject) {
		pObject.mAudiLocationManager = mAudiLocationManager.get();
		// Delegating to the parent binding also fills the inherited fields; without it they would
		// stay unset.
		supertype.injectMembers(pObject);
	}
}
