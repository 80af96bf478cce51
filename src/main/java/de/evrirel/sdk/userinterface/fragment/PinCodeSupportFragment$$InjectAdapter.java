/*
 * Dagger binding for PinCodeSupportFragment, shaped like the base fragment's adapter. attach
 * resolves EventManager, InputMethodManager and the BaseSupportFragment members binding, and
 * getDependencies lists all three. get builds the fragment with its no-arg constructor, then
 * injects it. The binding fields are null until attach has run, so get and injectMembers depend on
 * that order.
 */
package de.evrirel.sdk.userinterface.fragment;

import android.view.inputmethod.InputMethodManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.event.EventManager;

import java.util.Set;

import javax.inject.Provider;

public final class PinCodeSupportFragment$$InjectAdapter extends Binding<PinCodeSupportFragment> implements
		MembersInjector<PinCodeSupportFragment>, Provider<PinCodeSupportFragment> {

	private Binding<EventManager> mEventManager;
	private Binding<InputMethodManager> mInputMethodManager;
	private Binding<BaseSupportFragment> supertype;

	public PinCodeSupportFragment$$InjectAdapter() {
		super(
				"de.evrirel.sdk.userinterface.fragment.PinCodeSupportFragment",
				"members/de.evrirel.sdk.userinterface.fragment.PinCodeSupportFragment",
				false, PinCodeSupportFragment.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		mEventManager = (Binding<EventManager>) linker.requestBinding(
				"de.evrirel.sdk.utility.event.EventManager",
				PinCodeSupportFragment.class, getClass().getClassLoader());
		mInputMethodManager = (Binding<InputMethodManager>) linker
				.requestBinding("android.view.inputmethod.InputMethodManager",
						PinCodeSupportFragment.class, getClass()
								.getClassLoader());
		// The members key chains injection upward: BaseSupportFragment's adapter in turn passes
		// the object on to InjectionSupportFragment's binding.
		supertype = (Binding<BaseSupportFragment>) linker.requestBinding(
				"members/de.evrirel.sdk.userinterface.fragment.BaseSupportFragment",
				PinCodeSupportFragment.class, getClass().getClassLoader(),
				false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mEventManager);
		injectMembersBindings.add(mInputMethodManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public PinCodeSupportFragment get() {
		PinCodeSupportFragment result = new PinCodeSupportFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(PinCodeSupportFragment object) {
		// This sets the mEventManager declared in PinCodeSupportFragment, which hides the base
		// class field of the same name. The base field is set separately by
		// supertype.injectMembers below, so both fields receive a value.
		object.mEventManager = mEventManager.get();
		object.mInputMethodManager = mInputMethodManager.get();
		supertype.injectMembers(object);
	}

}
