/*
 * Declares the binding type for the node path layout. Subclasses hold a NodePathViewModel and
 * implement setViewModel, and the static inflate methods build the layout and cast the result.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.belritra.KeyboardWedge.R;

public abstract class ConfigNodePathBinding extends ViewDataBinding {

    // variables
    protected com.belritra.keyboardwedge.ui.configs.detail.NodePathViewModel viewModel;

    protected ConfigNodePathBinding(Object bindingComponent, View root, int localFieldCount
            , androidx.cardview.widget.CardView pathCard
    ) {
        super(bindingComponent, root, localFieldCount);
    }
    /**
     * Inflates with no parent and without attaching, so the caller must add the root view itself.
     */
    @Deprecated
    public static ConfigNodePathBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (ConfigNodePathBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.view_config_node_path,null, false, bindingComponent);
    }
    /**
     * Uses the default DataBindingComponent, so callers need not supply one.
     */
    public static ConfigNodePathBinding inflate(LayoutInflater inflater) {
        return inflate(inflater,androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public abstract void setViewModel(com.belritra.keyboardwedge.ui.configs.detail.NodePathViewModel viewModel);
}
