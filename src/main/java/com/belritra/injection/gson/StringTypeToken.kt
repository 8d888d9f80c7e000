package com.belritra.injection.gson

import androidx.databinding.ObservableField

import com.google.gson.reflect.TypeToken

/**
 * Captures String as the argument, so other ObservableField fields are unaffected.
 */
class StringTypeToken : TypeToken<ObservableField<String>>()
