/*
 * Binds the MDM sign-in screen to an MdmSignInViewModel. Three ObservableInts from the view model
 * set rootLayout's visibility, the shared visibility of the error text and button, and the error
 * text, and a click on the button reaches the view model's retry through a ClickHandler. A change
 * in slot n sets dirty bit 1 << n, setViewModel sets 0x8 and invalidateAll sets 0x10.
 * executeBindings then clears the flags under the lock and re-applies only the views whose bits
 * are set.
 */
package com.belritra.keyboardwedge.databinding;

import com.belritra.keyboardwedge.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.listeners.ClickHandler;
import com.belritra.keyboardwedge.ui.signin.mdm.MdmSignInViewModel;

public class FragmentMdmSigninBindingImpl extends FragmentMdmSigninBinding
        implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bits: 0x1 progress visibility, 0x2 form visibility, 0x4 error message, 0x8 view model, 0x10
     * full rebind. The -1 start value is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mboundView0;
    private final TextView mboundView1;
    private final Button mboundView2;
    /**
     * A ClickHandler with id 1 that calls back onItemClick; it is attached only on a full rebind.
     */
    private final View.OnClickListener mCallback2;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The sign-in text is found by id at binding index 4, and the other views are at 0 to 3.
        sViewsWithIds.put(R.id.sign_in_text, 4);
    }

    /**
     * Slot 1 holds formVisibility, and its bit refreshes the error text and button visibility.
     */
    private boolean onChangeViewModelVisibility(ObservableInt ViewModelVisibility,
                                                int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 holds progressVisibility, and its bit refreshes rootLayout's visibility.
     */
    private boolean onChangeViewModelTitle(ObservableInt ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public FragmentMdmSigninBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(MdmSignInViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x8 is in every read mask, so a new view model makes the next pass re-read and
            // re-register all three ints.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every read mask and is the only bit that attaches the click listener.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    private FragmentMdmSigninBindingImpl(DataBindingComponent bindingComponent, View root,
                                         Object[] bindings) {
        // The 3 local slots match onFieldChange's cases 0 to 2. Index 3 becomes rootLayout, which
        // is distinct from the tree root at index 0.
        super(bindingComponent, root, 3,
                (RelativeLayout) bindings[3],
                (TextView) bindings[4]);
        this.rootLayout.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (Button) bindings[2];
        this.mboundView2.setTag(null);

        setRootTag(root);
        mCallback2 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes arriving mid-pass set fresh bits for a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelProgressVisibilityGet;
        int viewModelFormVisibilityGet;
        int viewModelErrorMessageGet;
        MdmSignInViewModel viewModel = mViewModel;

        // 0x1f covers every bit. Each sub-mask pairs 0x18 with one int's bit; for example, 0x1a is
        // 0x10 | 0x8 | 0x2 for form visibility.
        if ((dirtyFlags & 0x1fL) != 0) {
            ObservableInt viewModelErrorMessage = null;
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableInt viewModelProgressVisibility = null;
                if ((viewModel != null)) {
                    viewModelProgressVisibility = viewModel.progressVisibility();
                }
                // A null observable unregisters slot 0 and yields 0, which equals View.VISIBLE, so
                // rootLayout is shown.
                updateRegistration(0, viewModelProgressVisibility);
                if (viewModelProgressVisibility != null) {
                    viewModelProgressVisibilityGet = viewModelProgressVisibility.get();
                } else {
                    viewModelProgressVisibilityGet = 0;
                }
            } else {
                viewModelProgressVisibilityGet = 0;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableInt viewModelFormVisibility = null;
                if ((viewModel != null)) {
                    viewModelFormVisibility = viewModel.formVisibility();
                }
                // A null form-visibility observable also yields 0, so the text and button become
                // visible.
                updateRegistration(1, viewModelFormVisibility);
                if (viewModelFormVisibility != null) {
                    viewModelFormVisibilityGet = viewModelFormVisibility.get();
                } else {
                    viewModelFormVisibilityGet = 0;
                }
            } else {
                viewModelFormVisibilityGet = 0;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if ((viewModel != null)) {
                    viewModelErrorMessage = viewModel.errorMessage();
                }
                updateRegistration(2, viewModelErrorMessage);
                if (viewModelErrorMessage != null) {
                    viewModelErrorMessageGet = viewModelErrorMessage.get();
                } else {
                    viewModelErrorMessageGet = 0;
                }
            } else {
                viewModelErrorMessageGet = 0;
            }
        } else {
            // These zeros are never applied, because every apply block below needs a bit within
            // 0x1f.
            viewModelErrorMessageGet = 0;
            viewModelProgressVisibilityGet = 0;
            viewModelFormVisibilityGet = 0;
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The progress visibility is applied to rootLayout, index 3, not to the layout root.
            this.rootLayout.setVisibility(viewModelProgressVisibilityGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The error text and the retry button share the form visibility.
            this.mboundView1.setVisibility(viewModelFormVisibilityGet);
            this.mboundView2.setVisibility(viewModelFormVisibilityGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The error message is a string resource id
            this.mboundView1.setText(viewModelErrorMessageGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Only the full-rebind pass attaches the retry listener.
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void onItemClick(int index, View callbackArg_0) {
        MdmSignInViewModel viewModel = mViewModel;

        if ((viewModel != null)) {
            viewModel.retry();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object,
                                    int fieldId) {
        // Slots: 0 progress visibility, 1 form visibility, 2 error message. An unknown slot
        // returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle((ObservableInt) object, fieldId);
            case 1:
                return onChangeViewModelVisibility((ObservableInt) object, fieldId);
            case 2:
                return onChangeViewModelText((ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * Slot 2 holds the error message int, and bit 0x4 refreshes only the text.
     */
    private boolean onChangeViewModelText(ObservableInt ViewModelText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is accepted, and any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.belritra.keyboardwedge.ui.signin.mdm.MdmSignInViewModel) variable);
            return true;
        }
        return false;
    }
}
