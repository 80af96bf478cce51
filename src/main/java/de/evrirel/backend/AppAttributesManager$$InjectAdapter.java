/*
 * Dagger provider for AppAttributesManager: get() calls the no-argument constructor, and the true
 * flag passed to super marks the binding as a singleton, so one instance is shared.
 */
package de.evrirel.backend;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class AppAttributesManager$$InjectAdapter extends Binding<AppAttributesManager> implements Provider<AppAttributesManager> {

  public AppAttributesManager$$InjectAdapter() {
    super("de.evrirel.backend.AppAttributesManager", "members/de.evrirel.backend.AppAttributesManager", true, AppAttributesManager.class);
  }

  @Override
  public AppAttributesManager get() {
    AppAttributesManager result = new AppAttributesManager();
    
    return result;
  }

}
