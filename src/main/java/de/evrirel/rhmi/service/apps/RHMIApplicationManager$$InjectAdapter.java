/*
 * Dagger binding that builds RHMIApplicationManager: the Application is passed to its constructor,
 * and the other four dependencies are assigned to the manager's injected fields. attach resolves
 * all five bindings by key. getDependencies reports the Application as a construction dependency
 * and the rest as member dependencies. get constructs the manager and then calls injectMembers, so
 * attach must run first or the binding fields are still null.
 */
package de.evrirel.rhmi.service.apps;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.rhmi.service.IRemoteHMIConfig;
import de.evrirel.rhmi.service.VehicleDataSubscriptionManager;
import de.evrirel.sdk.utility.async.manager.ConcurrencyManager;
import de.evrirel.sdk.utility.event.EventManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<RHMIApplicationManager>} with constructor and member bindings.
 */
public final class RHMIApplicationManager$$InjectAdapter extends Binding<RHMIApplicationManager> implements
		MembersInjector<RHMIApplicationManager>, Provider<RHMIApplicationManager> {
	private Binding<Application> contextBinding;
	private Binding<ConcurrencyManager> concurrencyManagerBinding;
	private Binding<IRemoteHMIConfig> configurationBinding;
	private Binding<VehicleDataSubscriptionManager> subscriptionManagerBinding;
	private Binding<EventManager> eventManagerBinding;

	public RHMIApplicationManager$$InjectAdapter() {
		// The first key supplies instances and the members/ key covers field injection; true marks
		// the binding as a singleton.
		super("de.evrirel.rhmi.service.apps.RHMIApplicationManager",
				"members/de.evrirel.rhmi.service.apps.RHMIApplicationManager",
				true, RHMIApplicationManager.class);
	}

	/**
	 * Used internally by Dagger to inject the application graph.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		contextBinding = (Binding<Application>) linker.requestBinding("android.app.Application",
				RHMIApplicationManager.class, getClass().getClassLoader());
		concurrencyManagerBinding = (Binding<ConcurrencyManager>) linker.requestBinding(
				"de.evrirel.sdk.utility.async.manager.ConcurrencyManager", RHMIApplicationManager.class,
				getClass().getClassLoader());
		configurationBinding = (Binding<IRemoteHMIConfig>) linker.requestBinding(
				"de.evrirel.rhmi.service.IRemoteHMIConfig", RHMIApplicationManager.class, getClass().getClassLoader());
		subscriptionManagerBinding = (Binding<VehicleDataSubscriptionManager>) linker.requestBinding(
				"de.evrirel.rhmi.service.VehicleDataSubscriptionManager", RHMIApplicationManager.class,
				getClass().getClassLoader());
		eventManagerBinding = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager",
				RHMIApplicationManager.class, getClass().getClassLoader());
	}

	/**
	 * Used internally by Dagger to inject the application graph.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		getBindings.add(contextBinding);
		injectMembersBindings.add(concurrencyManagerBinding);
		injectMembersBindings.add(configurationBinding);
		injectMembersBindings.add(subscriptionManagerBinding);
		injectMembersBindings.add(eventManagerBinding);
	}

	@Override
	public RHMIApplicationManager get() {
		// The constructor runs before field injection, so configuration, concurrencyManager,
		// subscriptionManager and eventManager are still null inside it.
		RHMIApplicationManager result = new RHMIApplicationManager(contextBinding.get());
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(RHMIApplicationManager object) {
		// Each binding's get supplies the value for the manager's matching protected field.
		object.concurrencyManager = concurrencyManagerBinding.get();
		object.configuration = configurationBinding.get();
		object.subscriptionManager = subscriptionManagerBinding.get();
		object.eventManager = eventManagerBinding.get();
	}

}
