/*
 * Supplies an IntentLauncher by taking a Context from its provider and passing it to
 * AppModule.provideFileStorage. get() delegates to the static getFromProvider, which resolves the
 * Context on every call, and provideComponent turns a null result into an exception. Nothing is
 * kept between calls.
 */
package com.belritra.utils.di;

import android.content.Context;
import com.belritra.utils.IntentLauncher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextComponentFactory implements Factory<IntentLauncher> {
    private final AppModule module;
    private final javax.inject.Provider<Context> contextProvider;

    public ContextComponentFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public IntentLauncher get() {
        return getFromProvider(module, contextProvider);
    }

    public static IntentLauncher getFromProvider(
            AppModule module, javax.inject.Provider<Context> contextProvider) {
        // The Context is fetched fresh on each call, so a provider that yields different Contexts
        // gives launchers built on different ones.
        return provideComponent(module, contextProvider.get());
    }

    public static ContextComponentFactory create(AppModule module, javax.inject.Provider<Context> contextProvider) {
        return new ContextComponentFactory(module, contextProvider);
    }

    public static IntentLauncher provideComponent(AppModule module, Context context) {
        return Preconditions.checkNotNull(
                module.provideFileStorage(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
