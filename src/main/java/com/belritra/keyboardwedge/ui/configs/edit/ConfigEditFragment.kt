/*
 * Builds the config editing screen from a data-binding layout, shows the view model's symbology
 * adapter as a divided vertical list, and adds export and save actions to the toolbar. Each resume
 * subscribes to four view-model streams and moves their events onto the main thread. Symbology
 * clicks navigate to the detail screen, keyboard-hide requests close the soft keyboard, successful
 * updates show a snackbar, and delete requests open a confirmation dialog whose confirm button
 * calls deleteConfig. The view model comes from ConfigEditPresenter, which receives the config id
 * from the navigation arguments.
 */
package com.belritra.keyboardwedge.ui.configs.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.belritra.KeyboardWedge.R
import com.belritra.configs.serialization.BarcodeRule
import com.belritra.keyboardwedge.base.BaseFragment
import com.belritra.keyboardwedge.databinding.FragmentConfigEditBinding
import com.belritra.keyboardwedge.ui.utils.KeyboardUtils
import io.reactivex.android.schedulers.AndroidSchedulers

class ConfigEditFragment : BaseFragment<ConfigEditViewModel>() {

    /**
     * Parsed from the fragment arguments on first access; a missing configId arrives as an empty
     * string.
     */
    private val argsLazy: ConfigEditFragmentArgs by navArgs()
    private lateinit var binding: FragmentConfigEditBinding

    override fun createViewModel(): ConfigEditViewModel =
        ConfigEditPresenter(activityComponent, argsLazy.configId)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept in a field because the keyboard-hide handler later looks up the
        // focused view through binding.root.
        binding = FragmentConfigEditBinding.inflate(layoutInflater).apply {
            // The qualified this is needed because inside apply a bare this is the binding, not
            // the fragment.
            setViewModel(this@ConfigEditFragment.viewModel)

            nodePathRecyclerView.apply {
                layoutManager = LinearLayoutManager(context)
                // The click stream of this same adapter is subscribed in onResume.
                adapter = viewModel.symbologyAdapter
                itemAnimator = DefaultItemAnimator()
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            }
            configureToolbar(toolbar)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Every observeOn targets the main thread because the handlers touch views, show dialogs
        // or navigate.
        disposables.apply {
            add(
                viewModel.symbologyAdapter
                    .onClickStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ navigateToSymbologyDetail(it) }) {
                        navigationViewModel.isReady()
                    }
            )

            add(
                viewModel.keyboardHideRequests
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        navigationViewModel.isReady()
                        // The safe call skips hiding when the fragment is no longer attached to an
                        // activity.
                        activity?.apply {
                            KeyboardUtils.hideKeyboard(
                                this,
                                binding.root.findFocus()
                            )
                        }
                    }
            )

            add(
                viewModel.updateSucceeded
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        observeSystem()
                    }
            )
            add(
                viewModel.deleteRequests
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        observeKeyboard()
                    }
            )
        }
    }

    private fun configureToolbar(toolbar: Toolbar) {
        setupToolbar(toolbar)
        toolbar.inflateMenu(R.menu.menu_config_edit)
        // The listener returns true for every item, so clicks on ids other than export and save
        // are also reported as handled.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_action_export -> viewModel.exportConfig()
                R.id.menu_action_save -> viewModel.saveConfig()
            }
            true
        }
    }

    private fun navigateToSymbologyDetail(symbology: String) {
        // Returns without navigating while the config field is still null.
        val config = viewModel.config.get() ?: return
        // The whole config travels as a JSON string next to its id, so the detail screen receives
        // a copy of the config.
        val navDirections = ConfigEditFragmentDirections.actionToSymbologyDetail(
            toJson(config),
            config.id,
            BarcodeRule.SymbologySet.stringToSymbology(symbology)
        )
        navigationViewModel.navigate(navDirections)
    }

    private fun observeSystem() {
        Snackbar.make(binding.root, R.string.config_update_success, Snackbar.LENGTH_LONG).show()
    }

    private fun observeKeyboard() {
        // Built on the activity with a fixed platform dialog theme.
        val builder = AlertDialog.Builder(
            requireActivity(),
            android.R.style.Theme_Material_Light_Dialog_NoActionBar
        )
        builder.apply {
            setTitle(R.string.delete_config)
            setMessage(R.string.delete_config_confirm)
            // Only the positive button deletes; the negative button just dismisses the dialog.
            setPositiveButton(R.string.confirm) { _, _ ->
                // delete the config
                viewModel.deleteConfig()
            }
            setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
        }.show()
    }
}
