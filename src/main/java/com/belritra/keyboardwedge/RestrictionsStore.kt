/*
 * Reads managed app restrictions into a license key, a deployment code and a parsed Config list,
 * then reconciles them with the active user. load runs at construction, on each onResume and on
 * every restrictions-changed broadcast, and the raw configs JSON is kept in private preferences so
 * a later load can tell whether it changed.
 */
package com.belritra.keyboardwedge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.RestrictionsManager
import android.content.SharedPreferences
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belritra.KeyboardWedge.R
import com.belritra.configs.Config
import com.belritra.configs.repository.ConfigRepository
import com.belritra.users.UserManager
import com.belritra.utils.ResourceReader
import io.reactivex.subjects.BehaviorSubject

class RestrictionsStore(context: Context, private val resResolver: ResourceReader, private val gson: Gson,
                        private val restrictionsManager: RestrictionsManager,
                        private val userService: UserManager,
                        private val configService: ConfigRepository) : RestrictionsProvider {

    override var licenseKey: String? = null
        private set

    override var deploymentCode: String? = null
        private set

    override var configs: List<Config> = emptyList()
        private set

    private var restrictions: Bundle = Bundle()
    override val applied: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val preferences: SharedPreferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)

    override fun onResume() {
        load()
    }

    /**
     * A missing stored value reads as "{}", so configs that were never stored still compare as
     * different.
     */
    private fun getStoredConfigs() = preferences.getString("configs", null) ?: "{}"

    private fun load() {
        restrictions = restrictionsManager.applicationRestrictions ?: Bundle()

        licenseKey = restrictions.getString(resResolver.getString(R.string.restriction_license_key))
        val configs = restrictions.getString(resResolver.getString(R.string.restriction_configs_key))
        // Malformed JSON makes Gson throw, and the catch turns that into an empty list instead of
        // aborting load.
        this.configs = try {
            gson.fromJson<List<Config>>(configs, object : TypeToken<ArrayList<Config>>() {}.type)
        } catch (e: Exception) {
            emptyList()
        }
        deploymentCode = restrictions.getString(resResolver.getString(R.string.restriction_deployment_code_key))

        // && binds before ||, so this is true for a license key with configs, or for a deployment
        // code alone; for example, a license key without configs gives false.
        applied.onNext(licenseKey != null && configs != null || deploymentCode != null)

        // check if user was already set
        val user = userService.active
        if (user != null) {
            if (licenseKey != null && configs != null) {
                // A different license wipes all users; with the same license, configs go to
                // ConfigRepository only when the raw JSON differs from the last stored copy.
                if (user.licenseKey != licenseKey) {
                    // if user exists but license is different replace users
                    userService.deleteUsers(userService.users, true)
                } else if (configs != getStoredConfigs()) {
                    // if user exists and the license is the same then replace config
                    configService.putConfigs(this.configs)
                }

            } else if (deploymentCode != null) {
                if (user.id != deploymentCode) {
                    userService.deleteUsers(userService.users, true)
                }
            }
        }

        // Stored after reconciliation so the next load compares against this call's JSON; a null
        // value removes the key, which then reads back as "{}".
        storeConfigs(configs)
    }

    private fun storeConfigs(configs: String?) {
        preferences.edit().putString("configs", configs).apply()
    }

    private fun registerRestrictionsReceiver(context: Context) {
        val restrictionsFilter = IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED)

        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                load()
            }
        }, restrictionsFilter)
    }

    /**
     * Placed after all property initializers, so preferences and applied already exist when load
     * runs here.
     */
    init {
        registerRestrictionsReceiver(context)
        load()
    }

    companion object {
        private const val PREFERENCES_KEY = "restrictions"
    }
}
