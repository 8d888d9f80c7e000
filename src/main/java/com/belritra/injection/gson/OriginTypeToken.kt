package com.belritra.injection.gson

import androidx.databinding.ObservableField

import com.google.gson.reflect.TypeToken
import com.belritra.configs.Config.Origin

/**
 * Captures the Origin argument so the PRESET-defaulting adapters apply only there.
 */
class OriginTypeToken : TypeToken<ObservableField<Origin>>()
