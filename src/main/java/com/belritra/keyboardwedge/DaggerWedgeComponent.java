/*
 * Assembles the wedge's object graph on top of a parent AppComponent2. Most getters forward to the
 * parent and reject a null result with Preconditions.checkNotNull. OverlayPermissionHelper,
 * KeyboardSetupHelper, InjectionConfig and RestrictionsProvider are instead built from WedgeModule
 * factories. Builder.build requires setAppComponent to have been called and supplies a default
 * WedgeModule. The private constructor then runs initialize once to wire the providers. Objects
 * built from factories are wrapped with DoubleCheck.provider, so each is created on its first
 * get() and reused by later getter calls and by inject(WedgeApplication), which stores the
 * RestrictionsProvider in the application.
 */
package com.belritra.keyboardwedge;

import android.content.Context;
import android.content.RestrictionsManager;

import com.google.gson.Gson;
import com.belritra.cloud.ConfigDownloader;
import com.belritra.configs.Config;
import com.belritra.configs.repository.ConfigRepository;
import com.belritra.injection.AppComponent2;
import com.belritra.injection.BuildConfig;
import com.belritra.keyboardwedge.preferences.InjectionConfig;
import com.belritra.keyboardwedge.setup.KeyboardSetupHelper;
import com.belritra.keyboardwedge.setup.OverlayPermissionHelper;
import com.belritra.oem.WedgeConfigReader;
import com.belritra.users.UserManager;
import com.belritra.utils.IntentLauncher;
import com.belritra.utils.ResourceReader;
import com.belritra.utils.storage.DisplayInfo;
import com.belritra.utils.storage.ToastPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWedgeComponent implements AppComponent {
  /**
   * The five plain provider fields call through to appComponent on every get() and cache nothing,
   * so a factory holding them sees whatever the parent returns at that moment.
   */
  private ContextProvider contextProvider;

  private UtilsProvider utilsProvider;

  private GsonProvider gsonProvider;

  /**
   * Cached RestrictionsManager built from the context; WedgeConfigFactory is its only consumer,
   * and no getter returns it.
   */
  private Provider<RestrictionsManager> restrictionsManagerProvider;

  private UsersProvider usersProvider;

  private ConfigProvider configProvider;

  /**
   * Single cached RestrictionsProvider shared by getRestrictionsManager() and injectApplication,
   * so the application and callers of the getter receive the same object.
   */
  private Provider<RestrictionsProvider> settingsProvider;

  /**
   * Cached InjectionConfig that is also handed to both helper factories, so the helpers and
   * getServicePreferences() share one instance.
   */
  private Provider<InjectionConfig> scannerProvider;

  private Provider<OverlayPermissionHelper> signInProvider;

  private Provider<KeyboardSetupHelper> signInContractProvider;

  /**
   * Parent component used by the forwarding getters; assigned first in initialize.
   */
  private AppComponent2 appComponent;

  /**
   * Order matters because each factory receives provider fields that must already be assigned. For
   * example, scannerProvider is created before the two helper providers that take it, and the five
   * providers WedgeConfigFactory needs exist before settingsProvider. Moving a line earlier would
   * hand a still-null field to a factory.
   */
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.contextProvider = new ContextProvider(builder.appComponent);
    this.utilsProvider = new UtilsProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    this.restrictionsManagerProvider = DoubleCheck.provider(RestrictionsManagerFactory.create(builder.appModule, this.contextProvider));
    this.usersProvider = new UsersProvider(builder.appComponent);
    this.configProvider = new ConfigProvider(builder.appComponent);
    this.settingsProvider = DoubleCheck.provider(WedgeConfigFactory.create(builder.appModule, this.contextProvider, this.utilsProvider, this.gsonProvider, this.restrictionsManagerProvider, this.usersProvider, this.configProvider));
    this.scannerProvider = DoubleCheck.provider(WedgeSettingsFactory.create(builder.appModule, this.contextProvider));
    this.signInProvider = DoubleCheck.provider(OverlayPermissionHelperFactory.create(builder.appModule, this.contextProvider, this.scannerProvider));
    this.signInContractProvider = DoubleCheck.provider(KeyboardSetupHelperFactory.create(builder.appModule, this.contextProvider, this.scannerProvider));
  }

  /**
   * Entry point; setAppComponent must be called on the result before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public ConfigDownloader getCloudService() {
    ConfigDownloader configDownloader = appComponent.getCloud();
    // checkNotNull throws NullPointerException with this message if the parent returns null. The
    // same pattern is used by every forwarding getter and every nested provider.
    Preconditions.checkNotNull(configDownloader, "Cannot return null from a non-@Nullable component method");
    return configDownloader;
  }

  @Override
  public UserManager getUserService() {
    UserManager userManager = appComponent.getUsers();
    Preconditions.checkNotNull(userManager, "Cannot return null from a non-@Nullable component method");
    return userManager;
  }

  @Override
  public ToastPresenter getNetworkStatus() {
    ToastPresenter toastPresenter = appComponent.getStorage();
    Preconditions.checkNotNull(toastPresenter, "Cannot return null from a non-@Nullable component method");
    return toastPresenter;
  }

  @Override
  public IntentLauncher getResolver() {
    IntentLauncher intentLauncher = appComponent.getNetwork();
    Preconditions.checkNotNull(intentLauncher, "Cannot return null from a non-@Nullable component method");
    return intentLauncher;
  }

  @Override
  public Config.ConfigFactory getConfigSettings() {
    Config.ConfigFactory configFactory = appComponent.getConfig();
    Preconditions.checkNotNull(configFactory, "Cannot return null from a non-@Nullable component method");
    return configFactory;
  }

  @Override
  public ConfigRepository getConfigService() {
    ConfigRepository configRepository = appComponent.getSettings();
    Preconditions.checkNotNull(configRepository, "Cannot return null from a non-@Nullable component method");
    return configRepository;
  }

  @Override
  public BuildConfig getInjection() {
    BuildConfig buildConfig = appComponent.getBuildConfig();
    Preconditions.checkNotNull(buildConfig, "Cannot return null from a non-@Nullable component method");
    return buildConfig;
  }

  @Override
  public Gson getGson() {
    Gson gson = appComponent.getGson();
    Preconditions.checkNotNull(gson, "Cannot return null from a non-@Nullable component method");
    return gson;
  }

  /**
   * Also returns a Gson. GsonProvider reads the parent's getGsonWithBindings(), as this getter does, so
   * WedgeConfigFactory receives this instance.
   */
  @Override
  public Gson getGsonBuilder() {
    Gson gson = appComponent.getGsonWithBindings();
    Preconditions.checkNotNull(gson, "Cannot return null from a non-@Nullable component method");
    return gson;
  }

  @Override
  public ResourceReader getResResolver() {
    ResourceReader resourceReader = appComponent.getLogger();
    Preconditions.checkNotNull(resourceReader, "Cannot return null from a non-@Nullable component method");
    return resourceReader;
  }

  @Override
  public WedgeConfigReader getOemService() {
    WedgeConfigReader wedgeConfigReader = appComponent.getOem();
    Preconditions.checkNotNull(wedgeConfigReader, "Cannot return null from a non-@Nullable component method");
    return wedgeConfigReader;
  }

  @Override
  public DisplayInfo getRemoteConfig() {
    DisplayInfo displayInfo = appComponent.getFileCache();
    Preconditions.checkNotNull(displayInfo, "Cannot return null from a non-@Nullable component method");
    return displayInfo;
  }

  /**
   * This getter and the three after it read the cached providers from initialize rather than the
   * parent, so repeated calls return one instance per component.
   */
  @Override
  public OverlayPermissionHelper getPreferencesService() {
    return signInProvider.get();
  }

  @Override
  public RestrictionsProvider getRestrictionsManager() {
    return settingsProvider.get();
  }

  @Override
  public KeyboardSetupHelper getSystemServices() {
    return signInContractProvider.get();
  }

  @Override
  public InjectionConfig getServicePreferences() {
    return scannerProvider.get();
  }

  /**
   * Private so that components come only from Builder.build(), which has already checked that
   * appComponent is set.
   */
  private DaggerWedgeComponent(final Builder builder) {
    initialize(builder);
  }

  /**
   * Stores the shared RestrictionsProvider in the application through
   * WedgeApplicationMembersInjector and returns the same instance it was given.
   */
  private WedgeApplication injectApplication(final WedgeApplication instance) {
    WedgeApplicationMembersInjector.setSettings(instance, this.settingsProvider.get());
    return instance;
  }

  @Override
  public Context getContext() {
    Context context = appComponent.getContext();
    Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
    return context;
  }

  @Override
  public void inject(final WedgeApplication app) {
    // The returned instance is dropped because the field is set in place.
    injectApplication(app);
  }

  /**
   * Collects the parent component and an optional module. Both setters reject null at once, so a
   * missing parent shows up in build().
   */
  public static final class Builder {
    private AppComponent2 appComponent;

    private WedgeModule appModule;

    private Builder() {
    }

    /**
     * A missing module is replaced by a new WedgeModule, but a missing parent throws
     * IllegalStateException naming AppComponent2; for example, builder().build() on its own fails.
     */
    public AppComponent build() {
      if(appModule == null) {
        this.appModule = new WedgeModule();
      }
      if(appComponent == null) {
        throw new IllegalStateException(AppComponent2.class.getCanonicalName() + " must be set");
      }
      return new DaggerWedgeComponent(this);
    }

    public Builder setAppModule(final WedgeModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder setAppComponent(final AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts the parent's getContext() to Provider<Context> for the factories, re-reading it on each
   * get().
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent2 appComponent;

    ContextProvider(final AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      Context context = appComponent.getContext();
      Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
      return context;
    }
  }

  /**
   * Provider<ResourceReader> over the parent's getLogger(), passed to WedgeConfigFactory.
   */
  private static class UtilsProvider implements Provider<ResourceReader> {
    private final AppComponent2 appComponent;

    UtilsProvider(final AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ResourceReader get() {
      ResourceReader resourceReader = appComponent.getLogger();
      Preconditions.checkNotNull(resourceReader, "Cannot return null from a non-@Nullable component method");
      return resourceReader;
    }
  }

  /**
   * Reads getGsonWithBindings(), not getGson().
   */
  private static class GsonProvider implements Provider<Gson> {
    private final AppComponent2 appComponent;

    GsonProvider(final AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      Gson gson = appComponent.getGsonWithBindings();
      Preconditions.checkNotNull(gson, "Cannot return null from a non-@Nullable component method");
      return gson;
    }
  }

  /**
   * Supplies the parent's getUsers() result to WedgeConfigFactory.
   */
  private static class UsersProvider implements Provider<UserManager> {
    private final AppComponent2 appComponent;

    UsersProvider(final AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserManager get() {
      UserManager userManager = appComponent.getUsers();
      Preconditions.checkNotNull(userManager, "Cannot return null from a non-@Nullable component method");
      return userManager;
    }
  }

  /**
   * Supplies the parent's getSettings() ConfigRepository; WedgeConfigFactory is its only consumer
   * here.
   */
  private static class ConfigProvider implements Provider<ConfigRepository> {
    private final AppComponent2 appComponent;

    ConfigProvider(final AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConfigRepository get() {
      ConfigRepository configRepository = appComponent.getSettings();
      Preconditions.checkNotNull(configRepository, "Cannot return null from a non-@Nullable component method");
      return configRepository;
    }
  }
}
