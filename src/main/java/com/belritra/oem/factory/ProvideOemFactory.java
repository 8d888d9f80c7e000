package com.belritra.oem.factory;

import com.google.gson.e_2;
import com.belritra.oem.WedgeConfigReader;
import di.core.d_2;

public final class ProvideOemFactory implements d.c.b_2<WedgeConfigReader> {
  private final WedgeConfigReaderFactory module;

  private final f.a.a_2<e_2> oemProvider;

  /**
   * Only stores its arguments, so no reader is built until a() is called.
   */
  public ProvideOemFactory(WedgeConfigReaderFactory module, f.a.a_2<e_2> oemProvider) {
    this.module = module;
    this.oemProvider = oemProvider;
  }

  public static WedgeConfigReader provideInstance(WedgeConfigReaderFactory module,
      f.a.a_2<e_2> oemProvider) {
    return provideOem(module, oemProvider.a());
  }

  @Override
  public WedgeConfigReader a() {
    return provideInstance(module, oemProvider);
  }

  public static ProvideOemFactory create(WedgeConfigReaderFactory module,
      f.a.a_2<e_2> oemProvider) {
    return new ProvideOemFactory(module, oemProvider);
  }

  /**
   * Usable without a factory instance when the e_2 value is already at hand.
   */
  public static WedgeConfigReader provideOem(WedgeConfigReaderFactory module, e_2 oemProvider) {
    WedgeConfigReader reader = module.create(oemProvider);
    d_2.a(reader, "Cannot return null from a non-@Nullable @Provides method");
    return reader;
  }
}
