/*
 * Dagger singleton binding for DefaultBackendConfig. It resolves RegionManager in attach and
 * reports it as a members-injection dependency. When asked, it builds the config with its no-arg
 * constructor and injects mRegionManager. getDefaultBackend reads that field, so attach must run
 * before get.
 */
package cn.evrirel.mmiconnect.config;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.receiver.RegionManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injectable dependencies: DefaultBackendConfig
 */
public final class DefaultBackendConfig$$InjectAdapter extends Binding<DefaultBackendConfig> implements MembersInjector<DefaultBackendConfig>, Provider<DefaultBackendConfig> {
  private Binding<RegionManager> mRegionManager;

  public DefaultBackendConfig$$InjectAdapter() {
    // The true flag registers the binding as a singleton, matching the @Singleton on the class.
    super("cn.evrirel.mmiconnect.config.DefaultBackendConfig", "members/cn.evrirel.mmiconnect.config.DefaultBackendConfig", true, DefaultBackendConfig.class);
  }

  @Override
  public void attach(Linker linker) {
    // The RegionManager binding is requested by its fully qualified type name as the key.
    mRegionManager = (Binding<RegionManager>) linker.requestBinding("de.evrirel.sdk.utility.receiver.RegionManager", DefaultBackendConfig.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mRegionManager);
  }

  @Override
  public DefaultBackendConfig get() {
    DefaultBackendConfig result = new DefaultBackendConfig();
    // Without this step mRegionManager would stay null, and getDefaultBackend would throw.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DefaultBackendConfig object) {
    object.mRegionManager = mRegionManager.get();
  }

}
