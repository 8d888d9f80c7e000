/*
 * Declares the public view fields and the view model field for the fragment_config_detail layout,
 * plus static inflate methods. Subclasses supply setViewModel and the binding logic that pushes
 * model values into these views.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentConfigDetailBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    protected com.belritra.keyboardwedge.ui.configs.detail.ConfigDetailViewModel viewModel;
    /**
     * Stores the four views taken from the mapped bindings array after the base class records the
     * root and the number of observable slots.
     */
    protected FragmentConfigDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , android.widget.ScrollView scrollView
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.appcompat.widget.Toolbar toolbar

    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
    public abstract void setViewModel(@Nullable com.belritra.keyboardwedge.ui.configs.detail.ConfigDetailViewModel viewModel);
    /**
     * Uses the default binding component set through DataBindingUtil, which may be null.
     */
    @NonNull
    public static FragmentConfigDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentConfigDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates fragment_config_detail with no parent and without attaching it, then casts the
        // returned binding to this type.
        return (FragmentConfigDetailBinding)ViewDataBinding.inflateInternal(inflater, com.belritra.KeyboardWedge.R.layout.fragment_config_detail, null, false, component);
    }
}
