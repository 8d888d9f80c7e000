package com.belritra.oem.factory;

import com.google.gson.Gson;
import com.belritra.oem.WedgeConfigReader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideOemFactory implements Factory<WedgeConfigReader> {
  private final WedgeConfigReaderFactory module;

  private final Provider<Gson> oemProvider;

  /**
   * Only stores its arguments, so no reader is built until get() is called.
   */
  public ProvideOemFactory(WedgeConfigReaderFactory module, Provider<Gson> oemProvider) {
    this.module = module;
    this.oemProvider = oemProvider;
  }

  public static WedgeConfigReader provideInstance(WedgeConfigReaderFactory module,
      Provider<Gson> oemProvider) {
    return provideOem(module, oemProvider.get());
  }

  @Override
  public WedgeConfigReader get() {
    return provideInstance(module, oemProvider);
  }

  public static ProvideOemFactory create(WedgeConfigReaderFactory module,
      Provider<Gson> oemProvider) {
    return new ProvideOemFactory(module, oemProvider);
  }

  /**
   * Usable without a factory instance when the Gson value is already at hand.
   */
  public static WedgeConfigReader provideOem(WedgeConfigReaderFactory module, Gson oemProvider) {
    WedgeConfigReader reader = module.create(oemProvider);
    Preconditions.checkNotNull(reader, "Cannot return null from a non-@Nullable @Provides method");
    return reader;
  }
}
