/*
 * Dagger members injector for VehicleStatusReportRestFacade. attach() obtains the
 * AppAttributesManager binding and the SpringBackendFacade members binding. getDependencies() puts
 * both in the member-injection set. injectMembers() writes this class's field and then delegates
 * to the superclass binding. The object must already exist, because this binding has no provide
 * key, and attach() must come before any injection.
 */
package de.evrirel.backend.service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.backend.AppAttributesManager;

import java.util.Set;

public final class VehicleStatusReportRestFacade$$InjectAdapter extends Binding<VehicleStatusReportRestFacade> implements MembersInjector<VehicleStatusReportRestFacade> {
  private Binding<AppAttributesManager> mAppAttributesManager;
  private Binding<SpringBackendFacade> superBinding;

  public VehicleStatusReportRestFacade$$InjectAdapter() {
    // The null first argument leaves this binding unable to provide instances, and false means it
    // is not a singleton.
    super(null, "members/de.evrirel.backend.service.VehicleStatusReportRestFacade", false, VehicleStatusReportRestFacade.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mAppAttributesManager = (Binding<AppAttributesManager>)linker.requestBinding("de.evrirel.backend.AppAttributesManager", VehicleStatusReportRestFacade.class, getClass().getClassLoader());
    // Here false and true let the superclass resolve as a library binding even though it has no
    // injectable members.
    superBinding = (Binding<SpringBackendFacade>)linker.requestBinding("members/de.evrirel.backend.service.SpringBackendFacade", VehicleStatusReportRestFacade.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAppAttributesManager);
    injectMembersBindings.add(superBinding);
  }

  @Override
  public void injectMembers(VehicleStatusReportRestFacade object) {
    object.mAppAttributesManager = mAppAttributesManager.get();
    superBinding.injectMembers(object);
  }

}
