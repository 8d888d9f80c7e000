/*
 * Shows a page whose button opens a permission screen for this app. It uses a vendor permission
 * editor when the device can resolve one, and the app's system details page otherwise. Both the
 * button and cancelling mark the overlay instructions as shown, but only the button suppresses the
 * dismissal callback.
 */
package com.belritra.keyboardwedge.ui.main.dialog

import android.annotation.TargetApi
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.databinding.StartFromBackgroundBinding
import com.belritra.keyboardwedge.setup.OverlayPermissionHelper
import com.belritra.keyboardwedge.ui.main.dialog.DismissableDialog.DialogType
import javax.inject.Inject

class StartFromBackgroundPermissionDialog : DismissableDialog() {
    @Inject
    lateinit var accessibilityUtils: OverlayPermissionHelper

    override val dialogType: DialogType = DialogType.BACKGROUND_START

    @TargetApi(Build.VERSION_CODES.M)
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = StartFromBackgroundBinding.inflate(LayoutInflater.from(context)).run {
            toolbar.title = getString(R.string.start_from_background_dialog_title)
            continueButton.setOnClickListener {
                // The getter rebuilds the intent and re-resolves it on each access.
                startActivity(permissionIntent)
                accessibilityUtils.markOverlayInstructionsShown()
                setShouldNotify(false)
                dismiss()
            }
            root
        }

        val builder = AlertDialog.Builder(requireContext())
            .setView(view)
        return builder.create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back or an outside tap still counts the instructions as shown, but shouldNotify stays
        // true, so the listener is told.
        accessibilityUtils.markOverlayInstructionsShown()
    }

    private val permissionIntent: Intent
        get() = Intent("miui.intent.action.APP_PERM_EDITOR").apply { // MIUI only
            setClassName(
                "com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity"
            )
            putExtra("extra_pkgname", requireContext().packageName)
        }
            .takeUnless { it.resolveActivity(requireActivity().packageManager) == null }
            ?: Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                .also {
                    // Builds a package-scheme URI naming this app, which targets the details
                    // screen at it.
                    val uri = Uri.fromParts(
                        "package",
                        requireContext().packageName,
                        null
                    )
                    it.data = uri
                }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injects accessibilityUtils before onCreateDialog wires the button that uses it.
        activityComponent.injectStartFromBackgroundDialog(this)
    }
}
