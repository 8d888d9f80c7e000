/*
 * Fetches a deployment's user and its configs from WedgeDeploymentService. On success it stores
 * the user as active through UserManager and the configs through ConfigRepository. Both public
 * entry points go through fetchConfigs. Passing a User requests a server refresh, while the uuid
 * variant skips the refresh, marks the new user active and can delete the current active user
 * first. Network work runs on the io scheduler and results are observed on the main thread.
 */
package com.belritra.cloud

import android.util.Log
import com.belritra.configs.repository.ConfigRepository
import com.belritra.users.User
import com.belritra.users.UserManager
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.LinkedHashMap

class ConfigDownloaderImpl(
    private val wedgeDeploymentService: WedgeDeploymentService,
    private val userFactory: User.UserFactory,
    val userService: UserManager,
    val configService: ConfigRepository
) : ConfigDownloader {

    override fun downloadConfigs(user: User): Completable {
        return fetchConfigs(user.baseDeploymentUrl, user.id, false, false)
    }

    override fun downloadConfigs(baseUrl: String?, uuid: String, deleteActive: Boolean): Completable {
        return fetchConfigs(baseUrl, uuid, true, deleteActive)
    }

    private fun fetchConfigs(
        baseUrl: String?,
        uuid: String,
        useCache: Boolean,
        deleteActive: Boolean
    ): Completable {
        // Without the cache the server is asked to refresh the deployment
        val params = LinkedHashMap<String, String>()
        if (!useCache) {
            params["refresh"] = "true"
        }

        val wrapper = wedgeDeploymentService.downloadConfigs(
            WedgeDeploymentUrls.buildDeploymentUrl(baseUrl, uuid),
            params
        )
        return wrapper
            .subscribeOn(Schedulers.io())
            .map<Boolean> { user ->
                val statusCode = user.code()
                val userWithConfigs = user.body()

                Log.e("CloudSDK", "downloadService status ${statusCode}")
                if (userWithConfigs == null) {
                    Log.e("CloudSDK", "downloadService returned null body")
                }

                // Success needs both a body and a code from 200 to 299. A 204 with no body falls
                // to the else branch and fails with HttpStatusException(204), and a 403 fails with
                // TrialExpiredHttpException.
                if (userWithConfigs != null && HTTP_SUCCESS.contains(statusCode)) {
                    val activeUser = userFactory.copyWith(userWithConfigs, baseUrl)
                    // Done before setActive so that the user deleted is the old active one, not
                    // the copy just built.
                    if (deleteActive) {
                        userService.deleteActive()
                    }
                    if (useCache) {
                        activeUser.activeState.set(true)
                    }

                    userService.setActive(activeUser)
                    configService.putConfigs(userWithConfigs.getConfigs())
                } else {
                    if (statusCode == 403) {
                        throw TrialExpiredHttpException()
                    } else {
                        throw HttpStatusException(statusCode)
                    }
                }
            }.ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
    }

    private companion object {
        val HTTP_SUCCESS = IntRange(200, 299)
    }
}
