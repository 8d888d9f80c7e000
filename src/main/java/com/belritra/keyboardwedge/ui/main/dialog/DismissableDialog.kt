/*
 * Base dialog fragment that reports its own dismissal to the host activity and keeps its window
 * shorter than the screen. During attach, an activity implementing DialogDismissListener is stored
 * in an activity-scoped ListenerViewModel, so the listener can be found again after the fragment
 * is recreated. On dismiss, the subclass's dialogType and the shouldNotify flag go to that
 * listener. On resume, a one-shot layout listener trims the window height once the decor view has
 * a measured size.
 */
package com.belritra.keyboardwedge.ui.main.dialog

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.belritra.keyboardwedge.AppInjector
import com.belritra.keyboardwedge.DaggerKeyboardWedgeComponent
import com.belritra.keyboardwedge.WedgeApplication
import com.belritra.utils.storage.DisplayInfo
import javax.inject.Inject

abstract class DismissableDialog : DialogFragment() {
    private val viewModel: ListenerViewModel by activityViewModels()

    /**
     * Filled when a subclass's onCreate injects through activityComponent, which happens before
     * onResume reads screenSize.
     */
    @Inject
    lateinit var uiDimensions: DisplayInfo

    /**
     * Built at most once per fragment instance, on the first injection call.
     */
    val activityComponent: AppInjector by lazy {
        createActivityComponent()
    }

    private fun createActivityComponent(): AppInjector =
        DaggerKeyboardWedgeComponent.builder()
            .setComponent(WedgeApplication.appComponent)
            .build()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.listener.onDialogDismissed(dialogType, shouldNotify)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DialogDismissListener) {
            viewModel.listener = context
        }
    }

    override fun onResume() {
        super.onResume()
        val screenSize = uiDimensions.screenSize
        // The screen size is read first; with no dialog there is nothing to resize.
        val dialog = dialog ?: return
        dialog.window?.decorView?.addOnLayoutChangeListener(LayoutChangeListener(dialog, this, screenSize))
    }

    protected abstract val dialogType: DialogType

    /**
     * Stays true unless a subclass clears it, for example after sending the user to a settings
     * screen.
     */
    private var shouldNotify: Boolean = true

    protected fun setShouldNotify(value: Boolean) {
        shouldNotify = value
    }

    private class LayoutChangeListener(
        private val dialog: Dialog,
        private val dismissable: DismissableDialog,
        private val point: Point
    ) : View.OnLayoutChangeListener {
        // Keeps the dialog at least 48dp shorter than the screen
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removed first so the trim runs on one layout pass only; setLayout below causes
            // another layout that would otherwise call back again.
            v.removeOnLayoutChangeListener(this)
            val window = dialog.window ?: return
            // For example, a screen height of 1920 with dpToPxInt(48) returning 96 gives 1824, so
            // a 1900-pixel decor view is cut to 1824.
            val maxHeight: Int = point.y - dismissable.uiDimensions.dpToPxInt(48)
            val decorView = window.decorView
            if (decorView.height > maxHeight) {
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, maxHeight)
            }
        }

    }

    enum class DialogType {
        KEYBOARD,
        SYSTEM,
        BACKGROUND_START
    }
}
