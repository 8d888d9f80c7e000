package com.belritra.injection;

import com.google.gson.Gson;
import com.belritra.configs.hardwarebutton.KeyBindingParser;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Nothing is cached, so every call to get() reads hardwareButtonConfigProvider again and asks
 * AppModule.provideGsonWithBindings for a new result.
 */
public final class GsonFactory2 implements Factory<Gson> {
    private final AppModule module;

    private final Provider<KeyBindingParser> hardwareButtonConfigProvider;


    public GsonFactory2(AppModule module, Provider<KeyBindingParser> hardwareButtonConfigProvider) {
        this.module = module;
        this.hardwareButtonConfigProvider = hardwareButtonConfigProvider;
    }


    public static Gson provideGsonFromProvider(AppModule module, Provider<KeyBindingParser> hardwareButtonConfigProvider) {
        return provideGson(module, hardwareButtonConfigProvider.get());
    }

    @Override
    public Gson get() {
        return provideGsonFromProvider(module, hardwareButtonConfigProvider);
    }

    public static GsonFactory2 create(AppModule module, Provider<KeyBindingParser> hardwareButtonConfigProvider) {
        return new GsonFactory2(module, hardwareButtonConfigProvider);
    }

    public static Gson provideGson(AppModule module, KeyBindingParser hardwareButtonConfig) {
        Gson gson =  module.provideGsonWithBindings(hardwareButtonConfig);
        // The message passed to checkNotNull says the module method may not return null here.
        Preconditions.checkNotNull(gson, "Cannot return null from a non-@Nullable @Provides method");
        return gson;
    }
}
