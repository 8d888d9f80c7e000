/*
 * Shows one symbology row. executeBindings writes the model's text into the label view, and writes
 * an enabled or disabled string, chosen by the selected flag, into the state view. The text and
 * selected observables are registered under local ids 0 and 1, so their changes return through
 * onFieldChange as dirty bits. A click on the row calls publishText on the model, and setViewModel
 * and invalidateAll also set bits and request a rebind.
 */
package com.belritra.keyboardwedge.databinding;

import com.belritra.keyboardwedge.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.listeners.ClickHandler;
import com.belritra.keyboardwedge.ui.configs.edit.symbologies.list.SymbologyViewModel;

public class SymbologyViewBindingImpl extends SymbologyViewBinding
    implements ClickHandler.ClickCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  private final ConstraintLayout constraintLayout;
  private final TextView labelView;
  private final TextView stateView;
  private final View.OnClickListener mCallback;
  /**
   * Dirty bits are 0x1 for a text change, 0x2 for a selected change, 0x4 for a replaced model and
   * 0x8 for a full invalidation.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the chevron is looked up by id, into slot 3; slots 0 to 2 hold the root, label and
    // state views.
    sViewsWithIds.put(R.id.img_chevron, 3);
  }

  public SymbologyViewBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private SymbologyViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The chevron goes to the base constructor, and this class keeps no reference to it.
    super(bindingComponent, root, 2
        , (ImageView) bindings[3]
    );
    this.constraintLayout = (ConstraintLayout) bindings[0];
    this.constraintLayout.setTag(null);
    this.labelView = (TextView) bindings[1];
    this.labelView.setTag(null);
    this.stateView = (TextView) bindings[2];
    this.stateView.setTag(null);
    setRootTag(root);
    // Source id 1 is passed to onItemClick, which does not read it.
    this.mCallback = new ClickHandler(this, 1);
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
  public void setViewModel(SymbologyViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeViewModelLabel((ObservableField<java.lang.String>) observable, fieldId);
      case 1:
        return onChangeViewModelChecked((ObservableBoolean) observable, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelLabel(ObservableField<java.lang.String> viewModelLabel,
      int fieldId) {
    // Field id 0 marks the text dirty; any other id returns false and causes no rebind.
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
    // updated sets bits for the next pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SymbologyViewModel viewModel = this.viewModel;
    ObservableBoolean viewModelChecked = null;
    java.lang.String stateText = null;
    java.lang.String labelText = null;

    if ((dirtyFlags & 0xfL) != 0L) {
      boolean viewModelCheckedGet = false;

      // 0xd covers a text change, a new model or a full invalidation; a selected-only change (0x2)
      // leaves the label as it is.
      if ((dirtyFlags & 0xdL) != 0L) {
        ObservableField<java.lang.String> viewModelLabel = (viewModel != null)
            ? viewModel.getText() : null;
        updateRegistration(0, viewModelLabel);

        labelText = (viewModelLabel != null) ? viewModelLabel.get() : null;
      }
      long checkedFlags = dirtyFlags & 0xeL;
      if (checkedFlags != 0L) {
        if (viewModel != null) {
          viewModelChecked = viewModel.getSelected();
        }
        // This runs even when viewModelChecked is null, which releases any observable registered
        // earlier in slot 1.
        updateRegistration(1, viewModelChecked);

        if (viewModelChecked != null) {
          viewModelCheckedGet = viewModelChecked.get();
        }
        if (checkedFlags != 0L) {
          dirtyFlags |= viewModelCheckedGet ? 0x20L : 0x10L;
        }
        // For example, selected true gives R.string.enabled, while false, a missing model or a
        // missing observable gives R.string.disabled.
        stateText = this.stateView.getResources()
            .getString(viewModelCheckedGet ? R.string.enabled : R.string.disabled);
      }
    }

    if ((dirtyFlags & 0x8L) != 0) {
      // The row's click listener is attached only when the full-invalidation bit is set.
      this.constraintLayout.setOnClickListener(this.mCallback);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      TextViewBindingAdapter.setText(this.labelView, labelText);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      TextViewBindingAdapter.setText(this.stateView, stateText);
    }
  }
  // Listener Stub Implementations

  @Override
  public final void onItemClick(int sourceId, android.view.View callbackArg_0) {

    SymbologyViewModel viewModel = this.viewModel;

    boolean viewModelJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel != null);
    if (viewModelJavaLangObjectNull) {

      // A click with no model set does nothing.
      viewModel.publishText();
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((com.belritra.keyboardwedge.ui.configs.edit.symbologies.list.SymbologyViewModel) variable);
      return true;
    }
    return false;
  }
}
