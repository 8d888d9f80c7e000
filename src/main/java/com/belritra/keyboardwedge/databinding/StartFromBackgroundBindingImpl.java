/*
 * Binds the start-from-background dialog, which has no variables or observed fields. The
 * constructor takes the root, toolbar, info scroll view and continue button from the mapped array.
 * The dirty-flag methods only record whether a pass is pending, and executeBindings clears that
 * flag without changing any view.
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

public class StartFromBackgroundBindingImpl extends StartFromBackgroundBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  private final RelativeLayout relativeLayout;
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The value stored for each id is its slot in the array returned by mapBindings, and slot 0 is
    // the root. So the constructor reads slot 3 as the button, 2 as the scroll view and 1 as the
    // toolbar.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.info, 2);
    sViewsWithIds.put(R.id.continue_button, 3);
  }

  public StartFromBackgroundBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private StartFromBackgroundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[3]
        , (ScrollView) bindings[2]
        , (Toolbar) bindings[1]
    );
    this.relativeLayout = (RelativeLayout) bindings[0];
    // Clears the root's tag after mapBindings has located it.
    this.relativeLayout.setTag(null);
    setRootTag(root);
    // Leaves one bit set, so hasPendingBindings reports true until the first executeBindings pass
    // runs.
    invalidateAll();
  }

  @Override

  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound, so clearing the bit is the whole pass.
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }
}
