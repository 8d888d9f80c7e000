package com.belritra.cloud

import com.belritra.users.User
import io.reactivex.Completable

interface ConfigDownloader {

    /**
     * This asks the server to refresh the deployment.
     */
    fun downloadConfigs(user: User): Completable

    /**
     * This call skips the refresh. deleteActive decides whether the current user is deleted first.
     */
    fun downloadConfigs(
        baseUrl: String?,
        uuid: String,
        deleteActive: Boolean
    ): Completable

}
