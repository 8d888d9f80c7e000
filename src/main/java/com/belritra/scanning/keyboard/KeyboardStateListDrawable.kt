/*
 * Builds a two-state scan button background with a pressed look and a default look. Both states
 * draw a ScanButtonDrawable with the black logo for the light theme and the white logo otherwise.
 */
package com.belritra.scanning.keyboard

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import com.belritra.scanning.DrawableIds
import com.belritra.scanning.ScanButtonIds

class KeyboardStateListDrawable(context: Context, theme: Theme) :
    StateListDrawable() {
    init {
        val logoId = if (theme == Theme.LIGHT) DrawableIds.black_logo else DrawableIds.white_logo
        addState(
            intArrayOf(android.R.attr.state_pressed),
            ScanButtonDrawable(context, ScanButtonIds.scanButtonPressed, logoId)
        )
        // WILD_CARD matches every state. StateListDrawable uses the first matching entry, so this
        // entry must follow the pressed one.
        addState(
            StateSet.WILD_CARD,
            ScanButtonDrawable(context, ScanButtonIds.scanButton, logoId)
        )
    }

    enum class Theme {
        LIGHT, DARK
    }
}
