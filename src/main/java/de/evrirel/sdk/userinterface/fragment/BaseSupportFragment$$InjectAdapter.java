/*
 * Dagger binding that builds and injects BaseSupportFragment. attach resolves the EventManager
 * binding and the superclass members binding through the Linker, and getDependencies reports both
 * as members dependencies. injectMembers sets the event manager field, then hands the same object
 * to the superclass binding. attach must run before get or injectMembers, because both binding
 * fields stay null until then.
 */
package de.evrirel.sdk.userinterface.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.InjectionSupportFragment;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injection binding for {@link BaseSupportFragment}.
 * 
 */
public final class BaseSupportFragment$$InjectAdapter extends Binding<BaseSupportFragment> implements
		MembersInjector<BaseSupportFragment>, Provider<BaseSupportFragment> {

	private Binding<EventManager> mEventManager;

	private Binding<InjectionSupportFragment> supertype;

	public BaseSupportFragment$$InjectAdapter() {
		super(
				"de.evrirel.sdk.userinterface.fragment.BaseSupportFragment",
				"members/de.evrirel.sdk.userinterface.fragment.BaseSupportFragment",
				false, BaseSupportFragment.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		mEventManager = (Binding<EventManager>) linker.requestBinding(
				"de.evrirel.sdk.utility.event.EventManager",
				BaseSupportFragment.class, getClass().getClassLoader());
		// Requested by its "members/" key, so it injects only the fields InjectionSupportFragment
		// declares rather than providing a whole instance.
		supertype = (Binding<InjectionSupportFragment>) linker.requestBinding(
				"members/de.evrirel.sdk.utility.injection.InjectionSupportFragment",
				BaseSupportFragment.class, getClass().getClassLoader(),
				false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mEventManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public BaseSupportFragment get() {
		// Built with the no-arg constructor; every injected field value comes from injectMembers.
		BaseSupportFragment result = new BaseSupportFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(BaseSupportFragment object) {
		object.mEventManager = mEventManager.get();
		supertype.injectMembers(object);
	}

}
