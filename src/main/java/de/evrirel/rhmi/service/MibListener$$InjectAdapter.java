package de.evrirel.rhmi.service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link de.evrirel.rhmi.service.MibListener} and its members.
 */
public final class MibListener$$InjectAdapter extends Binding<MibListener> implements MembersInjector<MibListener>, Provider<MibListener> {
    private Binding<IRemoteHMIConfig> config;
    private Binding<InjectionBroadcastReceiver> supertype;

    public MibListener$$InjectAdapter() {
        super("de.evrirel.rhmi.service.MibListener", "members/de.evrirel.rhmi.service.MibListener", false, MibListener.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     *          according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        config = (Binding<IRemoteHMIConfig>) linker.requestBinding("de.evrirel.rhmi.service.IRemoteHMIConfig", MibListener.class, getClass().getClassLoader());
        supertype = (Binding<InjectionBroadcastReceiver>) linker.requestBinding("members/de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver", MibListener.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally gather dependencies
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(config);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the fully injected instance
     */
    @Override
    public MibListener get() {
        MibListener result = new MibListener();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any member fields on the given instance.
     */
    @Override
    public void injectMembers(MibListener object) {
        object.config = config.get();
        supertype.injectMembers(object);
    }

}
