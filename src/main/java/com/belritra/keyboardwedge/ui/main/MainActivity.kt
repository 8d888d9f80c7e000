/*
 * Hosts the nav graph and links two view models: MainViewModel picks a screen type and
 * NavigationViewModel turns each type into navigation. onCreate builds both and hands the bottom
 * navigation view over, onStart binds the nav controller and onStop unbinds it. From onResume to
 * onPause the screen type stream is forwarded on the main thread. Back, up and dialog dismissal
 * pass through the view models and the fragment shown in the nav host.
 */
package com.belritra.keyboardwedge.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import androidx.navigation.findNavController
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.databinding.ActivityMainBinding
import com.belritra.keyboardwedge.base.BaseFragment
import com.belritra.keyboardwedge.base.InjectingActivity
import com.belritra.keyboardwedge.ui.main.dialog.DialogDismissListener
import com.belritra.keyboardwedge.ui.main.dialog.DismissableDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class MainActivity : InjectingActivity(), DialogDismissListener {

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = MainViewModel(activityComponent)
        navigationViewModel = NavigationViewModel(activityComponent)

        binding = ActivityMainBinding.inflate(LayoutInflater.from(this)).apply {
            setContract(this@MainActivity.viewModel)
            setViewModel(navigationViewModel)
        }

        // Must be set before onStart, because bindNavController installs listeners on this view.
        navigationViewModel.bottomNavigationView = binding.bottomNavigation

        binding.executePendingBindings()
        setContentView(binding.root)
    }

    private lateinit var viewModel: MainContract

    lateinit var navigationViewModel: NavigationViewModel

    /**
     * Lets selectInitialFragment run only on the first resume of this instance; later screen
     * changes arrive through the stream.
     */
    private var firstResume = true
    private lateinit var resumeToPauseSubscriptions: CompositeDisposable

    override fun onDialogDismissed(dialogType: DismissableDialog.DialogType, confirmed: Boolean) {
        navigationViewModel.onDialogDismissed(dialogType, confirmed)
    }

    private fun currentFragment(): BaseFragment<*>? {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host)
        // The nav host's child fragment manager holds the shown destination last; the result is
        // null when that fragment is not a BaseFragment.
        return host?.childFragmentManager?.fragments?.lastOrNull() as? BaseFragment<*>
    }

    override fun onSupportNavigateUp(): Boolean {
        // While loading, up is consumed without navigating; otherwise the shown fragment gets the
        // first chance, then the default up navigation.
        if (!viewModel.isLoading()) {
            val fragment = currentFragment()
            if ((fragment?.navigateBack() != true) && !super.onSupportNavigateUp()) {
                return false
            }
        }

        return true
    }

    override fun onBackPressed() {
        // Back reaches the default handling only when the main view model is not ready and no
        // BaseFragment is shown or its view model is not ready; in every other case it is
        // swallowed.
        if (!viewModel.isReady()) {
            val fragment = currentFragment()
            if (fragment == null || !fragment.isViewModelReady()) {
                super.onBackPressed()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
        navigationViewModel.onPause()
        resumeToPauseSubscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        navigationViewModel.onResume()

        // onResume always comes before onPause, so the container is set whenever onPause clears
        // it.
        resumeToPauseSubscriptions = CompositeDisposable()
        resumeToPauseSubscriptions.add(
            viewModel.fragmentTypeStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    navigationViewModel.navigateToFragment(it)
                }
        )

        // Runs after the subscription above because the stream is a PublishSubject, which does not
        // replay the initial pick to later subscribers.
        if (firstResume) {
            firstResume = false
            viewModel.selectInitialFragment()
        }
    }

    override fun onStart() {
        super.onStart()

        navigationViewModel.bindNavController(findNavController(R.id.nav_host))
    }

    override fun onStop() {
        super.onStop()
        navigationViewModel.unregisterNavigation()
    }
}
