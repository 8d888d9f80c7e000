/*
 * Declares the binding for the main screen layout. It holds the bottom navigation bar and the
 * navigation view model, and leaves the contract and view model setters to a subclass. The inflate
 * methods load R.layout.activity_main through the data binding runtime, which creates the concrete
 * binding; they cast it to this type.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.ui.main.MainContract;
import com.belritra.keyboardwedge.ui.main.NavigationViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {
  public final BottomNavigationView bottomNavigation;

  protected NavigationViewModel mViewModel;

  public abstract void setContract(MainContract contract);

  public abstract void setViewModel(NavigationViewModel viewModel);

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNavigation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigation = bottomNavigation;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return ActivityMainBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding inflate(LayoutInflater inflater, Object dataBindingComponent) {
    // Passes a null parent with attach set to false, so the caller must add the returned root view
    // to a hierarchy itself.
    return (ActivityMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, null, false, dataBindingComponent);
  }
}
