package com.belritra.cloud

import com.belritra.users.User
import io.reactivex.Completable

interface ConfigDownloader {

    /**
     * This asks the server to refresh the deployment.
     */
    fun downloadConfigs(user: User): Completable

    /**
     * This call skips the refresh. saveActive decides whether the current user is saved first.
     */
    fun downloadConfigs(
        baseUrl: String?,
        uuid: String,
        saveActive: Boolean
    ): Completable

}
