/*
 * Dagger factory that yields a Config.ConfigFactory: get() resolves a ResourceReader, two Gson
 * instances and a WedgeConfigReader from their providers, passes them to
 * ConfigProviders.createConfigFactory and rejects a null result. The static create method builds
 * the factory for the component, and provideConfig lets a caller invoke the module directly with
 * arguments it has already resolved.
 */
package com.belritra.configs.providers;

import com.google.gson.Gson;
import com.belritra.configs.Config;
import com.belritra.oem.WedgeConfigReader;
import com.belritra.utils.ResourceReader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigFactory implements Factory<Config.ConfigFactory> {
  private final ConfigProviders module;

  private final Provider<ResourceReader> utilsProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Gson> gsonAltProvider;

  private final Provider<WedgeConfigReader> oemProvider;

  public ConfigFactory(ConfigProviders module,
      Provider<ResourceReader> utilsProvider, Provider<Gson> gsonProvider,
      Provider<Gson> gsonAltProvider, Provider<WedgeConfigReader> oemProvider) {
    this.module = module;
    this.utilsProvider = utilsProvider;
    this.gsonProvider = gsonProvider;
    this.gsonAltProvider = gsonAltProvider;
    this.oemProvider = oemProvider;
  }

  @Override
  public Config.ConfigFactory get() {
    // Each call resolves the providers and calls the module again; reuse of one instance comes
    // only from wrapping this factory, as AppComponent does with DoubleCheck.
    return proxyProvideConfig(module, utilsProvider, gsonProvider, gsonAltProvider, oemProvider);
  }

  public static ConfigFactory create(ConfigProviders module,
      Provider<ResourceReader> utilsProvider, Provider<Gson> gsonProvider,
      Provider<Gson> gsonAltProvider, Provider<WedgeConfigReader> oemProvider) {
    return new ConfigFactory(module, utilsProvider, gsonProvider, gsonAltProvider, oemProvider);
  }

  public static Config.ConfigFactory proxyProvideConfig(ConfigProviders instance,
      Provider<ResourceReader> utilsProvider, Provider<Gson> gsonProvider,
      Provider<Gson> gsonAltProvider, Provider<WedgeConfigReader> oemProvider) {
    // The two Gson providers are positional: the first becomes the gson argument and the second
    // gsonAlt, so swapping them at a call site would hand the module the other serializer without
    // any error.
    return provideConfig(instance, utilsProvider.get(), gsonProvider.get(), gsonAltProvider.get(), oemProvider.get());
  }

  public static Config.ConfigFactory provideConfig(ConfigProviders instance,
      ResourceReader resourceReader, Gson gson, Gson gsonAlt, WedgeConfigReader oem) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so get() never returns null.
    return Preconditions.checkNotNull(instance.createConfigFactory(resourceReader, gson, gsonAlt, oem), "Cannot return null from a non-@Nullable @Provides method");
  }
}
