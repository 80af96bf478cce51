/*
 * Wires the animation helper into a SlidingButtonsMenu for Dagger. attach asks the linker for the
 * helper's binding and for the members binding of AbstractInjectionCustomWidget, and
 * getDependencies reports both as member-injection dependencies. injectMembers then sets the
 * helper field and passes the same object to the superclass binding. attach must run first,
 * because both binding fields stay null until then.
 */
package de.evrirel.sdk.userinterface.widget;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * This adapter is used by dagger directly. Do not call any method of this adapter!
 *
 */
public final class SlidingButtonsMenu$$InjectAdapter extends Binding<SlidingButtonsMenu> implements MembersInjector<SlidingButtonsMenu> {
  private Binding<SlidingButtonsMenuAnimationHelper> mAnimationHelper;
  private Binding<AbstractInjectionCustomWidget> supertype;

  public SlidingButtonsMenu$$InjectAdapter() {
    // No provide key is passed, so this binding only injects members into a menu that already
    // exists and never constructs one; it is not a singleton either.
    super(null, "members/de.evrirel.sdk.userinterface.widget.SlidingButtonsMenu", false, SlidingButtonsMenu.class);
  }

  @Override public void attach(Linker linker) {
    mAnimationHelper = (Binding<SlidingButtonsMenuAnimationHelper>) linker.requestBinding("de.evrirel.sdk.userinterface.widget.SlidingButtonsMenuAnimationHelper", SlidingButtonsMenu.class, getClass().getClassLoader());
    supertype = (Binding<AbstractInjectionCustomWidget>) linker.requestBinding("members/de.evrirel.sdk.userinterface.widget.AbstractInjectionCustomWidget", SlidingButtonsMenu.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAnimationHelper);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(SlidingButtonsMenu object) {
    object.mAnimationHelper = mAnimationHelper.get();
    supertype.injectMembers(object);
  }

}
