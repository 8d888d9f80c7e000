/*
 * Shows and edits one symbology's detail settings. The base class builds a
 * SymbologyDetailViewModelImpl from the lazily parsed navigation arguments. onCreateView inflates
 * the binding and wires two recycler lists to the view model's checksum and extension adapters. It
 * also installs a toolbar menu whose save item calls viewModel.save(). onResume subscribes on the
 * main thread to saveSuccess, which navigates up and hides the keyboard, and to dataLoaded, which
 * on true shows a success snackbar and hides the keyboard.
 */
package com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.base.BaseFragment
import com.belritra.keyboardwedge.databinding.FragmentSymbologyDetailBinding
import com.belritra.keyboardwedge.ui.utils.KeyboardUtils
import io.reactivex.android.schedulers.AndroidSchedulers

class SymbologyDetailFragment : BaseFragment<SymbologyDetailViewModel>() {

    /**
     * Supplies the arguments bundle to NavArgsLazy and throws IllegalStateException when the
     * fragment has none, so navArgs may only be read after arguments are attached.
     */
    class ArgumentsProvider(private val fragment: Fragment):()->Bundle {
        override fun invoke(): Bundle {
            return fragment.arguments
                    ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
    }

    /**
     * Parsed through SymbologyDetailFragmentArgs.fromBundle on first access and cached afterwards.
     */
    private val navArgs: SymbologyDetailFragmentArgs by NavArgsLazy(SymbologyDetailFragmentArgs::class, ArgumentsProvider(this))
    lateinit var binding: FragmentSymbologyDetailBinding

    private fun observeKeyboard() {
        // Passes whichever view in the root currently holds focus; with no activity attached
        // nothing happens.
        getActivity()?.let { activity ->
            KeyboardUtils.hideKeyboard(activity, binding.root.findFocus())
        }
    }

    private fun observeSystem() {
        // Built against the binding root, so it needs onCreateView to have run first.
        val saveSuccessToast = Snackbar.make(binding.root, R.string.symbologies_update_success, Snackbar.LENGTH_LONG)
        saveSuccessToast.show()
    }

    /**
     * Reading navArgs here is the first access if nothing earlier touched it, so missing arguments
     * fail at view-model creation.
     */
    override fun createViewModel(): SymbologyDetailViewModelImpl {
        return SymbologyDetailViewModelImpl(activityComponent,
                navArgs.configId,
                navArgs.config,
                navArgs.symbology)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // The view model must be assigned to the binding before the recyclers take its adapters.
        binding = FragmentSymbologyDetailBinding.inflate(inflater)
        binding.setViewModel(viewModel)

        setupRecyclerView(binding.checksumsRecycler, viewModel.checksumsAdapter)
        setupRecyclerView(binding.extensionsRecycler, viewModel.extensionsAdapter)
        setupToolbarMenu(binding.toolbar)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Save Success
        disposables.add(viewModel.saveSuccess
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { saved ->
                    // Return to the previous screen
                    navigationViewModel.navigateUp()
                    observeKeyboard()
                }
        )

        disposables.add(viewModel
                .dataLoaded
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // False emissions are ignored; only a true value shows the snackbar and hides
                    // the keyboard.
                    if (it) {
                        observeSystem()
                        observeKeyboard()
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupRecyclerView(view: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        // Each list gets its own vertical LinearLayoutManager, a default animator and a vertical
        // divider between rows.
        view.layoutManager = LinearLayoutManager(getContext())
        view.adapter = adapter
        view.itemAnimator = DefaultItemAnimator()
        view.addItemDecoration(DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL))
    }

    private fun setupToolbarMenu(toolbar: Toolbar) {
        super.setupToolbar(toolbar)
        toolbar.inflateMenu(R.menu.menu_edit_symbology)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_action_save -> {
                    viewModel.save()
                }
            }
            // Returns true for every item, so all menu clicks count as handled even though only
            // the save item acts.
            true
        }
    }
}
