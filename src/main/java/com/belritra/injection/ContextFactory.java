/*
 * Dagger factory returning the Context from AppModule.getContext(); each get() calls the module
 * again, and a null result throws a NullPointerException. AppComponent memoizes it with
 * DoubleCheck and feeds it to the logger, preferences, storage and clipboard factories.
 */
package com.belritra.injection;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return proxyProvideContext(module);
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context proxyProvideContext(AppModule instance) {
    return provideContext(instance);
  }

  public static Context provideContext(AppModule instance) {
    return Preconditions.checkNotNull(instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
