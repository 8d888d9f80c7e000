/*
 * Hosts the OEM setup screen and binds the view model as the layout's presenter. It builds that
 * view model with the fragment itself as the PermissionHandler, so storage permission requests and
 * their results pass through this fragment.
 */
package com.belritra.keyboardwedge.ui.signin.oem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belritra.keyboardwedge.databinding.FragmentOemSetupBinding
import com.belritra.keyboardwedge.base.BaseFragment

class OemSetupFragment : BaseFragment<OemSetupViewModel>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: FragmentOemSetupBinding = FragmentOemSetupBinding.inflate(inflater)
        binding.setPresenter(viewModel)
        return binding.getRoot()
    }

    override fun createViewModel(): OemSetupViewModel {
        return OemSetupViewModelImpl(activityComponent, this)
    }
}
