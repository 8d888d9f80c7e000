/*
 * Captures ObservableField<GuiStyle> as a full generic Type, used as GsonFactory's adapter key.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableField

import com.google.gson.reflect.TypeToken
import com.belritra.configs.BarcodeScannerSettings.GuiStyle

class GuiStyleTypeToken : TypeToken<ObservableField<GuiStyle>>()
