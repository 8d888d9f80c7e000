/*
 * Binds one value onto the scan activity: the container's visibility follows the ObservableInt
 * returned by the BindingProvider's getBinding(). A change to that observable arrives through
 * onFieldChange slot 0, sets dirty bit 0x1 and asks for a rebind. executeBindings then takes and
 * clears the bits under the lock, re-registers the observable and copies its value into
 * container.setVisibility. invalidateAll sets bit 0x4 to force the same pass.
 */
package com.belritra.scanning.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belritra.scanning.BR;
import com.belritra.scanning.ui.BindingProvider;

public class ActivityScanBindingImpl extends ActivityScanBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final RelativeLayout mainLayout;

    public ActivityScanBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings is asked for 2 slots: index 0 is the root RelativeLayout and index 1 is the
        // container, matching the casts in the next constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityScanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots; slot 0 is the only one, used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[1]
            );
        this.container.setTag(null);
        this.mainLayout = (RelativeLayout) bindings[0];
        this.mainLayout.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the all-ones starting value of mDirtyFlags is
        // replaced by 0x4 before the first pass.
        invalidateAll();
    }

    /**
     * The layout has no variable that can be set by id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    // Field Listeners.
    private boolean onVisibilityChanged(androidx.databinding.ObservableInt observable, int fieldId) {
        // Only a change of the observable's own value (BR._all) marks the visibility dirty. Any
        // other field id returns false and requests no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onVisibilityChanged((androidx.databinding.ObservableInt) observable, fieldId);
        }
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.visibility
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): all views
    flag mapping end*/
    @Override
    protected void executeBindings() {
        // The bits are read and cleared together under the lock, so a change landing during
        // binding leaves a fresh bit for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.visibility
        androidx.databinding.ObservableInt viewModelVisibility = null;
        // viewModel
        BindingProvider viewModel = this.viewModel;
        // viewModel.visibility.get()
        int viewModelVisibilityState = 0;

        // Mask 0x7 covers bits 0 to 2, so a value change, a new viewModel or a full invalidate all
        // take this path. With a null viewModel the state stays 0, View.VISIBLE, and the container
        // is shown.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.visibility
                    viewModelVisibility = viewModel.getBinding();
                }
                // Called even with a null observable, so slot 0 always tracks the current
                // provider's ObservableInt.
                updateRegistration(0, viewModelVisibility);

                if (viewModelVisibility != null) {
                    // read viewModel.visibility.get()
                    viewModelVisibilityState = viewModelVisibility.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.container.setVisibility(viewModelVisibilityState);
        }
    }
}
