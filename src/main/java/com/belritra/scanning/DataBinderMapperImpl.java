/*
 * Maps two layouts of this package to their generated binding classes, checking each view's tag
 * before building a binding, and lists six other mappers as dependencies. A layout id is first
 * turned into a local key, 1 or 2, through layoutIds; ids without an entry give null.
 */
package com.belritra.scanning;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends com.belritra.utils.databinding.DataBinderMapperImpl {
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(LayoutIds.activity_scan, 1);
    layoutIds.put(LayoutIds.fragment_main_scan, 2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so any layout id other than the two
    // registered fails the > 0 test and the method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1:{
          // The tag must equal this string exactly; a view tagged "layout/activity_scan_1", for
          // example, fails the test and reaches the IllegalArgumentException.
          if ("layout/activity_scan_0".equals(tag)) {
            return new com.belritra.scanning.databinding.ActivityScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan is invalid. Received: " + tag);
        }
        case  2:{
          if ("layout/fragment_main_scan_0".equals(tag)) {
            return new com.belritra.scanning.databinding.FragmentMainScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_scan is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component,
      final View[] views, int layoutId) {
    // Null or empty input returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for being null; with a non-null tag this
      // overload still ends in return null, even for a registered layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 6 equals the number of mappers added below; the list includes a new instance of
    // this class's own superclass type.
    ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(6);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.belritra.configs.DataBinderMapperImpl());
    mappers.add(new com.belritra.injection.DataBinderMapperImpl());
    mappers.add(new com.belritra.users.DataBinderMapperImpl());
    mappers.add(new com.belritra.utils.DataBinderMapperImpl());
    mappers.add(new com.belritra.utils.databinding.DataBinderMapperImpl());
    return mappers;
  }
}
