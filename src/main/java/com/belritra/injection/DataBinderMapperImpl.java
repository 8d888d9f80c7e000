/*
 * Top-level data-binding mapper for the injection package that maps no layouts of its own, so both
 * getDataBinder overloads return null, while collectDependencies lists the six mappers (base
 * adapters, cloud, configs, oem, users, utils) that are consulted for bindings.
 */
package com.belritra.injection;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends com.belritra.utils.databinding.DataBinderMapperImpl {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id absent from layoutIds reads as 0, so the tag check is skipped and null is returned; a
    // view that reaches the check without a tag throws a RuntimeException.
    final int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tagObj = view.getTag();
      if (tagObj == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is touched.
    if (views == null || views.length == 0) {
      return null;
    }
    final int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 equals the number of adds; the configs mapper added here lists the oem,
    // users and utils mappers again among its own dependencies.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.belritra.cloud.DataBinderMapperImpl());
    result.add(new com.belritra.configs.DataBinderMapperImpl());
    result.add(new com.belritra.oem.DataBinderMapperImpl());
    result.add(new com.belritra.users.DataBinderMapperImpl());
    result.add(new com.belritra.utils.DataBinderMapperImpl());
    return result;
  }
  private static final SparseIntArray layoutIds = new SparseIntArray(0);
}
