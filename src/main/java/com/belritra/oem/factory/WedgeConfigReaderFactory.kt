/*
 * Builds a reader from the given Gson, using the default wedge directory.
 */
package com.belritra.oem.factory

import com.google.gson.Gson
import com.belritra.oem.WedgeConfigReader

class WedgeConfigReaderFactory {

    fun create(gson: Gson): WedgeConfigReader =
            WedgeConfigReader(gson)
}
