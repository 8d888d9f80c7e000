/*
 * Builds the shared utility objects from a Context for callers that wire dependencies by hand.
 * Each provider takes no state from the module and returns a new instance on every call, apart
 * from provideBelritraSettings, which hands back the ImageConverter object itself. Only the toast
 * provider depends on another provider's output.
 */
package com.belritra.utils.di

import android.content.Context
import com.belritra.utils.AppPreferences
import com.belritra.utils.ImageConverter
import com.belritra.utils.IntentLauncher
import com.belritra.utils.ResourceReader
import com.belritra.utils.storage.DisplayInfo
import com.belritra.utils.storage.ToastPresenter

class AppModule {

  fun provideGson() = com.google.gson.Gson()

  /**
   * Returns the ImageConverter object rather than constructing one, so every caller shares the
   * same value.
   */
  fun provideBelritraSettings(): ImageConverter {
    return ImageConverter
  }

  fun provideResourceResolver(context: Context) = ResourceReader(context)

  fun provideDisplayInfo(context: Context): DisplayInfo = DisplayInfo(context)

  fun provideAppPreferences(context: Context): AppPreferences = AppPreferences(context)

  fun provideFileStorage(context: Context): IntentLauncher =
    IntentLauncher(context)

  /**
   * The ResourceReader is passed in rather than built here, so callers can reuse the one from
   * provideResourceResolver.
   */
  fun provideToastPresenter(context: Context, resourceResolver: ResourceReader): ToastPresenter =
    ToastPresenter(context, resourceResolver)
}
