/*
 * Dagger members injector for RemoteLockUnlockRestFacade. attach() requests two bindings,
 * AppAttributesManager and the SpringBackendFacade members binding, which getDependencies()
 * reports as member-injection needs. injectMembers() sets mAppAttributesManager and then delegates
 * to the superclass binding, so inherited members are handled in one pass. The linker must call
 * attach() first, because the bindings are unresolved before that.
 */
package de.evrirel.backend.service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.backend.AppAttributesManager;

import java.util.Set;

public final class RemoteLockUnlockRestFacade$$InjectAdapter extends Binding<RemoteLockUnlockRestFacade> implements MembersInjector<RemoteLockUnlockRestFacade> {
  private Binding<AppAttributesManager> mAppAttributesManager;
  private Binding<SpringBackendFacade> superBinding;

  public RemoteLockUnlockRestFacade$$InjectAdapter() {
    // With no provide key, this binding only injects instances; it never creates one.
    super(null, "members/de.evrirel.backend.service.RemoteLockUnlockRestFacade", false, RemoteLockUnlockRestFacade.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mAppAttributesManager = (Binding<AppAttributesManager>)linker.requestBinding("de.evrirel.backend.AppAttributesManager", RemoteLockUnlockRestFacade.class, getClass().getClassLoader());
    // The false flag lets the superclass binding resolve without any injected fields in
    // SpringBackendFacade.
    superBinding = (Binding<SpringBackendFacade>)linker.requestBinding("members/de.evrirel.backend.service.SpringBackendFacade", RemoteLockUnlockRestFacade.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAppAttributesManager);
    injectMembersBindings.add(superBinding);
  }

  @Override
  public void injectMembers(RemoteLockUnlockRestFacade object) {
    object.mAppAttributesManager = mAppAttributesManager.get();
    superBinding.injectMembers(object);
  }

}
