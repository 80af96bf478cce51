/*
 * Dagger members injector for PushNotificationServiceRestFacade, which has no provider of its own.
 * attach() looks up the AppAttributesManager binding and the SpringBackendFacade members binding.
 * getDependencies() lists both under member injection. injectMembers() assigns this class's field
 * first and then lets the superclass binding inject the inherited members. Until attach() has run,
 * both fields are null and injectMembers() would fail.
 */
package de.evrirel.backend.service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.backend.AppAttributesManager;

import java.util.Set;

public final class PushNotificationServiceRestFacade$$InjectAdapter extends Binding<PushNotificationServiceRestFacade> implements MembersInjector<PushNotificationServiceRestFacade> {
  private Binding<AppAttributesManager> mAppAttributesManager;
  private Binding<SpringBackendFacade> superBinding;

  public PushNotificationServiceRestFacade$$InjectAdapter() {
    // The null provide key marks this as members-only, and false leaves singleton handling to the
    // AppAttributesManager binding.
    super(null, "members/de.evrirel.backend.service.PushNotificationServiceRestFacade", false, PushNotificationServiceRestFacade.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mAppAttributesManager = (Binding<AppAttributesManager>)linker.requestBinding("de.evrirel.backend.AppAttributesManager", PushNotificationServiceRestFacade.class, getClass().getClassLoader());
    // The final false and true flags request the superclass as a library binding that needs no
    // injectable members of its own.
    superBinding = (Binding<SpringBackendFacade>)linker.requestBinding("members/de.evrirel.backend.service.SpringBackendFacade", PushNotificationServiceRestFacade.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAppAttributesManager);
    injectMembersBindings.add(superBinding);
  }

  @Override
  public void injectMembers(PushNotificationServiceRestFacade object) {
    object.mAppAttributesManager = mAppAttributesManager.get();
    superBinding.injectMembers(object);
  }

}
