/*
 * Supplies the Gson from AppModule.provideGson with no dependencies of its own; each get() calls
 * the module again instead of keeping a result.
 */
package com.belritra.utils.di;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
    private final AppModule module;

    public GsonFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        return getGson(module);
    }

    public static Gson getGson(AppModule module) {
        return provideGson(module);
    }

    public static GsonFactory create(AppModule module) {
        return new GsonFactory(module);
    }

    public static Gson provideGson(AppModule module) {
        // A null Gson from the module throws here with this message.
        return Preconditions.checkNotNull(
                module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
