/*
 * Builds Gson instances in which each listed data-binding observable type, plus Pattern,
 * SymbologySet and ScanReference, is read and written by a custom serializer and deserializer.
 * createBuilder does all the registration, and the two public methods differ only in which field
 * modifiers Gson skips. Generic observable types are keyed by the exact parameterized Type taken
 * from a TypeToken subclass, so an ObservableField<Origin> field and an ObservableField<String>
 * field get different adapters. Each call makes a new builder and new adapters; the returned
 * instances share only the KeyBindingParser that was passed in.
 */
package com.belritra.injection.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.belritra.configs.hardwarebutton.KeyBindingParser
import com.belritra.configs.serialization.BarcodeRule.SymbologySet
import com.belritra.configs.ScanReference

import java.lang.reflect.Modifier

object GsonFactory {

    /**
     * Keeps Gson's default exclusions, so both static and transient fields are skipped.
     */
    fun createGson(hardwareKeyBindingFactory: KeyBindingParser): Gson {
        return createBuilder(hardwareKeyBindingFactory)
                .create()
    }

    /**
     * Only static fields are excluded, so transient fields are serialized as well.
     */
    fun createGsonWithOption(hardwareKeyBindingFactory: KeyBindingParser): Gson
            = createBuilder(hardwareKeyBindingFactory)
        .run {
            // This replaces the default static-plus-transient exclusion rather than adding to it,
            // which is what lets transient fields through.
            excludeFieldsWithModifiers(Modifier.STATIC)
            create()
        }

    /**
     * Each register step adds adapters to the same builder and returns nothing, so also keeps the
     * chain on that one builder. Every type is registered by exactly one step, so the order here
     * picks no winner; the parser reaches only the key binding step.
     */
    private fun createBuilder(hardwareKeyBindingFactory: KeyBindingParser): GsonBuilder {
        return GsonBuilder()
                .also { registerGuiStyle(it) }
                .also { registerCameraSwitchVisibility(it) }
                .also { registerEnabledDefault(it) }
                .also { registerBindingPriority(it) }
                .also { registerKeyBinding(it, hardwareKeyBindingFactory) }
                .also { registerKeyPress(it) }
                .also { registerOrigin(it) }
                .also { registerString(it) }
                .also { registerBoolean(it) }
                .also { registerLong(it) }
                .also { registerPattern(it) }
                .also { registerSymbologySet(it) }
                .also { registerTransformation(it) }
    }

    /**
     * The key is the full ObservableField<BindingPriority> type, so a raw ObservableField key
     * would not match these fields. The serializer and the deserializer are registered separately,
     * one for each direction.
     */
    private fun registerBindingPriority(it: GsonBuilder) {
        val type = BindingPriorityTypeToken().type
        it.registerTypeAdapter(
                type,
                ObservableBindingPrioritySerializer())
        it.registerTypeAdapter(
                type,
                ObservableBindingPriorityDeserializer())
    }

    /**
     * Only the deserializer receives the parser; the serializer is built without it.
     */
    private fun registerKeyBinding(it: GsonBuilder, keyBindingParser: KeyBindingParser) {
        val type = KeyBindingTypeToken().type
        it.registerTypeAdapter(
                type,
                ObservableKeyBindingSerializer())
        it.registerTypeAdapter(
                type,
                ObservableKeyBindingDeserializer(keyBindingParser))
    }

    private fun registerBoolean(it: GsonBuilder) {
        val type = BooleanTypeToken().type
        it.registerTypeAdapter(
                type,
                ObservableBooleanSerializer())
        it.registerTypeAdapter(
                type,
                ObservableBooleanDeserializer())
    }

    private fun registerCameraSwitchVisibility(it: GsonBuilder) {
        val type = CameraSwitchVisibilityTypeToken().type
        it.registerTypeAdapter(
                type,
                ObservableCameraSwitchVisibilitySerializer())
        it.registerTypeAdapter(
                type,
                ObservableCameraSwitchVisibilityDeserializer())
    }

    /**
     * Here the deserializer is registered before the serializer, the reverse of the other steps.
     * They handle different directions, so either order works.
     */
    private fun registerEnabledDefault(it: GsonBuilder) {
        val type = EnabledDefaultTypeToken().type
        it.registerTypeAdapter(
                type,
                ObservableEnabledDefDeserializer())
        it.registerTypeAdapter(
                type,
                ObservableEnabledDefSerializer())
    }

    private fun registerGuiStyle(it: GsonBuilder) {
        val type = GuiStyleTypeToken().type
        it.registerTypeAdapter(
                type,
                ObservableGuiStyleSerializer())
        it.registerTypeAdapter(
                type,
                ObservableGuiStyleDeserializer())
    }

    private fun registerKeyPress(it: GsonBuilder) {
        val type = KeyPressTypeToken().type
        it.registerTypeAdapter(
                type,
                ObservableKeyPressSerializer())
        it.registerTypeAdapter(
                type,
                ObservableKeyPressDeserializer())
    }

    private fun registerLong(it: GsonBuilder) {
        val type = LongTypeToken().type
        it.registerTypeAdapter(
            type,
            ObservableLongSerializer())
        it.registerTypeAdapter(
            type,
            ObservableLongDeserializer())
    }

    private fun registerOrigin(it: GsonBuilder) {
        val type = OriginTypeToken().type
        it.registerTypeAdapter(
                type,
                ObservableOriginSerializer())
        it.registerTypeAdapter(
                type,
                ObservableOriginDeserializer())
    }

    /**
     * Pattern, SymbologySet and ScanReference are not generic, so their Class objects serve as
     * keys. These keys match that exact class only, not its subclasses.
     */
    private fun registerPattern(it: GsonBuilder) {
        it.registerTypeAdapter(
            java.util.regex.Pattern::class.java,
            PatternSerializer())
        it.registerTypeAdapter(
            java.util.regex.Pattern::class.java,
            PatternDeserializer())
    }

    private fun registerString(it: GsonBuilder) {
        val type = StringTypeToken().type
        it.registerTypeAdapter(
                type,
                ObservableStringSerializer())
        it.registerTypeAdapter(
                type,
                ObservableStringDeserializer())
    }

    private fun registerSymbologySet(it: GsonBuilder) {
        it.registerTypeAdapter(
            SymbologySet::class.java,
            SymbologySetSerializer())
        it.registerTypeAdapter(
            SymbologySet::class.java,
            SymbologySetDeserializer())

    }

    /**
     * ScanReference fields are written as embedded JSON and read back as raw JSON text.
     */
    private fun registerTransformation(it: GsonBuilder) {
        it.registerTypeAdapter(
            ScanReference::class.java,
            TransformationSerializer())
        it.registerTypeAdapter(
            ScanReference::class.java,
            TransformationDeserializer())

    }

}
