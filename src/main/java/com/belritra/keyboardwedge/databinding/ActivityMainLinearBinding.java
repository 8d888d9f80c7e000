/*
 * Binds the main screen layout by showing or hiding the bottom navigation bar from the view
 * model's navBarVisible flag. Setting the view model, a change of the observed flag, or
 * invalidateAll each sets a bit in dirtyFlags. The runtime then runs executeBindings, which takes
 * and clears those bits and re-reads the flag. The ObservableBoolean is tracked as local field 0,
 * so onFieldChange sends its notifications to onStateChanged.
 */
package com.belritra.keyboardwedge.databinding;

import com.belritra.keyboardwedge.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.belritra.keyboardwedge.ui.main.MainContract;
import com.belritra.keyboardwedge.ui.main.NavigationViewModel;
import com.belritra.utils.databinding.BindingAdapters;

@SuppressWarnings("unchecked")
public class ActivityMainLinearBinding extends ActivityMainBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  // views
  private final LinearLayout linearLayout;

  /**
   * Bits: 0x1 means navBarVisible changed, 0x2 means the view model was replaced, 0x8 means full
   * invalidation. Starting at -1 sets every bit, so hasPendingBindings is true before the first
   * pass.
   */
  private long dirtyFlags = -1;


  public ActivityMainLinearBinding(DataBindingComponent factoryBindingComponent, View root) {
    this(factoryBindingComponent, root, ViewDataBinding.mapBindings(factoryBindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshots and clears the bits under the lock, so a change that arrives during the pass sets
    // a fresh bit for the next pass instead of being wiped.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    NavigationViewModel viewModel = mViewModel;
    boolean visible = false;

    // Mask 0xb covers bits 0x1, 0x2 and 0x8, so any of the three causes a re-read. For example,
    // after setViewModel only 0x2 is set, and 0x2 & 0xb is non-zero.
    if ((dirtyFlags & 0xbL) != 0) {

        ObservableBoolean navBarVisible = null;
        if (viewModel != null) {
          // read viewModel.navBarVisible
          navBarVisible = viewModel.getNavBarVisible();
        }
        // Moves the listener to the current flag object. With a null view model, null is
        // registered, which drops the earlier registration, and visible stays false, so the bar is
        // hidden.
        updateRegistration(0, navBarVisible);




        if (navBarVisible != null) {
          // read viewModel.navBarVisible.get()
          visible = navBarVisible.get();
        }
    }
    if ((dirtyFlags & 0xbL) != 0) {
        BindingAdapters.setVisible(this.bottomNavigation, visible);
    }
  }

  @Override
  public boolean hasPendingBindings(){
    synchronized(this) {
      return dirtyFlags != 0;
    }

  }


  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns 0x8, which lies inside the 0xb mask, so the next pass re-reads the flag and
        // re-registers it.
        dirtyFlags = 0b1000L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localizedFieldId, Object observable, int fieldId) {
    switch (localizedFieldId) {
      case 0 :
        return onStateChanged((ObservableBoolean) observable, fieldId);
    }
    return false;
  }

  @Override
  public void setContract( MainContract contract) {

  }

  @Override
  public void setViewModel( NavigationViewModel viewModel) {
    super.mViewModel = viewModel;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  private boolean onStateChanged(ObservableBoolean observable, int fieldId) {
    // Only fieldId 0 marks the flag dirty. Returning true lets the runtime schedule a rebind;
    // returning false ignores the event.
    switch (fieldId) {
      case 0 :
        {
          synchronized(this) {
              dirtyFlags |= 0x1L;
          }
          return true;
        }
    }
    return false;
  }

  private ActivityMainLinearBinding(DataBindingComponent factoryBindingComponent, View root,
      Object[] allFields) {
    super(factoryBindingComponent, root, 1
            , (BottomNavigationView) allFields[1]
        );
    this.bottomNavigation.setTag(null);
    LinearLayout linearLayout = (LinearLayout) allFields[0];
    this.linearLayout = linearLayout;
    this.linearLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.contract == variableId) {
      setContract((com.belritra.keyboardwedge.ui.main.MainContract) variable);
      return true;
    } else if (BR.viewModel == variableId) {
      setViewModel((com.belritra.keyboardwedge.ui.main.NavigationViewModel) variable);
      return true;
    }
    return false;
  }
}
