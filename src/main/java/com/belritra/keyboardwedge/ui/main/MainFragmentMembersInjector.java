/*
 * Static setters that place each dependency into its own field of a MainViewModel, one method per
 * field, so a view model built elsewhere can be filled in afterwards. Each method only assigns the
 * reference it is given, with no null check, and calling it again replaces the earlier value.
 */
package com.belritra.keyboardwedge.ui.main;

import com.belritra.configs.Config;
import com.belritra.configs.repository.ConfigRepository;
import com.belritra.keyboardwedge.RestrictionsProvider;
import com.belritra.keyboardwedge.preferences.InjectionConfig;
import com.belritra.keyboardwedge.setup.OverlayPermissionHelper;
import com.belritra.oem.WedgeConfigReader;
import com.belritra.users.UserManager;

public final class MainFragmentMembersInjector {
  public static void injectGson(MainViewModel instance, com.google.gson.Gson gson) {
    instance.gson = gson;
  }

  public static void injectAppPreferences(MainViewModel instance,
      InjectionConfig servicePreferences) {
    instance.servicePreferences = servicePreferences;
  }

  /**
   * Stores a Config.ConfigFactory under the configBuilder field, although the method name says
   * config.
   */
  public static void injectConfig(MainViewModel instance, Config.ConfigFactory configBuilder) {
    instance.configBuilder = configBuilder;
  }

  public static void injectConfigRepository(MainViewModel instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectSettingsManager(MainViewModel instance,
      OverlayPermissionHelper settingsManager) {
    instance.settingsManager = settingsManager;
  }

  public static void injectOemHelper(MainViewModel instance, WedgeConfigReader oemHelper) {
    instance.oemHelper = oemHelper;
  }

  public static void injectUserService(MainViewModel instance, UserManager userService) {
    instance.userService = userService;
  }

  /**
   * Sets the restrictionsManager field to the given RestrictionsProvider, whatever the method name
   * suggests.
   */
  public static void injectKeyboardWedge(MainViewModel instance,
      RestrictionsProvider restrictionsManager) {
    instance.restrictionsManager = restrictionsManager;
  }
}
