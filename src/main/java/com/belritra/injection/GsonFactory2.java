package com.belritra.injection;

import com.google.gson.e_2;
import com.belritra.configs.hardwarebutton.KeyBindingParser;
import di.core.b_2;
import di.core.d_2;
import f.a.a_2;

/**
 * Nothing is cached, so every call to a() reads hardwareButtonConfigProvider again and asks
 * AppModule.provideGsonWithBindings for a new result.
 */
public final class GsonFactory2 implements b_2<e_2> {
    private final AppModule module;

    private final a_2<KeyBindingParser> hardwareButtonConfigProvider;


    public GsonFactory2(AppModule module, a_2<KeyBindingParser> hardwareButtonConfigProvider) {
        this.module = module;
        this.hardwareButtonConfigProvider = hardwareButtonConfigProvider;
    }


    public static e_2 provideGsonFromProvider(AppModule module, a_2<KeyBindingParser> hardwareButtonConfigProvider) {
        return provideGson(module, hardwareButtonConfigProvider.a());
    }

    @Override
    public e_2 a() {
        return provideGsonFromProvider(module, hardwareButtonConfigProvider);
    }

    public static GsonFactory2 create(AppModule module, a_2<KeyBindingParser> hardwareButtonConfigProvider) {
        return new GsonFactory2(module, hardwareButtonConfigProvider);
    }

    public static e_2 provideGson(AppModule module, KeyBindingParser hardwareButtonConfig) {
        e_2 gson =  module.provideGsonWithBindings(hardwareButtonConfig);
        // The message passed to d_2.a says the module method may not return null here.
        d_2.a(gson, "Cannot return null from a non-@Nullable @Provides method");
        return gson;
    }
}
