/*
 * Supplies RestrictionsProvider instances for dependency injection by passing six resolved
 * dependencies to a module method. The constructor or create stores the module and the six
 * providers. get() hands them to the static provideWedgeConfigFromProviders, which calls get() on
 * each provider and passes the results to provideWedgeConfig. That method calls the module and
 * rejects a null result through Preconditions.checkNotNull, which throws a NullPointerException.
 * The static methods let callers that already hold providers or plain values skip building a
 * factory.
 */
package com.belritra.keyboardwedge;

import android.content.Context;
import android.content.RestrictionsManager;

import com.google.gson.Gson;
import com.belritra.configs.repository.ConfigRepository;
import com.belritra.users.UserManager;
import com.belritra.utils.ResourceReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the RestrictionsProvider from WedgeModule.provideRestrictionsState and six dependencies.
 * Nothing is cached, so every get() call obtains all six again and calls the module once.
 */
public final class WedgeConfigFactory implements Factory<RestrictionsProvider> {

    /**
     * Kept as given; every get() calls its provideRestrictionsState, so any reuse of a
     * RestrictionsProvider is decided by the module.
     */
    private final WedgeModule module;

    private final Provider<Context> contextProvider;

    /**
     * Parameter names do not match the types (utils holds a ResourceReader, users a UserManager,
     * config a ConfigRepository). All six types differ, so passing them in the wrong order to the
     * constructor, create or the static methods does not compile.
     */
    private final Provider<ResourceReader> utilsProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<RestrictionsManager> restrictionsManagerProvider;
    private final Provider<UserManager> usersProvider;
    private final Provider<ConfigRepository> configProvider;

    /**
     * No argument is checked here; a null provider only shows up as a NullPointerException on the
     * first get().
     */
    public WedgeConfigFactory(WedgeModule module,
                              Provider<Context> contextProvider,
                              Provider<ResourceReader> utilsProvider,
                              Provider<Gson> gsonProvider,
                              Provider<RestrictionsManager> restrictionsManagerProvider,
                              Provider<UserManager> usersProvider,
                              Provider<ConfigRepository> configProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.utilsProvider = utilsProvider;
        this.gsonProvider = gsonProvider;
        this.restrictionsManagerProvider = restrictionsManagerProvider;
        this.usersProvider = usersProvider;
        this.configProvider = configProvider;
    }

    public static RestrictionsProvider provideWedgeConfigFromProviders(WedgeModule module,
                                                                       Provider<Context> contextProvider,
                                                                       Provider<ResourceReader> utilsProvider,
                                                                       Provider<Gson> gsonProvider,
                                                                       Provider<RestrictionsManager> restrictionsManagerProvider,
                                                                       Provider<UserManager> usersProvider,
                                                                       Provider<ConfigRepository> configProvider) {
        // The six get() calls run left to right: context, utils, gson, restrictions manager, users,
        // then config repository. If one throws, none of the later ones is called and the module
        // is not reached.
        return provideWedgeConfig(module,
                contextProvider.get(),
                utilsProvider.get(),
                gsonProvider.get(),
                restrictionsManagerProvider.get(),
                usersProvider.get(),
                configProvider.get());
    }

    /**
     * Only reads final fields and changes nothing in this object, so repeated calls have no effect
     * here beyond what the providers and the module do.
     */
    @Override
    public RestrictionsProvider get() {
        return provideWedgeConfigFromProviders(module,
                contextProvider,
                utilsProvider,
                gsonProvider,
                restrictionsManagerProvider,
                usersProvider,
                configProvider);
    }

    /**
     * Does the same as the constructor; it lets a caller get a factory through a static method.
     */
    public static WedgeConfigFactory create(WedgeModule module,
                                            Provider<Context> contextProvider,
                                            Provider<ResourceReader> utilsProvider,
                                            Provider<Gson> gsonProvider,
                                            Provider<RestrictionsManager> restrictionsManagerProvider,
                                            Provider<UserManager> usersProvider,
                                            Provider<ConfigRepository> configProvider) {
        return new WedgeConfigFactory(module,
                contextProvider,
                utilsProvider,
                gsonProvider,
                restrictionsManagerProvider,
                usersProvider,
                configProvider);
    }

    /**
     * Takes values that are already resolved, so it can be called without any providers; any nulls
     * among the six are passed on to the module unchecked.
     */
    public static RestrictionsProvider provideWedgeConfig(WedgeModule module,
                                                           Context context,
                                                           ResourceReader utils,
                                                           Gson gson,
                                                           RestrictionsManager restrictionsManager,
                                                           UserManager users,
                                                           ConfigRepository configRepository) {
        RestrictionsProvider wedgeConfigState = module.provideRestrictionsState(context,
                utils, gson, restrictionsManager, users, configRepository);
        // The message passed to checkNotNull says the module method may not return null here.
        Preconditions.checkNotNull(wedgeConfigState, "Cannot return null from a non-@Nullable @Provides method");
        // Returned only after the null check, so callers of any of the three provide paths never
        // receive null.
        return wedgeConfigState;
    }
}
