/*
 * Produces AppPreferences from a Context: get() asks the Context provider, then hands the result
 * to AppModule.provideAppPreferences, and a null return raises an exception instead of being
 * returned. No instance is kept, so repeated get() calls go through the module each time.
 */
package com.belritra.utils.di;

import android.content.Context;
import com.belritra.utils.AppPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextServiceFactory implements Factory<AppPreferences> {
    private final AppModule module;
    private final javax.inject.Provider<Context> contextProvider;

    public ContextServiceFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public AppPreferences get() {
        return getFromProvider(module, contextProvider);
    }

    public static AppPreferences getFromProvider(AppModule module, javax.inject.Provider<Context> contextProvider) {
        return provide(module, contextProvider.get());
    }

    public static ContextServiceFactory create(AppModule module, javax.inject.Provider<Context> contextProvider) {
        return new ContextServiceFactory(module, contextProvider);
    }

    /**
     * Callers that already hold a Context can call this directly and skip the provider, with the
     * same null check.
     */
    public static AppPreferences provide(AppModule module, Context context) {
        return Preconditions.checkNotNull(
                module.provideAppPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
