package com.belritra.keyboardwedge;

import android.content.Context;
import android.content.RestrictionsManager;

import di.core.b_2;
import di.core.d_2;
import f.a.a_2;

/**
 * Gets the RestrictionsManager through WedgeModule.provideRestrictionsManager, using the context
 * from contextProvider. No instance is kept between a() calls, so reuse is up to the module.
 */
public final class RestrictionsManagerFactory implements b_2<RestrictionsManager> {
    private final WedgeModule module;

    private final a_2<Context> contextProvider;

    public RestrictionsManagerFactory(WedgeModule module,
                                      a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static RestrictionsManager provideRestrictionsManagerFromProvider(WedgeModule module,
                                                                             a_2<Context> contextProvider) {
        return provideRestrictionsManager(module, contextProvider.a());
    }

    @Override
    public RestrictionsManager a() {
        return provideRestrictionsManagerFromProvider(module, contextProvider);
    }

    public static RestrictionsManagerFactory create(WedgeModule module,
                                                    a_2<Context> contextProvider) {
        return new RestrictionsManagerFactory(module, contextProvider);
    }

    public static RestrictionsManager provideRestrictionsManager(WedgeModule module,
                                                                 Context context) {
        RestrictionsManager restrictionsManager = module.provideRestrictionsManager(context);
        // The message passed to d_2.a says the module method may not return null here.
        d_2.a(restrictionsManager,
                "Cannot return null from a non-@Nullable @Provides method");
        return restrictionsManager;
    }
}
