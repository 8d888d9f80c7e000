/*
 * Posts a user's configs to the deployment's input config URL and reports the outcome through
 * uploadStatus. That subject starts at NO_ERRORS and replays its latest value to new subscribers.
 * A transport error sets CONNECTION_ISSUE; a response outside 200 to 299 sets SERVER_ISSUE and the
 * Completable fails with HttpStatusException.
 */
package com.belritra.cloud

import com.belritra.configs.Config
import com.belritra.users.User
import com.belritra.utils.AppPreferences
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import retrofit2.Response

class ConfigUploader(
    private val wedgeDeploymentService: WedgeDeploymentService,
    device: AppPreferences
) : UploadService {

    val uploadStatus: BehaviorSubject<UploadService.Status> =
        BehaviorSubject.createDefault(UploadService.Status.NO_ERRORS)

    override fun uploadConfigs(user: User, configs: List<Config>): Completable {
        return sendConfigs(user, configs)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun sendConfigs(user: User, configs: List<Config>): Completable {
        return wedgeDeploymentService.uploadConfigs(
            WedgeDeploymentUrls.buildInputConfigUrl(user.baseDeploymentUrl, user.id),
            configs
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { t: Throwable ->
                t.printStackTrace()
                uploadStatus.onNext(UploadService.Status.CONNECTION_ISSUE)
            }
            .doOnSuccess { response: Response<Unit> ->
                val responseCode = response.code()
                // Throwing here turns the success into an error downstream. Because doOnError sits
                // above this step, it does not see that error, and SERVER_ISSUE stays the reported
                // status.
                if (responseCode !in 200..299) {
                    uploadStatus.onNext(UploadService.Status.SERVER_ISSUE)
                    throw HttpStatusException(responseCode)
                } else {
                    uploadStatus.onNext(UploadService.Status.NO_ERRORS)
                }
            }
            .ignoreElement()
    }
}
