/*
 * Dagger factory that builds a Gson by passing a KeyBindingParser to AppModule.provideGson. get()
 * resolves the parser provider and calls the module every time, and a null Gson throws a
 * NullPointerException; AppComponent wraps this in DoubleCheck and passes the result to the
 * config, user and cloud factories.
 */
package com.belritra.injection;

import com.google.gson.Gson;
import com.belritra.configs.hardwarebutton.KeyBindingParser;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GsonFactory implements Factory<Gson> {
  private final AppModule module;

  private final Provider<KeyBindingParser> hardwareButtonConfigProvider;

  public GsonFactory(AppModule module,
      Provider<KeyBindingParser> hardwareButtonConfigProvider) {
    this.module = module;
    this.hardwareButtonConfigProvider = hardwareButtonConfigProvider;
  }

  @Override
  public Gson get() {
    return proxyProvideGson(module, hardwareButtonConfigProvider);
  }

  public static GsonFactory create(AppModule module,
      Provider<KeyBindingParser> hardwareButtonConfigProvider) {
    return new GsonFactory(module, hardwareButtonConfigProvider);
  }

  public static Gson proxyProvideGson(AppModule instance,
      Provider<KeyBindingParser> hardwareButtonConfigProvider) {
    // The parser is resolved before the module call, so a failure while building the
    // KeyBindingParser surfaces here rather than inside provideGson.
    return provideGson(instance, hardwareButtonConfigProvider.get());
  }

  public static Gson provideGson(AppModule instance, KeyBindingParser keyBindingParser) {
    return Preconditions.checkNotNull(instance.provideGson(keyBindingParser), "Cannot return null from a non-@Nullable @Provides method");
  }
}
