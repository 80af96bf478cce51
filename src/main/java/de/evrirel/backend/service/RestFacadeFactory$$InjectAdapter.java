/*
 * Dagger binding that both constructs and injects RestFacadeFactory. attach() resolves
 * BackendConfiguration, Application and AppAttributesManager. get() passes the configuration to
 * the constructor and then sets the two annotated fields through injectMembers(). The true flag
 * passed to super makes the binding a singleton, matching the class's @Singleton. Every binding
 * must be attached before get() or injectMembers() is called, since each starts as null.
 */
package de.evrirel.backend.service;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.backend.AppAttributesManager;

import java.util.Set;

import javax.inject.Provider;

public final class RestFacadeFactory$$InjectAdapter extends Binding<RestFacadeFactory> implements MembersInjector<RestFacadeFactory>, Provider<RestFacadeFactory> {
  private Binding<RestFacadeFactory.BackendConfiguration> pBackendConfiguration;
  private Binding<Application> mContext;
  private Binding<AppAttributesManager> mAppAttributesManager;

  public RestFacadeFactory$$InjectAdapter() {
    super("de.evrirel.backend.service.RestFacadeFactory", "members/de.evrirel.backend.service.RestFacadeFactory", true, RestFacadeFactory.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    pBackendConfiguration = (Binding<RestFacadeFactory.BackendConfiguration>)linker.requestBinding("de.evrirel.backend.service.RestFacadeFactory$BackendConfiguration", RestFacadeFactory.class, getClass().getClassLoader());
    mContext = (Binding<Application>)linker.requestBinding("android.app.Application", RestFacadeFactory.class, getClass().getClassLoader());
    mAppAttributesManager = (Binding<AppAttributesManager>)linker.requestBinding("de.evrirel.backend.AppAttributesManager", RestFacadeFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The configuration goes in getBindings because the constructor needs it, while the
    // Application and AppAttributesManager go in injectMembersBindings because they are only
    // assigned to fields.
    getBindings.add(pBackendConfiguration);
    injectMembersBindings.add(mContext);
    injectMembersBindings.add(mAppAttributesManager);
  }

  @Override
  public RestFacadeFactory get() {
    RestFacadeFactory result = new RestFacadeFactory(pBackendConfiguration.get());
    // Field injection happens only after the constructor returns, so the constructor cannot use
    // mContext or mAppAttributesManager, which are still null there.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RestFacadeFactory object) {
    // These assignments also work on instances made outside get().
    object.mContext = mContext.get();
    object.mAppAttributesManager = mAppAttributesManager.get();
  }

}
