/*
 * Exposes the continue button and toolbar of the dialog_start_from_background layout as public
 * fields. It also inflates that layout through ViewDataBinding, and subclasses supply the views
 * found in the inflated tree.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belritra.KeyboardWedge.R;

public abstract class StartFromBackgroundBinding extends ViewDataBinding {

  public final Button continueButton;

  public final Toolbar toolbar;

  protected StartFromBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button continueButton, ScrollView info, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.toolbar = toolbar;
  }

  public static StartFromBackgroundBinding inflate(LayoutInflater inflater) {
    // Fills in the default binding component from DataBindingUtil, so callers only pass an
    // inflater.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StartFromBackgroundBinding inflate(LayoutInflater inflater,
      Object component) {
    // The null parent and false attach flag mean the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_start_from_background, null, false, component);
  }
}
