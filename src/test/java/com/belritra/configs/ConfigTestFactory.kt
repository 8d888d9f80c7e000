package com.belritra.configs

import com.belritra.configs.hardwarebutton.KeyBindingParser
import com.belritra.configs.providers.ConfigProviders
import com.belritra.injection.gson.GsonFactory
import com.belritra.oem.WedgeConfigReader
import com.belritra.utils.ResourceReader
import com.google.gson.Gson
import org.robolectric.RuntimeEnvironment

/** Config.ConfigFactory joined as the app joins it: the binding Gson and the one with transient fields. */
fun configFactory(reader: WedgeConfigReader = WedgeConfigReader(Gson())): Config.ConfigFactory {
    val parser = KeyBindingParser()
    return ConfigProviders().createConfigFactory(ResourceReader(RuntimeEnvironment.getApplication()),
            GsonFactory.createGson(parser), GsonFactory.createGsonWithOption(parser), reader)
}
