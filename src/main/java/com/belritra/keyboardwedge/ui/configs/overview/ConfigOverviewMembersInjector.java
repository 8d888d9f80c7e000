/*
 * Supplies a ConfigOverviewViewModel with eight collaborators, among them the config repository,
 * the downloader, the user and OEM config readers, and the keyboard and overlay setup helpers.
 * Each overload assigns one field and nothing else, so the calls can run in any order and a
 * repeated call simply replaces the stored value.
 */
package com.belritra.keyboardwedge.ui.configs.overview;

import com.belritra.cloud.ConfigDownloader;
import com.belritra.configs.repository.ConfigRepository;
import com.belritra.keyboardwedge.preferences.InjectionConfig;
import com.belritra.keyboardwedge.setup.KeyboardSetupHelper;
import com.belritra.keyboardwedge.setup.OverlayPermissionHelper;
import com.belritra.oem.WedgeConfigReader;
import com.belritra.users.UserManager;
import com.belritra.utils.storage.DisplayInfo;

public final class ConfigOverviewMembersInjector {
  /**
   * The argument type selects the overload; passing an untyped null is ambiguous across all eight
   * and fails to compile.
   */
  public static void injectMembers(ConfigOverviewViewModel instance, DisplayInfo uiDimensions) {
    instance.uiDimensions = uiDimensions;
  }

  public static void injectMembers(
      ConfigOverviewViewModel instance,
      InjectionConfig servicePreferences
  ) {
    instance.servicePreferences = servicePreferences;
  }

  public static void injectMembers(ConfigOverviewViewModel instance, UserManager userService) {
    instance.userService = userService;
  }

  public static void injectMembers(
      ConfigOverviewViewModel instance,
      ConfigRepository configService
  ) {
    instance.configService = configService;
  }

  public static void injectMembers(
      ConfigOverviewViewModel instance,
      ConfigDownloader downloadService
  ) {
    instance.downloadService = downloadService;
  }

  public static void injectMembers(
      ConfigOverviewViewModel instance,
      OverlayPermissionHelper accessibilityUtils
  ) {
    instance.accessibilityUtils = accessibilityUtils;
  }

  public static void injectMembers(
      ConfigOverviewViewModel instance,
      KeyboardSetupHelper inputMethodUtils
  ) {
    instance.inputMethodUtils = inputMethodUtils;
  }

  public static void injectMembers(
      ConfigOverviewViewModel instance,
      WedgeConfigReader oemHelper
  ) {
    // No null check is made: a null reader is stored, and any later use of the field sees null.
    instance.oemHelper = oemHelper;
  }
}
