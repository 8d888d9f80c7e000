package com.belritra.keyboardwedge.ui.animation

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Container class holding all settings required to run a reveal animation
 *
 */
@Keep
class RevealAnimationSettings(
    val centerX: Int,
    val centerY: Int,
    val width: Int,
    val height: Int
) : Serializable {

    companion object
}
