/*
 * Builds a ResourceReader by resolving a Context and passing it to
 * AppModule.provideResourceResolver, rejecting a null result. get() and getFromProvider only
 * forward, so the Context provider and the module are both invoked on every call.
 */
package com.belritra.utils.di;

import android.content.Context;
import com.belritra.utils.ResourceReader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggerFactory implements Factory<ResourceReader> {
    private final AppModule module;
    private final javax.inject.Provider<Context> contextProvider;

    public LoggerFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ResourceReader get() {
        return getFromProvider(module, contextProvider);
    }

    public static ResourceReader getFromProvider(AppModule module, javax.inject.Provider<Context> contextProvider) {
        return provideLogger(module, contextProvider.get());
    }

    public static LoggerFactory create(AppModule module, javax.inject.Provider<Context> contextProvider) {
        return new LoggerFactory(module, contextProvider);
    }

    /**
     * Callers that already hold a Context can use this static entry and skip the provider; a null
     * from the module throws with the shown message.
     */
    public static ResourceReader provideLogger(AppModule module, Context context) {
        return Preconditions.checkNotNull(
                module.provideResourceResolver(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
