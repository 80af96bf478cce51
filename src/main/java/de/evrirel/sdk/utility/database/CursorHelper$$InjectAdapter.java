/*
 * Dagger binding that builds CursorHelper objects. attach() must run first: it asks the linker for
 * the ConcurrencyManager binding, and get() and injectMembers() read that binding.
 * getDependencies() reports it as a members-injection dependency.
 */
package de.evrirel.sdk.utility.database;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.async.manager.ConcurrencyManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection adapter for dagger to construct the {@link CursorHelper} instance, providing the
 * required dependencies.
 *
 */
public final class CursorHelper$$InjectAdapter extends Binding<CursorHelper> implements
		MembersInjector<CursorHelper>, Provider<CursorHelper> {
	private Binding<ConcurrencyManager> mConcurrencyManager;

	public CursorHelper$$InjectAdapter() {
		// The true flag marks the binding as a singleton, which matches the @Singleton annotation
		// on CursorHelper.
		super("de.evrirel.sdk.utility.database.CursorHelper",
				"members/de.evrirel.sdk.utility.database.CursorHelper", true, CursorHelper.class);
	}

	@Override
	public void attach(Linker pLinker) {
		// The CursorHelper class is passed as the requester of this binding.
		mConcurrencyManager = (Binding<ConcurrencyManager>) pLinker.requestBinding(
				"de.evrirel.sdk.utility.async.manager.ConcurrencyManager", CursorHelper.class,
				getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> pGetBindings, Set<Binding<?>> pInjectMembersBindings) {
		pInjectMembersBindings.add(mConcurrencyManager);
	}

	@Override
	public CursorHelper get() {
		// The constructor takes no arguments, so the dependency is set afterwards through the
		// field.
		CursorHelper result = new CursorHelper();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(CursorHelper pObject) {
		// The field is protected, so this adapter in the same package can assign it directly.
		pObject.mConcurrencyManager = mConcurrencyManager.get();
	}

}
