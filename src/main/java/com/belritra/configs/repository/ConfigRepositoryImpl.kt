/*
 * Keeps a live view of the active user's configs by combining the stored list with fixed preset
 * and configurator lists, and saves and uploads changes. Store change events are handled on io
 * threads: each one may start an upload of cloud configs, and then the store is read again into
 * configSubject, which feeds combineLatest. Each combined emission rebuilds configMap under the
 * instance lock for getConfig, and watches each stored config's enabledState so that toggling it
 * saves that config. When no user is active, most methods do nothing, return false or complete at
 * once.
 */
package com.belritra.configs.repository

import com.belritra.configs.Config
import com.belritra.configs.ConfigResourceIds
import com.belritra.users.User
import com.belritra.users.UserManager
import com.belritra.utils.env.Store
import com.belritra.utils.extensions.toObservable
import io.reactivex.Completable
import com.belritra.utils.extensions.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.Callable

class ConfigRepositoryImpl(
    private val configFactory : Config.ConfigFactory,
    private val configStore: ConfigStore,
    private val userService: UserManager,
    private val configUploader: ConfigRepository.Uploader
) : ConfigRepository {

    /**
     * Holds the enabledState subscriptions. It is cleared and refilled on every combined emission,
     * so only configs in the latest list are watched.
     */
    private val disposables = CompositeDisposable()

    /**
     * Created once per instance and never written to the store; they follow the stored configs in
     * every emitted list, and putConfigs copies nodePaths from presets[0].
     */
    private val presets: List<Config> = listOf(
            configFactory.createPresetConfig(ConfigResourceIds.config_on_focus, "0"),
            configFactory.createPresetConfig(ConfigResourceIds.config_keyboard, "0"),
            configFactory.createPresetConfig(ConfigResourceIds.config_modem_scanner, "0"))

    private val presetsObservable: Observable<List<Config>> = Observable.fromArray(presets)

    /**
     * Forced to enabled in init before any store change is processed.
     */
    private val configurators: List<Config> = listOf(
            configFactory.createPresetConfig(ConfigResourceIds.config_configurator_control, "-11"),
            configFactory.createPresetConfig(ConfigResourceIds.config_configurator_each_input, "-12")
    )

    private val configuratorsObservable: Observable<List<Config>> = Observable.fromArray(configurators)

    /**
     * Rebuilt on every emission by associateBy, which keeps the last config for a repeated id, so
     * a preset or configurator wins over a stored config with the same id.
     */
    private var configMap: Map<String, Config> = mapOf()

    /**
     * Seeded with what the store holds for the active user at construction; later values come from
     * the store-change pipeline in init.
     */
    private val configSubject: BehaviorSubject<List<Config>> = BehaviorSubject.createDefault(configStore.getConfig(userService.active))
    private val configsObservable: Observable<List<Config>> =
            Observable.combineLatest(configSubject, presetsObservable, configuratorsObservable,
                    Function3 { stored: List<Config>, presets: List<Config>, configurators: List<Config> ->
                        // The stored configs come first, then the presets and the configurators.
                        stored + presets + configurators
                    })
                    .doOnNext(Consumer {
                        // Same lock as getConfig, so readers never see a map that is only half
                        // assigned.
                        synchronized(this@ConfigRepositoryImpl) {
                            configMap = it.associateBy { it.id }.toMap()
                        }
                        // Dropping the old watchers first stops a config that is no longer listed
                        // from still triggering saves.
                        disposables.clear() // dispose all previous bindings

                        // Presets and configurators are not stored, so only stored configs are
                        // saved.
                        for (config in it - presets - configurators) {
                            // Save the config whenever its enabled state changes
                            disposables.add(
                                    config.enabledState.toObservable()
                                            .map(Function { config })
                                            .subscribe(Consumer { saveConfig(it) })
                            )
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())


    init {
        for (config in configurators)
            config.enabledState.set(true)

        // The upload is fire-and-forget, with its errors swallowed, so the store is read again
        // without waiting for the upload to finish.
        configStore.changes
                // upload unsynced configs, then sync the local side
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(Consumer {
                    // Upload configs when verified cloud configs were removed or unverified ones added
                    syncChanges(it).subscribe(Action {}, Consumer {})
                })
                // refetch the current state for the active user
                .map(Function { configStore.getConfig(userService.active) })
                .subscribe(configSubject)
    }

    /**
     * A null id returns null without taking the lock.
     */
    override fun getConfig(id: String?): Config? {
        if (id == null) return null

        synchronized(this) {
            return configMap[id]
        }
    }

    override fun clearConfigs() {
        val user = userService.active
        if (user != null) {
            configStore.disableOtherConfigs(user)
        }
    }

    // does not trigger an upload
    override fun removeConfig(config: Config) {
        // Only the store entry is removed, and syncChanges decides later whether that removal
        // needs an upload.
        val user = userService.active
        if (user != null) {
            configStore.removeConfig(user, config)
        }
    }

    /**
     * Ids "0" and "-1" become null in the copies, and every copy is marked CLOUD and verified.
     * Example: ids ["0","abc"] give copies with ids [null,"abc"], the first taking
     * presets[0].nodePaths. Because the copies are verified, syncChanges does not count them as
     * unsynced additions.
     */
    override fun putConfigs(newCloudData: List<Config>): Boolean {
        val cloudConfigsWithStats = newCloudData
                .map { config ->
                    val id = when (config.id) {
                        "0", "-1" -> null
                        else -> config.id
                    }
                    configFactory.copyConfig(config, id = id, origin = Config.Origin.CLOUD).apply {
                        verifyEnabled.set(true)

                        // if we load a preset, we move the nodePath of the preset
                        // to the cloud preset
                        if (config.id == "0") {
                            nodePaths = presets[0].nodePaths
                        }
                    }
                }
        val user = userService.active
        if (user != null) {
            configStore.putConfigs(user, cloudConfigsWithStats)
            return true
        }
        return false
    }

    /**
     * Completes at once without an active user with a real id, or when no CLOUD config is
     * unverified; otherwise it uploads every CLOUD config except id "0", not only the unverified
     * ones.
     */
    override fun uploadChanges(): Completable {
        val user = userService.active
        if (user == null || !user.hasRealId()) return Completable.complete()

        val unverifiedCloudConfigs = configStore.getConfig(user)
                .filter { (it.origin.get() == Config.Origin.CLOUD) && !it.verifyEnabled.get() }

        if (unverifiedCloudConfigs.isEmpty())
            return Completable.complete()

        return uploadUnsyncedConfigs(user).ignoreElement()
    }

    override fun saveConfig(config: Config): Boolean {
        // This check runs before the user check, so these ids throw even when no user is active.
        if (config.id == "0" || config.id == "-1") {
            throw IllegalStateException("Can not save nodePath with default id")
        }
        var stored: Boolean = false
        userService.active?.let {
            stored = true
            configStore.addConfig(it, config)
        }
        return stored;
    }

    override fun observeConfigs(): Observable<List<Config>> {
        return configsObservable
    }

    /**
     * An upload is needed only when a verified CLOUD config was removed or an unverified CLOUD
     * config was added; any other change completes without a network call.
     */
    private fun syncChanges(changes: Store<Config>.Changes): Completable {
        val user = userService.active
        if (user == null || !user.hasRealId()) return Completable.complete()

        val removedConfigs = changes.removed
                .filter { it.origin.get() == Config.Origin.CLOUD && it.verifyEnabled.get() }
        val addedConfigs = changes.added
                .filter { it.origin.get() == Config.Origin.CLOUD && !it.verifyEnabled.get() }

        return if (removedConfigs.isNotEmpty() || addedConfigs.isNotEmpty()) {
            // The active user is read again here; if it is gone by now, the Completable fails
            // instead of uploading.
            uploadUnsyncedConfigs(userService.active ?: return Completable.error(Exception("No active user found."))).ignoreElement()
        } else Completable.complete()
    }

    /**
     * The timestamp is taken before the upload starts, so every config in a batch gets the same
     * sync time. After success, each sent config is marked verified and the count is emitted;
     * example: three CLOUD configs, one with id "0", send two and emit 2. If the upload fails,
     * nothing is marked.
     */
    private fun uploadUnsyncedConfigs(user : User) : Single<Int> {
        // update config synchronization status whenever the upload is finished
        val timeOfUpload = System.currentTimeMillis()
        val cloudConfigs = configStore.getConfig(user).filter {
            it.origin.get() == Config.Origin.CLOUD &&
                    // presets are never uploaded
                    it.id != "0"
        }

        return configUploader.uploadConfigs(user, cloudConfigs)
                .toSingle(Callable {
                    for (config in cloudConfigs) {
                        config.verifyEnabled.set(true)
                        configStore.updateSynchronized(config, timeOfUpload)
                    }
                    cloudConfigs.size
                })
    }
}
