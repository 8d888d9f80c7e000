/*
 * Each method builds a new configuration object by passing its arguments straight to a
 * constructor, with no caching or checks. The parameters fix an order of construction. The factory
 * needs none of the other objects. The store takes that factory along with a database connection
 * and Gson. The repository takes both the factory and the store, plus a user manager and an
 * uploader.
 */
package com.belritra.configs.providers

import com.google.gson.Gson
import com.belritra.configs.Config
import com.belritra.configs.repository.ConfigRepository
import com.belritra.configs.repository.ConfigRepositoryImpl
import com.belritra.configs.repository.ConfigStore
import com.belritra.oem.WedgeConfigReader
import com.belritra.users.UserManager
import com.belritra.utils.ResourceReader
import com.belritra.utils.env.DatabaseConnection

class ConfigProviders {
    fun createConfigFactory(
        resResolver: ResourceReader,
        gson: Gson,
        indiscriminateGson: Gson,
        oemHelper: WedgeConfigReader
    ): Config.ConfigFactory {
        return Config.ConfigFactory(resResolver, gson, indiscriminateGson, oemHelper)
    }

    fun createConfigStore(
        databaseConnection: DatabaseConnection,
        gson: Gson,
        configFactory: Config.ConfigFactory
    ): ConfigStore {
        return ConfigStore(databaseConnection, gson, configFactory)
    }

    fun createConfigManager(
        configFactory: Config.ConfigFactory,
        configStore: ConfigStore,
        userService: UserManager,
        configUploader: ConfigRepository.Uploader
    ): ConfigRepository {
        return ConfigRepositoryImpl(configFactory, configStore, userService, configUploader)
    }
}
