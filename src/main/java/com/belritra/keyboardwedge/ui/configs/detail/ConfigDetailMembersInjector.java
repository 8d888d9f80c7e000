/*
 * Assigns three dependencies to a ConfigDetailViewModelImpl, one overload per type; each call just
 * overwrites the matching field, so a later call replaces an earlier value and a null argument is
 * stored as is.
 */
package com.belritra.keyboardwedge.ui.configs.detail;

import com.belritra.configs.Config;
import com.belritra.configs.repository.ConfigRepository;
import com.belritra.utils.storage.DisplayInfo;

public final class ConfigDetailMembersInjector {
  public static void injectMembers(ConfigDetailViewModelImpl instance, DisplayInfo uiDimensions) {
    instance.uiDimensions = uiDimensions;
  }

  public static void injectMembers(
      ConfigDetailViewModelImpl instance,
      Config.ConfigFactory configFactory
  ) {
    instance.configFactory = configFactory;
  }

  public static void injectMembers(
      ConfigDetailViewModelImpl instance,
      ConfigRepository configService
  ) {
    instance.configService = configService;
  }
}
