/*
 * Base fragment that ties a permission-aware view model to the hosting activity's injector and
 * shared navigation view model. onAttach takes both from the activity, so they must be attached
 * before any other member here is used. On each resume it subscribes to three view model subjects.
 * Each one asks the navigation view model for a different settings dialog, and a positive answer
 * clears the view model. Back handling and readiness combine the view model state with the
 * navigation state.
 */
package com.belritra.keyboardwedge.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.permission.PermissionFragment
import app.permission.PermissionViewModel
import com.belritra.KeyboardWedge.R
import com.belritra.configs.Config
import com.belritra.keyboardwedge.AppInjector
import com.belritra.keyboardwedge.WedgeApplication
import com.belritra.keyboardwedge.ui.main.MainActivity
import com.belritra.keyboardwedge.ui.main.NavigationViewModel
import com.belritra.keyboardwedge.ui.main.dialog.DismissableDialog
import io.reactivex.functions.Consumer

abstract class BaseFragment<VM : PermissionViewModel>: PermissionFragment<VM>() {

    /**
     * Set only in onAttach when the host is a MainActivity; reading it under any other host throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var navigationViewModel: NavigationViewModel

    /**
     * Set only when the host is an InjectingActivity, and then it is the same component that
     * activity builds lazily.
     */
    protected lateinit var activityComponent: AppInjector

    /**
     * Back is consumed while the view model is loading; otherwise it pops the navigation stack.
     */
    open fun navigateBack(): Boolean {
        return viewModel.isLoading() || navigationViewModel.popBack()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val injectingActivity = activity as? InjectingActivity
        injectingActivity?.let { activityComponent = it.activityComponent }
        val mainActivity = activity as? MainActivity
        mainActivity?.let {
            navigationViewModel = it.navigationViewModel
        }
    }

    /**
     * Ready when either the parent check or the navigation view model reports ready;
     * InjectingActivity skips its default back action while this returns true.
     */
    override fun isViewModelReady(): Boolean {
        return super.isViewModelReady() || navigationViewModel.isReady()
    }

    override fun onResume() {
        super.onResume()
        // The subscriptions are added to disposables on every resume. The bundles they carry are
        // ignored, so only the arrival of an event matters.
        disposables.addAll(viewModel.storageSubject.subscribe(object: Consumer<Bundle> {
            override fun accept(bundle: Bundle) {
                dismissOnSystem()
            }

        }), viewModel.cameraSubject.subscribe(object: Consumer<Bundle> {
            override fun accept(bundle: Bundle) {
                dismissOnKeyboard()
            }

        }), viewModel.resultSubject.subscribe(object: Consumer<Bundle> {
            override fun accept(bundle: Bundle) {
                observeBackgroundStart()
            }

        }))
    }

    private fun dismissOnSystem() {
        navigationViewModel.requestDialog(DismissableDialog.DialogType.SYSTEM) { navigateToSystemSettings ->
            if (navigateToSystemSettings) {
                viewModel.clear()
            }
        }
    }

    private fun dismissOnKeyboard() {
        navigationViewModel.requestDialog(DismissableDialog.DialogType.KEYBOARD) { navigateToKeyboardSettings ->
            if (navigateToKeyboardSettings) {
                viewModel.clear()
            }
        }
    }

    private fun observeBackgroundStart() {
        navigationViewModel.requestDialog(DismissableDialog.DialogType.BACKGROUND_START) { navigateToBackgroundSettings ->
            if (navigateToBackgroundSettings) {
                viewModel.clear()
            }
        }
    }

    fun setupToolbar(toolbar: Toolbar) {
        context?.let {
            toolbar.navigationIcon = ContextCompat.getDrawable(it, R.drawable.ic_back_material)
            // Unlike navigateBack, this pops without checking whether the view model is loading;
            // nothing is set up when the fragment has no context.
            toolbar.setNavigationOnClickListener { navigationViewModel.popBack() }
        }
    }

    protected fun toJson(config: Config): String {
        return WedgeApplication.appComponent.gsonBuilder.toJson(config)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
