/*
 * Binds a SignInContract to the sign-in layout. The input shows and edits the contract's manual
 * PIN in both directions, messageText takes its visibility and string resource from the error
 * observables, the container follows the progress visibility, and two buttons pass clicks to
 * openTrialSignup and openProductDetails. Four observables register under local ids 0 to 3 and
 * mark bits 0x1 to 0x8; setContract marks 0x10 and invalidateAll marks 0x20. executeBindings takes
 * and clears the bits under the lock and updates each view only when its mask matches.
 */
package com.belritra.keyboardwedge.databinding;

import com.belritra.keyboardwedge.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.listeners.ClickHandler;
import com.belritra.keyboardwedge.ui.signin.regular.SignInContract;
import com.belritra.keyboardwedge.ui.utils.SizeChangeAwareRelativeLayout;

public class FragmentSigninBindingImpl extends FragmentSigninBinding implements ClickHandler.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // scanner and sign_in_text have ids but no bindings, so mapBindings places them by id in
        // slots 6 and 7, after the tagged views in slots 0 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scanner, 6);
        sViewsWithIds.put(R.id.sign_in_text, 7);
    }
    // views
    private final RelativeLayout root;
    private final TextView messageText;
    private final Button mboundView3;
    private final Button mboundView4;
    // listeners
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;
    // Inverse Binding Event Handlers
    private InverseBindingListener editTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of contract.manualPin
            String contractManualPinGet = TextViewBindingAdapter.getTextString(input);
            SignInContract contract = FragmentSigninBindingImpl.this.contract;
            if (contract != null) {
                ObservableField<String> contractManualPin = contract.getManualPin();
                if (contractManualPin != null) {
                    contractManualPin.set(contractManualPinGet);
                }
            }
        }
    };
    // State fields
    private long dirtyFlags = -1L;

    public FragmentSigninBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots, covering the six tagged views and the two id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSigninBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observable slots for local ids 0 to 3. The container, input and root layout come
        // from slots 5, 1 and 6.
        super(bindingComponent, root, 4
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (com.belritra.keyboardwedge.ui.utils.SizeChangeAwareRelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // container and input were assigned by the superclass constructor, so their tags are
        // cleared through the inherited fields.
        this.container.setTag(null);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.messageText = (android.widget.TextView) bindings[2];
        this.messageText.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.input.setTag(null);
        // Attaches this binding to the root view so that it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback3 = new ClickHandler(this, 1);
        mCallback4 = new ClickHandler(this, 2);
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
            // 32 is 0x20, the full-refresh bit. It lies in every mask and is the only bit that
            // installs the click listeners and the text watcher.
            dirtyFlags = 32L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids map as follows: 0 is getErrorVisibility(), 1 is getManualPin(), 2 is
        // getProgressVisibility() and 3 is getErrorMessage(). An unknown id returns false, so no
        // rebind follows.
        switch (localFieldId) {
            case 0 :
                return onVisibilityChanged((ObservableInt) object, fieldId);
            case 1 :
                return onMessageChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onEnabledChanged((ObservableInt) object, fieldId);
            case 3 :
                return onErrorChanged((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onVisibilityChanged(ObservableInt contractVisibility, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, the whole-value change, marks a bit; returning true lets
            // ViewDataBinding schedule a rebind.
            case 0x0:
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onMessageChanged(ObservableField<String> contractManualPin, int fieldId) {
        switch (fieldId) {
            case 0x0:
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onEnabledChanged(ObservableInt contractProgressVisibility, int fieldId) {
        switch (fieldId) {
            case 0x0:
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onErrorChanged(ObservableInt contractErrorMessage, int fieldId) {
        switch (fieldId) {
            case 0x0:
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock, so a change that arrives during this
        // pass is kept for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SignInContract contract = this.contract;
        int contractVisibilityGetCon = 0;
        String contractManualPinGet = null;
        int contractProgressVisibilityGetCon = 0;
        int contractErrorMessageGetCon = 0;

        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 is the error visibility bit plus 0x10 and 0x20. The int goes straight to
            // setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE; a missing observable
            // yields 0, which is VISIBLE.
            if ((dirtyFlags & 0x31L) != 0) {
                // read contract.visibility
                ObservableInt contractVisibility = null;
                if (contract != null) {
                    contractVisibility = contract.getErrorVisibility();
                }
                updateRegistration(0, contractVisibility);
                if (contractVisibility != null) {
                    contractVisibilityGetCon = contractVisibility.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                // read contract.manualPin
                ObservableField<String> contractManualPin = null;
                if (contract != null) {
                    contractManualPin = contract.getManualPin();
                }
                // Registering on every read moves the listener to the current contract's
                // observable; a null observable unregisters id 1.
                updateRegistration(1, contractManualPin);
                if (contractManualPin != null) {
                    contractManualPinGet = contractManualPin.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                // read contract.progressVisibility
                ObservableInt contractProgressVisibility = null;
                if (contract != null) {
                    contractProgressVisibility = contract.getProgressVisibility();
                }
                updateRegistration(2, contractProgressVisibility);
                if (contractProgressVisibility != null) {
                    contractProgressVisibilityGetCon = contractProgressVisibility.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                // read contract.errorMessage
                ObservableInt contractErrorMessage = null;
                if (contract != null) {
                    contractErrorMessage = contract.getErrorMessage();
                }
                updateRegistration(3, contractErrorMessage);
                if (contractErrorMessage != null) {
                    contractErrorMessageGetCon = contractErrorMessage.get();
                }
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The container's visibility comes straight from getProgressVisibility(), with 0,
            // which is VISIBLE, when that observable is missing.
            this.container.setVisibility(contractProgressVisibilityGetCon);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.messageText.setVisibility(contractVisibilityGetCon);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // The int from getErrorMessage() is used as a string resource id.
            this.messageText.setText(contractErrorMessageGetCon);
        }
        // Only invalidateAll sets 0x20, so a later setContract does not reinstall these. The
        // handlers read this.contract at click or edit time, so they still reach the new contract.
        if ((dirtyFlags & 0x20L) != 0) {
            this.mboundView3.setOnClickListener(mCallback3);
            this.mboundView4.setOnClickListener(mCallback4);
            TextViewBindingAdapter.setTextWatcher(this.input, null, null, null, editTextWatcher);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // A PIN set by the watcher comes back here as a 0x2 change.
            // TextViewBindingAdapter.setText leaves the field untouched when the text is
            // unchanged, so this round trip does not loop.
            TextViewBindingAdapter.setText(this.input, contractManualPinGet);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // sourceId 1 comes from mCallback3 on the first button and 2 from mCallback4 on the
        // second. Any other id, or a null contract, does nothing.
        switch(sourceId) {
            case 1: {
                SignInContract contract = this.contract;
                if (contract != null) {
                    contract.openTrialSignup();
                }
                break;
            }
            case 2: {
                SignInContract contract = this.contract;
                if (contract != null) {
                    contract.openProductDetails();
                }
                break;
            }
        }
    }
    @Override
    public void setContract(SignInContract Contract) {
        // Marks only 0x10, so the new contract's observables are read and registered on the next
        // executeBindings, not during this call.
        this.contract = Contract;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only BR.contract and returns false for any other id; a value of the wrong type
        // fails with ClassCastException.
        if (BR.contract == variableId) {
            setContract((com.belritra.keyboardwedge.ui.signin.regular.SignInContract) variable);
            return true;
        }
        return false;
    }
}
