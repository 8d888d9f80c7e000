/*
 * Dagger factory that supplies the BuildConfig from AppModule.provideBuildConfig, calling the
 * module on every get() and throwing a NullPointerException if it returns null; AppComponent wraps
 * it in DoubleCheck so the module is asked once.
 */
package com.belritra.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppStoreFactory implements Factory<BuildConfig> {
  private final AppModule module;

  public AppStoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BuildConfig get() {
    return proxyProvideAppStore(module);
  }

  public static AppStoreFactory create(AppModule module) {
    return new AppStoreFactory(module);
  }

  public static BuildConfig proxyProvideAppStore(AppModule instance) {
    return provideAppStore(instance);
  }

  public static BuildConfig provideAppStore(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideBuildConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
