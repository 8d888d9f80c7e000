/*
 * Static setters that fill four fields of a NavigationViewModel, each by assigning its argument
 * directly, so the view model holds the same objects the caller passes in.
 */
package com.belritra.keyboardwedge.ui.main;

import com.belritra.keyboardwedge.RestrictionsProvider;
import com.belritra.keyboardwedge.preferences.InjectionConfig;
import com.belritra.users.UserManager;
import com.belritra.utils.ResourceReader;

public final class MainSecondaryMembersInjector {
  public static void injectAppUtils(NavigationViewModel instance, ResourceReader appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectAppPreferences(NavigationViewModel instance,
      InjectionConfig servicePreferences) {
    instance.servicePreferences = servicePreferences;
  }

  public static void injectUsers(NavigationViewModel instance, UserManager userService) {
    instance.userService = userService;
  }

  /**
   * Writes the restrictionsManager field, not a field named after the keyboard wedge.
   */
  public static void injectKeyboardWedge(NavigationViewModel instance,
      RestrictionsProvider restrictionsManager) {
    instance.restrictionsManager = restrictionsManager;
  }
}
