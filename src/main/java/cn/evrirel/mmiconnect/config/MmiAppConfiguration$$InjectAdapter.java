/*
 * Dagger singleton binding for MmiAppConfiguration. It has no injected fields and only calls the
 * no-arg constructor.
 */
package cn.evrirel.mmiconnect.config;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * Injectable dependencies: MmiAppConfiguration
 */
public final class MmiAppConfiguration$$InjectAdapter extends Binding<MmiAppConfiguration> implements Provider<MmiAppConfiguration> {

  public MmiAppConfiguration$$InjectAdapter() {
    super("cn.evrirel.mmiconnect.config.MmiAppConfiguration", "members/cn.evrirel.mmiconnect.config.MmiAppConfiguration", true, MmiAppConfiguration.class);
  }

  @Override
  public MmiAppConfiguration get() {
    // Nothing is injected afterwards, since the class has no @Inject fields.
    MmiAppConfiguration result = new MmiAppConfiguration();
    return result;
  }

}
