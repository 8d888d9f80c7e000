/*
 * Holds the dismissal listener; it is scoped to the activity by DismissableDialog.
 */
package com.belritra.keyboardwedge.ui.main.dialog

import androidx.lifecycle.ViewModel

class ListenerViewModel : ViewModel() {
    lateinit var listener: DialogDismissListener
}
