/*
 * Dagger binding for ApplicationController that fills its two injected fields. attach looks up the
 * bindings for IMmiAppConfig and TrackingManager through the Linker. getDependencies reports both
 * bindings as members-injection dependencies. get and injectMembers then copy their current values
 * into the controller's fields. attach has to run before either get or injectMembers, otherwise
 * the binding fields are still null.
 */
package cn.evrirel.mmiconnect;

import cn.evrirel.mmiconnect.config.IMmiAppConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.TrackingManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injectable dependencies: ApplicationController
 */
public final class ApplicationController$$InjectAdapter extends Binding<ApplicationController> implements MembersInjector<ApplicationController>, Provider<ApplicationController> {
  private Binding<IMmiAppConfig> configuration;
  private Binding<TrackingManager> mTrackingManager;

  public ApplicationController$$InjectAdapter() {
    // The key, the members key and the required-by class all name ApplicationController. The false
    // flag means the binding is not registered as a singleton.
    super("cn.evrirel.mmiconnect.ApplicationController", "members/cn.evrirel.mmiconnect.ApplicationController", false, ApplicationController.class);
  }

  @Override
  public void attach(Linker linker) {
    // Both lookups use this adapter's class loader, with ApplicationController given as the class
    // that requires the binding.
    configuration = (Binding<IMmiAppConfig>) linker.requestBinding("cn.evrirel.mmiconnect.config.IMmiAppConfig", ApplicationController.class, getClass().getClassLoader());
    mTrackingManager = (Binding<TrackingManager>) linker.requestBinding("de.evrirel.sdk.utility.TrackingManager", ApplicationController.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(configuration);
    injectMembersBindings.add(mTrackingManager);
  }

  @Override
  public ApplicationController get() {
    ApplicationController result = new ApplicationController();
    // get builds the controller with its no-arg constructor and then injects it, so the object it
    // returns already has both fields set.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ApplicationController object) {
    object.configuration = configuration.get();
    object.mTrackingManager = mTrackingManager.get();
  }

}
