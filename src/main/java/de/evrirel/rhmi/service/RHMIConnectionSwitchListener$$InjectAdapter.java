/*
 * Lets Dagger create and inject an RHMIConnectionSwitchListener. attach resolves three bindings:
 * the config, the media connection state producer, and the members of the
 * InjectionBroadcastReceiver superclass. getDependencies reports all three as member-injection
 * dependencies. get builds a listener with its no-argument constructor and then injects it. The
 * linker must call attach before get or injectMembers, or the binding fields are still null.
 */
package de.evrirel.rhmi.service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.MediaConnectionStateProducer;
import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injector generated class.
 */
public final class RHMIConnectionSwitchListener$$InjectAdapter extends Binding<RHMIConnectionSwitchListener> implements Provider<RHMIConnectionSwitchListener>, MembersInjector<RHMIConnectionSwitchListener> {
    private Binding<IRemoteHMIConfig> config;
    private Binding<MediaConnectionStateProducer> mediaConnectionStateProducer;
    /**
     * Injects the fields declared by InjectionBroadcastReceiver, which the listener inherits.
     */
    private Binding<InjectionBroadcastReceiver> supertype;

    public RHMIConnectionSwitchListener$$InjectAdapter() {
        super("de.evrirel.rhmi.service.RHMIConnectionSwitchListener", "members/de.evrirel.rhmi.service.RHMIConnectionSwitchListener", false, RHMIConnectionSwitchListener.class);
    }

    @Override
    public void attach(Linker linker) {
        config = (Binding<IRemoteHMIConfig>) linker.requestBinding("de.evrirel.rhmi.service.IRemoteHMIConfig", RHMIConnectionSwitchListener.class, getClass().getClassLoader());
        mediaConnectionStateProducer = (Binding<MediaConnectionStateProducer>) linker.requestBinding("de.evrirel.sdk.utility.MediaConnectionStateProducer", RHMIConnectionSwitchListener.class, getClass().getClassLoader());
        // The false argument lets the superclass binding exist even if it has no injectable
        // members of its own.
        supertype = (Binding<InjectionBroadcastReceiver>) linker.requestBinding("members/de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver", RHMIConnectionSwitchListener.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(config);
        injectMembersBindings.add(mediaConnectionStateProducer);
        injectMembersBindings.add(supertype);
    }

    @Override
    public RHMIConnectionSwitchListener get() {
        RHMIConnectionSwitchListener result = new RHMIConnectionSwitchListener();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RHMIConnectionSwitchListener object) {
        object.config = config.get();
        object.mediaConnectionStateProducer = mediaConnectionStateProducer.get();
        // Runs after the two field assignments, so superclass injection always comes last.
        supertype.injectMembers(object);
    }

}
