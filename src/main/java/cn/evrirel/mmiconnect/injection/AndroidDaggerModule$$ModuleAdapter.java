/*
 * Registers the six provider methods of AndroidDaggerModule with Dagger 1 without reflection.
 * getBindings contributes one binding per provider, keyed by the fully qualified name of the type
 * it provides. Each nested adapter keeps the module instance it was built with, and its get()
 * calls the matching provider method on that instance. Every binding is flagged singleton in its
 * constructor, so the graph keeps the first object it gets and does not call the module method
 * again.
 */
package cn.evrirel.mmiconnect.injection;

import android.app.Application;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.inputmethod.InputMethodManager;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Dagger module adapter for {@link AndroidDaggerModule}, written in the form Dagger 1's code
 * generator gives it. None of the provider methods takes a parameter, so the bindings need no
 * attach or getDependencies.
 */
public final class AndroidDaggerModule$$ModuleAdapter extends ModuleAdapter<AndroidDaggerModule> {
  /**
   * ApplicationDaggerModule lists the injected classes; this module only provides.
   */
  private static final String[] INJECTS = {  };
  /**
   * This module adds no static injections and pulls in no other module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public AndroidDaggerModule$$ModuleAdapter() {
    // overrides = false, complete = true, library = true (not every binding is requested).
    super(AndroidDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * The module has no no-argument constructor: ApplicationController passes the instance, so
   * newModule is not overridden.
   */
  @Override public void getBindings(BindingsGroup map, AndroidDaggerModule module) {
    // Keys are plain type names with no qualifier annotation, so they must match the keys that
    // injection sites request exactly. A moved or renamed type needs its key changed both here and
    // in its adapter's constructor.
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.net.wifi.WifiManager", new ProvideWifiManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.view.inputmethod.InputMethodManager", new ProvideInputMethodManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.NotificationManager", new ProvideNotificationManagerProvidesAdapter(module));
  }

  /**
   * Every adapter is handed the same module instance in getBindings, so all six bindings work from
   * one Application.
   */
  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application> implements Provider<Application> {
    private final AndroidDaggerModule module;

    public ProvideApplicationProvidesAdapter(AndroidDaggerModule module) {
      // true flags the binding as singleton; the module class and method name identify which
      // provider method this binding stands for.
      super("android.app.Application", true, "cn.evrirel.mmiconnect.injection.AndroidDaggerModule", "provideApplication");
      this.module = module;
      // A library binding that nothing injects is not reported as unused, which agrees with
      // library = true on the module itself.
      setLibrary(true);
    }

    @Override public Application get() {
      // Returns the Application the module was built with; the other adapters obtain their objects
      // from that same Application.
      return module.provideApplication();
    }
  }

  public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
    private final AndroidDaggerModule module;

    public ProvideSharedPreferencesProvidesAdapter(AndroidDaggerModule module) {
      super("android.content.SharedPreferences", true, "cn.evrirel.mmiconnect.injection.AndroidDaggerModule", "provideSharedPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override public SharedPreferences get() {
      // The default preferences are not looked up until something first asks for
      // SharedPreferences.
      return module.provideSharedPreferences();
    }
  }

  public static final class ProvideConnectivityManagerProvidesAdapter extends ProvidesBinding<ConnectivityManager> implements Provider<ConnectivityManager> {
    private final AndroidDaggerModule module;

    public ProvideConnectivityManagerProvidesAdapter(AndroidDaggerModule module) {
      super("android.net.ConnectivityManager", true, "cn.evrirel.mmiconnect.injection.AndroidDaggerModule", "provideConnectivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public ConnectivityManager get() {
      // Declared as a system-service lookup cast to ConnectivityManager in the module; the adapter
      // passes the result through unchanged.
      return module.provideConnectivityManager();
    }
  }

  public static final class ProvideWifiManagerProvidesAdapter extends ProvidesBinding<WifiManager> implements Provider<WifiManager> {
    private final AndroidDaggerModule module;

    public ProvideWifiManagerProvidesAdapter(AndroidDaggerModule module) {
      super("android.net.wifi.WifiManager", true, "cn.evrirel.mmiconnect.injection.AndroidDaggerModule", "provideWifiManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public WifiManager get() {
      return module.provideWifiManager();
    }
  }

  public static final class ProvideInputMethodManagerProvidesAdapter extends ProvidesBinding<InputMethodManager> implements Provider<InputMethodManager> {
    private final AndroidDaggerModule module;

    public ProvideInputMethodManagerProvidesAdapter(AndroidDaggerModule module) {
      super("android.view.inputmethod.InputMethodManager", true, "cn.evrirel.mmiconnect.injection.AndroidDaggerModule", "provideInputMethodManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public InputMethodManager get() {
      return module.provideInputMethodManager();
    }
  }

  public static final class ProvideNotificationManagerProvidesAdapter extends ProvidesBinding<NotificationManager> implements Provider<NotificationManager> {
    private final AndroidDaggerModule module;

    public ProvideNotificationManagerProvidesAdapter(AndroidDaggerModule module) {
      super("android.app.NotificationManager", true, "cn.evrirel.mmiconnect.injection.AndroidDaggerModule", "provideNotificationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public NotificationManager get() {
      // Same pattern as the other adapters: the cast and the service lookup happen in the module
      // method, and this binding only forwards the result.
      return module.provideNotificationManager();
    }
  }
}
