/*
 * Joins the cloud client, upload service, config upload and download session through
 * CloudServiceModule and their factories, over a WedgeDatabase-backed user manager and config
 * store. These run against a DeploymentServer that serves each deployment from a JSON file in a
 * temporary folder. Each test writes files with deploy, calls the downloader or uploader, then
 * checks the active user, the stored configs or the file the server holds. The Rx io and
 * main-thread schedulers are set to trampoline before each test, so work scheduled on them runs on
 * the calling thread, and are reset afterwards.
 */
package com.belritra.cloud

import cloudserver.DeploymentServer
import com.belritra.cloud.injection.CloudClientFactory
import com.belritra.cloud.injection.CloudServiceModule
import com.belritra.cloud.injection.CloudSessionFactory
import com.belritra.cloud.injection.ConfigUploadFactory
import com.belritra.cloud.injection.UploadServiceFactory
import com.belritra.configs.configFactory
import com.belritra.configs.hardwarebutton.KeyBindingParser
import com.belritra.configs.providers.ConfigProviders
import com.belritra.injection.gson.GsonFactory
import com.belritra.users.User
import com.belritra.users.UserManagerImpl
import com.belritra.users.UserStore
import com.belritra.utils.AppPreferences
import com.belritra.utils.env.WedgeDatabase
import com.google.gson.JsonParser
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The cloud pieces joined through their own module and factories, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CloudDeploymentTest {
    /**
     * A fresh folder for each test, used as the server's root.
     */
    @get:Rule
    val deployments = TemporaryFolder()

    private val gson = GsonFactory.createGson(KeyBindingParser())
    private val database = WedgeDatabase(RuntimeEnvironment.getApplication())
    private val userStore = UserStore(database, gson, User.UserFactory(gson))
    private val users = UserManagerImpl(userStore)
    private val factory = configFactory()
    private val store = ConfigProviders().createConfigStore(database, gson, factory)

    private val module = CloudServiceModule()
    private val service = CloudClientFactory.create(module) { gson }
    private val uploadService = UploadServiceFactory.create(module, service) {
        AppPreferences(RuntimeEnvironment.getApplication())
    }
    /**
     * Built on first use inside a test, so after startTheServer has installed the trampoline
     * schedulers.
     */
    private val repository by lazy {
        ConfigProviders().createConfigManager(factory, store, users,
                ConfigUploadFactory.create(module, uploadService).get())
    }
    private val downloader by lazy {
        CloudSessionFactory.create(module, service, { User.UserFactory(gson) }, { users }, { repository }).get()
    }

    private lateinit var server: DeploymentServer
    private lateinit var baseUrl: String

    @Before
    fun startTheServer() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        server = DeploymentServer(deployments.root.toPath(), 0)
        // start returns the base URL, which the tests pass to the downloader and expect to find on
        // the downloaded user.
        baseUrl = server.start()
    }

    @After
    fun stopTheServer() {
        server.stop()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * One file per deployment, named by uuid; the upload test reads it back to see what the server
     * holds.
     */
    private fun deploymentFile(uuid: String) = File(deployments.root, "$uuid.json")

    /**
     * The configs are joined with commas into the file's config array, and trialExpired is written
     * as a JSON boolean.
     */
    private fun deploy(uuid: String, vararg configs: String, trialExpired: Boolean = false) =
        deploymentFile(uuid).writeText("""{"uuid": "$uuid", "name": "Team $uuid", "licenseKey": "key",
            "trialExpired": $trialExpired, "config": [${configs.joinToString()}]}""")

    private fun config(id: String, name: String, rank: Int) = """{"id": "$id", "name": "$name", "rank": $rank}"""

    /**
     * Names of the active user's stored configs, in the store's order.
     */
    private fun storedNames() = store.getConfig(users.active).map { it.name.get() }

    @Test
    fun downloadingADeploymentMakesItsUserActiveAndStoresItsConfigs() {
        deploy("d1", config("a", "Alpha", 1), config("b", "Beta", 2))
        downloader.downloadConfigs(baseUrl, "d1", true).blockingAwait()

        val user = users.active!!
        // The user takes the uuid as its id, the deployment's name and licence key, and the URL it
        // was downloaded from.
        assertEquals(listOf("d1", "Team d1", "key", baseUrl),
                listOf(user.id, user.name.get(), user.licenseKey, user.baseDeploymentUrl))
        assertEquals(listOf("Alpha", "Beta"), storedNames())
        // Every stored config is marked as coming from the cloud.
        assertEquals(setOf(com.belritra.configs.Config.Origin.CLOUD),
                store.getConfig(user).map { it.origin.get() }.toSet())
    }

    @Test
    fun refreshingTheActiveUserReplacesItsConfigs() {
        deploy("d1", config("a", "Alpha", 1), config("b", "Beta", 2))
        downloader.downloadConfigs(baseUrl, "d1", true).blockingAwait()

        // Redeploying under the same uuid renames a, drops b and adds c; downloading for the
        // active user leaves exactly the new set and keeps the same user.
        deploy("d1", config("a", "Alpha 2", 1), config("c", "Gamma", 3))
        downloader.downloadConfigs(users.active!!).blockingAwait()
        assertEquals(listOf("Alpha 2", "Gamma"), storedNames())
        assertEquals("d1", users.active!!.id)
    }

    @Test
    fun changedConfigsAreUploadedAndTheServerHoldsThem() {
        deploy("d1", config("a", "Alpha", 1), config("b", "Beta", 2))
        downloader.downloadConfigs(baseUrl, "d1", true).blockingAwait()

        // as the edit screen saves a config: an edited copy, which is unsynchronized
        val edited = factory.copyConfig(store.getConfig(users.active).first { it.id == "a" }, "a")
        // After the save, uploadChanges sends the configs, and the server file ends with the
        // edited a next to the untouched b, in that order.
        edited.name.set("Alpha edited")
        repository.saveConfig(edited)
        repository.uploadChanges().blockingAwait()

        val held = JsonParser.parseString(deploymentFile("d1").readText()).asJsonObject["config"].asJsonArray
        assertEquals(listOf("a" to "Alpha edited", "b" to "Beta"),
                held.map { it.asJsonObject["id"].asString to it.asJsonObject["name"].asString })
    }

    @Test
    fun unknownAndTrialExpiredDeploymentsFailAndMakeNoUserActive() {
        deploy("expired", config("a", "Alpha", 1), trialExpired = true)

        // An unknown uuid fails with a plain 404 status exception and a trial-expired one with
        // TrialExpiredHttpException; neither leaves an active user or any stored user.
        val unknown = downloader.downloadConfigs(baseUrl, "nobody", true).test().apply { await() }
        unknown.assertError { it is HttpStatusException && it !is TrialExpiredHttpException && it.getStatusCode() == 404 }
        downloader.downloadConfigs(baseUrl, "expired", true).test().apply { await() }
                .assertError(TrialExpiredHttpException::class.java)
        assertNull(users.active)
        assertEquals(emptyList<User>(), userStore.users)
    }

    @Test
    fun uploadStatusTellsAServerRefusalFromAFailedRequest() {
        // The cast reaches uploadStatus; subscribing before any upload captures the initial
        // NO_ERRORS.
        val uploader = uploadService.get() as ConfigUploader
        val configs = listOf(factory.parseConfig(config("a", "Alpha", 1)))
        val status = uploader.uploadStatus.test()

        // A 404 answer yields SERVER_ISSUE; once the server is stopped, the request fails without
        // an HTTP status and yields CONNECTION_ISSUE.
        uploader.uploadConfigs(User("nobody", baseDeploymentUrl = baseUrl), configs).test().apply { await() }
                .assertError { it is HttpStatusException && it.getStatusCode() == 404 }
        server.stop()
        uploader.uploadConfigs(User("nobody", baseDeploymentUrl = baseUrl), configs).test().apply { await() }
                .assertError { it !is HttpStatusException }
        status.assertValues(UploadService.Status.NO_ERRORS, UploadService.Status.SERVER_ISSUE,
                UploadService.Status.CONNECTION_ISSUE)
    }
}
