/*
 * Declares the binding for the config overview layout, exposing the layout's main views as final
 * fields and holding a ConfigOverviewContract that a subclass binds through setContract. inflate
 * builds R.layout.fragment_config_overview without a parent or attachment, using the default
 * DataBindingComponent when none is given.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.ui.configs.overview.ConfigOverviewContract;

public abstract class FragmentConfigOverviewBinding extends ViewDataBinding {

    public final CardView cardView;
    public final CoordinatorLayout coordinatorLayout;
    public final ImageView emptyImage;
    public final RecyclerView configRecyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    public final Toolbar toolbar;

    /**
     * Set by setContract in the subclass, then read when bindings execute and when the reload
     * button is clicked.
     */
    protected ConfigOverviewContract mContract;

    protected FragmentConfigOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cardView, CoordinatorLayout coordinatorLayout, ImageView emptyImage, Toolbar oemToolbar, RecyclerView configRecyclerView, SwipeRefreshLayout swipeRefresh, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);

        this.cardView = cardView;
        this.coordinatorLayout = coordinatorLayout;
        this.emptyImage = emptyImage;
        this.configRecyclerView = configRecyclerView;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;

    }

    public abstract void setContract(ConfigOverviewContract Contract);

    public static FragmentConfigOverviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentConfigOverviewBinding inflate(LayoutInflater inflater,
                                                        Object component) {
        // A null parent with attach set to false means the caller must add the returned root view
        // to its container itself.
        return (FragmentConfigOverviewBinding) inflateInternal(inflater, R.layout.fragment_config_overview,
                null, false, component);
    }

}
