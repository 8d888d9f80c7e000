/*
 * Abstract ViewDataBinding subclass that only passes the binding component, root view and
 * observable field count to its parent.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class GeneratedBindingBase extends ViewDataBinding {

  protected GeneratedBindingBase(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
