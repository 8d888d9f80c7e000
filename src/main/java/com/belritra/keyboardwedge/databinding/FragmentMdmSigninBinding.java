/*
 * Declares the binding for the MDM sign-in layout, exposing its rootLayout view and holding an
 * MdmSignInViewModel that a subclass binds through setViewModel. The inflate helpers build
 * R.layout.fragment_mdm_signin with no parent and no attachment, falling back to the default
 * DataBindingComponent.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.ui.signin.mdm.MdmSignInViewModel;

public abstract class FragmentMdmSigninBinding extends ViewDataBinding {

    public final RelativeLayout rootLayout;

    /**
     * Read by the subclass when bindings execute and when the retry button is clicked.
     */
    protected MdmSignInViewModel mViewModel;

    protected FragmentMdmSigninBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout, TextView signInText) {
        super(_bindingComponent, _root, _localFieldCount);

        this.rootLayout = rootLayout;

    }

    public abstract void setViewModel(MdmSignInViewModel ViewModel);

    public static FragmentMdmSigninBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMdmSigninBinding inflate(LayoutInflater inflater,
                                                   Object component) {
        // A null parent with attach set to false leaves adding the root view to the caller.
        return (FragmentMdmSigninBinding) inflateInternal(inflater, R.layout.fragment_mdm_signin,
                null, false, component);
    }

}
