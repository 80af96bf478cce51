package de.evrirel.sdk.userinterface.widget.flipbox;

import android.view.inputmethod.InputMethodManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger injection helper class.
 */
public final class PoiFlipBox$$InjectAdapter extends Binding<PoiFlipBox> implements MembersInjector<PoiFlipBox> {

	/**
	 * Binding for PoiFlipBox.mInputMethodManager
	 */
	private Binding<InputMethodManager> mInputMethodManager;

	/**
	 * Binding for the superclass.
	 */
	private Binding<AbstractFlipBoxWidget> supertype;

	/**
	 * Constructor
	 */
	public PoiFlipBox$$InjectAdapter() {
		// Only a members key is given, so this binding injects fields into an existing PoiFlipBox
		// and cannot construct one. The false marks it as not a singleton.
		super(null, "members/de.evrirel.sdk.userinterface.widget.flipbox.PoiFlipBox", false, PoiFlipBox.class);
	}

	/**
	 * Attach the bindings
	 */
	@Override
	public void attach(Linker linker) {
		mInputMethodManager = (Binding<InputMethodManager>) linker.requestBinding("android.view.inputmethod.InputMethodManager", PoiFlipBox.class, getClass().getClassLoader());
		// AbstractFlipBoxWidget's members are injected as well. The false flag lets that class
		// have no injections of its own.
		supertype = (Binding<AbstractFlipBoxWidget>) linker.requestBinding("members/de.evrirel.sdk.userinterface.widget.flipbox.AbstractFlipBoxWidget", PoiFlipBox.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Add the dependencies to the dependencies set
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Both are members-injection dependencies. Nothing is needed for construction, so
		// getBindings stays empty.
		injectMembersBindings.add(mInputMethodManager);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Inject members to the specified object.
	 *
	 * @param object the object to inject the members to
	 */
	@Override
	public void injectMembers(PoiFlipBox object) {
		// Sets this class's field first, then injects the superclass members.
		object.mInputMethodManager = mInputMethodManager.get();
		supertype.injectMembers(object);
	}

}
