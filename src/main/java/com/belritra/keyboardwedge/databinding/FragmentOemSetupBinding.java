/*
 * Declares the typed binding for the OEM setup layout. Inflating it returns a concrete binding for
 * R.layout.fragment_oem_setup, which holds an OemSetupViewModel and pushes its values into the
 * views.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.ui.signin.oem.OemSetupViewModel;

public abstract class FragmentOemSetupBinding extends ViewDataBinding {
  /**
   * Child RelativeLayout handed in by the concrete binding; it is not the binding's outer root
   * view.
   */
  public final RelativeLayout root;

  protected OemSetupViewModel presenter;

  protected FragmentOemSetupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout root, TextView loadingConfigText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  public abstract void setPresenter(OemSetupViewModel presenter);

  public static FragmentOemSetupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOemSetupBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a container itself.
    return (FragmentOemSetupBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_oem_setup, null, false, component);
  }
}
