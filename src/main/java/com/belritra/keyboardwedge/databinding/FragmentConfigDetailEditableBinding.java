/*
 * Declares the public views and view model field for the fragment_config_detail_editable layout,
 * plus static inflate methods. It has the same fields as the read-only detail binding except that
 * its scroll view is a NestedScrollView, and subclasses supply setViewModel.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentConfigDetailEditableBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    protected com.belritra.keyboardwedge.ui.configs.detail.ConfigDetailViewModel viewModel;
    /**
     * Keeps the four mapped views after the base class records the root and the slot count.
     */
    protected FragmentConfigDetailEditableBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , androidx.core.widget.NestedScrollView scrollView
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
     * Uses the default binding component from DataBindingUtil.
     */
    @NonNull
    public static FragmentConfigDetailEditableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentConfigDetailEditableBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates the editable layout with no parent and unattached, then casts the result to
        // this type; a binding of any other type for that layout would fail the cast.
        return (FragmentConfigDetailEditableBinding)ViewDataBinding.inflateInternal(inflater, com.belritra.KeyboardWedge.R.layout.fragment_config_detail_editable, null, false, component);
    }
}
