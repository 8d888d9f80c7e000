/*
 * Hands out the ImageConverter that AppModule.provideBelritraSettings returns, going through
 * get(), getConfig and provideConfig in turn, which add nothing but the null check.
 */
package com.belritra.utils.di;

import com.belritra.utils.ImageConverter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Produces ImageConverter from module.provideBelritraSettings with no other dependency. Each get()
 * calls the module again.
 */
public final class ConfigFactory implements Factory<ImageConverter> {
    private final AppModule module;

    public ConfigFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ImageConverter get() {
        return getConfig(module);
    }

    public static ImageConverter getConfig(AppModule module) {
        return provideConfig(module);
    }

    public static ConfigFactory create(AppModule module) {
        return new ConfigFactory(module);
    }

    public static ImageConverter provideConfig(AppModule module) {
        // A null from the module makes checkNotNull throw with this message, so get() never
        // returns null.
        return Preconditions.checkNotNull(
                module.provideBelritraSettings(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
