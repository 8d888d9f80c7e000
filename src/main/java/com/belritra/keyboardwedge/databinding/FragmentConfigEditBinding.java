/*
 * Declares the binding for the config edit layout, holding the recycler view and toolbar located
 * in that layout plus a ConfigEditViewModel slot, while a subclass supplies setViewModel and the
 * binding logic. The inflate helpers go through inflateInternal with no parent and no attachment,
 * so the caller adds the root view itself.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.ui.configs.edit.ConfigEditViewModel;

public abstract class FragmentConfigEditBinding extends ViewDataBinding {

    public final RecyclerView nodePathRecyclerView;
    public final Toolbar toolbar;

    protected ConfigEditViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass registers.
     */
    protected FragmentConfigEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        RecyclerView nodePathRecyclerView, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);

        this.nodePathRecyclerView = nodePathRecyclerView;
        this.toolbar = toolbar;

    }

    public abstract void setViewModel(ConfigEditViewModel ViewModel);

    public static FragmentConfigEditBinding inflate(LayoutInflater inflater) {
        // Falls back to the app-wide default DataBindingComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentConfigEditBinding inflate(LayoutInflater inflater,
                                                    Object component) {
        return (FragmentConfigEditBinding) inflateInternal(inflater, R.layout.fragment_config_edit,
                null, false, component);
    }

}
