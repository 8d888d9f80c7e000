/*
 * Preference store named "Scan". It adds nothing to its base class.
 */
package com.belritra.scanning

import android.content.Context
import com.belritra.utils.PreferenceStore

class ScanWedge(context: Context) : PreferenceStore(context, "Scan") {

    companion object

}
