/*
 * Declares the binding type for the about screen's layout. It exposes the coordinator layout and
 * toolbar as fields and holds an AboutViewModel that subclasses set through setViewModel. Its
 * static inflate methods build the layout unattached and cast the result.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.belritra.KeyboardWedge.R;

public abstract class FragmentAboutBinding extends ViewDataBinding {

    public final androidx.coordinatorlayout.widget.CoordinatorLayout appBarContent;
    public final androidx.appcompat.widget.Toolbar toolbar;
    // variables
    protected com.belritra.keyboardwedge.ui.about.AboutViewModel viewModel;

    /**
     * Only the coordinator layout and the toolbar are kept in fields; the app bar layout is
     * received and passed over.
     */
    protected FragmentAboutBinding(Object bindingComponent, View root, int localFieldCount
            , com.google.android.material.appbar.AppBarLayout appbarLayout
            , androidx.coordinatorlayout.widget.CoordinatorLayout appBarContent
            , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBarContent = appBarContent;
        this.toolbar = toolbar;
    }
    @Deprecated
    public static FragmentAboutBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (FragmentAboutBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_about,null, false, bindingComponent);
    }
    /**
     * Inflates through the default DataBindingComponent, with no parent and without attaching the
     * root view.
     */
    public static FragmentAboutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater,androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public abstract void setViewModel(com.belritra.keyboardwedge.ui.about.AboutViewModel viewModel);
}
