package com.belritra.configs

import com.google.gson.Gson
import transform.engine.model.Transformation
import java.util.regex.Pattern

/**
 * Holds the number from a quoted "$scan{<n>}" placeholder, or else the raw JSON.
 */
class ScanReference(json: String) {
    var reference: String = json
        private set(reference) {
            field = reference
        }

    init {
        // Unwrap a quoted "$scan{<number>}" placeholder to its number
        val p = Pattern.compile("\\\"\\\$scan\\{(\\d+)\\}\\\"")
        val m = p.matcher(json)
        // matches() needs the whole input to be the quoted placeholder. Otherwise reference stays
        // the input unchanged.
        if (m.matches() && m.groupCount() > 0) {
            reference = m.group(1)
        }
    }

    fun toTransformation(): Transformation {
        return Transformation.fromJson(reference)
    }

    /**
     * loadFrom splits a reference into head, middle and tail, and build reassembles them.
     */
    class ReferenceBuilder(private val gson: Gson) {
        private var middle: Any? = null
        // defaults, to be changed and changes will propagate when built
        var head = ""
        var tail = ""

        /**
         * Build scanReference JSON.
         * In case we obtained the middle from another object, initial structure would be invalid:
         * [ prefix, { transformation }, suffix ] becomes [[prefix, { transformation }, suffix]]
         * After `build()`: `[prefix, { transformation }, suffix]`
         */
        fun build(): ScanReference {
            val referenceStructure = mutableListOf<Any?>()
            referenceStructure += head // prefix

            // A null middle is written as 0.
            when (val midObj = middle) {
                is List<*> -> {
                    // add transformation nodes individually
                    referenceStructure.addAll(midObj)
                }
                else -> {
                    // add JSON object
                    referenceStructure += midObj ?: 0
                }
            }

            referenceStructure += tail // suffix

            return ScanReference(gson.toJson(referenceStructure))
        }

        /**
         * Split a scan reference into head, middle and tail.
         *
         * The wrapping of the middle object into a list is useful if uniform treatment
         * between objects and arrays of objects is required. It also allow to discriminate
         * uniquely between head and tail.
         *
         * Initial scanReference: ["prefix", { transformation_node }, "suffix"]
         * After loadFrom(reference): head = "prefix", tail = "suffix" & middle = [{ transformation_node }]
         *
         * Initial scanReference: ["prefix", { transformation_node1 }, { transformation_node2 }, "suffix"]
         * After loadFrom(reference): head = "prefix", tail = "suffix" & middle = [{ transformation_node1 }, { transformation_node2 }]
         */
        fun loadFrom(scanReference: ScanReference?) {
            // Only middle is cleared. Head and tail keep their earlier values.
            if (scanReference == null) {
                middle = null
                return
            }

            try {
                // Gson reads untyped JSON as lists, maps, strings and doubles, so a bare number
                // lands in the else branch.
                when (val transformation: Any = gson.fromJson(scanReference.reference, Any::class.java)) {
                    is List<*> -> {
                        // first() and last() throw on an empty list. The catch below then keeps
                        // the earlier state.
                        val head = transformation.first() as? String
                        val tail = transformation.last() as? String

                        if (head != null && tail != null) {
                            this.head = head
                            this.tail = tail
                            // Both ends are excluded: ["a", {n1}, {n2}, "b"] gives middle [{n1},
                            // {n2}].
                            middle = transformation.subList(1, transformation.lastIndex)
                        } else {
                            middle = transformation // without both "head" and "tail" this is not unwrappable
                        }
                    }
                    else -> middle = transformation
                }
            } catch (e: Exception) {
                // On failure, earlier head, tail and middle are kept.
                e.printStackTrace()
            }
        }

        companion object
    }
}
