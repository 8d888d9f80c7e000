/*
 * Dagger factory for ConfigRepository: get() resolves a Config.ConfigFactory, a ConfigStore, a
 * UserManager and a ConfigRepository.Uploader, hands them to ConfigProviders.createConfigManager
 * and refuses a null result. The ConfigStore provider itself depends on the Config.ConfigFactory
 * provider, so when wired as in AppComponent both arguments trace back to the same memoized config
 * factory.
 */
package com.belritra.configs.providers;

import com.belritra.configs.Config;
import com.belritra.configs.repository.ConfigRepository;
import com.belritra.configs.repository.ConfigStore;
import com.belritra.users.UserManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigRepositoryFactory implements Factory<ConfigRepository> {
  private final ConfigProviders module;

  private final Provider<Config.ConfigFactory> configProvider;

  private final Provider<ConfigStore> configStoreProvider;

  private final Provider<UserManager> userProvider;

  private final Provider<ConfigRepository.Uploader> userConfigProvider;

  public ConfigRepositoryFactory(ConfigProviders module,
      Provider<Config.ConfigFactory> configProvider, Provider<ConfigStore> configStoreProvider,
      Provider<UserManager> userProvider, Provider<ConfigRepository.Uploader> userConfigProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.configStoreProvider = configStoreProvider;
    this.userProvider = userProvider;
    this.userConfigProvider = userConfigProvider;
  }

  @Override
  public ConfigRepository get() {
    // Every call resolves all four providers and calls createConfigManager again; the component's
    // DoubleCheck wrapper is what keeps a single repository.
    return proxyProvideConfigRepository(module, configProvider, configStoreProvider, userProvider, userConfigProvider);
  }

  public static ConfigRepositoryFactory create(ConfigProviders module,
      Provider<Config.ConfigFactory> configProvider, Provider<ConfigStore> configStoreProvider,
      Provider<UserManager> userProvider, Provider<ConfigRepository.Uploader> userConfigProvider) {
    return new ConfigRepositoryFactory(module, configProvider, configStoreProvider, userProvider, userConfigProvider);
  }

  public static ConfigRepository proxyProvideConfigRepository(ConfigProviders instance,
      Provider<Config.ConfigFactory> configProvider, Provider<ConfigStore> configStoreProvider,
      Provider<UserManager> userProvider, Provider<ConfigRepository.Uploader> userConfigProvider) {
    // Providers are resolved left to right: the config factory first, then the store, the user
    // manager and the uploader, so any failure in an earlier provider stops the later ones from
    // being asked.
    return provideConfigRepository(instance, configProvider.get(), configStoreProvider.get(), userProvider.get(), userConfigProvider.get());
  }

  public static ConfigRepository provideConfigRepository(ConfigProviders instance,
      Config.ConfigFactory configFactory, ConfigStore configStore,
      UserManager userManager, ConfigRepository.Uploader uploader) {
    // A null repository from createConfigManager raises a NullPointerException with this message
    // instead of reaching callers.
    return Preconditions.checkNotNull(instance.createConfigManager(configFactory, configStore, userManager, uploader), "Cannot return null from a non-@Nullable @Provides method");
  }
}
