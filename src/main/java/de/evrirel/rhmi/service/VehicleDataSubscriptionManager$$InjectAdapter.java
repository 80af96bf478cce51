package de.evrirel.rhmi.service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.event.EventManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates the singleton {@link VehicleDataSubscriptionManager} and injects its fields.
 */
public final class VehicleDataSubscriptionManager$$InjectAdapter extends Binding<VehicleDataSubscriptionManager> implements
        MembersInjector<VehicleDataSubscriptionManager>, Provider<VehicleDataSubscriptionManager> {

    private Binding<EventManager> eventManager;

    public VehicleDataSubscriptionManager$$InjectAdapter() {
        // true marks the binding as singleton, matching @Singleton on the class. get() below still
        // always builds a new instance.
        super("de.evrirel.rhmi.service.VehicleDataSubscriptionManager", "members/de.evrirel.rhmi.service.VehicleDataSubscriptionManager", true,
                VehicleDataSubscriptionManager.class);
    }

    /**
     * Used internally to link bindings/providers together at run time according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        eventManager = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager",
                VehicleDataSubscriptionManager.class, getClass().getClassLoader());
    }

    /**
     * Used internally to populate the set of member bindings that have been resolved.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(eventManager);
    }

    /**
     * Creates a new instance of the injected class and sets its injectable fields.
     */
    @Override
    public VehicleDataSubscriptionManager get() {
        VehicleDataSubscriptionManager result = new VehicleDataSubscriptionManager();
        injectMembers(result);
        return result;
    }

    /**
     * Sets the injectable fields of {@code object}, which must be an instance of the injected class.
     */
    @Override
    public void injectMembers(VehicleDataSubscriptionManager object) {
        // attach must have run first; eventManager is the only injected field.
        object.eventManager = eventManager.get();
    }
}
