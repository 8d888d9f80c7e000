/*
 * Declares the binding for the main scan fragment layout. It exposes the barcode RecyclerView, the
 * scanner FrameLayout and the TrackingOverlay, and keeps a protected ScanView for subclasses.
 * setViewModel is left to the implementation.
 */
package com.belritra.scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belritra.scanning.LayoutIds;
import com.belritra.scanning.ui.control.ScanView;
import com.belritra.scanning.ui.matrixscan.TrackingOverlay;

public abstract class FragmentMainScanBinding extends ViewDataBinding {
  public final RecyclerView barcodeList;

  public final FrameLayout scanner;

  public final TrackingOverlay trackingOverlay;

  protected ScanView viewModel;

  protected FragmentMainScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout barcodeListButtons, RecyclerView barcodeList, TextView scannedBarcodesTitle,
      FrameLayout scanner, TrackingOverlay trackingOverlay) {
    // Five views are passed in but only three are stored; the button row and the title TextView
    // are kept nowhere in this class.
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodeList = barcodeList;
    this.scanner = scanner;
    this.trackingOverlay = trackingOverlay;
  }

  public abstract void setViewModel(ScanView viewModel);

  public static FragmentMainScanBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainScanBinding inflate(LayoutInflater inflater,
      Object component) {
    // Same detached inflation as the activity binding: no parent, and the root is not attached.
    return ViewDataBinding.<FragmentMainScanBinding>inflateInternal(inflater, LayoutIds.fragment_main_scan, null, false, component);
  }
}
