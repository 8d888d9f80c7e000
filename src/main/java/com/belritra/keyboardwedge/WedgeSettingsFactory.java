package com.belritra.keyboardwedge;

import android.content.Context;

import com.belritra.keyboardwedge.preferences.InjectionConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * InjectionConfig comes from WedgeModule.provideServicePreferences. Nothing is cached, so each get()
 * call reads contextProvider and asks the module again.
 */
public final class WedgeSettingsFactory implements Factory<InjectionConfig> {

    private final WedgeModule module;

    private final Provider<Context> contextProvider;

    public WedgeSettingsFactory(WedgeModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static InjectionConfig provideWedgeSettingsFromProvider(WedgeModule module,
                                                                   Provider<Context> contextProvider) {
        return provideWedgeSettings(module, contextProvider.get());
    }
    @Override
    public InjectionConfig get() {
        return provideWedgeSettingsFromProvider(module, contextProvider);
    }

    public static WedgeSettingsFactory create(WedgeModule module, Provider<Context> contextProvider) {
        return new WedgeSettingsFactory(module, contextProvider);
    }

    public static InjectionConfig provideWedgeSettings(WedgeModule module, Context context) {
        InjectionConfig settings = module.provideServicePreferences(context);
        // The message passed to checkNotNull says the module method may not return null here.
        Preconditions.checkNotNull(settings, "Cannot return null from a non-@Nullable @Provides method");
        return settings;
    }
}
