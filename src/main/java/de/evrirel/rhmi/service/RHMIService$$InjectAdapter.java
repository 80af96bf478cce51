/*
 * Dagger adapter that builds RHMIService objects. attach resolves one binding per injected field,
 * plus the members binding of InjectionService, through the linker. getDependencies reports all of
 * them as members dependencies, and get constructs a service and hands it to injectMembers.
 * injectMembers copies the value of each field binding into the matching protected field, then
 * lets the InjectionService binding fill the inherited members. attach must run before get or
 * injectMembers, because until then every binding field is null.
 */
package de.evrirel.rhmi.service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.rhmi.service.apps.RHMIApplicationManager;
import de.evrirel.sdk.userinterface.INotificationHelper;
import de.evrirel.sdk.utility.MediaConnectionStateProducer;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.InjectionService;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link RHMIService} instances and injects their fields, followed by the members of the superclass.
 */
public final class RHMIService$$InjectAdapter extends Binding<RHMIService> implements MembersInjector<RHMIService>, Provider<RHMIService> {

    private Binding<IRemoteHMIConfig> config;
    private Binding<EventManager> eventManager;
    private Binding<MediaConnectionStateProducer> mMediaConnectionStateProducer;
    private Binding<RHMIApplicationManager> mApplicationManager;
    private Binding<INotificationHelper> mNotificationHelper;
    private Binding<VehicleDataSubscriptionManager> mSubscriptionManager;
    /**
     * Members binding of the superclass; it is used only to inject inherited fields, never to
     * create an instance.
     */
    private Binding<InjectionService> supertype;

    public RHMIService$$InjectAdapter() {
        // The second key carries the members/ prefix used for members-only injection, and false
        // marks the binding as not singleton, so every get call builds a new RHMIService.
        super("de.evrirel.rhmi.service.RHMIService", "members/de.evrirel.rhmi.service.RHMIService", false, RHMIService.class);
    }

    /**
     * Used internally to link bindings/providers together at run time according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        eventManager = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", RHMIService.class, getClass()
                .getClassLoader());
        mNotificationHelper = (Binding<INotificationHelper>) linker.requestBinding("de.evrirel.sdk.userinterface.INotificationHelper",
                RHMIService.class, getClass().getClassLoader());
        mSubscriptionManager = (Binding<VehicleDataSubscriptionManager>) linker.requestBinding(
                "de.evrirel.rhmi.service.VehicleDataSubscriptionManager", RHMIService.class, getClass().getClassLoader());
        mMediaConnectionStateProducer = (Binding<MediaConnectionStateProducer>) linker.requestBinding(
                "de.evrirel.sdk.utility.MediaConnectionStateProducer", RHMIService.class, getClass().getClassLoader());
        config = (Binding<IRemoteHMIConfig>) linker.requestBinding("de.evrirel.rhmi.service.IRemoteHMIConfig", RHMIService.class, getClass()
                .getClassLoader());
        mApplicationManager = (Binding<RHMIApplicationManager>) linker.requestBinding("de.evrirel.rhmi.service.apps.RHMIApplicationManager",
                RHMIService.class, getClass().getClassLoader());
        // Unlike the field bindings above, the supertype is requested by its members key with two
        // extra arguments, so the binding it yields injects the fields declared in
        // InjectionService.
        supertype = (Binding<InjectionService>) linker
                .requestBinding("members/de.evrirel.sdk.utility.injection.InjectionService", RHMIService.class, getClass().getClassLoader(), false,
                        true);
    }

    /**
     * Used internally to populate the set of member bindings that have been resolved.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All seven bindings, the supertype included, go into the members set and none into
        // getBindings, because instances are built with a plain constructor and receive nothing
        // through parameters.
        injectMembersBindings.add(eventManager);
        injectMembersBindings.add(mNotificationHelper);
        injectMembersBindings.add(mSubscriptionManager);
        injectMembersBindings.add(mMediaConnectionStateProducer);
        injectMembersBindings.add(config);
        injectMembersBindings.add(mApplicationManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Creates a new instance of the injected class and sets its injectable fields.
     */
    @Override
    public RHMIService get() {
        // RHMIService is built with its no-argument constructor, so all of its dependencies arrive
        // through field injection.
        RHMIService result = new RHMIService();
        injectMembers(result);
        return result;
    }

    /**
     * Sets the injectable fields of {@code object}, which must be an instance of the injected class.
     */
    @Override
    public void injectMembers(RHMIService object) {
        object.eventManager = eventManager.get();
        object.mNotificationHelper = mNotificationHelper.get();
        object.mSubscriptionManager = mSubscriptionManager.get();
        object.mMediaConnectionStateProducer = mMediaConnectionStateProducer.get();
        object.config = config.get();
        object.mApplicationManager = mApplicationManager.get();
        // Runs after the subclass fields are set, so the InjectionService members are filled last.
        supertype.injectMembers(object);
    }
}
