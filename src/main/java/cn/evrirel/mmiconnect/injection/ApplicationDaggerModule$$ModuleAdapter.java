/*
 * Plugs ApplicationDaggerModule into a Dagger 1 object graph, looking up every type by string key
 * rather than by reflection. The adapter lists the types whose members the graph may inject and
 * creates the module. It registers one provides binding per provider method, each keyed by the
 * fully qualified name of the type that method returns. Each binding asks the linker in attach for
 * the binding of its single parameter type and reports it in getDependencies for graph validation.
 * In get it resolves that dependency and hands it to the matching module method, so attach must
 * run before get.
 */
package cn.evrirel.mmiconnect.injection;

import android.app.Application;

import cn.evrirel.mmiconnect.IHockeyCheck;
import cn.evrirel.mmiconnect.config.DefaultBackendConfig;
import cn.evrirel.mmiconnect.config.DefaultRemoteHMIConfig;
import cn.evrirel.mmiconnect.config.IMmiAppConfig;
import cn.evrirel.mmiconnect.config.MmiAppConfiguration;
import cn.evrirel.mmiconnect.helper.MmiNotificationHelper;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.evrirel.backend.service.RestFacadeFactory;
import de.evrirel.rhmi.service.IRemoteHMIConfig;
import de.evrirel.sdk.geoutility.manager.AALLocationManager;
import de.evrirel.sdk.userinterface.INotificationHelper;
import de.evrirel.sdk.userinterface.config.IUserInterfaceConfig;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager for adapter classes that makes it possible to create objects whose
 * dependencies are known but not their values. This lets us inject the values
 * in during application startup.
 */
public final class ApplicationDaggerModule$$ModuleAdapter extends ModuleAdapter<ApplicationDaggerModule> {
  /**
   * Keys with the "members/" prefix name types whose injectable fields the graph fills in, rather
   * than types it constructs. Nested classes use the binary $ form, for example
   * "SettingActivity$SettingFragment", so the key matches Class.getName() exactly.
   */
  private static final String[] INJECTS = { "members/cn.evrirel.mmiconnect.ApplicationController", "members/cn.evrirel.mmiconnect.dashboard.DashboardActivity", "members/cn.evrirel.mmiconnect.dashboard.DisclaimerNavbarActivity", "members/cn.evrirel.mmiconnect.dashboard.gem.GreenEngineeringMenuActivity", "members/cn.evrirel.rhmi.cnsettings.SettingActivity", "members/cn.evrirel.rhmi.cnsettings.ServicesActivity", "members/de.evrirel.rhmi.service.RHMIService", "members/cn.evrirel.rhmi.internetradio.InternetRadioApplication", "members/cn.evrirel.rhmi.sendpoitocar.SendPoiToCarApplication", "members/cn.evrirel.rhmi.lastmilenavigation.LastMileNavigationApplication", "members/cn.evrirel.rhmi.lastmilenavigation.util.LastMileNavigationVehicleDataService", "members/cn.evrirel.mmiconnect.dashboard.StatusFragment", "members/cn.evrirel.mmiconnect.dashboard.ModuleOverviewFragment", "members/cn.evrirel.mmiconnect.dashboard.ModuleOverviewFragment2", "members/cn.evrirel.rhmi.autonaviservices.maps.AALAutoNaviMapFragment", "members/cn.evrirel.rhmi.cnsettings.SettingActivity$SettingFragment", "members/cn.evrirel.rhmi.cnsettings.ServicesActivity$ServicesFragment", "members/cn.evrirel.mmiconnect.dashboard.ModuleOverviewFragment$DashboardReceiver", "members/cn.evrirel.mmiconnect.dashboard.ModuleOverviewFragment2$DashboardReceiver", "members/cn.evrirel.mmiconnect.dashboard.DashboardActivity$DashboardIconChangedReceiver", "members/de.evrirel.sdk.reachability.WifiBroadcastReceiver", "members/de.evrirel.rhmi.service.MibListener", "members/de.evrirel.rhmi.service.RHMIConnectionSwitchListener", "members/de.evrirel.sdk.geoutility.manager.LocationMibBroadcastReceiver", "members/de.evrirel.sdk.utility.receiver.RegionBroadcastReceiver", "members/de.evrirel.sdk.userinterface.dialog.fragment.ProgressDialog", "members/de.evrirel.sdk.userinterface.dialog.fragment.ActionDialog", "members/de.evrirel.sdk.userinterface.dialog.fragment.SimpleListDialog", "members/de.evrirel.sdk.userinterface.widget.ClearableEditText", "members/de.evrirel.sdk.userinterface.widget.SlidingButtonsMenu", "members/de.evrirel.sdk.utility.event.EventManager", "members/de.evrirel.rhmi.service.RHMIConnectionHandler", "members/de.evrirel.rhmi.service.RHMIConnection", "members/de.evrirel.sdk.reachability.BluetoothBroadcastReceiver", "members/de.evrirel.sdk.dynamichelp.ZipUnpackingService", "members/de.evrirel.sdk.userinterface.fragment.PinCodeSupportFragment", "members/de.evrirel.sdk.userinterface.widget.flipbox.PicFlipBox", "members/de.evrirel.sdk.userinterface.widget.flipbox.PoiFlipBox" };
  /**
   * Both arrays are empty, so this module injects no static fields and pulls in no other modules
   * itself.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public ApplicationDaggerModule$$ModuleAdapter() {
    // The arguments after the keys are, in order: static injections, overrides=false (its bindings
    // may not replace other bindings for the same key), includes, complete=true (every dependency
    // must resolve when the graph is validated) and library=false.
    super(ApplicationDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  /**
   * The graph uses this when it is given the module class rather than a ready module instance.
   */
  @Override public ApplicationDaggerModule newModule() {
    return new ApplicationDaggerModule();
  }

