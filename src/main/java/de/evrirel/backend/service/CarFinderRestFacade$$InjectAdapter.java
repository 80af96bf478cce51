/*
 * Dagger members injector that fills the fields of an existing CarFinderRestFacade. attach()
 * resolves the AppAttributesManager binding and the members binding of its superclass
 * SpringBackendFacade. getDependencies() reports both as member-injection dependencies.
 * injectMembers() sets the field and then hands the object to the superclass injector. attach()
 * must run before injectMembers(), because both bindings stay null until then.
 */
package de.evrirel.backend.service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.backend.AppAttributesManager;

import java.util.Set;

public final class CarFinderRestFacade$$InjectAdapter extends Binding<CarFinderRestFacade> implements MembersInjector<CarFinderRestFacade> {
  private Binding<AppAttributesManager> mAppAttributesManager;
  private Binding<SpringBackendFacade> superBinding;

  public CarFinderRestFacade$$InjectAdapter() {
    // The null provide key means this binding cannot construct instances; it only injects objects
    // created elsewhere.
    super(null, "members/de.evrirel.backend.service.CarFinderRestFacade", false, CarFinderRestFacade.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mAppAttributesManager = (Binding<AppAttributesManager>)linker.requestBinding("de.evrirel.backend.AppAttributesManager", CarFinderRestFacade.class, getClass().getClassLoader());
    // Passing false for mustHaveInjections lets the superclass resolve even though
    // SpringBackendFacade declares no injected members.
    superBinding = (Binding<SpringBackendFacade>)linker.requestBinding("members/de.evrirel.backend.service.SpringBackendFacade", CarFinderRestFacade.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAppAttributesManager);
    injectMembersBindings.add(superBinding);
  }

  @Override
  public void injectMembers(CarFinderRestFacade object) {
    object.mAppAttributesManager = mAppAttributesManager.get();
    superBinding.injectMembers(object);
  }

}
