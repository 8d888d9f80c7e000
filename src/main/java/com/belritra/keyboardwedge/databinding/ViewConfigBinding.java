/*
 * Base class for the config card binding. It exposes the title, toggle, action button and
 * description views as public fields, holds the ConfigViewModel for a subclass, and inflates the
 * view_config layout unattached. The constructor receives seven views and keeps four of them.
 */
package com.belritra.keyboardwedge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.configlist.ConfigViewModel;

public abstract class ViewConfigBinding extends ViewDataBinding {

  public final TextView titleText;

  public final SwitchCompat toggle;

  public final Button actionButton;

  public final TextView descriptionText;

  protected ConfigViewModel viewModel;

  protected ViewConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, TextView titleText, SwitchCompat toggle, LinearLayout main,
      Button actionButton, LinearLayout footerLayout, TextView descriptionText) {
    // The card, main and footer layouts are received here but not stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.toggle = toggle;
    this.actionButton = actionButton;
    this.descriptionText = descriptionText;
  }

  public abstract void setViewModel(ConfigViewModel viewModel);

  public static ViewConfigBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewConfigBinding inflate(LayoutInflater inflater,
      Object component) {
    // The null parent with attach false means the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_config, null, false, component);
  }
}
