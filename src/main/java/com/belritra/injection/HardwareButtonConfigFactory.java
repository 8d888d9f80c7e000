/*
 * Dagger factory for the KeyBindingParser, obtained from
 * AppModule.provideHardwareKeyBindingFactory and checked for null, with a NullPointerException if
 * the module returns none. AppComponent passes it to both Gson factories, so it has to be created
 * before them.
 */
package com.belritra.injection;

import com.belritra.configs.hardwarebutton.KeyBindingParser;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HardwareButtonConfigFactory implements Factory<KeyBindingParser> {
  private final AppModule module;

  public HardwareButtonConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public KeyBindingParser get() {
    return proxyProvideHardwareButtonConfig(module);
  }

  public static HardwareButtonConfigFactory create(AppModule module) {
    return new HardwareButtonConfigFactory(module);
  }

  public static KeyBindingParser proxyProvideHardwareButtonConfig(AppModule instance) {
    return provideHardwareButtonConfig(instance);
  }

  public static KeyBindingParser provideHardwareButtonConfig(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideHardwareKeyBindingFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
