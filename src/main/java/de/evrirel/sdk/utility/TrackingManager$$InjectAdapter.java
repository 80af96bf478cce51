/*
 * Dagger binding for TrackingManager. attach requests the Application binding from the linker, and
 * getDependencies lists it as the sole constructor dependency. get passes the resolved Application
 * to a new TrackingManager. Nothing is member-injected, and get relies on attach having run first.
 */
package de.evrirel.sdk.utility;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TrackingManager$$InjectAdapter extends Binding<TrackingManager> implements Provider<TrackingManager> {
  private Binding<Application> pContext;

  public TrackingManager$$InjectAdapter() {
    super("de.evrirel.sdk.utility.TrackingManager", "members/de.evrirel.sdk.utility.TrackingManager", true, TrackingManager.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    pContext = (Binding<Application>) linker.requestBinding("android.app.Application", TrackingManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(pContext);
  }

  @Override
  public TrackingManager get() {
    TrackingManager result = new TrackingManager(pContext.get());
    return result;
  }

}
