/*
 * A Dagger binding that builds BluetoothWhitelistManager through its Application constructor.
 * attach resolves the Application binding, and getDependencies lists it as a get-time dependency.
 * get passes the provided Application to the constructor. The class has no injected fields, so
 * this adapter has no members injector.
 */
package de.evrirel.sdk.reachability;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BluetoothWhitelistManager$$InjectAdapter extends Binding<BluetoothWhitelistManager> implements Provider<BluetoothWhitelistManager> {
   private Binding<Application> application;

   public BluetoothWhitelistManager$$InjectAdapter() {
      // The true flag marks a singleton binding, which matches the @Singleton annotation on the
      // class.
      super("de.evrirel.sdk.reachability.BluetoothWhitelistManager", "members/de.evrirel.sdk.reachability.BluetoothWhitelistManager", true, BluetoothWhitelistManager.class);
   }

   @Override
   public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", BluetoothWhitelistManager.class, getClass().getClassLoader());
   }

   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
   }

   @Override
   public BluetoothWhitelistManager get() {
      BluetoothWhitelistManager result = new BluetoothWhitelistManager(application.get());
      return result;
   }

}