  /**
   * The key strings must match the strings passed to requestBinding character for character. For
   * example, the hockey check adapter requests "cn.evrirel.mmiconnect.config.IMmiAppConfig", which
   * resolves to the binding registered on the next line.
   */
  @Override public void getBindings(BindingsGroup map, ApplicationDaggerModule module) {
    // This binding and the one below both depend on the MmiAppConfiguration key, so both
    // interfaces are served from whatever that binding yields.
    map.contributeProvidesBinding("cn.evrirel.mmiconnect.config.IMmiAppConfig", new ProvideApplicationConfigurationProvidesAdapter(module));
    map.contributeProvidesBinding("de.evrirel.sdk.userinterface.config.IUserInterfaceConfig", new ProvideUserInterfaceConfigurationProvidesAdapter(module));
    map.contributeProvidesBinding("de.evrirel.backend.service.RestFacadeFactory$BackendConfiguration", new ProvideBackendConfigurationProvidesAdapter(module));
    map.contributeProvidesBinding("de.evrirel.sdk.userinterface.INotificationHelper", new ProvideNotificationHelperProvidesAdapter(module));
    map.contributeProvidesBinding("cn.evrirel.mmiconnect.IHockeyCheck", new ProvideHockeyCheckProvidesAdapter(module));
    map.contributeProvidesBinding("de.evrirel.rhmi.service.IRemoteHMIConfig", new ProvideRemoteHMIConfigurationProvidesAdapter(module));
    map.contributeProvidesBinding("de.evrirel.sdk.geoutility.manager.AALLocationManager", new ProvideLocationManagerProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's return type T. It is used to inject instances
   * of T.
   */
  public static final class ProvideApplicationConfigurationProvidesAdapter extends ProvidesBinding<IMmiAppConfig> implements Provider<IMmiAppConfig> {
    /**
     * The module instance is kept so that get can call its non-static provider method.
     */
    private final ApplicationDaggerModule module;
    /**
     * This stays null until attach runs; calling get before linking would fail here.
     */
    private Binding<MmiAppConfiguration> configuration;

    public ProvideApplicationConfigurationProvidesAdapter(ApplicationDaggerModule module) {
      // singleton=true mirrors @Singleton on the module method, so the graph caches the first
      // result. The module and method names identify the source in diagnostics.
      super("cn.evrirel.mmiconnect.config.IMmiAppConfig", true, "cn.evrirel.mmiconnect.injection.ApplicationDaggerModule", "provideApplicationConfiguration");
      this.module = module;
      // The binding is not marked as a library binding, which matches the module-level
      // library=false.
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // ApplicationDaggerModule.class is passed as the requester for error reporting, and this
      // adapter's class loader loads the requested type. The cast is unchecked because the linker
      // returns an untyped binding.
      configuration = (Binding<MmiAppConfiguration>) linker.requestBinding("cn.evrirel.mmiconnect.config.MmiAppConfiguration", ApplicationDaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only a provision dependency is reported; the module method receives the object as an
      // argument, so there is no members-injection dependency.
      getBindings.add(configuration);
    }

    @Override public IMmiAppConfig get() {
      // Trace: configuration.get() resolves the MmiAppConfiguration binding, and
      // provideApplicationConfiguration returns that same object typed as IMmiAppConfig.
      return module.provideApplicationConfiguration(configuration.get());
    }
  }

  /**
   * A {@code @Provides} method's return type T. It is used to inject instances
   * of T.
   */
  public static final class ProvideUserInterfaceConfigurationProvidesAdapter extends ProvidesBinding<IUserInterfaceConfig> implements Provider<IUserInterfaceConfig> {
    private final ApplicationDaggerModule module;
    private Binding<MmiAppConfiguration> configuration;

    public ProvideUserInterfaceConfigurationProvidesAdapter(ApplicationDaggerModule module) {
      super("de.evrirel.sdk.userinterface.config.IUserInterfaceConfig", true, "cn.evrirel.mmiconnect.injection.ApplicationDaggerModule", "provideUserInterfaceConfiguration");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Same dependency key as the application configuration adapter, exposed here under the user
      // interface config interface.
      configuration = (Binding<MmiAppConfiguration>) linker.requestBinding("cn.evrirel.mmiconnect.config.MmiAppConfiguration", ApplicationDaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(configuration);
    }

    @Override public IUserInterfaceConfig get() {
      // The resolved MmiAppConfiguration is passed through and returned as IUserInterfaceConfig.
      return module.provideUserInterfaceConfiguration(configuration.get());
    }
  }

  /**
   * A {@code @Provides} method's return type T. It is used to inject instances
   * of T.
   */
  public static final class ProvideBackendConfigurationProvidesAdapter extends ProvidesBinding<RestFacadeFactory.BackendConfiguration> implements Provider<RestFacadeFactory.BackendConfiguration> {
    private final ApplicationDaggerModule module;
    private Binding<DefaultBackendConfig> configuration;

    public ProvideBackendConfigurationProvidesAdapter(ApplicationDaggerModule module) {
      // The key uses $ because BackendConfiguration is nested in RestFacadeFactory; the dotted
      // source name would not match.
      super("de.evrirel.backend.service.RestFacadeFactory$BackendConfiguration", true, "cn.evrirel.mmiconnect.injection.ApplicationDaggerModule", "provideBackendConfiguration");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // The dependency is the concrete DefaultBackendConfig, so the graph must be able to build
      // that class itself.
      configuration = (Binding<DefaultBackendConfig>) linker.requestBinding("cn.evrirel.mmiconnect.config.DefaultBackendConfig", ApplicationDaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(configuration);
    }

    @Override public RestFacadeFactory.BackendConfiguration get() {
      return module.provideBackendConfiguration(configuration.get());
    }
  }

  /**
   * A {@code @Provides} method's return type T. It is used to inject instances
   * of T.
   */
  public static final class ProvideNotificationHelperProvidesAdapter extends ProvidesBinding<INotificationHelper> implements Provider<INotificationHelper> {
    private final ApplicationDaggerModule module;
    /**
     * This holds the binding for the concrete helper class; it is set in attach.
     */
    private Binding<MmiNotificationHelper> notificationHelper;

    public ProvideNotificationHelperProvidesAdapter(ApplicationDaggerModule module) {
      super("de.evrirel.sdk.userinterface.INotificationHelper", true, "cn.evrirel.mmiconnect.injection.ApplicationDaggerModule", "provideNotificationHelper");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      notificationHelper = (Binding<MmiNotificationHelper>) linker.requestBinding("cn.evrirel.mmiconnect.helper.MmiNotificationHelper", ApplicationDaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(notificationHelper);
    }

    @Override public INotificationHelper get() {
      // The concrete MmiNotificationHelper is returned as the SDK's INotificationHelper interface.
      return module.provideNotificationHelper(notificationHelper.get());
    }
  }

  /**
   * A {@code @Provides} method's return type T. It is used to inject instances
   * of T.
   */
  public static final class ProvideHockeyCheckProvidesAdapter extends ProvidesBinding<IHockeyCheck> implements Provider<IHockeyCheck> {
    private final ApplicationDaggerModule module;
    private Binding<IMmiAppConfig> configuration;

    public ProvideHockeyCheckProvidesAdapter(ApplicationDaggerModule module) {
      super("cn.evrirel.mmiconnect.IHockeyCheck", true, "cn.evrirel.mmiconnect.injection.ApplicationDaggerModule", "provideHockeyCheck");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // The dependency is a key this module itself provides, which gives a chain: get() resolves
      // IMmiAppConfig, which in turn resolves MmiAppConfiguration, and only then is
      // provideHockeyCheck called.
      configuration = (Binding<IMmiAppConfig>) linker.requestBinding("cn.evrirel.mmiconnect.config.IMmiAppConfig", ApplicationDaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(configuration);
    }

    @Override public IHockeyCheck get() {
      // Because the binding is a singleton, HockeyCheckProvider is consulted once per graph; later
      // requests get the cached object.
      return module.provideHockeyCheck(configuration.get());
    }
  }

  /**
   * A {@code @Provides} method's return type T. It is used to inject instances
   * of T.
   */
  public static final class ProvideRemoteHMIConfigurationProvidesAdapter extends ProvidesBinding<IRemoteHMIConfig> implements Provider<IRemoteHMIConfig> {
    private final ApplicationDaggerModule module;
    private Binding<DefaultRemoteHMIConfig> configuration;

    public ProvideRemoteHMIConfigurationProvidesAdapter(ApplicationDaggerModule module) {
      // singleton=false, matching the missing @Singleton on the module method. Each request calls
      // provideRemoteHMIConfiguration again with a freshly resolved DefaultRemoteHMIConfig
      // binding.
      super("de.evrirel.rhmi.service.IRemoteHMIConfig", false, "cn.evrirel.mmiconnect.injection.ApplicationDaggerModule", "provideRemoteHMIConfiguration");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      configuration = (Binding<DefaultRemoteHMIConfig>) linker.requestBinding("cn.evrirel.mmiconnect.config.DefaultRemoteHMIConfig", ApplicationDaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(configuration);
    }

    @Override public IRemoteHMIConfig get() {
      // Whether successive calls return the same object depends only on how DefaultRemoteHMIConfig
      // itself is bound.
      return module.provideRemoteHMIConfiguration(configuration.get());
    }
  }

  /**
   * A {@code @Provides} method's return type T. It is used to inject instances
   * of T.
   */
  public static final class ProvideLocationManagerProvidesAdapter extends ProvidesBinding<AALLocationManager> implements Provider<AALLocationManager> {
    private final ApplicationDaggerModule module;
    private Binding<Application> application;

    public ProvideLocationManagerProvidesAdapter(ApplicationDaggerModule module) {
      super("de.evrirel.sdk.geoutility.manager.AALLocationManager", true, "cn.evrirel.mmiconnect.injection.ApplicationDaggerModule", "provideLocationManager");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // No binding in this module supplies android.app.Application, so the key must resolve from
      // another module in the graph.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApplicationDaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override public AALLocationManager get() {
      // The Application is resolved first and passed on to the module, which obtains the location
      // manager from it.
      return module.provideLocationManager(application.get());
    }
  }
}
