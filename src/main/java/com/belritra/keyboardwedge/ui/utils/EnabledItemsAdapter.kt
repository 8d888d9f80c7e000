/*
 * Spinner adapter that lists every item but shows only those also in enabledItems. Disabled
 * positions get a zero-height placeholder, so they vanish from the drop-down. isEnabled drives
 * this rendering choice and, through the adapter contract, whether a row can be selected.
 */
package com.belritra.keyboardwedge.ui.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.belritra.KeyboardWedge.R

class EnabledItemsAdapter(context: Context, allItems: List<String>, private val enabledItems: List<String>) :
        ArrayAdapter<String>(context, R.layout.dark_text_spinner_item, R.id.spinner_text, allItems) {

    // disabled items get an empty zero-height view, tagged so it is never reused for enabled items
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        parent.isVerticalScrollBarEnabled = false
        val view = if (!isEnabled(position)) {
            TextView(parent.context).apply {
                height = 0
                tag = -1
            }
        } else {
            // A recycled placeholder would keep its zero height. Passing null instead makes the
            // base class inflate a fresh row.
            if (convertView?.tag == -1) {
                super.getDropDownView(position, null, parent)
            } else {
                super.getDropDownView(position, convertView, parent)
            }
        }
        return view
    }

    /**
     * A null item counts as the empty string. The check is an exact, case-sensitive text match
     * against enabledItems.
     */
    override fun isEnabled(position: Int) = getItem(position).orEmpty() in enabledItems
}
