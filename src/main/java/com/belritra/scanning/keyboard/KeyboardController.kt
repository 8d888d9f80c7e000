/*
 * Tracks the stored configs, keeps the one ConfigSelector picks in `config`, and runs one scan
 * round for keyboard text entry. subscribe(context) re-subscribes to the config stream, and each
 * emission that holds a config registers a fresh ResultReceiver and starts ScanActivity with that
 * config's id. A broadcast on the scan action ends the round by disposing the subscription. If the
 * broadcast carries a "resultBundle", the receiver first stores it as pendingResult and
 * unregisters the current receiver. takePendingKeyPress later hands that result out once,
 * formatted with the current config, together with the key code to append.
 */
package com.belritra.scanning.keyboard

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.belritra.configs.Config
import com.belritra.configs.Config.KeyPress
import com.belritra.injection.Injector
import com.belritra.scanning.BarcodeBuffer
import com.belritra.scanning.ui.ScanActivity
import com.belritra.utils.ValueHolder
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

object KeyboardController {
    private val configStore = Injector.getAppComponent().settings

    private val configStream = configStore.observeConfigs()
        .map(ConfigSelector)
        .doOnNext(ConfigSetter)

    /**
     * Last value chosen by ConfigSelector. It is null before the first emission and whenever no
     * config is enabled.
     */
    private var config: Config? = null
    private var pendingResult: BarcodeBuffer? = null

    private var receiver: BroadcastReceiver? = null
    private var subscription: Disposable? = null

    /**
     * Subscribing here keeps `config` current even when subscribe(context) is never called,
     * because ConfigSetter runs for every subscriber of the stream.
     */
    init {
        configStream.subscribe()
    }

    /**
     * Returns false when there is no config or it has no keyboard.
     */
    fun isKeyboardEnabled() = config?.keyboard?.commitText ?: false

    /**
     * Returns null when there is no config or no pending result, or when formatOutput gives null.
     * In that last case the result is kept for a later call. On success it clears pendingResult,
     * so each scan is returned at most once. The key code is null when no append key press is set.
     */
    fun takePendingKeyPress(): Pair<String, Int?>? {
        val config = this.config ?: return null
        return pendingResult?.let {
            val text = it.formatOutput(config)
            if (text != null) {
                pendingResult = null
                Pair(text, config.appendKeyPress.get()?.let { toKeyCode(it) })
            } else {
                null
            }
        }
    }

    /**
     * Both delays fall back to 0 when the config or the value is absent.
     */
    fun getStartTime() = config?.keyboard?.initialDelay?.get() ?: 0L

    fun getEndTime() = config?.keyboard?.keyDelay?.get() ?: 0L

    fun getHardwareSettings() = config?.hardwareButton

    @SuppressLint("CheckResult")
    fun subscribe(context: Context) {
        // An earlier subscription that no result ended would start the scan screen again on
        // every config change.
        subscription?.dispose()
        // Emissions that hold no config are skipped, so no scan screen starts while nothing is
        // enabled.
        subscription = configStream.subscribe { value -> value.value?.let { startScanActivity(context, it) } }
    }

    private object ConfigSelector : Function<List<Config>, ValueHolder<Config>> {
        override fun apply(configs: List<Config>): ValueHolder<Config> {
            // Prefers the first enabled config whose keyboard is ready, else the last enabled one.
            // Holds no config if none is enabled. Throws if a config checked before a ready one
            // has no keyboard.
            val enabledConfigs = configs.filter { it.enabledState.get() }
            val configWithSourceApp = enabledConfigs.firstOrNull {
                it.keyboard!!.isReady
            }

            // Example with enabled configs [A, B, C]: if only A is ready, A is picked; if none is
            // ready, C is picked.
            val config = configWithSourceApp ?: enabledConfigs.lastOrNull()
            return ValueHolder(config)
        }
    }

    private object ConfigSetter : Consumer<ValueHolder<Config>> {
        override fun accept(holder: ValueHolder<Config>) {
            // Runs as doOnNext, so every emission to any subscriber overwrites `config`, including
            // with null.
            config = holder.value
        }
    }

    class ResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            synchronized(this) {
                if (intent.hasExtra("resultBundle")) {
                    // If the extra is not a BarcodeBuffer, the earlier pending result is kept.
                    KeyboardController.pendingResult = (intent.getSerializableExtra("resultBundle") as? BarcodeBuffer)
                        ?: KeyboardController.pendingResult
                    val currentReceiver = receiver
                    if (currentReceiver != null) {
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(
                            currentReceiver
                        )
                    }
                }
                // Runs for every broadcast on this action, even one without a result, so the round
                // ends and later config changes do not relaunch the scan screen.
                subscription?.dispose()
            }
        }
    }

    /**
     * The new receiver is registered before the old one is unregistered, so there is no gap with
     * nothing listening for the result broadcast.
     */
    private fun startScanActivity(context: Context, config: Config) {
        val currentReceiver = this.receiver
        val receiver = ResultReceiver()
        LocalBroadcastManager.getInstance(context).registerReceiver(
            receiver, IntentFilter("com.belritra.ScanActivity.SCAN_BROADCAST")
        )
        this.receiver = receiver

        if (currentReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(
                currentReceiver
            )
        }

        // Clears any earlier scan so takePendingKeyPress cannot return stale text for this round.
        pendingResult = null
        val intent = Intent(context, ScanActivity::class.java).apply {
            putExtra("config", config.id)
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    // Key code sent after the scanned text for the configured key press
    private fun toKeyCode(it: KeyPress): Int = when (it) {
        KeyPress.NAV_NEXT -> -101
        KeyPress.TAB -> -8
        KeyPress.CARRIAGE_RETURN -> -12
        KeyPress.ENTER -> 10
    }
}
