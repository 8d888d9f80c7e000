/*
 * Dagger factory that obtains the DatabaseConnection from AppModule.provideDatabaseHelper, calls
 * the module on each get() and throws a NullPointerException on a null result; AppComponent
 * memoizes it and shares it between the ConfigStore and UserStore factories.
 */
package com.belritra.injection;

import com.belritra.utils.env.DatabaseConnection;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsStoreFactory implements Factory<DatabaseConnection> {
  private final AppModule module;

  public UtilsStoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DatabaseConnection get() {
    return proxyProvideUtilsStore(module);
  }

  public static UtilsStoreFactory create(AppModule module) {
    return new UtilsStoreFactory(module);
  }

  public static DatabaseConnection proxyProvideUtilsStore(AppModule instance) {
    return provideUtilsStore(instance);
  }

  public static DatabaseConnection provideUtilsStore(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDatabaseHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
