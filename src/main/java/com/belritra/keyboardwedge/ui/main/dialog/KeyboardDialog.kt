/*
 * Shows one of two keyboard setup pages. If the input method is not enabled, the page sends the
 * user to input-method settings. Otherwise it opens the system keyboard picker. Injection in
 * onCreate supplies both helpers before onCreateDialog chooses the layout.
 */
package com.belritra.keyboardwedge.ui.main.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.databinding.DialogEnableKeyboardBinding
import com.belritra.keyboardwedge.databinding.SwitchKeyboardBinding
import com.belritra.keyboardwedge.preferences.InjectionConfig
import com.belritra.keyboardwedge.setup.KeyboardSetupHelper
import com.belritra.keyboardwedge.ui.main.dialog.DismissableDialog.DialogType
import javax.inject.Inject

class KeyboardDialog : DismissableDialog() {
    @Inject
    lateinit var inputMethodUtils: KeyboardSetupHelper

    @Inject
    lateinit var servicePreferences: InjectionConfig

    override val dialogType: DialogType = DialogType.KEYBOARD

    private fun createEnableKeyboardView() =
        DialogEnableKeyboardBinding.inflate(LayoutInflater.from(context)).run {
            toolbar.title = getString(R.string.keyboard_enable_dialog_title)
            // Settings opens as a separate screen, so the outcome is learned later through the
            // scheduled check, and the dismissal callback is suppressed.
            continueButton.setOnClickListener {
                Intent().apply {
                    action = Settings.ACTION_INPUT_METHOD_SETTINGS
                    addCategory(Intent.CATEGORY_DEFAULT)
                }.also { startActivity(it) }
                inputMethodUtils.scheduleKeyboardCheck()
                setShouldNotify(false)
                dismiss()
            }
            root
        }

    private fun createSwitchKeyboardView(): View {
        // Cleared while the view is built, so this page never notifies the listener, whether it is
        // closed by the button, by back, or by an outside tap.
        setShouldNotify(false)
        return SwitchKeyboardBinding.inflate(LayoutInflater.from(context)).run {
            toolbar.title = getString(R.string.keyboard_switch_dialog_title)
            continueButton.setOnClickListener {
                // The context is null once the fragment is detached; then only dismiss runs.
                context?.apply {
                    val preferences = servicePreferences
                    // Once the picker has been reached, the keyboard-instructions preference is
                    // stored as false.
                    preferences.putBoolean("SHOW_KEYBOARD_INSTRUCTIONS", false)
                    val model: InputMethodManager = getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    model.showInputMethodPicker()
                }
                dismiss()
            }
            root
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectKeyboardDialog(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The enabled state is read each time the dialog is created, so a recreated fragment can
        // show the other page.
        val view = if (!inputMethodUtils.isKeyboardEnabled()) {
            createEnableKeyboardView()
        } else {
            createSwitchKeyboardView()
        }

        val builder = AlertDialog.Builder(requireContext())
            .setView(view)
        return builder.create()
    }
}
