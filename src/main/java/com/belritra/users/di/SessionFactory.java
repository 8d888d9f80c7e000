/*
 * Builds a UserStore by pulling a DatabaseConnection, a Gson and a User.UserFactory from three
 * providers and passing them to UserModule.provideUserStore. get() routes through the static
 * getFromProviders, which resolves the providers and hands the values to provide, where a null
 * result is rejected. Nothing is cached, so each get() asks all three providers and the module
 * again.
 */
package com.belritra.users.di;

import com.google.gson.Gson;
import com.belritra.users.UserStore;
import com.belritra.users.User;
import com.belritra.utils.env.DatabaseConnection;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * SessionFactory factory class that creates the UserStore
 */
public final class SessionFactory implements Factory<UserStore> {
    private final UserModule module;
    /**
     * userProvider supplies the Gson and settingsProvider the User.UserFactory, matching the order
     * in which provide takes them.
     */
    private final javax.inject.Provider<DatabaseConnection> environmentProvider;
    private final javax.inject.Provider<Gson> userProvider;
    private final javax.inject.Provider<User.UserFactory> settingsProvider;

    public SessionFactory(UserModule module, javax.inject.Provider<DatabaseConnection> environmentProvider, javax.inject.Provider<Gson> userProvider, javax.inject.Provider<User.UserFactory> settingsProvider) {
        this.module = module;
        this.environmentProvider = environmentProvider;
        this.userProvider = userProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public UserStore get() {
        return getFromProviders(module, environmentProvider, userProvider, settingsProvider);
    }

    public static UserStore getFromProviders(UserModule module, javax.inject.Provider<DatabaseConnection> environmentProvider, javax.inject.Provider<Gson> userProvider, javax.inject.Provider<User.UserFactory> settingsProvider) {
        // Java evaluates arguments left to right, so the DatabaseConnection provider is asked
        // first, then the Gson, then the User.UserFactory; if one throws, the later providers and
        // the module are not called.
        return provide(module, environmentProvider.get(), userProvider.get(), settingsProvider.get());
    }

    /**
     * create only stores the references; no provider is touched until get() runs.
     */
    public static SessionFactory create(UserModule module, javax.inject.Provider<DatabaseConnection> environmentProvider, javax.inject.Provider<Gson> userProvider, javax.inject.Provider<User.UserFactory> settingsProvider) {
        return new SessionFactory(module, environmentProvider, userProvider, settingsProvider);
    }

    public static UserStore provide(UserModule module, DatabaseConnection environment, Gson gson, User.UserFactory settings) {
        return Preconditions.checkNotNull(
                module.provideUserStore(environment, gson, settings), "Cannot return null from a non-@Nullable @Provides method");
    }
}
