/*
 * Asks the user to allow drawing over other apps, with a button that opens the overlay permission
 * screen for this package. Injection in onCreate supplies the helper the button calls.
 */
package com.belritra.keyboardwedge.ui.main.dialog

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.databinding.EnableSystemOverlayBinding
import com.belritra.keyboardwedge.setup.OverlayPermissionHelper
import com.belritra.keyboardwedge.ui.main.dialog.DismissableDialog.DialogType
import javax.inject.Inject

class SystemOverlayDialog : DismissableDialog() {
    @Inject
    lateinit var accessibilityUtils: OverlayPermissionHelper

    override val dialogType: DialogType = DialogType.SYSTEM

    @TargetApi(Build.VERSION_CODES.M)
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = EnableSystemOverlayBinding.inflate(LayoutInflater.from(context)).run {
            toolbar.title = getString(R.string.system_overlay_dialog_title)
            continueButton.setOnClickListener {
                Intent().apply {
                    action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                    // The package URI points the settings screen at this app instead of a list of
                    // all apps.
                    data = Uri.parse("package:" + requireContext().packageName)
                }
                    .also { startActivity(it) }
                // The grant happens outside the app, so a check is scheduled and the callback
                // suppressed; closing without the button leaves shouldNotify true.
                accessibilityUtils.scheduleOverlayCheck()
                setShouldNotify(false)
                dismiss()
            }
            root
        }

        val builder = AlertDialog.Builder(requireContext())
            .setView(view)
        return builder.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSystemOverlayDialog(this)
    }
}
