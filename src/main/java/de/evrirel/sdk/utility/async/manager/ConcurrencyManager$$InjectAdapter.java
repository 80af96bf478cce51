/*
 * Dagger binding for ConcurrencyManager with no dependencies. Each get call runs the no-argument
 * constructor, which also starts a new ThreadCounter thread.
 */
package de.evrirel.sdk.utility.async.manager;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class ConcurrencyManager$$InjectAdapter extends Binding<ConcurrencyManager> implements Provider<ConcurrencyManager> {

  public ConcurrencyManager$$InjectAdapter() {
    super("de.evrirel.sdk.utility.async.manager.ConcurrencyManager", "members/de.evrirel.sdk.utility.async.manager.ConcurrencyManager", true, ConcurrencyManager.class);
  }

  @Override
  public ConcurrencyManager get() {
    ConcurrencyManager result = new ConcurrencyManager();
    return result;
  }

}
