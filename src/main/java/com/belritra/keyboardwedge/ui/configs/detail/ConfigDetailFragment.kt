/*
 * Shows one config's node paths in either an editable or a read-only layout, and both layouts bind
 * the same view model and adapter. The navigation arguments choose the layout and the config's
 * source. They also set whether the toolbar gets back navigation and whether readiness finishes
 * the activity. The toolbar's save item calls saveConfig. The saveEvents emission that follows is
 * observed while the fragment is resumed; it hides the keyboard and then calls
 * navigationViewModel.isReady().
 */
package com.belritra.keyboardwedge.ui.configs.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.ChangeTransform
import androidx.transition.TransitionInflater
import androidx.transition.TransitionSet
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.databinding.FragmentConfigDetailBinding
import com.belritra.keyboardwedge.databinding.FragmentConfigDetailEditableBinding
import com.belritra.keyboardwedge.base.BaseFragment
import com.belritra.keyboardwedge.ui.utils.KeyboardUtils

class ConfigDetailFragment : BaseFragment<ConfigDetailViewModel>() {

    private val args: ConfigDetailFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Plays the platform move transition, ChangeBounds and ChangeTransform together on the
        // shared element. The duration is read from resources only when an activity is attached;
        // otherwise the set keeps its default duration.
        sharedElementEnterTransition = TransitionSet().apply {
            ordering = TransitionSet.ORDERING_TOGETHER
            addTransition(TransitionInflater.from(context)
                .inflateTransition(android.R.transition.move))
            addTransition(ChangeBounds())
            addTransition(ChangeTransform())
            activity?.run {
                duration = resources.getInteger(R.integer.animTimeMedium).toLong()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // isEditable defaults to false, so without that argument the read-only layout is inflated.
        val view = when {
            observeBackgroundStart().isEditable -> createEditLayout(inflater)
            else -> createReadOnlyLayout(inflater)
        }
        // The elevation value is in pixels, not dp.
        ViewCompat.setElevation(view, 110f)
        return view
    }

    override fun onResume() {
        super.onResume()
        // The fragment subscribes again on every resume. The keyboard is hidden against the
        // current view before isReady is called, and that step is skipped when no activity is
        // attached.
        disposables.add(viewModel.saveEvents.subscribe {
            activity?.run {
                KeyboardUtils.hideKeyboard(this, view)
            }
            navigationViewModel.isReady()
        })
    }

    private fun createEditLayout(inflater: LayoutInflater): View {
        val binding = FragmentConfigDetailEditableBinding.inflate(inflater).apply {
            setViewModel(this@ConfigDetailFragment.viewModel)
            toolbar.apply {
                setupToolbar2(this)
            }
            recyclerView.apply {
                setupRecycler(this)
            }
        }
        return binding.root
    }

    private fun createReadOnlyLayout(inflater: LayoutInflater): View {
        val binding = FragmentConfigDetailBinding.inflate(inflater).apply {
            setViewModel(this@ConfigDetailFragment.viewModel)
            toolbar.apply {
                setupToolbar2(this)
            }
            recyclerView.apply {
                setupRecycler(this)
            }
        }
        return binding.root
    }

    /**
     * A configId loads the stored config; the config arg is only used when configId is null.
     */
    override fun createViewModel(): ConfigDetailViewModel = ConfigDetailViewModelImpl(activityComponent,
        observeBackgroundStart().configId, observeBackgroundStart().config)


    /**
     * The adapter belongs to the view model, so both layouts show the same rows. With fixed size
     * off, changes to the items may resize the list.
     */
    private fun setupRecycler(recyclerView: RecyclerView) {
        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(false)
            adapter = viewModel.nodePathAdapter
        }
    }

    /**
     * Back navigation is set up only when isBackable is true, but the save menu is inflated in
     * both layouts. The listener returns true for every item, so it consumes all menu clicks while
     * only the save item does anything.
     */
    private fun setupToolbar2(toolbar: Toolbar) {
        if (observeBackgroundStart().isBackable) {
            setupToolbar(toolbar)
        }
        toolbar.apply {
            inflateMenu(R.menu.menu_config_save)
            setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.menu_action_save) {
                    viewModel.saveConfig()
                }
                true
            }
        }
    }

    private fun observeBackgroundStart(): ConfigDetailFragmentArgs {
        return args
    }


    /**
     * For a screen opened as not backable, readiness finishes the whole activity and returns true
     * without asking the base class. Otherwise the base class decides.
     */
    override fun isViewModelReady(): Boolean {
        when {
            !observeBackgroundStart().isBackable -> {
                activity?.finish()
                return true
            }
        }
        return super.isViewModelReady()
    }
}
