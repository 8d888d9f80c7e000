/*
 * Dagger module that wires the user data layer. One UserStore is kept for the component and built
 * from a database connection, Gson and a User.UserFactory. A UserManagerImpl wraps that store and
 * is handed out as the UserManager interface.
 */
package com.belritra.users.di

import com.google.gson.Gson
import com.belritra.users.User
import com.belritra.users.UserManager
import com.belritra.users.UserManagerImpl
import com.belritra.users.UserStore
import com.belritra.utils.env.DatabaseConnection
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class UserModule {

    /**
     * Unscoped, so each injection of UserManager gets a new UserManagerImpl, but all of them wrap
     * the same singleton UserStore.
     */
    @Provides
    fun provideUserRepository(userStore: UserStore): UserManager {
        return UserManagerImpl(userStore)
    }

    @Singleton
    @Provides
    fun provideUserStore(
        databaseConnection: DatabaseConnection,
        gson: Gson,
        userFactory: User.UserFactory
    ): UserStore {
        return UserStore(databaseConnection, gson, userFactory)
    }

    @Provides
    fun provideUserFactory(gson: Gson): User.UserFactory {
        return User.UserFactory(gson)
    }
}
