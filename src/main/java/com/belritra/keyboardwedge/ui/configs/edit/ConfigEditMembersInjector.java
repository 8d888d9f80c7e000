/*
 * Gives a ConfigEditPresenter its six dependencies, each through its own overload that writes the
 * matching field directly. Calls are independent and may come in any order; until a given one
 * runs, its field keeps whatever value the presenter already had.
 */
package com.belritra.keyboardwedge.ui.configs.edit;

import com.belritra.configs.Config;
import com.belritra.configs.repository.ConfigRepository;
import com.belritra.utils.IntentLauncher;
import com.belritra.utils.storage.DisplayInfo;
import com.belritra.utils.storage.ToastPresenter;

public final class ConfigEditMembersInjector {
  public static void injectMembers(ConfigEditPresenter instance, com.google.gson.Gson gson) {
    instance.gson = gson;
  }

  public static void injectMembers(ConfigEditPresenter instance, DisplayInfo uiDimensions) {
    instance.uiDimensions = uiDimensions;
  }

  public static void injectMembers(ConfigEditPresenter instance, Config.ConfigFactory configFactory) {
    instance.configFactory = configFactory;
  }

  public static void injectMembers(ConfigEditPresenter instance, ConfigRepository configService) {
    instance.configService = configService;
  }

  public static void injectMembers(ConfigEditPresenter instance, ToastPresenter toastManager) {
    instance.toastManager = toastManager;
  }

  /**
   * Nothing is validated; a null argument overwrites the field.
   */
  public static void injectMembers(ConfigEditPresenter instance, IntentLauncher intentUtils) {
    instance.intentUtils = intentUtils;
  }
}
