/*
 * Keeps a switch in step with a SwitchViewModel in both directions. executeBindings copies the
 * model's label pair and checked flag into the switch, and the checked-change handler writes user
 * toggles back through setChecked. The observables read during a pass are registered under local
 * ids 0 and 1, so their changes reach onFieldChange, set dirty bits and lead to another pass.
 * Replacing the model or calling invalidateAll also sets bits and requests a rebind.
 */
package com.belritra.keyboardwedge.databinding;

import com.belritra.keyboardwedge.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.belritra.keyboardwedge.listeners.CheckedChangeHandler;
import com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail.SwitchViewModel;

public class SymbologyDetailBindingImpl extends SwitchViewBinding
    implements CheckedChangeHandler.CheckedChangeCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  private final FrameLayout frameLayout;
  private final SwitchCompat switchCompat;
  private final CompoundButton.OnCheckedChangeListener checkedListener;
  /**
   * Dirty bits are 0x1 for a label change, 0x2 for a checked change, 0x4 for a replaced model and
   * 0x8 for a full invalidation.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // No view is looked up by id; the frame and the switch fill slots 0 and 1 of the mapped array.
    sViewsWithIds = null;
  }

  public SymbologyDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private SymbologyDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 2 matches the two observables registered in executeBindings.
    super(bindingComponent, root, 2);
    this.frameLayout = (FrameLayout) bindings[0];
    this.frameLayout.setTag(null);
    this.switchCompat = (SwitchCompat) bindings[1];
    this.switchCompat.setTag(null);
    setRootTag(root);
    // Source id 1 is passed to onItemChecked, which does not read it.
    this.checkedListener = new CheckedChangeHandler(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x8L;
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
  public void setViewModel(SwitchViewModel viewModel) {
    mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
    // Case 0 is the label observable and case 1 the checked observable, matching the ids given to
    // updateRegistration.
    switch (localFieldId) {
      case 0:
        return onChangeViewModelLabel(
            (ObservableField<kotlin.Pair<String, String>>) observable, fieldId);
      case 1:
        return onChangeViewModelChecked((ObservableBoolean) observable, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelLabel(
      ObservableField<kotlin.Pair<String, String>> viewModelLabel, int fieldId) {
    // Only a notification with field id 0 marks the label dirty; any other id returns false and
    // causes no rebind.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelChecked(ObservableBoolean viewModelChecked, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the lock means a change that arrives while views are being
    // updated sets bits for the next pass and is not lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SwitchViewModel viewModel = mViewModel;
    boolean viewModelCheckedGet = false;
    String labelText = null;

    if ((dirtyFlags & 0xfL) != 0L) {

      // 0xd covers a label change, a new model or a full invalidation. For example, a lone checked
      // change (0x2) skips this branch and leaves the label text as it is.
      if ((dirtyFlags & 0xdL) != 0L) {
        ObservableField<kotlin.Pair<String, String>> viewModelLabel = (viewModel != null)
            ? viewModel.getTexts() : null;
        updateRegistration(0, viewModelLabel);

        kotlin.Pair<String, String> viewModelLabelGet = (viewModelLabel != null)
            ? viewModelLabel.get() : null;
        // The switch shows the second element of the pair; a null model, observable or pair gives
        // null text.
        labelText = (viewModelLabelGet != null) ? viewModelLabelGet.getSecond() : null;
      }
      if ((dirtyFlags & 0xeL) != 0L) {
        ObservableBoolean viewModelChecked = (viewModel != null) ? viewModel.getChecked() : null;
        updateRegistration(1, viewModelChecked);

        // With no checked observable the value stays false, so the switch is set unchecked.
        if (viewModelChecked != null) {
          viewModelCheckedGet = viewModelChecked.get();
        }
      }
    }

    if ((dirtyFlags & 0xeL) != 0) {
      CompoundButtonBindingAdapter.setChecked(this.switchCompat, viewModelCheckedGet);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      TextViewBindingAdapter.setText(this.switchCompat, labelText);
    }
    if ((dirtyFlags & 0x8L) != 0) {
      // The listener is attached only when the full-invalidation bit is set, not on every rebind.
      CompoundButtonBindingAdapter.setListeners(this.switchCompat, this.checkedListener, null);
    }
  }
  // Listener Stub Implementations

  @Override
  public final void onItemChecked(int sourceId, android.widget.CompoundButton callbackArg_0,
      boolean callbackArg_1) {

    SwitchViewModel viewModel = mViewModel;

    boolean viewModelJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel != null);
    if (viewModelJavaLangObjectNull) {

      // With no model set, a toggle is not recorded anywhere.
      viewModel.setChecked(callbackArg_1);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail.SwitchViewModel) variable);
      return true;
    }
    return false;
  }
}
