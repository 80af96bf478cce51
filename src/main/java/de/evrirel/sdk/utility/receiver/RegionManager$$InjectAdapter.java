/*
 * Provides RegionManager to the dependency injector by passing the bound Application to its
 * constructor, and the true flag marks it a singleton. It implements only Provider, not
 * MembersInjector, since no fields are injected here.
 */
package de.evrirel.sdk.utility.receiver;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for {@link RegionManager} dependency injection.
 */
public final class RegionManager$$InjectAdapter extends Binding<RegionManager> implements Provider<RegionManager> {
  private Binding<Application> pContextBinding;

  public RegionManager$$InjectAdapter() {
    super("de.evrirel.sdk.utility.receiver.RegionManager", "members/de.evrirel.sdk.utility.receiver.RegionManager", true, RegionManager.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    pContextBinding = (Binding<Application>) linker.requestBinding("android.app.Application", RegionManager.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(pContextBinding);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RegionManager get() {
    // No injectMembers step follows construction, unlike in the other adapters. The Application
    // may be null, and RegionManager's constructor checks for that.
    RegionManager result = new RegionManager(pContextBinding.get());
    return result;
  }
}
