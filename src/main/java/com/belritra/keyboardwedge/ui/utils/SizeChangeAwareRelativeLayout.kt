/*
 * RelativeLayout that passes each size change to a replaceable callback after the base class
 * handles it. Its constructors chain to the three-argument one, so XML inflation and code
 * construction both work.
 */
package com.belritra.keyboardwedge.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class SizeChangeAwareRelativeLayout : RelativeLayout {

    // does nothing until a listener is set
    var sizeChangeListener: (w : Int, h: Int, oldw: Int, oldh: Int) -> Unit = { _, _, _, _ -> }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sizeChangeListener(w, h, oldw, oldh)
    }
}
