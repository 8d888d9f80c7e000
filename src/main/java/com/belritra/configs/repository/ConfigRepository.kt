/*
 * Declares how configs are read, saved, removed, observed and uploaded for the active user. The
 * nested Uploader sends a user's configs and reports the outcome as a Completable.
 */
package com.belritra.configs.repository

import com.belritra.configs.Config
import com.belritra.users.User
import io.reactivex.Completable
import com.belritra.utils.extensions.Observable

interface ConfigRepository {

    fun getConfig(id: String?): Config?

    fun clearConfigs()

    fun removeConfig(config: Config)

    /**
     * Puts the given configs into the store for the currently active user.
     */
    fun putConfigs(newCloudData: List<Config>): Boolean

    fun uploadChanges(): Completable

    fun saveConfig(config: Config): Boolean

    fun observeConfigs(): Observable<List<Config>>

    interface Uploader {

        fun uploadConfigs(user: User, configs: List<Config>): Completable
    }
}
