/*
 * Lets the dependency injector create RegionBroadcastReceiver and set its fields. The constructor
 * takes no arguments, so every dependency is injected into members. The false flag in the super
 * constructor means the binding is not a singleton, so each get returns a new receiver.
 */
package de.evrirel.sdk.utility.receiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for {@link RegionBroadcastReceiver} dependency injection.
 */
public final class RegionBroadcastReceiver$$InjectAdapter extends Binding<RegionBroadcastReceiver> implements Provider<RegionBroadcastReceiver>, MembersInjector<RegionBroadcastReceiver> {
  private Binding<RegionManager> mRegionManager;
  private Binding<InjectionBroadcastReceiver> supertype;

  public RegionBroadcastReceiver$$InjectAdapter() {
    super("de.evrirel.sdk.utility.receiver.RegionBroadcastReceiver", "members/de.evrirel.sdk.utility.receiver.RegionBroadcastReceiver", false, RegionBroadcastReceiver.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    mRegionManager = (Binding<RegionManager>) linker.requestBinding("de.evrirel.sdk.utility.receiver.RegionManager", RegionBroadcastReceiver.class, getClass().getClassLoader());
    // The members/ key asks for the superclass's field injector rather than a provider, so the
    // superclass's injected fields are set as well.
    supertype = (Binding<InjectionBroadcastReceiver>) linker.requestBinding("members/de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver", RegionBroadcastReceiver.class, getClass().getClassLoader(), false, true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into injectMembersBindings because get uses no constructor arguments.
    injectMembersBindings.add(mRegionManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RegionBroadcastReceiver get() {
    RegionBroadcastReceiver result = new RegionBroadcastReceiver();
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void injectMembers(RegionBroadcastReceiver object) {
    object.mRegionManager = mRegionManager.get();
    // Sets this class's field first, then hands off to the superclass injector for the inherited
    // fields.
    supertype.injectMembers(object);
  }
}
