/*
 * Declares the binding for the symbology detail screen. It exposes the checksum and extension
 * recycler views and the toolbar, keeps a SymbologyDetailViewModel for subclasses, and requires
 * them to implement setViewModel. The inflate methods load R.layout.fragment_symbology_detail
 * through the data binding runtime and cast the result to this type.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail.SymbologyDetailViewModel;

public abstract class FragmentSymbologyDetailBinding extends ViewDataBinding {
  public final RecyclerView checksumsRecycler;

  public final RecyclerView extensionsRecycler;

  public final Toolbar toolbar;

  /**
   * Set through the subclass's setViewModel and read on each binding pass. It may be null, in
   * which case the bound views fall back to default values.
   */
  protected SymbologyDetailViewModel mViewModel;

  protected FragmentSymbologyDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView checksumsRecycler, RecyclerView extensionsRecycler,
      Toolbar toolbar, TextView txtActiveSymbolCount, TextView txtChecksum,
      TextView txtExtensions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checksumsRecycler = checksumsRecycler;
    this.extensionsRecycler = extensionsRecycler;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(SymbologyDetailViewModel viewModel);

  public static FragmentSymbologyDetailBinding inflate(LayoutInflater inflater) {
    return FragmentSymbologyDetailBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSymbologyDetailBinding inflate(LayoutInflater inflater,
      Object dataBindingComponent) {
    return (FragmentSymbologyDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_symbology_detail, null, false, dataBindingComponent);
  }
}
