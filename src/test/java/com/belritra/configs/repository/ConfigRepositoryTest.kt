/*
 * Runs the config manager from ConfigProviders over a WedgeDatabase store and user manager, with
 * an uploader that completes at once. The Rx schedulers are set to trampoline so that subscribers
 * see each change on the test thread. The tests cover saving, toggling and removal per user, the
 * presets from raw resources that follow the user's own configs, and cloud configs replacing a
 * user's earlier ones. signIn marks a user active and sets it on the manager, and the repository's
 * calls act on that user.
 */
package com.belritra.configs.repository

import app.barcode.ScanSettings
import com.belritra.configs.Config
import com.belritra.configs.configFactory
import com.belritra.configs.hardwarebutton.KeyBindingParser
import com.belritra.configs.providers.ConfigProviders
import com.belritra.injection.gson.GsonFactory
import com.belritra.recognition.Barcode
import com.belritra.recognition.BarcodeScanner
import com.belritra.recognition.ImageDescription
import com.belritra.recognition.Native
import com.belritra.recognition.RecognitionContext
import com.belritra.recognition.RecognitionTest
import com.belritra.users.User
import com.belritra.users.UserManagerImpl
import com.belritra.users.UserStore
import com.belritra.utils.env.WedgeDatabase
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import io.reactivex.Completable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigRepositoryTest {
    private val gson = GsonFactory.createGson(KeyBindingParser())
    private val database = WedgeDatabase(RuntimeEnvironment.getApplication())
    private val users = UserManagerImpl(UserStore(database, gson, User.UserFactory(gson)))
    private val factory = configFactory()
    private val store = ConfigProviders().createConfigStore(database, gson, factory)
    /**
     * Completes at once without sending anything, so no server is needed.
     */
    private val uploader = object : ConfigRepository.Uploader {
        override fun uploadConfigs(user: User, configs: List<Config>) = Completable.complete()
    }
    /**
     * Built on first use, after runOnTheTestThread has set the schedulers.
     */
    private val repository by lazy { ConfigProviders().createConfigManager(factory, store, users, uploader) }
    /**
     * Ids of the presets served after the user's own configs, in this order.
     */
    private val served = listOf("0", "0", "0", "-11", "-12")

    @Before
    fun runOnTheTestThread() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetSchedulers() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun signIn(id: String) = User(id).also { it.activeState.set(true); users.setActive(it) }

    private fun config(json: String) = factory.parseConfig(json)

    @Test
    fun configsAreSavedServedAndDeletedPerUser() {
        val user = signIn("u1")
        // Subscribed before any change, so each emission is recorded.
        val ids = repository.observeConfigs().map { list -> list.map { it.id } }.test()
        assertTrue(repository.saveConfig(config("""{"id": "a", "name": "A", "rank": 1}""")))
        assertTrue(repository.saveConfig(config("""{"id": "b", "name": "B", "rank": 2}""")))
        assertEquals("A", repository.getConfig("a")?.name?.get())
        // Another user's store holds none of these configs.
        assertTrue(store.getConfig(User("u2")).isEmpty())

        // a toggle is saved at once, each time
        repository.getConfig("a")!!.enabledState.set(false)
        // Reading from the store rather than the repository shows that the toggle reached the
        // database.
        assertFalse(store.getConfig(user).first { it.id == "a" }.enabledState.get())
        repository.getConfig("a")!!.enabledState.set(true)
        assertTrue(store.getConfig(user).first { it.id == "a" }.enabledState.get())

        repository.removeConfig(repository.getConfig("a")!!)
        assertNull(repository.getConfig("a"))
        // Six emissions: the presets alone, then one each for saving a, saving b, the two toggles
        // and the removal, with the user's configs ahead of the presets.
        ids.assertValues(served, listOf("a") + served, listOf("a", "b") + served,
                listOf("a", "b") + served, listOf("a", "b") + served, listOf("b") + served)
    }

    @Test
    fun presetsAndConfiguratorsComeFromTheRawResources() {
        val configs = repository.observeConfigs().blockingFirst()
        // Five presets in this order, the last two of them configurators; -12 is enabled from the
        // start.
        assertEquals(listOf("On focus", "Keyboard", "Modem scanner", "Configurator: control",
                "Configurator: each input"), configs.map { it.name.get() })
        assertTrue(repository.getConfig("-12")!!.enabledState.get())
        assertTrue(configs.all { it.origin.get() == Config.Origin.PRESET })
        // Saving a preset must throw IllegalStateException; reaching the next line fails the test.
        try {
            repository.saveConfig(configs.first())
            throw AssertionError("a preset was saved")
        } catch (expected: IllegalStateException) {
        }

        // each scans the common kinds of code, with its settings read as the scan screen reads them
        Native.acceptLicenseKeyForTest("preset-key")
        val app = RuntimeEnvironment.getApplication()
        // The context is licensed with the test key, and its frame sequence is started before any
        // frame is processed.
        val context = RecognitionContext.createSimple(app, "preset-key", app.cacheDir).apply { startFrameSequence() }
        // One scanner per preset, keyed by the preset's name and built from its recognition
        // settings JSON.
        val scanners = configs.associate { it.name.get() to BarcodeScanner.create(context, ScanSettings.fromJson(JSONObject(it.barcodeScanner.recognitionSettings)).recognizer) }
        for ((format, code) in listOf(BarcodeFormat.EAN_13 to "ean13:5901234123457", BarcodeFormat.UPC_A to "upca:012345678905",
                BarcodeFormat.EAN_8 to "ean8:96385074", BarcodeFormat.UPC_E to "upce:01234565", BarcodeFormat.CODE_128 to "code128:Wedge-128",
                BarcodeFormat.CODE_39 to "code39:WEDGE39", BarcodeFormat.QR_CODE to "qr:wedge", BarcodeFormat.DATA_MATRIX to "data-matrix:wedge")) {
            // Each code is encoded by ZXing at 400 by 200 and drawn into a test frame; after one
            // processFrame, every scanner must report exactly that code as the symbology name, a
            // colon and the data.
            val frame = RecognitionTest.Frame().apply { draw(MultiFormatWriter().encode(code.substringAfter(':'), format, 400, 200), 40, 60, 1) }
            context.processFrame(frame.description(ImageDescription.layoutYpcrcb8u), frame.nv21())
            for ((name, scanner) in scanners) {
                assertEquals(name, listOf(code), scanner.session.newlyRecognizedCodes.map { Barcode.symbologyToString(it.symbology) + ":" + it.data })
            }
        }
    }

    @Test
    fun cloudConfigsReplaceTheUsersCloudConfigs() {
        // Without an active user, putConfigs refuses and returns false.
        assertFalse(repository.putConfigs(listOf(config("{}"))))
        val user = signIn("u1")
        // as the cloud's reply is read: straight through Gson, so the preset keeps its id "0"
        val cloudPreset = gson.fromJson("""{"id": "0", "name": "P"}""", Config::class.java)
        // The stored preset gets a fresh id but keeps the preset's node path, Focused field.
        assertTrue(repository.putConfigs(listOf(cloudPreset, config("""{"id": "c"}"""))))
        // the cloud's preset is stored under an id of its own, with the preset's node paths
        val preset = store.getConfig(user).single { it.name.get() == "P" }
        assertNotEquals("0", preset.id)
        assertEquals("Focused field", preset.nodePaths.single().name)

        // A second put with only c replaces the earlier cloud configs, the preset included; c is
        // stored with CLOUD origin and verification enabled.
        assertTrue(repository.putConfigs(listOf(config("""{"id": "c"}"""))))
        val stored = store.getConfig(user).single()
        assertEquals("c", stored.id)
        assertEquals(Config.Origin.CLOUD, stored.origin.get())
        assertTrue(stored.verifyEnabled.get())

        // the next user's cloud configs leave this user's alone
        users.deleteUsers(listOf(user), true)
        signIn("u2")
        assertTrue(repository.putConfigs(listOf(config("""{"id": "d"}"""))))
        assertEquals("c", store.getConfig(user).single().id)
    }
}
