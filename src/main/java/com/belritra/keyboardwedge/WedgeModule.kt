/*
 * Supplies the app-specific bindings for the graph: the system RestrictionsManager, the
 * InjectionConfig preferences, the RestrictionsStore behind RestrictionsProvider and two setup
 * helpers built on InjectionConfig.
 */
package com.belritra.keyboardwedge

import android.content.Context
import android.content.RestrictionsManager
import com.google.gson.Gson
import com.belritra.configs.repository.ConfigRepository
import com.belritra.keyboardwedge.preferences.InjectionConfig
import com.belritra.keyboardwedge.setup.KeyboardSetupHelper
import com.belritra.keyboardwedge.setup.OverlayPermissionHelper
import com.belritra.users.UserManager
import com.belritra.utils.ResourceReader
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class WedgeModule {
    /**
     * Unscoped, so each injection repeats the getSystemService lookup and cast.
     */
    @Provides

    fun provideRestrictionsManager(context: Context): RestrictionsManager {
        return context.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
    }

    @Provides
    @Singleton
    fun provideServicePreferences(context: Context): InjectionConfig = InjectionConfig(context)

    /**
     * Singleton because RestrictionsStore registers a broadcast receiver and loads in its
     * constructor, and a second instance would register another receiver.
     */
    @Provides
    @Singleton
    fun provideRestrictionsState(context: Context, resResolver: ResourceReader, gson: Gson,
                                 appRestrictionsManager : android.content.RestrictionsManager,
                                 userService : UserManager, configService: ConfigRepository)
            : RestrictionsProvider = RestrictionsStore(context, resResolver, gson, appRestrictionsManager, userService, configService)

    /**
     * Both helpers share the singleton InjectionConfig from provideServicePreferences.
     */
    @Provides
    @Singleton
    fun providePreferencesService(context: Context,
                                  servicePreferences: InjectionConfig) =
            OverlayPermissionHelper(context, servicePreferences)

    @Provides
    @Singleton
    fun provideSystemServices(context: Context,
                              servicePreferences: InjectionConfig) =
            KeyboardSetupHelper(context, servicePreferences)
}
