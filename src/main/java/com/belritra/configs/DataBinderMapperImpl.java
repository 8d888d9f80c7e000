/*
 * Data-binding mapper for the configs package that maps no layouts itself, so both getDataBinder
 * overloads return null, while collectDependencies lists the four other mappers (base adapters,
 * oem, users, utils) whose bindings are combined with this one.
 */
package com.belritra.configs;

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
    // SparseIntArray.get yields 0 for an id not in layoutIds, so the tag check below runs only for
    // a layout mapped to a positive value; with the map empty, every call falls through to return
    // null.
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
    // A null or empty array returns null before views[0] is read.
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
    // The capacity of 4 equals the number of mappers added; they are listed in the order of the
    // adds.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.belritra.oem.DataBinderMapperImpl());
    result.add(new com.belritra.users.DataBinderMapperImpl());
    result.add(new com.belritra.utils.DataBinderMapperImpl());
    return result;
  }
  /**
   * Created with capacity 0 and never written in this class, so every lookup returns 0.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(0);
}
