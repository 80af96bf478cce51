/*
 * Dagger binding that builds AALGeocoder objects and fills in their injected fields. attach() must
 * run first: it asks the Linker for the Application, ConcurrencyManager and GeoCacheManager
 * bindings, and get() or injectMembers() would dereference null bindings without it.
 * getDependencies() reports the Application as needed for construction and the other two as needed
 * for member injection, so the graph can check them. get() builds the geocoder from the
 * Application and only then injects the two fields, so those fields are still unset while the
 * constructor runs.
 */
package de.evrirel.sdk.geoutility;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.geoutility.manager.GeoCacheManager;
import de.evrirel.sdk.utility.async.manager.ConcurrencyManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code de.evrirel.sdk.geoutility.AALGeocoder}.<br>
 * Creates instances via {@link AALGeocoder#AALGeocoder(Application)}.
 * <p>
 * {@code get()} returns a new instance with members injected to the fields {@link AALGeocoder#mConcurrencyManager} and
 * {@link AALGeocoder#mGeoCache}.
 */
@SuppressWarnings("unchecked")
public final class AALGeocoder$$InjectAdapter extends Binding<AALGeocoder> implements MembersInjector<AALGeocoder>, Provider<AALGeocoder> {
	private Binding<ConcurrencyManager>	mConcurrencyManagerBinding;
	private Binding<GeoCacheManager>	mGeoCacheBinding;
	private Binding<Application>		applicationBinding;	// Binding for the constructor argument.

	public AALGeocoder$$InjectAdapter() {
		// The true flag marks the binding as a singleton, matching the @Singleton class, so the
		// graph hands out one shared geocoder.
		super("de.evrirel.sdk.geoutility.AALGeocoder", "members/de.evrirel.sdk.geoutility.AALGeocoder", true, AALGeocoder.class);
	}

	@Override
	public void attach(Linker pLinker) {
		applicationBinding = (Binding<Application>) pLinker.requestBinding("android.app.Application", AALGeocoder.class, getClass().getClassLoader());

		mConcurrencyManagerBinding = (Binding<ConcurrencyManager>) pLinker.requestBinding("de.evrirel.sdk.utility.async.manager.ConcurrencyManager", AALGeocoder.class, getClass()
				.getClassLoader());
		mGeoCacheBinding = (Binding<GeoCacheManager>) pLinker.requestBinding("de.evrirel.sdk.geoutility.manager.GeoCacheManager", AALGeocoder.class, getClass()
				.getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> pGetBindings, Set<Binding<?>> pInjectMembersBindings) {
		pGetBindings.add(applicationBinding);

		pInjectMembersBindings.add(mConcurrencyManagerBinding);
		pInjectMembersBindings.add(mGeoCacheBinding);
	}

	@Override
	public AALGeocoder get() {
		AALGeocoder result = new AALGeocoder(applicationBinding.get());
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(AALGeocoder pObject) {
		pObject.mConcurrencyManager = mConcurrencyManagerBinding.get();
		pObject.mGeoCache = mGeoCacheBinding.get();
	}
}
