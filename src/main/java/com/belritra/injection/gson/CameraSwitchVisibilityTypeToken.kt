/*
 * Captures ObservableField<CameraSwitchVisibility> as a full generic Type so GsonFactory can key
 * adapters to it.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableField

import com.google.gson.reflect.TypeToken
import com.belritra.configs.BarcodeScannerSettings.CameraSwitchVisibility

class CameraSwitchVisibilityTypeToken : TypeToken<ObservableField<CameraSwitchVisibility>>()
