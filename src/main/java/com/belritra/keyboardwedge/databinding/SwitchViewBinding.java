/*
 * Declares the binding for the switch_view layout and holds a SwitchViewModel that a subclass
 * sets. The inflate methods load R.layout.switch_view without a parent, leaving attachment to the
 * caller, and cast the binding the runtime creates to this type.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail.SwitchViewModel;

public abstract class SwitchViewBinding extends ViewDataBinding {
  /**
   * Protected so that the concrete subclass can read it during its binding pass.
   */
  protected SwitchViewModel mViewModel;

  protected SwitchViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(SwitchViewModel viewModel);

  public static SwitchViewBinding inflate(LayoutInflater inflater) {
    return SwitchViewBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SwitchViewBinding inflate(LayoutInflater inflater,
      Object dataBindingComponent) {
    return (SwitchViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.switch_view, null, false, dataBindingComponent);
  }
}
