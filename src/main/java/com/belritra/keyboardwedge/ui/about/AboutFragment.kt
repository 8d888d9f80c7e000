/*
 * Shows the about screen: it inflates the data-bound layout with the view model and the toolbar
 * title, and opens in an external viewer each URL that the view model publishes while the fragment
 * is resumed.
 */
package com.belritra.keyboardwedge.ui.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.databinding.FragmentAboutBinding
import com.belritra.keyboardwedge.base.BaseFragment

class AboutFragment : BaseFragment<AboutViewModel>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentAboutBinding.inflate(inflater).apply {
            setViewModel(this@AboutFragment.viewModel)
            toolbar.apply {
                title = getString(R.string.about_title)
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // A new subscription is made on every resume and kept in disposables. URLs emitted while
        // no subscription exists are dropped, because a PublishSubject does not replay them.
        disposables.add(viewModel.urlEvents.subscribe { launchUrl(it) })
    }

    override fun createViewModel(): AboutViewModel = AboutViewModelImpl(activityComponent)

    private fun launchUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
