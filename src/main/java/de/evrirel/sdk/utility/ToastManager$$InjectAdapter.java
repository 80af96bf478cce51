/*
 * Dagger binding for ToastManager. attach looks up the Application binding through the linker, and
 * getDependencies reports it as the only constructor dependency. get builds a ToastManager from
 * the resolved Application and injects no members, so attach must run before get.
 */
package de.evrirel.sdk.utility;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ToastManager$$InjectAdapter extends Binding<ToastManager> implements Provider<ToastManager> {
  private Binding<Application> application;

  public ToastManager$$InjectAdapter() {
    super("de.evrirel.sdk.utility.ToastManager", "members/de.evrirel.sdk.utility.ToastManager", true, ToastManager.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    application = (Binding<Application>) linker.requestBinding("android.app.Application", ToastManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(application);
  }

  @Override
  public ToastManager get() {
    ToastManager result = new ToastManager(application.get());
    return result;
  }

}
