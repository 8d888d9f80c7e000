package com.belritra.keyboardwedge;

import android.content.Context;
import android.content.RestrictionsManager;

import com.google.gson.e_2;
import com.belritra.configs.repository.ConfigRepository;
import com.belritra.users.UserManager;
import com.belritra.utils.ResourceReader;

import di.core.b_2;
import di.core.d_2;
import f.a.a_2;

/**
 * Builds the RestrictionsProvider from WedgeModule.provideRestrictionsState and six dependencies.
 * Nothing is cached, so every a() call obtains all six again and calls the module once.
 */
public final class WedgeConfigFactory implements b_2<RestrictionsProvider> {

    private final WedgeModule module;

    private final a_2<Context> contextProvider;

    private final a_2<ResourceReader> utilsProvider;
    private final a_2<e_2> gsonProvider;
    private final a_2<RestrictionsManager> restrictionsManagerProvider;
    private final a_2<UserManager> usersProvider;
    private final a_2<ConfigRepository> configProvider;

    public WedgeConfigFactory(WedgeModule module,
                              a_2<Context> contextProvider,
                              a_2<ResourceReader> utilsProvider,
                              a_2<e_2> gsonProvider,
                              a_2<RestrictionsManager> restrictionsManagerProvider,
                              a_2<UserManager> usersProvider,
                              a_2<ConfigRepository> configProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.utilsProvider = utilsProvider;
        this.gsonProvider = gsonProvider;
        this.restrictionsManagerProvider = restrictionsManagerProvider;
        this.usersProvider = usersProvider;
        this.configProvider = configProvider;
    }

    public static RestrictionsProvider provideWedgeConfigFromProviders(WedgeModule module,
                                                                       a_2<Context> contextProvider,
                                                                       a_2<ResourceReader> utilsProvider,
                                                                       a_2<e_2> gsonProvider,
                                                                       a_2<RestrictionsManager> restrictionsManagerProvider,
                                                                       a_2<UserManager> usersProvider,
                                                                       a_2<ConfigRepository> configProvider) {
        // The six a() calls run left to right: context, utils, gson, restrictions manager, users,
        // then config repository. If one throws, none of the later ones is called and the module
        // is not reached.
        return provideWedgeConfig(module,
                contextProvider.a(),
                utilsProvider.a(),
                gsonProvider.a(),
                restrictionsManagerProvider.a(),
                usersProvider.a(),
                configProvider.a());
    }

    @Override
    public RestrictionsProvider a() {
        return provideWedgeConfigFromProviders(module,
                contextProvider,
                utilsProvider,
                gsonProvider,
                restrictionsManagerProvider,
                usersProvider,
                configProvider);
    }

    public static WedgeConfigFactory create(WedgeModule module,
                                            a_2<Context> contextProvider,
                                            a_2<ResourceReader> utilsProvider,
                                            a_2<e_2> gsonProvider,
                                            a_2<RestrictionsManager> restrictionsManagerProvider,
                                            a_2<UserManager> usersProvider,
                                            a_2<ConfigRepository> configProvider) {
        return new WedgeConfigFactory(module,
                contextProvider,
                utilsProvider,
                gsonProvider,
                restrictionsManagerProvider,
                usersProvider,
                configProvider);
    }

    public static RestrictionsProvider provideWedgeConfig(WedgeModule module,
                                                           Context context,
                                                           ResourceReader utils,
                                                           e_2 gson,
                                                           RestrictionsManager restrictionsManager,
                                                           UserManager users,
                                                           ConfigRepository configRepository) {
        // Arguments are passed in the order of provideRestrictionsState's parameters. Keep that
        // order when a dependency is added or removed, and also update the constructor, create and
        // both provide methods.
        RestrictionsProvider wedgeConfigState = module.provideRestrictionsState(context,
                utils, gson, restrictionsManager, users, configRepository);
        // The message passed to d_2.a says the module method may not return null here.
        d_2.a(wedgeConfigState, "Cannot return null from a non-@Nullable @Provides method");
        return wedgeConfigState;
    }
}
