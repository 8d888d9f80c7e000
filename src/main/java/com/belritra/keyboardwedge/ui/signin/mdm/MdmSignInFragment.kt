/*
 * Hosts the MDM sign-in screen. It inflates the data-binding layout and hands it the view model,
 * so the form, progress and error views follow its observables. It also builds that view model
 * from the activity's injector.
 */
package com.belritra.keyboardwedge.ui.signin.mdm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belritra.keyboardwedge.databinding.FragmentMdmSigninBinding
import com.belritra.keyboardwedge.base.BaseFragment

class MdmSignInFragment : BaseFragment<MdmSignInViewModel>() {

    private lateinit var binding: FragmentMdmSigninBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMdmSigninBinding.inflate(inflater)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun createViewModel(): MdmSignInViewModel {
        return MdmSignInViewModelImpl(activityComponent)
    }
}
