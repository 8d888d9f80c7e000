/*
 * Maps an Android layout resource id and its inflated root view to the matching ViewDataBinding
 * for twenty layouts. A static SparseIntArray turns each R.layout id into a local code from 1 to
 * 20. getDataBinder switches on that code, checks the root view's tag against the one tag string
 * that layout accepts, and builds that layout's binding class. Layouts missing from the table
 * return null rather than throwing. collectDependencies returns eight further mappers from the
 * other packages and the data binding base adapters, so those mappers can resolve layouts outside
 * this table. The layoutIds table is filled once when the class loads and is only read after that.
 */
package com.belritra.keyboardwedge;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belritra.keyboardwedge.databinding.ActivityLicenseActivatorBindingImpl;
import com.belritra.keyboardwedge.databinding.ActivityMainLinearBinding;
import com.belritra.keyboardwedge.databinding.AboutBinding;
import com.belritra.keyboardwedge.databinding.CardBinding;
import com.belritra.keyboardwedge.databinding.ConfigEditBinding;
import com.belritra.keyboardwedge.databinding.ConfigItemBinding;
import com.belritra.keyboardwedge.databinding.DialogEnableKeyboardLayoutBinding;
import com.belritra.keyboardwedge.databinding.EnableSystemOverlayBindingImpl;
import com.belritra.keyboardwedge.databinding.FragmentConfigDetailBinding2;
import com.belritra.keyboardwedge.databinding.FragmentConfigDetailBindingImpl;
import com.belritra.keyboardwedge.databinding.FragmentConfigOverviewBindingImpl;
import com.belritra.keyboardwedge.databinding.FragmentMdmSigninBindingImpl;
import com.belritra.keyboardwedge.databinding.FragmentOemSetupBindingImpl;
import com.belritra.keyboardwedge.databinding.FragmentSigninBindingImpl;
import com.belritra.keyboardwedge.databinding.FragmentSymbologyDetailFieldsBinding;
import com.belritra.keyboardwedge.databinding.FrameLayoutBinding;
import com.belritra.keyboardwedge.databinding.StartFromBackgroundBindingImpl;
import com.belritra.keyboardwedge.databinding.SwitchKeyboardBindingImpl;
import com.belritra.keyboardwedge.databinding.SymbologyDetailBindingImpl;
import com.belritra.keyboardwedge.databinding.SymbologyViewBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the layout table and the per-layout switch on top of
 * com.belritra.utils.databinding.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends com.belritra.utils.databinding.DataBinderMapperImpl {
  /**
   * Local codes run from 1 to 20 with no gaps and no zero, because SparseIntArray.get returns 0
   * for a missing key and getDataBinder treats anything not above 0 as an unmapped layout. A new
   * layout needs a new unused positive code, a put in the static block and a matching case in the
   * switch.
   */
  private static final int LAYOUT_ACTIVITYLICENSEACTIVATOR = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_DIALOGENABLEKEYBOARD = 3;

  private static final int LAYOUT_DIALOGENABLESYSTEMOVERLAY = 4;

  private static final int LAYOUT_DIALOGSTARTFROMBACKGROUND = 5;

  private static final int LAYOUT_DIALOGSWITCHKEYBOARD = 6;

  private static final int LAYOUT_FRAGMENTABOUT = 7;

  private static final int LAYOUT_FRAGMENTCONFIGDETAIL = 8;

  private static final int LAYOUT_FRAGMENTCONFIGDETAILEDITABLE = 9;

  private static final int LAYOUT_FRAGMENTCONFIGEDIT = 10;

  private static final int LAYOUT_FRAGMENTCONFIGOVERVIEW = 11;

  private static final int LAYOUT_FRAGMENTMDMSIGNIN = 12;

  private static final int LAYOUT_FRAGMENTOEMSETUP = 13;

  private static final int LAYOUT_FRAGMENTSIGNIN = 14;

  private static final int LAYOUT_FRAGMENTSPLASH = 15;

  private static final int LAYOUT_FRAGMENTSYMBOLOGYDETAIL = 16;

  private static final int LAYOUT_SWITCHVIEW = 17;

  private static final int LAYOUT_SYMBOLOGYVIEW = 18;

  private static final int LAYOUT_VIEWCONFIG = 19;

  private static final int LAYOUT_VIEWCONFIGNODEPATH = 20;

  /**
   * The initial capacity of 20 matches the twenty put calls below, so the array should not need to
   * grow; keys are R.layout ids and values are the local codes.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(20);

  static {
    // Each R.layout id appears once as a key; if two puts used the same key, the later code would
    // replace the earlier one. Both getDataBinder overloads read these codes, and no code writes
    // them after the class loads.
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.activity_license_activator, LAYOUT_ACTIVITYLICENSEACTIVATOR);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.dialog_enable_keyboard, LAYOUT_DIALOGENABLEKEYBOARD);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.dialog_enable_system_overlay, LAYOUT_DIALOGENABLESYSTEMOVERLAY);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.dialog_start_from_background, LAYOUT_DIALOGSTARTFROMBACKGROUND);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.dialog_switch_keyboard, LAYOUT_DIALOGSWITCHKEYBOARD);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.fragment_config_detail, LAYOUT_FRAGMENTCONFIGDETAIL);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.fragment_config_detail_editable, LAYOUT_FRAGMENTCONFIGDETAILEDITABLE);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.fragment_config_edit, LAYOUT_FRAGMENTCONFIGEDIT);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.fragment_config_overview, LAYOUT_FRAGMENTCONFIGOVERVIEW);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.fragment_mdm_signin, LAYOUT_FRAGMENTMDMSIGNIN);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.fragment_oem_setup, LAYOUT_FRAGMENTOEMSETUP);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.fragment_signin, LAYOUT_FRAGMENTSIGNIN);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.fragment_symbology_detail, LAYOUT_FRAGMENTSYMBOLOGYDETAIL);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.switch_view, LAYOUT_SWITCHVIEW);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.symbology_view, LAYOUT_SYMBOLOGYVIEW);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.view_config, LAYOUT_VIEWCONFIG);
    layoutIds.put(com.belritra.KeyboardWedge.R.layout.view_config_node_path, LAYOUT_VIEWCONFIGNODEPATH);
  }

  /**
   * For example, layoutId = R.layout.fragment_about looks up 7, the view's tag must equal
   * "layout/fragment_about_0", and an AboutBinding is built from component and view. A null tag
   * throws a RuntimeException, and any other tag throws an IllegalArgumentException that includes
   * the received tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // A code of zero means the layout id is not in layoutIds; the tag is then never read and the
    // method falls through to return null.
    if(localizedLayoutId > 0) {
      // The tag is checked only after the layout is known, so an untagged view of an unmapped
      // layout still gets null instead of an exception.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each code from 1 to 20 has its own case, and each case either returns a new binding or
      // throws, so no case falls through to the final return. Binding class names do not always
      // follow the layout name (fragment_splash builds a FrameLayoutBinding, view_config_node_path
      // a CardBinding), so keep this switch in step when renaming either side.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLICENSEACTIVATOR: {
          // equals is called on the string literal, so a tag that is not a String just fails the
          // comparison and reaches the IllegalArgumentException instead of a ClassCastException.
          if ("layout/activity_license_activator_0".equals(tag)) {
            return new ActivityLicenseActivatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_license_activator is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainLinearBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGENABLEKEYBOARD: {
          if ("layout/dialog_enable_keyboard_0".equals(tag)) {
            return new DialogEnableKeyboardLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_enable_keyboard is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGENABLESYSTEMOVERLAY: {
          if ("layout/dialog_enable_system_overlay_0".equals(tag)) {
            return new EnableSystemOverlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_enable_system_overlay is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSTARTFROMBACKGROUND: {
          if ("layout/dialog_start_from_background_0".equals(tag)) {
            return new StartFromBackgroundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_start_from_background is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSWITCHKEYBOARD: {
          if ("layout/dialog_switch_keyboard_0".equals(tag)) {
            return new SwitchKeyboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_switch_keyboard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new AboutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIGDETAIL: {
          if ("layout/fragment_config_detail_0".equals(tag)) {
            return new FragmentConfigDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_config_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIGDETAILEDITABLE: {
          if ("layout/fragment_config_detail_editable_0".equals(tag)) {
            return new FragmentConfigDetailBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_config_detail_editable is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIGEDIT: {
          if ("layout/fragment_config_edit_0".equals(tag)) {
            return new ConfigEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_config_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIGOVERVIEW: {
          if ("layout/fragment_config_overview_0".equals(tag)) {
            return new FragmentConfigOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_config_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMDMSIGNIN: {
          if ("layout/fragment_mdm_signin_0".equals(tag)) {
            return new FragmentMdmSigninBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mdm_signin is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOEMSETUP: {
          if ("layout/fragment_oem_setup_0".equals(tag)) {
            return new FragmentOemSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_oem_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNIN: {
          if ("layout/fragment_signin_0".equals(tag)) {
            return new FragmentSigninBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signin is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASH: {
          if ("layout/fragment_splash_0".equals(tag)) {
            return new FrameLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYMBOLOGYDETAIL: {
          if ("layout/fragment_symbology_detail_0".equals(tag)) {
            return new FragmentSymbologyDetailFieldsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_symbology_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_SWITCHVIEW: {
          if ("layout/switch_view_0".equals(tag)) {
            return new SymbologyDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for switch_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SYMBOLOGYVIEW: {
          if ("layout/symbology_view_0".equals(tag)) {
            return new SymbologyViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for symbology_view is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCONFIG: {
          if ("layout/view_config_0".equals(tag)) {
            return new ConfigItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_config is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCONFIGNODEPATH: {
          if ("layout/view_config_node_path_0".equals(tag)) {
            return new CardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_config_node_path is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId has no entry in layoutIds.
    return null;
  }

  /**
   * Uses the same lookup as the single-view overload, but for a layout with several root views;
   * only the tag of views[0] is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] access below: a null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a mapped layout, a null tag on the first view still throws. No binding is built for any
    // of the twenty codes here, so a tagged first view of a mapped layout also gets null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Builds a new list of new mapper instances on every call; nothing is cached and the eight
   * entries are always added in the same order.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 9: the eight mappers added below and the scan screen's, which the app mapper
    // (androidx.databinding.DataBinderMapperImpl) loads by name.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.belritra.cloud.DataBinderMapperImpl());
    result.add(new com.belritra.configs.DataBinderMapperImpl());
    result.add(new com.belritra.injection.DataBinderMapperImpl());
    result.add(new com.belritra.oem.DataBinderMapperImpl());
    result.add(new com.belritra.users.DataBinderMapperImpl());
    result.add(new com.belritra.utils.DataBinderMapperImpl());
    // This is a new instance of the same class this mapper extends, listed with the others rather
    // than reached through super.
    result.add(new com.belritra.utils.databinding.DataBinderMapperImpl());
    return result;
  }
}
