package com.belritra.configs.spec

import com.google.gson.annotations.SerializedName
import transform.engine.model.Transformation

/**
 * A named output of a config: its transformer makes one text of the scanned barcodes.
 */
class NodePathSpec(
        @SerializedName("name") val name: String?,
        @SerializedName("actionData") val actionData: ActionData
) {
    class ActionData(@SerializedName("transformer") val transformer: Transformation)
}
