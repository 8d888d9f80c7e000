/*
 * Base class for the symbology row binding. It holds the SymbologyViewModel for its subclass and
 * inflates the symbology_view layout without attaching it to a parent.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.ui.configs.edit.symbologies.list.SymbologyViewModel;

public abstract class SymbologyViewBinding extends ViewDataBinding {

  protected SymbologyViewModel viewModel;

  protected SymbologyViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgChevron) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The subclass stores the model, marks it dirty and requests a rebind.
   */
  public abstract void setViewModel(SymbologyViewModel viewModel);

  public static SymbologyViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SymbologyViewBinding inflate(LayoutInflater inflater,
      Object component) {
    // The null parent with attach false means the caller must add the returned root view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.symbology_view, null, false, component);
  }
}
