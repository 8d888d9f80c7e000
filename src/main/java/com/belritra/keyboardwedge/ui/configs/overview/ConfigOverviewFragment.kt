/*
 * Shows the config list in a RecyclerView with swipe gestures, pull-to-refresh and snackbars,
 * driven by the view model's streams. The touch helper is built in onCreate from the adapter's
 * swipe helper and attached once the view exists. Subscriptions are opened in onResume into the
 * base class's disposables. Picking a config navigates to its edit screen, and adapter URIs open
 * in an external viewer.
 */
package com.belritra.keyboardwedge.ui.configs.overview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.belritra.KeyboardWedge.R
import com.belritra.configs.Config
import com.belritra.keyboardwedge.base.BaseFragment
import com.belritra.keyboardwedge.base.SlideItemAnimator
import com.belritra.keyboardwedge.databinding.FragmentConfigOverviewBinding
import com.belritra.utils.extensions.addDismissCallback
import io.reactivex.android.schedulers.AndroidSchedulers

class ConfigOverviewFragment : BaseFragment<ConfigOverviewContract>() {

    private val debouncer = SlideItemAnimator(delay = 300L)
    private var snackBar: Snackbar? = null

    private lateinit var binding: FragmentConfigOverviewBinding
    private lateinit var itemTouchHelper: ItemTouchHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance, so a recreated view reuses the same helper and only
        // reattaches it.
        itemTouchHelper = ItemTouchHelper(viewModel.adapter.swipeHelper)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        binding = FragmentConfigOverviewBinding.inflate(inflater)
        binding.setContract(viewModel)

        binding.configRecyclerView.let {
            it.layoutManager = LinearLayoutManager(context)
            it.itemAnimator = debouncer
            it.setHasFixedSize(false)
            it.adapter = viewModel.adapter
        }
        itemTouchHelper.attachToRecyclerView(binding.configRecyclerView)
        binding.swipeRefresh.setOnRefreshListener { viewModel.refresh() }

        binding.toolbar.title = getString(R.string.config_overview_title)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        disposables.run {
            add(viewModel.refreshing.subscribe {
                binding.swipeRefresh.isRefreshing = it
            })
            add(viewModel.snackBar.subscribe(this@ConfigOverviewFragment::handleSnackBar))
            // Detaching and reattaching sets the helper up on the list again after each refresh.
            add(viewModel.listRefreshed.subscribe {
                itemTouchHelper.attachToRecyclerView(null)
                itemTouchHelper.attachToRecyclerView(binding.configRecyclerView)
            })

            // Puts the item animator in its reversed mode when a config is added.
            add(viewModel.addConfigClicks.subscribe {
                debouncer.setReversed(true)
            })

            // Observed on the main thread before they start an activity or navigate.
            add(viewModel.adapter.uriSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
                openUrl(it)
            })
            add(viewModel.selectedConfig.observeOn(AndroidSchedulers.mainThread()).subscribe {
                navigateToConfig(it)
            })
        }
    }

    private fun navigateToConfig(config: Config) {
        val action = ConfigOverviewFragmentDirections
                .actionToConfigEdit(config.id)
        navigationViewModel.navigate(action)
    }

    /**
     * If no app can open the URL, the error is only logged and the user sees nothing.
     */
    private fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Type NONE or missing text dismisses the current bar. Otherwise a new bar is made and
     * remembered. If the request has an action, tapping it sends the same request back through
     * showSnackBar, and a dismissal by action, swipe or timeout calls onSnackBarDismissed. Bars
     * without an action never report their dismissal. Neither do bars closed by other events, such
     * as being replaced by another bar.
     */
    private fun handleSnackBar(f: ConfigOverviewContract.SnackBarConfig) {
        if (f.type === ConfigOverviewContract.SnackBarType.NONE || f.text == null) {
            snackBar?.dismiss()
        } else {
            Snackbar.make(binding.coordinatorLayout, f.text, f.duration).also { sb ->
                snackBar = sb

                f.action?.also {
                    sb.setAction(it) {
                        viewModel.showSnackBar(f)
                    }
                    sb.addDismissCallback {
                        if (it == Snackbar.Callback.DISMISS_EVENT_ACTION
                                || it == Snackbar.Callback.DISMISS_EVENT_SWIPE
                                || it == Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {
                            viewModel.onSnackBarDismissed()
                        }
                    }
                    sb.setActionTextColor(ContextCompat.getColor(sb.context, R.color.colorAccent))
                }
            }.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createViewModel(): ConfigOverviewContract =
            ConfigOverviewViewModel(activityComponent)
}
