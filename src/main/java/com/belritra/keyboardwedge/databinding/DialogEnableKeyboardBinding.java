/*
 * Declares the binding for the enable-keyboard dialog layout and exposes its continue button and
 * toolbar to callers. The inflate methods load R.layout.dialog_enable_keyboard through the data
 * binding runtime and cast the created binding to this type.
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

public abstract class DialogEnableKeyboardBinding extends ViewDataBinding {
  public final Button continueButton;

  public final Toolbar toolbar;

  protected DialogEnableKeyboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button continueButton, ScrollView info, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.toolbar = toolbar;
  }

  public static DialogEnableKeyboardBinding inflate(LayoutInflater inflater) {
    return DialogEnableKeyboardBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEnableKeyboardBinding inflate(LayoutInflater inflater,
      Object dataBindingComponent) {
    // The root is inflated without a parent and is not attached, so the caller must add it to a
    // window or container.
    return (DialogEnableKeyboardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_enable_keyboard, null, false, dataBindingComponent);
  }
}
