/*
 * Callback told which kind of dialog closed and whether to react to it.
 */
package com.belritra.keyboardwedge.ui.main.dialog

interface DialogDismissListener {
    fun onDialogDismissed(dialogType: DismissableDialog.DialogType, shouldNotify: Boolean)
}
