/*
 * Sets dependencies on an AboutViewModelImpl by plain field assignment, one overload per type,
 * chosen by the argument's static type; a bare null literal won't compile because all three
 * overloads accept it.
 */
package com.belritra.keyboardwedge.ui.about;

import com.belritra.keyboardwedge.preferences.InjectionConfig;
import com.belritra.utils.ResourceReader;
import com.belritra.utils.storage.DisplayInfo;

public final class AboutMembersInjector {
  public static void injectMembers(AboutViewModelImpl instance, InjectionConfig servicePreferences) {
    instance.servicePreferences = servicePreferences;
  }

  public static void injectMembers(AboutViewModelImpl instance, ResourceReader resourceResolver) {
    instance.resResolver = resourceResolver;
  }

  public static void injectMembers(AboutViewModelImpl instance, DisplayInfo uiDimensions) {
    instance.uiDimensions = uiDimensions;
  }
}
