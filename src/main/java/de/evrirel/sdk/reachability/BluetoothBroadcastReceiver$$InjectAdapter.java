/*
 * A Dagger binding that creates BluetoothBroadcastReceiver instances and fills their injected
 * field. attach must run first to resolve two bindings: the whitelist manager and the superclass's
 * members binding. get then calls the no-argument constructor and hands the result to
 * injectMembers. injectMembers sets mBluetoothWhitelistManager and then lets the
 * InjectionBroadcastReceiver binding inject the inherited members.
 */
package de.evrirel.sdk.reachability;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;

import java.util.Set;

import javax.inject.Provider;

public final class BluetoothBroadcastReceiver$$InjectAdapter extends Binding<BluetoothBroadcastReceiver> implements MembersInjector<BluetoothBroadcastReceiver>, Provider<BluetoothBroadcastReceiver> {
   private Binding<BluetoothWhitelistManager> mBluetoothWhitelistManager;
   private Binding<InjectionBroadcastReceiver> supertype;

   public BluetoothBroadcastReceiver$$InjectAdapter() {
      // The false flag marks this binding as not a singleton, so each get call builds a new
      // receiver.
      super("de.evrirel.sdk.reachability.BluetoothBroadcastReceiver", "members/de.evrirel.sdk.reachability.BluetoothBroadcastReceiver", false, BluetoothBroadcastReceiver.class);
   }

   @Override
   public void attach(Linker linker) {
      mBluetoothWhitelistManager = (Binding<BluetoothWhitelistManager>) linker.requestBinding("de.evrirel.sdk.reachability.BluetoothWhitelistManager", BluetoothBroadcastReceiver.class, getClass().getClassLoader());
      // Requests the members-only key of the superclass, so only its field injection is linked,
      // not a way to construct it.
      supertype = (Binding<InjectionBroadcastReceiver>) linker.requestBinding("members/de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver", BluetoothBroadcastReceiver.class, getClass().getClassLoader(), false, true);
   }

   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Both are listed as members-injection dependencies because they are used only to fill
      // fields, not to construct the object.
      injectMembersBindings.add(mBluetoothWhitelistManager);
      injectMembersBindings.add(supertype);
   }

   @Override
   public BluetoothBroadcastReceiver get() {
      BluetoothBroadcastReceiver result = new BluetoothBroadcastReceiver();
      injectMembers(result);
      return result;
   }

   @Override
   public void injectMembers(BluetoothBroadcastReceiver object) {
      object.mBluetoothWhitelistManager = mBluetoothWhitelistManager.get();
      // The subclass field is set first, then the superclass binding injects the inherited fields.
      supertype.injectMembers(object);
   }

}
