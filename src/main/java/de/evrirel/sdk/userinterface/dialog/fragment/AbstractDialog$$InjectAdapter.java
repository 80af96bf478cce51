/*
 * Dagger binding that fills the event manager field of an AbstractDialog. attach asks the linker
 * for the EventManager binding, getDependencies reports that binding as a members-injection
 * dependency, and injectMembers copies the resolved instance into the dialog's field. attach must
 * run before injectMembers, because until then the binding field is null.
 */
package de.evrirel.sdk.userinterface.dialog.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.event.EventManager;

import java.util.Set;

public final class AbstractDialog$$InjectAdapter extends Binding<AbstractDialog> implements MembersInjector<AbstractDialog> {
  private Binding<EventManager> mEventManager;

  public AbstractDialog$$InjectAdapter() {
    super(null, "members/de.evrirel.sdk.userinterface.dialog.fragment.AbstractDialog", false, AbstractDialog.class);
  }

  @Override
  public void attach(Linker linker) {
    mEventManager = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", AbstractDialog.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mEventManager);
  }

  @Override
  public void injectMembers(AbstractDialog object) {
    object.mEventManager = mEventManager.get();
  }

}
