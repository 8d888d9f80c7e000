/*
 * Concrete binding for the enable-keyboard dialog. It holds a RelativeLayout root plus the
 * toolbar, info scroll view and continue button, which are found by id. It has no variables or
 * observables, so setVariable accepts nothing and executeBindings only clears the dirty bit that
 * invalidateAll sets.
 */
package com.belritra.keyboardwedge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belritra.KeyboardWedge.R;

@SuppressWarnings("unchecked")
public class DialogEnableKeyboardLayoutBinding extends DialogEnableKeyboardBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the array that mapBindings fills: toolbar 1, info 2, continue
   * button 3, with the root at 0. That is why the slot count passed below is 4.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.info, 2);
    sViewsWithIds.put(R.id.continue_button, 3);
  }
  // views
  private final RelativeLayout rootLayout;

  private long dirtyFlags = -1;


  public DialogEnableKeyboardLayoutBinding(DataBindingComponent factoryBindingComponent, View root) {
    this(factoryBindingComponent, root, ViewDataBinding.mapBindings(factoryBindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {

    synchronized(this) {
      dirtyFlags = 0;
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
      dirtyFlags = 0b1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localizedFieldId, Object observable, int fieldId) {
    switch (localizedFieldId) {
    }
    return false;
  }

  private DialogEnableKeyboardLayoutBinding(DataBindingComponent factoryBindingComponent, View root,
      Object[] allFields) {
    // Local field count is 0 because this binding observes nothing, which is also why
    // onFieldChange has no cases.
    super(factoryBindingComponent, root, 0
            , (Button) allFields[3]
            , (ScrollView) allFields[2]
            , (Toolbar) allFields[1]
        );
    RelativeLayout rootLayout = (RelativeLayout) allFields[0];
    this.rootLayout = rootLayout;
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }
}
