package de.evrirel.sdk.reachability;

import android.app.Application;
import android.net.wifi.WifiManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger Adapter for {@link WifiWhitelistManager}.
 */
public final class WifiWhitelistManager$$InjectAdapter extends Binding<WifiWhitelistManager>
        implements MembersInjector<WifiWhitelistManager>, Provider<WifiWhitelistManager> {

    private Binding<Application> parameter_application;
    private Binding<WifiManager> field_mWifiManager;


    /**
     * Constructor.
     */
    public WifiWhitelistManager$$InjectAdapter() {
        // true makes this binding a singleton, matching @Singleton on the class.
        super("de.evrirel.sdk.reachability.WifiWhitelistManager", "members/de.evrirel.sdk.reachability.WifiWhitelistManager", true, WifiWhitelistManager.class);
    }

    /**
     * Method that is called to ask the Injector to register requested bindings.
     * @param linker The linker
     */
    @Override
    public void attach(Linker linker) {
        // Application feeds the constructor; WifiManager feeds a field.
        parameter_application      = (Binding<Application>) linker.requestBinding("android.app.Application",                                    WifiWhitelistManager.class, getClass().getClassLoader());
        field_mWifiManager         = (Binding<WifiManager>) linker.requestBinding("android.net.wifi.WifiManager",                               WifiWhitelistManager.class, getClass().getClassLoader());
    }

    /**
     * Retrieves the set of dependencies for this object.
     * @param getBindings Collection to receive type bindings
     * @param injectMembersBindings Collection to receive member-injected bindings
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The constructor argument goes to getBindings and the field goes to
        // injectMembersBindings. Moving either changes what Dagger resolves before get().
        getBindings.add(parameter_application);
        injectMembersBindings.add(field_mWifiManager);
    }

    /**
     * Create new {@link WifiWhitelistManager} instance and injects all {@link Inject}s.
     *
     * @return A new instance
     */
    @Override
    public WifiWhitelistManager get() {
        // Field injection runs after construction, so mWifiManager is still null inside the
        // constructor.
        WifiWhitelistManager result = new WifiWhitelistManager(parameter_application.get());
        injectMembers(result);
        return result;
    }

    /**
     * Injects all {@link Inject}s the given {@link WifiWhitelistManager} object.
     * @param object The instance of the {@link WifiWhitelistManager} to inject
     */
    @Override
    public void injectMembers(WifiWhitelistManager object) {
        // No supertype binding is needed because the class extends Object.
        object.mWifiManager = field_mWifiManager.get();
    }

}
