/*
 * Lets Dagger fill the injected config field of an RHMIConnectionHandler. attach resolves the
 * IRemoteHMIConfig binding through the linker, and getDependencies reports that binding for graph
 * checks. injectMembers then copies the binding's value into the handler, so attach must run
 * first.
 */
package de.evrirel.rhmi.service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger injector generated class.
 */
public final class RHMIConnectionHandler$$InjectAdapter extends Binding<RHMIConnectionHandler> implements MembersInjector<RHMIConnectionHandler> {
    private Binding<IRemoteHMIConfig> config;

    public RHMIConnectionHandler$$InjectAdapter() {
        // The null provide key means this adapter can only inject members into an existing
        // handler, never construct one.
        super(null, "members/de.evrirel.rhmi.service.RHMIConnectionHandler", false, RHMIConnectionHandler.class);
    }

    @Override
    public void attach(Linker linker) {
        config = (Binding<IRemoteHMIConfig>) linker.requestBinding("de.evrirel.rhmi.service.IRemoteHMIConfig", RHMIConnectionHandler.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(config);
    }

    @Override
    public void injectMembers(RHMIConnectionHandler object) {
        object.config = config.get();
    }

}
