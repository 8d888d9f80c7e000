/*
 * Dagger component that wires the app's object graph: configure() turns each module factory into a
 * provider wrapped by DoubleCheck, so every dependency is built lazily on its first get() and
 * reused afterwards, and the getters hand out those shared instances. Providers are passed by
 * reference into later factories, which forms chains such as KeyBindingParser to Gson to
 * Config.ConfigFactory to ConfigStore and ConfigRepository, ending in ConfigDownloader. Builder
 * collects the modules; only AppModule must be supplied, and the others fall back to default
 * instances before the constructor runs configure(). getClipboardManager is the one getter without
 * its own DoubleCheck provider and asks the module on every call.
 */
package com.belritra.injection;

import android.content.ClipboardManager;
import android.content.Context;

import com.google.gson.Gson;
import com.belritra.cloud.ConfigDownloader;
import com.belritra.cloud.UploadService;
import com.belritra.cloud.WedgeDeploymentService;
import com.belritra.cloud.injection.CloudClientFactory;
import com.belritra.cloud.injection.CloudServiceModule;
import com.belritra.cloud.injection.CloudSessionFactory;
import com.belritra.cloud.injection.ConfigUploadFactory;
import com.belritra.cloud.injection.UploadServiceFactory;
import com.belritra.configs.Config;
import com.belritra.configs.hardwarebutton.KeyBindingParser;
import com.belritra.configs.providers.ConfigFactory;
import com.belritra.configs.providers.ConfigProviders;
import com.belritra.configs.providers.ConfigRepositoryFactory;
import com.belritra.configs.providers.ConfigStoreFactory;
import com.belritra.configs.repository.ConfigRepository;
import com.belritra.configs.repository.ConfigStore;
import com.belritra.oem.WedgeConfigReader;
import com.belritra.oem.factory.ProvideOemFactory;
import com.belritra.oem.factory.WedgeConfigReaderFactory;
import com.belritra.users.User;
import com.belritra.users.UserManager;
import com.belritra.users.UserStore;
import com.belritra.users.di.SessionFactory;
import com.belritra.users.di.UserFactory;
import com.belritra.users.di.UserModule;
import com.belritra.users.di.UserSettingsFactory;
import com.belritra.utils.AppPreferences;
import com.belritra.utils.IntentLauncher;
import com.belritra.utils.ResourceReader;
import com.belritra.utils.di.ContextComponentFactory;
import com.belritra.utils.di.ContextServiceFactory;
import com.belritra.utils.di.LoggerFactory;
import com.belritra.utils.di.PreferencesFactory;
import com.belritra.utils.di.StorageFactory;
import com.belritra.utils.env.DatabaseConnection;
import com.belritra.utils.storage.DisplayInfo;
import com.belritra.utils.storage.ToastPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppComponent implements AppComponent2 {
  private Provider<Context> contextProvider;

  private Provider<BuildConfig> appStoreProvider;

  private Provider<KeyBindingParser> hardwareButtonConfigProvider;

  /**
   * Gson built with the KeyBindingParser by GsonFactory; it is passed to the config, store, user
   * and cloud factories and returned by getGsonWithBindings.
   */
  private Provider<Gson> gsonProvider;

  /**
   * Second Gson, from GsonFactory2, also fed the KeyBindingParser; it is the gsonAlt argument of
   * ConfigFactory and what getGson returns.
   */
  private Provider<Gson> gsonOtherProvider;

  /**
   * DatabaseConnection from AppModule, shared by the ConfigStore and UserStore factories.
   */
  private Provider<DatabaseConnection> utilsKeyProvider;

  /**
   * ResourceReader built by LoggerFactory from the context; getLogger returns it, and both
   * ConfigFactory and the ToastPresenter factory receive it.
   */
  private Provider<ResourceReader> utilsProvider;

  /**
   * Gson from the utils module, used only to build the WedgeConfigReader.
   */
  private Provider<Gson> gsonUtilsProvider;

  private Provider<WedgeConfigReader> oemProvider;

  private Provider<Config.ConfigFactory> configProvider;

  private Provider<ConfigStore> configStoreProvider;

  private Provider<User.UserFactory> userBuilderProvider;

  private Provider<UserStore> userStoreProvider;

  private Provider<UserManager> userProvider;

  private Provider<WedgeDeploymentService> cloudClientProvider;

  private Provider<AppPreferences> cloudUtilsProvider;

  private Provider<UploadService> uploadServiceProvider;

  private Provider<ConfigRepository.Uploader> cloudServiceProvider;

  private Provider<ConfigRepository> configRepositoryProvider;

  private Provider<ConfigDownloader> cloudManagerProvider;

  /**
   * Holds the DisplayInfo made by PreferencesFactory from the context, returned by getFileCache.
   */
  private Provider<DisplayInfo> keyStoreProvider;

  /**
   * IntentLauncher from ContextComponentFactory, returned by getNetwork.
   */
  private Provider<IntentLauncher> clipboardUtilsProvider;

  /**
   * ToastPresenter from StorageFactory, returned by getStorage.
   */
  private Provider<ToastPresenter> keyManagerProvider;

  /**
   * Kept for getClipboardManager, which calls the module directly instead of through a provider.
   */
  private AppModule module;

  /**
   * The assignments are in dependency order: each create call copies the provider fields it
   * receives at that moment, so a provider must be assigned before any line that passes it; moving
   * a line above its inputs would hand the factory a null provider that fails on first get().
   */
  private void configure(Builder builder) {
    // DoubleCheck.provider keeps the first value it produces, so every later get() on this field,
    // and every factory holding it, sees one Context.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.module));
    this.appStoreProvider = DoubleCheck.provider(AppStoreFactory.create(builder.module));
    this.hardwareButtonConfigProvider = DoubleCheck.provider(HardwareButtonConfigFactory.create(builder.module));
    // Needs hardwareButtonConfigProvider from the line above; both Gson providers receive the same
    // memoized parser.
    this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.module, hardwareButtonConfigProvider));
    this.gsonOtherProvider = DoubleCheck.provider(GsonFactory2.create(builder.module, hardwareButtonConfigProvider));
    this.module = builder.module;
    this.utilsKeyProvider = DoubleCheck.provider(UtilsStoreFactory.create(builder.module));
    this.utilsProvider = DoubleCheck.provider(LoggerFactory.create(builder.utilsModule, contextProvider));
    this.gsonUtilsProvider = DoubleCheck.provider(com.belritra.utils.di.GsonFactory.create(builder.utilsModule));
    this.oemProvider = DoubleCheck.provider(ProvideOemFactory.create(builder.oemModule, gsonUtilsProvider));
    // Combines the logger-built ResourceReader, both Gson providers and the OEM reader; the store
    // and repository providers below take this same provider.
    this.configProvider = DoubleCheck.provider(ConfigFactory.create(builder.configProviders, utilsProvider, gsonProvider, gsonOtherProvider, oemProvider));
    this.configStoreProvider = DoubleCheck.provider(ConfigStoreFactory.create(builder.configProviders, utilsKeyProvider, gsonProvider, configProvider));
    this.userBuilderProvider = DoubleCheck.provider(UserSettingsFactory.create(builder.userModule, gsonProvider));
    // UserStore takes the database connection, the Gson and the User.UserFactory assigned on the
    // line above.
    this.userStoreProvider = DoubleCheck.provider(SessionFactory.create(builder.userModule, utilsKeyProvider, gsonProvider, userBuilderProvider));
    this.userProvider = DoubleCheck.provider(UserFactory.create(builder.userModule, userStoreProvider));
    this.cloudClientProvider = DoubleCheck.provider(CloudClientFactory.create(builder.cloudModule, gsonProvider));
    this.cloudUtilsProvider = DoubleCheck.provider(ContextServiceFactory.create(builder.utilsModule, contextProvider));
    // Upload chain: the cloud client and the AppPreferences feed UploadService, which the next
    // line wraps as the ConfigRepository.Uploader.
    this.uploadServiceProvider = DoubleCheck.provider(UploadServiceFactory.create(builder.cloudModule, cloudClientProvider, cloudUtilsProvider));
    this.cloudServiceProvider = DoubleCheck.provider(ConfigUploadFactory.create(builder.cloudModule, uploadServiceProvider));
    // The repository needs the config factory, the store, the user manager and the uploader, so it
    // comes after all four.
    this.configRepositoryProvider = DoubleCheck.provider(ConfigRepositoryFactory.create(builder.configProviders, configProvider, configStoreProvider, userProvider, cloudServiceProvider));
    // ConfigDownloader comes last in this chain because it takes the cloud client, the user
    // factory, the user manager and the repository.
    this.cloudManagerProvider = DoubleCheck.provider(CloudSessionFactory.create(builder.cloudModule, cloudClientProvider, userBuilderProvider, userProvider, configRepositoryProvider));
    DoubleCheck.provider(com.belritra.utils.di.ConfigFactory.create(builder.utilsModule));
    this.keyStoreProvider = DoubleCheck.provider(PreferencesFactory.create(builder.utilsModule, contextProvider));
    this.clipboardUtilsProvider = DoubleCheck.provider(ContextComponentFactory.create(builder.utilsModule, contextProvider));
    // ToastPresenter is built from the context and the ResourceReader assigned earlier.
    this.keyManagerProvider = DoubleCheck.provider(StorageFactory.create(builder.utilsModule, contextProvider, utilsProvider));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public ConfigDownloader getCloud() {
    return cloudManagerProvider.get();
  }

  @Override
  public UserManager getUsers() {
    return userProvider.get();
  }

  @Override
  public ToastPresenter getStorage() {
    return keyManagerProvider.get();
  }

  @Override
  public IntentLauncher getNetwork() {
    return clipboardUtilsProvider.get();
  }

  @Override
  public Config.ConfigFactory getConfig() {
    return configProvider.get();
  }

  @Override
  public ConfigRepository getSettings() {
    return configRepositoryProvider.get();
  }

  @Override
  public BuildConfig getBuildConfig() {
    return appStoreProvider.get();
  }

  /**
   * Returns the GsonFactory2 instance; getGsonWithBindings returns the GsonFactory one that the
   * rest of the graph uses.
   */
  @Override
  public Gson getGson() {
    return gsonOtherProvider.get();
  }

  @Override
  public Gson getGsonWithBindings() {
    return gsonProvider.get();
  }

  @Override
  public ResourceReader getLogger() {
    return utilsProvider.get();
  }

  @Override
  public WedgeConfigReader getOem() {
    return oemProvider.get();
  }

  @Override
  public DisplayInfo getFileCache() {
    return keyStoreProvider.get();
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public ClipboardManager getClipboardManager() {
    // Not cached: each call asks the module for a ClipboardManager, using the memoized Context.
    return ClipboardManagerFactory.provideClipboardManager(module, contextProvider.get());
  }

  /**
   * Private, so instances come only from Builder.build(), which fills in default modules first.
   */
  private AppComponent(Builder builder) {
    configure(builder);
  }

  public static final class Builder {
    private AppModule module;

    private ConfigProviders configProviders;

    private com.belritra.utils.di.AppModule utilsModule;

    private WedgeConfigReaderFactory oemModule;

    private UserModule userModule;

    private CloudServiceModule cloudModule;

    private Builder() {
    }

    /**
     * Each build creates a new AppComponent with its own DoubleCheck providers, so the memoized
     * instances belong to that component.
     */
    public AppComponent2 build() {
      if (module == null) {
        // The message names the class, for example "com.belritra.injection.AppModule must be set".
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (configProviders == null) {
        this.configProviders = new ConfigProviders();
      }
      if (utilsModule == null) {
        this.utilsModule = new com.belritra.utils.di.AppModule();
      }
      if (oemModule == null) {
        this.oemModule = new WedgeConfigReaderFactory();
      }
      if (userModule == null) {
        this.userModule = new UserModule();
      }
      if (cloudModule == null) {
        this.cloudModule = new CloudServiceModule();
      }
      return new AppComponent(this);
    }

    public Builder module(AppModule module) {
      // Setters reject null through checkNotNull, which throws a NullPointerException; they return
      // the builder for chaining, and a later call replaces an earlier value.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder configProviders(ConfigProviders configProviders) {
      this.configProviders = Preconditions.checkNotNull(configProviders);
      return this;
    }

    public Builder oemModule(WedgeConfigReaderFactory oemModule) {
      this.oemModule = Preconditions.checkNotNull(oemModule);
      return this;
    }

    public Builder userModule(UserModule userModule) {
      this.userModule = Preconditions.checkNotNull(userModule);
      return this;
    }

    public Builder utilsModule(com.belritra.utils.di.AppModule utilsModule) {
      this.utilsModule = Preconditions.checkNotNull(utilsModule);
      return this;
    }

    public Builder cloudModule(CloudServiceModule cloudModule) {
      this.cloudModule = Preconditions.checkNotNull(cloudModule);
      return this;
    }
  }
}
