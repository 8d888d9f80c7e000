/*
 * Captures ObservableField<BindingPriority> as a full generic Type so GsonFactory can key adapters
 * to it.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableField

import com.google.gson.reflect.TypeToken
import com.belritra.configs.hardwarebutton.HardwareSettings

class BindingPriorityTypeToken : TypeToken<ObservableField<HardwareSettings.BindingPriority>>()
