/*
 * Dagger module that builds one Retrofit-backed WedgeDeploymentService and passes it to both the
 * config downloader and the config uploader. The uploader is also exposed as
 * ConfigRepository.Uploader, so the repository's upload callback and UploadService are the same
 * object for each provision.
 */
package com.belritra.cloud.injection

import com.google.gson.Gson
import com.belritra.cloud.ConfigDownloader
import com.belritra.cloud.ConfigDownloaderImpl
import com.belritra.cloud.ConfigUploader
import com.belritra.cloud.UploadService
import com.belritra.cloud.WedgeDeploymentService
import com.belritra.configs.repository.ConfigRepository
import com.belritra.keyboardwedge.network.gson.GsonConverterFactory
import com.belritra.users.User
import com.belritra.users.UserManager
import com.belritra.utils.AppPreferences
import dagger.Module
import dagger.Provides

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.Retrofit

@Module
class CloudServiceModule {

    @Provides
    fun provideWedgeDeploymentService(gson: Gson): WedgeDeploymentService {
        val builder = Retrofit.Builder()
        // The RxJava 2 adapter lets the service's methods return RxJava 2 types instead of
        // Retrofit Call objects.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        // Reuses the injected Gson so that network JSON is mapped with the app's own Gson
        // configuration.
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        builder.baseUrl("https://service.example")
        return builder.build().create(WedgeDeploymentService::class.java)
    }

    @Provides
    fun provideCloudManager(
        wedgeDeploymentService: WedgeDeploymentService,
        userFactory: User.UserFactory,
        userService: UserManager,
        configService: ConfigRepository
    ): ConfigDownloader =
        ConfigDownloaderImpl(wedgeDeploymentService, userFactory, userService, configService)

    @Provides
    fun provideUploadService(wedgeDeploymentService: WedgeDeploymentService, device: AppPreferences): UploadService =
        ConfigUploader(wedgeDeploymentService, device)

    @Provides
    fun provideUploadCallback(uploadService: UploadService): ConfigRepository.Uploader {
        // Returns the same instance rather than wrapping it, so uploads started by the repository
        // go through ConfigUploader.
        return uploadService
    }
}
