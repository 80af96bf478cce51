/*
 * Dagger members injector for ClearableEditText. attach asks the linker for the InputMethodManager
 * binding, getDependencies reports it as a members dependency, and injectMembers writes its value
 * into the view's field, so attach must run before injection.
 */
package de.evrirel.sdk.userinterface.widget;

import android.view.inputmethod.InputMethodManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * The default members injector for the {@link ClearableEditText} class.
 */
public final class ClearableEditText$$InjectAdapter extends Binding<ClearableEditText> implements MembersInjector<ClearableEditText> {

    private Binding<InputMethodManager> mInputMethodManager;

    public ClearableEditText$$InjectAdapter() {
        // A null provide key means this binding supplies no instance of the class, only member
        // injection under the members key; false marks it as not a singleton.
        super(null, "members/de.evrirel.sdk.userinterface.widget.ClearableEditText", false, ClearableEditText.class);
    }

    @Override
    public void attach(final Linker linker) {
        mInputMethodManager = (Binding<InputMethodManager>)linker.requestBinding(
                "android.view.inputmethod.InputMethodManager", ClearableEditText.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(final Set<Binding<?>> getBindings,
                                final Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mInputMethodManager);
    }

    @Override
    public void injectMembers(final ClearableEditText object) {
        object.mInputMethodManager = mInputMethodManager.get();
    }
}
