/*
 * Loads one config for the detail screen, either by id from the repository or by parsing the given
 * text. It builds the node path adapter from that config once, in init. saveConfig writes the
 * current config back and then signals saveEvents.
 */
package com.belritra.keyboardwedge.ui.configs.detail

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.permission.BasePermissionViewModel
import com.belritra.configs.Config
import com.belritra.configs.repository.ConfigRepository
import com.belritra.keyboardwedge.AppInjector
import com.belritra.utils.storage.DisplayInfo
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class ConfigDetailViewModelImpl(
    activityComponent: AppInjector,
    configId: String?,
    configName: String?
) : BasePermissionViewModel(), ConfigDetailViewModel {

    @Inject
    lateinit var uiDimensions: DisplayInfo

    @Inject
    lateinit var configFactory: Config.ConfigFactory

    @Inject
    lateinit var configService: ConfigRepository

    /**
     * Top Padding to be applied to the toolbar as it is rendered behind the status bar.
     */
    override val topPadding = ObservableInt()

    override val contentWidth = ObservableInt()

    override val saveEvents: PublishSubject<Boolean> = PublishSubject.create()

    override val configObservable = ObservableField<Config>()

    override val nodePathAdapter: NodePathAdapter

    init {
        // This call must run first, because it fills every lateinit field below.
        activityComponent.injectConfigDetail(this)

        // For example, a 63 px status bar plus a dpToPxInt(120) result of 315 gives 378.
        contentWidth.set(uiDimensions.statusBarHeight + uiDimensions.dpToPxInt(120))
        topPadding.set(uiDimensions.statusBarHeight)

        // configId takes priority. configName is parsed only when there is no id, and with neither
        // the config stays null.
        when (configId) {
            null -> when (configName) {
                null -> {

                }
                else -> {
                    configObservable.set(configFactory.parseConfig(configName))
                }
            }
            else -> {
                configObservable.set(configService.getConfig(configId))
            }
        }
        // The adapter is built once from the config loaded here, and a null config gives an empty
        // list. A config set later does not reach the adapter.
        nodePathAdapter = NodePathAdapter(configObservable.get()?.nodePaths?.toList().orEmpty())
    }

    override fun saveConfig() {
        // When there is no config, nothing is saved and saveEvents does not emit.
        configObservable.get()?.run {
            configService.saveConfig(this)
            saveEvents.onNext(true)
        }
    }
}
