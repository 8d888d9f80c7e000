/*
 * Base binding type for R.layout.fragment_signin. It exposes the container, the PIN input and the
 * SizeChangeAwareRelativeLayout to callers and keeps the SignInContract variable for
 * FragmentSigninBindingImpl. Both inflate methods inflate with no parent and without attaching;
 * the one-argument form uses the default binding component.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.ui.signin.regular.SignInContract;
import com.belritra.keyboardwedge.ui.utils.SizeChangeAwareRelativeLayout;

public abstract class FragmentSigninBinding extends ViewDataBinding {
  /**
   * The subclass sets this container's visibility from the contract's getProgressVisibility().
   */
  public final RelativeLayout container;

  /**
   * Two-way field: the subclass writes the manual PIN into it and copies each edit back into the
   * contract.
   */
  public final EditText input;

  /**
   * Comes from the view with id scanner, which has an id but no bindings.
   */
  public final SizeChangeAwareRelativeLayout rootLayout;

  protected SignInContract contract;

  protected FragmentSigninBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout container, EditText input, SizeChangeAwareRelativeLayout rootLayout,
        TextView signInText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.input = input;
    this.rootLayout = rootLayout;
  }

  public abstract void setContract(SignInContract contract);

  public static FragmentSigninBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSigninBinding inflate(LayoutInflater inflater, Object component) {
    return (FragmentSigninBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_signin, null, false, component);
  }
}
