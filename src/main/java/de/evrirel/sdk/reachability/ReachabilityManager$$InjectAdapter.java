/*
 * A Dagger binding that creates the singleton ReachabilityManager and injects its
 * ConnectivityManager and WifiManager fields. attach must resolve both bindings before get or
 * injectMembers runs. get calls the no-argument constructor and then injectMembers, which copies
 * each provided service into the field of the same name. Both bindings are members-injection
 * dependencies because the constructor takes no arguments.
 */
package de.evrirel.sdk.reachability;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReachabilityManager$$InjectAdapter extends Binding<ReachabilityManager> implements MembersInjector<ReachabilityManager>, Provider<ReachabilityManager> {
   private Binding<ConnectivityManager> mConnectivityManager;
   private Binding<WifiManager> mWifiManager;

   public ReachabilityManager$$InjectAdapter() {
      // The true flag marks a singleton binding, which matches @Singleton on the class.
      super("de.evrirel.sdk.reachability.ReachabilityManager", "members/de.evrirel.sdk.reachability.ReachabilityManager", true, ReachabilityManager.class);
   }

   @Override
   public void attach(Linker linker) {
      mConnectivityManager = (Binding<ConnectivityManager>) linker.requestBinding("android.net.ConnectivityManager", ReachabilityManager.class, getClass().getClassLoader());
      mWifiManager = (Binding<WifiManager>) linker.requestBinding("android.net.wifi.WifiManager", ReachabilityManager.class, getClass().getClassLoader());
   }

   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      injectMembersBindings.add(mConnectivityManager);
      injectMembersBindings.add(mWifiManager);
   }

   @Override
   public ReachabilityManager get() {
      ReachabilityManager result = new ReachabilityManager();
      injectMembers(result);
      return result;
   }

   @Override
   public void injectMembers(ReachabilityManager object) {
      // Direct assignment works because the fields are protected and this adapter is in the same
      // package.
      object.mConnectivityManager = mConnectivityManager.get();
      object.mWifiManager = mWifiManager.get();
   }

}
