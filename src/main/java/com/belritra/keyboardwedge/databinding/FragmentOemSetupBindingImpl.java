/*
 * Binds an OemSetupViewModel to the OEM setup layout: three ObservableInt values from the
 * presenter set the root field's visibility, the message text's string resource, and the shared
 * visibility of the message and action button. Each change sets a bit in dirtyFlags;
 * executeBindings takes and clears those bits and updates only the views they cover. The action
 * button's click goes through a ClickHandler to onItemClick, which calls retry on the presenter.
 */
package com.belritra.keyboardwedge.databinding;

import com.belritra.keyboardwedge.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.listeners.ClickHandler;
import com.belritra.keyboardwedge.ui.signin.oem.OemSetupViewModel;

public class FragmentOemSetupBindingImpl extends FragmentOemSetupBinding implements ClickHandler.ClickCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViews;

  static {
    sViews = new SparseIntArray();
    // loading_config_text carries no expression, so it is found by id and placed at index 4 of the
    // bindings array for the base constructor.
    sViews.put(R.id.loading_config_text, 4);
  }

  // views
  private final Button actionButton;

  private final RelativeLayout boundRoot;

  private final TextView messageText;

  // listeners
  private final View.OnClickListener clickListener;

  // runtime
  private long dirtyFlags = -1L;

  public FragmentOemSetupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // mapBindings fills five slots: 0 to 3 hold the tagged views cast below, and 4 holds the view
    // from sViews.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViews));
  }

  private FragmentOemSetupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
    Object[] bindings) {
    // 3 is the count of observable slots, matching ids 0 to 2 in updateRegistration and
    // onFieldChange.
    super(bindingComponent, root, 3
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    this.root.setTag(null);
    this.boundRoot = (android.widget.RelativeLayout) bindings[0];
    this.boundRoot.setTag(null);
    this.messageText = (android.widget.TextView) bindings[1];
    this.messageText.setTag(null);
    this.actionButton = (android.widget.Button) bindings[2];
    this.actionButton.setTag(null);
    setRootTag(root);
    // listeners
    clickListener = new com.belritra.keyboardwedge.listeners.ClickHandler(this, 1);
    // Starts fully dirty so the first pass reads every value and installs the click listener.
    invalidateAll();
  }

  /**
   * Returns true while there are changes that have not been bound yet.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  /**
   * Rebinds all the variables and requests a rebind as soon as possible.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x10 alone is enough: every mask tested in executeBindings includes it, so all
      // branches run, the one-time listener install among them.
      dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId,
      Object object, int fieldId
  ) {
    // Slots follow updateRegistration: 0 is progressVisibility, 1 formVisibility and 2
    // errorMessage; any other slot returns false.
    switch (localFieldId) {
      case 0:
        return onChangeStatusModel((androidx.databinding.ObservableInt) object, fieldId);

      case 1:
        return onChangeAlertModel((androidx.databinding.ObservableInt) object, fieldId);

      case 2:
        return onChangeMessageModel((androidx.databinding.ObservableInt) object, fieldId);

    }
    return false;
  }

  private boolean onChangeStatusModel(androidx.databinding.ObservableInt
      presenterStatusModel, int fieldId) {
    // Only fieldId 0 marks the value dirty; other ids report no change.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 1L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onChangeAlertModel(androidx.databinding.ObservableInt
      presenterAlertModel, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          // Bit 0x2 is tested only by mask 0x1a, so a formVisibility change just resets the
          // message and button visibility.
          dirtyFlags |= 1L << 1L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onChangeMessageModel(androidx.databinding.ObservableInt
      presenterMessageModel, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 1L << 2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Taking and clearing the bits under the lock means a change during this pass sets new bits
      // for the next one.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    OemSetupViewModel presenter = this.presenter;
    int presenterStatusModelIsRetryAvailableViewVisibleViewGoneElseView = 0;
    int presenterAlertModelIsRetryAvailableViewVisibleViewGoneElseView = 0;
    int presenterMessageModelStringId = 0;

    // Each inner mask joins one observable bit with the presenter bit 0x8 and the invalidate bit
    // 0x10; after setPresenter the flags are 0x8, so all three values are re-read.
    if ((dirtyFlags & 0x1fL) != 0) {
      androidx.databinding.ObservableInt presenterMessageModel = null;
      if ((dirtyFlags & 0x19L) != 0) {
          // read presenter.progressVisibility()
          androidx.databinding.ObservableInt presenterStatusModel = presenter != null ? presenter.progressVisibility() : null;
          // Moves slot 0's listener to the current observable, so a replaced presenter's changes
          // no longer arrive here.
          updateRegistration(0, presenterStatusModel);
          // read presenter.progressVisibility().get()
          presenterStatusModelIsRetryAvailableViewVisibleViewGoneElseView = presenterStatusModel != null ? presenterStatusModel.get() : 0;
      }
      if ((dirtyFlags & 0x1aL) != 0) {
          // read presenter.formVisibility()
          androidx.databinding.ObservableInt presenterAlertModel = presenter != null ? presenter.formVisibility() : null;
          updateRegistration(1, presenterAlertModel);
          // read presenter.formVisibility().get()
          presenterAlertModelIsRetryAvailableViewVisibleViewGoneElseView = presenterAlertModel != null ? presenterAlertModel.get() : 0;
      }
      if ((dirtyFlags & 0x1cL) != 0) {
          // read presenter.errorMessage()
          if (presenter != null) {
            presenterMessageModel = presenter.errorMessage();
          }
          updateRegistration(2, presenterMessageModel);
          // read presenter.errorMessage().get()
          presenterMessageModelStringId = presenterMessageModel != null ? presenterMessageModel.get() : 0;
      }
    }
    if ((dirtyFlags & 0x19L) != 0) {
        this.root.setVisibility(presenterStatusModelIsRetryAvailableViewVisibleViewGoneElseView);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
        this.messageText.setText(presenterMessageModelStringId);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        this.messageText.setVisibility(presenterAlertModelIsRetryAvailableViewVisibleViewGoneElseView);
        this.actionButton.setVisibility(presenterAlertModelIsRetryAvailableViewVisibleViewGoneElseView);
    }
    if ((dirtyFlags & 0x10L) != 0) {
      // Only a full invalidate installs the listener; it is never replaced.
      this.actionButton.setOnClickListener(clickListener);
    }
  }

  @Override
  public final void onItemClick(int callbackArg_0, View viewArg_0) {
    // localize variables for thread safety
    OemSetupViewModel presenter = this.presenter;
    // presenter != null
    boolean presenterJavaLangObjectNull = (presenter) != (null);

    // Both click arguments are ignored; with no presenter set, a click does nothing.
    if (presenterJavaLangObjectNull) {
      presenter.retry();
    }
  }

  @Override
  public void setPresenter(OemSetupViewModel Presenter) {

    // Setting bit 0x8 makes the next pass re-read all three observables from the new presenter.
    this.presenter = Presenter;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  /* flag mapping
      flag 0 (0x1L): presenter.progressVisibility()
      flag 1 (0x2L): presenter.formVisibility()
      flag 2 (0x4L): presenter.errorMessage()
      flag 3 (0x8L): presenter
      flag 4 (0x10L): null
    flag mapping end*/

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other id returns false, telling the caller this layout has no such variable.
    if (BR.presenter == variableId) {
      setPresenter((com.belritra.keyboardwedge.ui.signin.oem.OemSetupViewModel) variable);
      return true;
    }
    return false;
  }
}
