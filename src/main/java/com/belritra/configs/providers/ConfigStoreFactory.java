/*
 * Dagger factory for ConfigStore: get() resolves a DatabaseConnection, a Gson and a
 * Config.ConfigFactory, passes them to ConfigProviders.createConfigStore and fails on a null
 * result. Because the store needs the config factory, AppComponent must create the config factory
 * provider before this factory.
 */
package com.belritra.configs.providers;

import com.google.gson.Gson;
import com.belritra.configs.Config;
import com.belritra.configs.repository.ConfigStore;
import com.belritra.utils.env.DatabaseConnection;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigStoreFactory implements Factory<ConfigStore> {
  private final ConfigProviders module;

  /**
   * Supplies the DatabaseConnection that becomes the first argument of createConfigStore.
   */
  private final Provider<DatabaseConnection> keyStoreProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Config.ConfigFactory> configProvider;

  public ConfigStoreFactory(ConfigProviders module,
      Provider<DatabaseConnection> keyStoreProvider, Provider<Gson> gsonProvider,
      Provider<Config.ConfigFactory> configProvider) {
    this.module = module;
    this.keyStoreProvider = keyStoreProvider;
    this.gsonProvider = gsonProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigStore get() {
    // Every call fetches all three dependencies and calls createConfigStore again; a single store
    // instance depends on the DoubleCheck wrapper the component applies.
    return proxyProvideConfigStore(module, keyStoreProvider, gsonProvider, configProvider);
  }

  public static ConfigStoreFactory create(ConfigProviders module,
      Provider<DatabaseConnection> keyStoreProvider, Provider<Gson> gsonProvider,
      Provider<Config.ConfigFactory> configProvider) {
    return new ConfigStoreFactory(module, keyStoreProvider, gsonProvider, configProvider);
  }

  public static ConfigStore proxyProvideConfigStore(ConfigProviders instance,
      Provider<DatabaseConnection> keyStoreProvider, Provider<Gson> gsonProvider,
      Provider<Config.ConfigFactory> configProvider) {
    return provideConfigStore(instance, keyStoreProvider.get(), gsonProvider.get(), configProvider.get());
  }

  public static ConfigStore provideConfigStore(ConfigProviders instance,
      DatabaseConnection databaseConnection, Gson gson, Config.ConfigFactory configFactory) {
    // checkNotNull throws a NullPointerException with this message if createConfigStore returns
    // null.
    return Preconditions.checkNotNull(instance.createConfigStore(databaseConnection, gson, configFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
