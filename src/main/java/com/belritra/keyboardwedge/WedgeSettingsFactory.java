package com.belritra.keyboardwedge;

import android.content.Context;

import com.belritra.keyboardwedge.preferences.InjectionConfig;

import di.core.b_2;
import di.core.d_2;
import f.a.a_2;

/**
 * InjectionConfig comes from WedgeModule.provideServicePreferences. Nothing is cached, so each a()
 * call reads contextProvider and asks the module again.
 */
public final class WedgeSettingsFactory implements b_2<InjectionConfig> {

    private final WedgeModule module;

    private final a_2<Context> contextProvider;

    public WedgeSettingsFactory(WedgeModule module, a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static InjectionConfig provideWedgeSettingsFromProvider(WedgeModule module,
                                                                   a_2<Context> contextProvider) {
        return provideWedgeSettings(module, contextProvider.a());
    }
    @Override
    public InjectionConfig a() {
        return provideWedgeSettingsFromProvider(module, contextProvider);
    }

    public static WedgeSettingsFactory create(WedgeModule module, a_2<Context> contextProvider) {
        return new WedgeSettingsFactory(module, contextProvider);
    }

    public static InjectionConfig provideWedgeSettings(WedgeModule module, Context context) {
        InjectionConfig settings = module.provideServicePreferences(context);
        // The message passed to d_2.a says the module method may not return null here.
        d_2.a(settings, "Cannot return null from a non-@Nullable @Provides method");
        return settings;
    }
}
