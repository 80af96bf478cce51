/*
 * Dagger binding that creates the GeoCacheDao from the Application and then sets its
 * ConcurrencyManager field. attach() resolves both bindings through the Linker and must run before
 * get(). getDependencies() lists the Application as a construction need and the manager as a
 * member need.
 */
package de.evrirel.sdk.geoutility.dao;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.async.manager.ConcurrencyManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code de.evrirel.sdk.geoutility.dao.GeoCacheDao}.<br>
 * Creates instances via {@link GeoCacheDao#GeoCacheDao(Application)}.
 * <p>
 * {@code get()} returns a new instance with members injected to the field {@link GeoCacheDao#mConcurrencyManager}.
 */
@SuppressWarnings("unchecked")
public final class GeoCacheDao$$InjectAdapter extends Binding<GeoCacheDao> implements MembersInjector<GeoCacheDao>, Provider<GeoCacheDao> {
	private Binding<ConcurrencyManager>	mConcurrencyManagerBinding;
	private Binding<Application>		applicationBinding;	// Binding for the constructor argument.

	public GeoCacheDao$$InjectAdapter() {
		// Passing true makes this a singleton binding, so every consumer shares one helper
		// instance.
		super("de.evrirel.sdk.geoutility.dao.GeoCacheDao", "members/de.evrirel.sdk.geoutility.dao.GeoCacheDao", true, GeoCacheDao.class);
	}

	@Override
	public void attach(Linker pLinker) {
		applicationBinding = (Binding<Application>) pLinker.requestBinding("android.app.Application", GeoCacheDao.class, getClass().getClassLoader());

		mConcurrencyManagerBinding = (Binding<ConcurrencyManager>) pLinker.requestBinding("de.evrirel.sdk.utility.async.manager.ConcurrencyManager", GeoCacheDao.class, getClass()
				.getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> pGetBindings, Set<Binding<?>> pInjectMembersBindings) {
		pGetBindings.add(applicationBinding);

		pInjectMembersBindings.add(mConcurrencyManagerBinding);
	}

	@Override
	public GeoCacheDao get() {
		GeoCacheDao result = new GeoCacheDao(applicationBinding.get());
		injectMembers(result);
		return result;
	}

	/**
	 * A caller can also use this on an object that already exists; it only overwrites the
	 * ConcurrencyManager field.
	 */
	@Override
	public void injectMembers(GeoCacheDao pObject) {
		pObject.mConcurrencyManager = mConcurrencyManagerBinding.get();
	}
}
