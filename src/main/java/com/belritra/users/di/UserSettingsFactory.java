package com.belritra.users.di;

import com.google.gson.Gson;
import com.belritra.users.User;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * UserSettingsFactory factory class that builds the User.UserFactory
 */
public final class UserSettingsFactory implements Factory<User.UserFactory> {
    private final UserModule module;
    private final javax.inject.Provider<Gson> provider;

    public UserSettingsFactory(UserModule module, javax.inject.Provider<Gson> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public User.UserFactory get() {
        return getFromProvider(module, provider);
    }

    /**
     * Asks the Gson provider on every call, so this factory caches nothing. Any single-instance
     * behaviour must come from the provider passed in.
     */
    public static User.UserFactory getFromProvider(UserModule module, javax.inject.Provider<Gson> provider) {
        return provide(module, provider.get());
    }

    public static UserSettingsFactory create(UserModule module, javax.inject.Provider<Gson> provider) {
        return new UserSettingsFactory(module, provider);
    }

    /**
     * Builds the User.UserFactory through module.provideUserFactory. A null result is rejected with
     * this message instead of being handed to callers.
     */
    public static User.UserFactory provide(UserModule module, Gson gson) {
        return Preconditions.checkNotNull(
                module.provideUserFactory(gson), "Cannot return null from a non-@Nullable @Provides method");
    }
}
