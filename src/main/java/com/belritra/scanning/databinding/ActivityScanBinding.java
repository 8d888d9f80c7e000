/*
 * Declares the binding for the scan activity layout. It holds the container FrameLayout and a
 * protected BindingProvider that subclasses read. Both inflate methods end in inflateInternal with
 * LayoutIds.activity_scan.
 */
package com.belritra.scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belritra.scanning.LayoutIds;
import com.belritra.scanning.ui.BindingProvider;

public abstract class ActivityScanBinding extends ViewDataBinding {
  public final FrameLayout container;

  protected BindingProvider viewModel;

  protected ActivityScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  public static ActivityScanBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityScanBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent with attach set to false means the root view is not added to any parent here.
    return ViewDataBinding.<ActivityScanBinding>inflateInternal(inflater, LayoutIds.activity_scan, null, false, component);
  }
}
