/*
 * Base binding type for the license activator screen. It holds the LicenseActivatorViewModel
 * variable and inflates R.layout.activity_license_activator, leaving setActivation to
 * ActivityLicenseActivatorBindingImpl. Both inflate methods inflate with no parent and without
 * attaching, so the caller adds the root view itself; the one-argument form uses the default
 * binding component.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.activation.LicenseActivatorViewModel;

public abstract class ActivityLicenseActivatorBinding extends ViewDataBinding {
  protected LicenseActivatorViewModel activation;

  protected ActivityLicenseActivatorBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setActivation(LicenseActivatorViewModel activation);

  public static ActivityLicenseActivatorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLicenseActivatorBinding inflate(LayoutInflater inflater, Object component) {
    return (ActivityLicenseActivatorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_license_activator, null, false, component);
  }
}
