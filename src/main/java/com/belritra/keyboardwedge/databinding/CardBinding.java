/*
 * Binds a NodePathViewModel's node path text to the one text view inside a card layout. Slot 0
 * holds the registered text field. A change in it sets bit 1, setViewModel sets bit 2 and
 * invalidateAll sets bit 4, and executeBindings re-reads and rewrites the text whenever any of
 * these bits is set.
 */
package com.belritra.keyboardwedge.databinding;

import com.belritra.keyboardwedge.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.ui.configs.detail.NodePathViewModel;

public class CardBinding extends ConfigNodePathBinding{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The card view has an id but no expression; it sits at index 2 of the bindings array and
        // is passed to the superclass.
        sViewsWithIds.put(R.id.card_view, 2);
    }
    // views
    @NonNull
    private final FrameLayout cardContainer;
    @NonNull
    private final TextView cardText;
    // bit set of bindings that still have to be re-evaluated
    private long dirtyFlags = -1L;
    /**
     * Maps 3 views under root: index 0 the container, 1 the text view, 2 the card.
     */
    public CardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, matching the single case in onFieldChange.
        super(bindingComponent, root, 1
                , (androidx.cardview.widget.CardView) bindings[2]
        );
        this.cardContainer = (FrameLayout) bindings[0];
        this.cardContainer.setTag(null);
        this.cardText = (TextView) bindings[1];
        this.cardText.setTag(null);
        setRootTag(root);
        // Bit 4 makes the first pass read and write the text.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-value change (field id 0) marks bit 1; returning true asks the base class for a
     * rebind.
     */
    private boolean onChangeViewModel(ObservableField<String> nodePathText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2 makes the next pass fetch the new model's text field; observers are then notified with
     * BR.viewModel.
     */
    @Override
    public void setViewModel(@Nullable NodePathViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NodePathViewModel viewModel = this.viewModel;
        String cardText = null;
        // 7 covers all three bits, so a text change, a new model or a full rebind each re-read the
        // text; a null model or field leaves cardText null, and null is what the view gets.
        long changedFlags = dirtyFlags & 7L;
        if (changedFlags != 0) {
            ObservableField<String> ViewModelNodePathText;
            if (viewModel != null) {
                ViewModelNodePathText = viewModel.getNodePathText();
            } else {
                ViewModelNodePathText = null;
            }
            // Moves slot 0 to the current model's field, or clears it when there is none, so a
            // replaced model's field no longer triggers rebinds.
            updateRegistration(0, ViewModelNodePathText);
            if (ViewModelNodePathText != null) {
                cardText = ViewModelNodePathText.get();
            }
        }
        // The write uses the same check as the read, so the text is written on exactly the passes
        // that re-read it.
        if (changedFlags != 0) {
            TextViewBindingAdapter.setText(this.cardText, cardText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel id is accepted; any other returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.belritra.keyboardwedge.ui.configs.detail.NodePathViewModel) variable);
            return true;
        }
        return false;
    }
}
