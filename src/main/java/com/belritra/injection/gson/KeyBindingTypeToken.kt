/*
 * Captures ObservableField<KeyBinding> as a full generic Type, used as GsonFactory's adapter key.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableField

import com.google.gson.reflect.TypeToken
import com.belritra.configs.hardwarebutton.KeyBinding

class KeyBindingTypeToken : TypeToken<ObservableField<KeyBinding>>()
