/*
 * Dagger singleton binding for DefaultRemoteHMIConfig. It only calls the injectable no-arg
 * constructor.
 */
package cn.evrirel.mmiconnect.config;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * Injectable dependencies: DefaultRemoteHMIConfig
 */
public final class DefaultRemoteHMIConfig$$InjectAdapter extends Binding<DefaultRemoteHMIConfig> implements Provider<DefaultRemoteHMIConfig> {

  public DefaultRemoteHMIConfig$$InjectAdapter() {
    super("cn.evrirel.mmiconnect.config.DefaultRemoteHMIConfig", "members/cn.evrirel.mmiconnect.config.DefaultRemoteHMIConfig", true, DefaultRemoteHMIConfig.class);
  }

  @Override
  public DefaultRemoteHMIConfig get() {
    // No fields are injected, so no linking or dependencies are needed.
    DefaultRemoteHMIConfig result = new DefaultRemoteHMIConfig();
    return result;
  }

}
