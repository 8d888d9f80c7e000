package com.belritra.keyboardwedge;

import android.content.Context;
import android.content.RestrictionsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Gets the RestrictionsManager through WedgeModule.provideRestrictionsManager, using the context
 * from contextProvider. No instance is kept between get() calls, so reuse is up to the module.
 */
public final class RestrictionsManagerFactory implements Factory<RestrictionsManager> {
    private final WedgeModule module;

    private final Provider<Context> contextProvider;

    public RestrictionsManagerFactory(WedgeModule module,
                                      Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static RestrictionsManager provideRestrictionsManagerFromProvider(WedgeModule module,
                                                                             Provider<Context> contextProvider) {
        return provideRestrictionsManager(module, contextProvider.get());
    }

    @Override
    public RestrictionsManager get() {
        return provideRestrictionsManagerFromProvider(module, contextProvider);
    }

    public static RestrictionsManagerFactory create(WedgeModule module,
                                                    Provider<Context> contextProvider) {
        return new RestrictionsManagerFactory(module, contextProvider);
    }

    public static RestrictionsManager provideRestrictionsManager(WedgeModule module,
                                                                 Context context) {
        RestrictionsManager restrictionsManager = module.provideRestrictionsManager(context);
        // The message passed to checkNotNull says the module method may not return null here.
        Preconditions.checkNotNull(restrictionsManager,
                "Cannot return null from a non-@Nullable @Provides method");
        return restrictionsManager;
    }
}
