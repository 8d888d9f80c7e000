/*
 * Builds a ToastPresenter from two inputs, a Context and a ResourceReader, handed to
 * AppModule.provideToastPresenter. get() passes to getFromProviders, which asks both providers and
 * then calls provide, where a null result is rejected. No result is cached, so each get() asks
 * both providers and the module anew.
 */
package com.belritra.utils.di;

import android.content.Context;
import com.belritra.utils.ResourceReader;
import com.belritra.utils.storage.ToastPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageFactory implements Factory<ToastPresenter> {
    private final AppModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<ResourceReader> loggerProvider;

    public StorageFactory(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ResourceReader> loggerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public ToastPresenter get() {
        return getFromProviders(module, contextProvider, loggerProvider);
    }

    public static ToastPresenter getFromProviders(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ResourceReader> loggerProvider) {
        // The Context provider is asked before the ResourceReader provider because Java evaluates
        // arguments left to right; if the first throws, the second is never called.
        return provide(module, contextProvider.get(), loggerProvider.get());
    }

    public static StorageFactory create(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ResourceReader> loggerProvider) {
        return new StorageFactory(module, contextProvider, loggerProvider);
    }

    public static ToastPresenter provide(AppModule module, Context context, ResourceReader logger) {
        return Preconditions.checkNotNull(
                module.provideToastPresenter(context, logger), "Cannot return null from a non-@Nullable @Provides method");
    }
}
