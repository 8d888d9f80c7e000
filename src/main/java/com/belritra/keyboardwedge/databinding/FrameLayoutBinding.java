/*
 * Binds a layout whose root is a single FrameLayout and which has no variables or observed fields.
 * Construction maps one view, clears its tag and calls invalidateAll. executeBindings then only
 * clears the dirty bit, so a binding pass has nothing to update.
 */
package com.belritra.keyboardwedge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FrameLayoutBinding extends GeneratedBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final FrameLayout frameLayout;

    /**
     * -1 sets every bit, so hasPendingBindings reports true until the first pass; invalidateAll
     * narrows the value to 0b1.
     */
    private long dirtyFlags = -1;


    public FrameLayoutBinding(DataBindingComponent factoryBindingComponent, View root) {
        this(factoryBindingComponent, root, ViewDataBinding.mapBindings(factoryBindingComponent, root, 1, sIncludes, sViewsWithIds));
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

    private FrameLayoutBinding(DataBindingComponent factoryBindingComponent, View root, Object[] allFields) {
        super(factoryBindingComponent, root, 0
        );
        FrameLayout frameLayout = (FrameLayout) allFields[0];
        this.frameLayout = frameLayout;
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, and returning false tells the caller that the variable was
        // not set.
        return false;
    }
}
