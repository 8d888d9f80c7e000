/*
 * Binds a LicenseActivatorViewModel to the license activator views. The app bar's top margin
 * follows the status bar height from getLicenseService(), the timeout container's visibility
 * follows getBinding(), the title's visibility follows getErrorBinding(), and the timeout text is
 * formatted from getLicenseKey(). Each observable is registered under a local id from 0 to 2, and
 * a change sets one bit in dirtyFlags. executeBindings takes and clears the flags under the lock,
 * then updates only the views whose mask matches. setActivation sets 0x8 and invalidateAll sets
 * 0x10; both bits are in every view's mask, so a new view model refreshes everything.
 */
package com.belritra.keyboardwedge.databinding;

import com.belritra.keyboardwedge.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.activation.LicenseActivatorViewModel;
import com.belritra.utils.databinding.BindingAdapters;
import com.belritra.utils.storage.DisplayInfo;

public class ActivityLicenseActivatorBindingImpl extends ActivityLicenseActivatorBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final CoordinatorLayout root;
    private final AppBarLayout appBar;
    private final TextView titleText;
    private final LinearLayout timeoutContainer;
    private final TextView timeoutText;
    // State fields
    private long dirtyFlags = -1L;

    public ActivityLicenseActivatorBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots, matching bindings[0] to bindings[4] read by the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityLicenseActivatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots, matching the local ids 0, 1 and 2 used with updateRegistration.
        super(bindingComponent, root, 3
            );
        this.root = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.root.setTag(null);
        this.appBar = (com.google.android.material.appbar.AppBarLayout) bindings[1];
        this.appBar.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.timeoutContainer = (android.widget.LinearLayout) bindings[3];
        this.timeoutContainer.setTag(null);
        this.timeoutText = (android.widget.TextView) bindings[4];
        this.timeoutText.setTag(null);
        // Attaches this binding to the root view so that it can be looked up from that view later.
        setRootTag(root);
        // invalidate target
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is the full-refresh bit: it is inside all four view masks, so every update runs
            // on the next pass.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration: 0 is getBinding(), 1 is
        // getLicenseKey() and 2 is getErrorBinding(). An unknown id returns false, so no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onStatusChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onMessageChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onVisibilityChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onStatusChanged(ObservableBoolean contractBinding, int fieldId) {
        // Only fieldId 0, the whole-value change, marks the bit; returning true lets
        // ViewDataBinding schedule a rebind.
        switch (fieldId) {
            case 0x0:
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onMessageChanged(ObservableField<String> contractLicenseKey, int fieldId) {
        switch (fieldId) {
            case 0x0:
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onVisibilityChanged(ObservableBoolean contractErrorBinding, int fieldId) {
        switch (fieldId) {
            case 0x0:
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LicenseActivatorViewModel activation = this.activation;
        int titleTextVisibility = 0;
        int statusBarHeight = 0;
        int timeoutContainerVisibility = 0;
        String timeoutString = null;

        // 0x1f covers every input bit; if none of them is set, no model value is read.
        if ((dirtyFlags & 0x1fL) != 0) {
            // The height depends only on the view model object, so it is re-read only for 0x8 or
            // 0x10. A null view model or null DisplayInfo leaves 0, which gives a zero top margin.
            if ((dirtyFlags & 0x18L) != 0) {
                // read activation.licenseService
                DisplayInfo activationLicenseService = null;
                if (activation != null) {
                    activationLicenseService = activation.getLicenseService();
                }
                if (activationLicenseService != null) {
                    statusBarHeight = activationLicenseService.getStatusBarHeight();
                }
            }
            // 0x19 adds the status observable's own bit 0x1 to the variable bit and the
            // full-refresh bit.
            long statusFlags = dirtyFlags & 0x19L;
            if (statusFlags != 0) {
                // read activation.status
                ObservableBoolean contractBinding = null;
                if (activation != null) {
                    contractBinding = activation.getBinding();
                }
                // Registering on every read moves the listener to the current observable when the
                // view model changes; a null observable unregisters id 0.
                updateRegistration(0, contractBinding);
                boolean contractBindingGetCon = false;
                if (contractBinding != null) {
                    contractBindingGetCon = contractBinding.get();
                }
                if (statusFlags != 0) {
                    dirtyFlags |= contractBindingGetCon ? 0x100L : 0x80L;
                }
                // For example, getBinding() holding true shows the timeout container, while false
                // or a missing observable gives GONE.
                timeoutContainerVisibility = contractBindingGetCon ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // read activation.licenseKey
                ObservableField<String> contractLicenseKey = null;
                if (activation != null) {
                    contractLicenseKey = activation.getLicenseKey();
                }
                updateRegistration(1, contractLicenseKey);
                String contractLicenseKeyGet = contractLicenseKey != null ? contractLicenseKey.get() : null;
                // A missing key still formats the string; the format argument is then null.
                timeoutString = timeoutText.getResources().getString(R.string.license_activator_timeout_in, contractLicenseKeyGet);
            }
            long errorFlags = dirtyFlags & 0x1cL;
            if (errorFlags != 0) {
                // read activation.errorBinding
                ObservableBoolean contractErrorBinding = activation != null ? activation.getErrorBinding() : null;
                updateRegistration(2, contractErrorBinding);
                boolean contractErrorBindingGetCon = false;
                if (contractErrorBinding != null) {
                    contractErrorBindingGetCon = contractErrorBinding.get();
                }
                if (errorFlags != 0) {
                    dirtyFlags |= contractErrorBindingGetCon ? 0x40L : 0x20L;
                }
                // The title keeps 0, which is View.VISIBLE, only while getErrorBinding() is true;
                // false or a missing observable hides it.
                if (!contractErrorBindingGetCon) {
                    titleTextVisibility = View.GONE;
                }
            }
        }
        // Views are written after all reads. Each write checks the same mask as the read that
        // produced its value, so a value skipped above is not written here.
        if ((dirtyFlags & 0x18L) != 0) {
            BindingAdapters.setTopMargin(this.appBar, statusBarHeight);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.titleText.setVisibility(titleTextVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.timeoutContainer.setVisibility(timeoutContainerVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.timeoutText, timeoutString);
        }
    }
    @Override
    public void setActivation(LicenseActivatorViewModel Activation) {
        this.activation = Activation;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only BR.activation and returns false for any other id; a value of the wrong type
        // fails with ClassCastException.
        if (BR.activation == variableId) {
            setActivation((com.belritra.keyboardwedge.activation.LicenseActivatorViewModel) variable);
            return true;
        }
        return false;
    }
}
