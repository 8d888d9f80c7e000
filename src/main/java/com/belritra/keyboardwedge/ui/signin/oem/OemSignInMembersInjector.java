/*
 * Static setters that fill six fields of an OemSetupViewModelImpl, ranging from an intent launcher
 * and a wedge config reader to config, user and preference services. Each method performs one
 * assignment to its own field and returns nothing, so the order of the calls does not change the
 * result.
 */
package com.belritra.keyboardwedge.ui.signin.oem;

import com.belritra.configs.Config;
import com.belritra.configs.repository.ConfigRepository;
import com.belritra.keyboardwedge.preferences.InjectionConfig;
import com.belritra.oem.WedgeConfigReader;
import com.belritra.users.UserManager;
import com.belritra.utils.IntentLauncher;

public final class OemSignInMembersInjector {
  public static void injectIntentUtils(OemSetupViewModelImpl instance, IntentLauncher intentUtils) {
    instance.intentUtils = intentUtils;
  }

  public static void injectOemHelper(OemSetupViewModelImpl instance, WedgeConfigReader oemHelper) {
    instance.oemHelper = oemHelper;
  }

  /**
   * Stores a Config.ConfigFactory under configFactory, the same type that MainViewModel keeps as
   * configBuilder.
   */
  public static void injectConfigFactory(OemSetupViewModelImpl instance,
      Config.ConfigFactory configFactory) {
    instance.configFactory = configFactory;
  }

  public static void injectConfigService(OemSetupViewModelImpl instance,
      ConfigRepository configService) {
    instance.configService = configService;
  }

  public static void injectUserService(OemSetupViewModelImpl instance, UserManager userService) {
    instance.userService = userService;
  }

  public static void injectServicePreferences(OemSetupViewModelImpl instance,
      InjectionConfig servicePreferences) {
    instance.servicePreferences = servicePreferences;
  }
}
