/*
 * Supplies DisplayInfo by fetching a Context from its provider and passing it to
 * AppModule.provideDisplayInfo. get() goes through getFromProvider to providePreferences, where a
 * null result is turned into an exception. Every call repeats both the provider lookup and the
 * module call, since no value is stored.
 */
package com.belritra.utils.di;

import android.content.Context;
import com.belritra.utils.storage.DisplayInfo;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesFactory implements Factory<DisplayInfo> {
    private final AppModule module;
    private final javax.inject.Provider<Context> contextProvider;

    public PreferencesFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public DisplayInfo get() {
        return getFromProvider(module, contextProvider);
    }

    public static DisplayInfo getFromProvider(AppModule module, javax.inject.Provider<Context> contextProvider) {
        // The Context is resolved before the module runs; if the provider throws,
        // provideDisplayInfo is never called.
        return providePreferences(module, contextProvider.get());
    }

    public static PreferencesFactory create(AppModule module, javax.inject.Provider<Context> contextProvider) {
        return new PreferencesFactory(module, contextProvider);
    }

    public static DisplayInfo providePreferences(AppModule module, Context context) {
        return Preconditions.checkNotNull(
                module.provideDisplayInfo(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
