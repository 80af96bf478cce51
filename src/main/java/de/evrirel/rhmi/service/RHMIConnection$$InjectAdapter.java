package de.evrirel.rhmi.service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.event.EventManager;

import java.util.Set;

/**
 * A binding for {@link de.evrirel.rhmi.service.RHMIConnection}'s members.
 */
public final class RHMIConnection$$InjectAdapter extends Binding<RHMIConnection> implements MembersInjector<RHMIConnection> {
    private Binding<IRemoteHMIConfig> config;
    private Binding<EventManager> eventManager;

    public RHMIConnection$$InjectAdapter() {
        super(null, "members/de.evrirel.rhmi.service.RHMIConnection", false, RHMIConnection.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     *          according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        config = (Binding<IRemoteHMIConfig>) linker.requestBinding("de.evrirel.rhmi.service.IRemoteHMIConfig", RHMIConnection.class, getClass().getClassLoader());
        eventManager = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", RHMIConnection.class, getClass().getClassLoader());
    }

    /**
     * Used internally gather dependencies
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(config);
        injectMembersBindings.add(eventManager);
    }

    /**
     * Injects any member fields on the given instance.
     */
    @Override
    public void injectMembers(RHMIConnection object) {
        object.config = config.get();
        object.eventManager = eventManager.get();
    }

}
