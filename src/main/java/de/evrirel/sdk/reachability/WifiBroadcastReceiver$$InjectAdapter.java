/*
 * Builds and fills a WifiBroadcastReceiver through Dagger instead of through its constructor.
 * attach must run first, because it looks up the six bindings that get and injectMembers read, and
 * each field stays null until then. get calls the no-argument constructor and then injectMembers.
 * injectMembers sets the five injected fields from their bindings and then hands the same object
 * to the superclass binding. getDependencies reports all six bindings to the graph.
 */
package de.evrirel.sdk.reachability;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.async.manager.ConcurrencyManager;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger Adapter for {@link WifiBroadcastReceiver}.
 */
public final class WifiBroadcastReceiver$$InjectAdapter extends Binding<WifiBroadcastReceiver>
        implements MembersInjector<WifiBroadcastReceiver>, Provider<WifiBroadcastReceiver> {

    /**
     * Each of these five bindings supplies the receiver field with the same name.
     */
    private Binding<WifiManager> mWifiManager;
    private Binding<WifiWhitelistManager> mWifiWhitelistManager;
    private Binding<ConnectivityManager> mConnectivityManager;
    private Binding<ConcurrencyManager> mConcurrencyManager;
    private Binding<EventManager> mEventManager;
    /**
     * Member injector for InjectionBroadcastReceiver, so that fields declared in the superclass
     * are filled too.
     */
    private Binding<InjectionBroadcastReceiver> supertype;

    /**
     * Constructor.
     */
    public WifiBroadcastReceiver$$InjectAdapter() {
        // Takes the provide key, the members key, a singleton flag and the class. The flag is
        // false here, so each get returns a new receiver, unlike the WifiWhitelistManager adapter,
        // which passes true.
        super("de.evrirel.sdk.reachability.WifiBroadcastReceiver", "members/de.evrirel.sdk.reachability.WifiBroadcastReceiver", false, WifiBroadcastReceiver.class);
    }

    /**
     * Method that is called to ask the Injector to register requested bindings.
     * @param linker The linker
     */
    @Override
    public void attach(Linker linker) {
        mWifiManager              = (Binding<WifiManager              >) linker.requestBinding("android.net.wifi.WifiManager"                     , WifiBroadcastReceiver.class, getClass().getClassLoader());
        mWifiWhitelistManager     = (Binding<WifiWhitelistManager     >) linker.requestBinding("de.evrirel.sdk.reachability.WifiWhitelistManager"     , WifiBroadcastReceiver.class, getClass().getClassLoader());
        mConnectivityManager      = (Binding<ConnectivityManager      >) linker.requestBinding("android.net.ConnectivityManager"                  , WifiBroadcastReceiver.class, getClass().getClassLoader());
        mConcurrencyManager       = (Binding<ConcurrencyManager       >) linker.requestBinding("de.evrirel.sdk.utility.async.manager.ConcurrencyManager", WifiBroadcastReceiver.class, getClass().getClassLoader());
        mEventManager             = (Binding<EventManager             >) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager"           , WifiBroadcastReceiver.class, getClass().getClassLoader());
        // The members/ key asks for the superclass's member injector rather than a way to
        // construct it, so InjectionBroadcastReceiver does not need an injectable constructor.
        supertype                 = (Binding<InjectionBroadcastReceiver>) linker.requestBinding("members/de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver", WifiBroadcastReceiver.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Retrieves the set of dependencies for this object.
     * @param getBindings Collection to receive type bindings
     * @param injectMembersBindings Collection to receive member-injected bindings
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All six bindings go into the members-injection set. getBindings stays empty because the
        // receiver's constructor takes no arguments.
        injectMembersBindings.add(mWifiManager);
        injectMembersBindings.add(mWifiWhitelistManager);
        injectMembersBindings.add(mConnectivityManager);
        injectMembersBindings.add(mConcurrencyManager);
        injectMembersBindings.add(mEventManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Create new {@link WifiBroadcastReceiver} instance and injects all {@link Inject}s.
     *
     * @return A new instance
     */
    @Override
    public WifiBroadcastReceiver get() {
        // The constructor takes no arguments, so no binding is read before injectMembers.
        WifiBroadcastReceiver result = new WifiBroadcastReceiver();
        injectMembers(result);
        return result;
    }

    /**
     * Injects all {@link Inject}s of the given {@link WifiBroadcastReceiver} object.
     * @param object The instance of the {@link WifiBroadcastReceiver} to inject
     */
    @Override
    public void injectMembers(WifiBroadcastReceiver object) {
        // Each get asks the graph for the current instance. This throws if attach has not run,
        // because the binding field is still null.
        object.mWifiManager        = mWifiManager.get();
        object.mWifiWhitelistManager = mWifiWhitelistManager.get();
        object.mConnectivityManager = mConnectivityManager.get();
        object.mConcurrencyManager = mConcurrencyManager.get();
        object.mEventManager       = mEventManager.get();
        // The superclass members are injected last, after the subclass fields are already set.
        supertype.injectMembers(object);
    }

}
