/*
 * Supplies the ObservableLong type under which GsonFactory registers the long adapters.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableLong

import com.google.gson.reflect.TypeToken

class LongTypeToken : TypeToken<ObservableLong>()
