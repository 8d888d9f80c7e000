/*
 * Supplies the ObservableBoolean type under which GsonFactory registers the boolean adapters.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableBoolean

import com.google.gson.reflect.TypeToken

class BooleanTypeToken : TypeToken<ObservableBoolean>()
