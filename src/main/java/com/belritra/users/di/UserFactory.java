/*
 * Supplies a UserManager by asking the UserStore provider on each get() and passing the store to
 * UserModule.provideUserRepository, with the static provide rejecting a null result. Because the
 * provider is resolved on every call, whether callers share one store depends on how that provider
 * behaves.
 */
package com.belritra.users.di;

import com.belritra.users.UserManager;
import com.belritra.users.UserStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * UserFactory factory class that builds the UserManager
 */
public final class UserFactory implements Factory<UserManager> {
    private final UserModule module;
    private final javax.inject.Provider<UserStore> provider;

    public UserFactory(UserModule module, javax.inject.Provider<UserStore> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public UserManager get() {
        return getFromProvider(module, provider);
    }

    public static UserManager getFromProvider(UserModule module, javax.inject.Provider<UserStore> provider) {
        return provide(module, provider.get());
    }

    public static UserFactory create(UserModule module, javax.inject.Provider<UserStore> provider) {
        return new UserFactory(module, provider);
    }

    /**
     * A null from the module makes checkNotNull throw with this message, so it never reaches the
     * caller.
     */
    public static UserManager provide(UserModule module, UserStore userStore) {
        return Preconditions.checkNotNull(
                module.provideUserRepository(userStore), "Cannot return null from a non-@Nullable @Provides method");
    }
}
