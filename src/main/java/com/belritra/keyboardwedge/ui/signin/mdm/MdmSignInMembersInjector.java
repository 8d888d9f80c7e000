/*
 * Static setters that hand an MdmSignInViewModelImpl its restrictions source, config downloader,
 * user manager and config repository, each written straight into the matching field.
 */
package com.belritra.keyboardwedge.ui.signin.mdm;

import com.belritra.cloud.ConfigDownloader;
import com.belritra.configs.repository.ConfigRepository;
import com.belritra.keyboardwedge.RestrictionsProvider;
import com.belritra.users.UserManager;

public final class MdmSignInMembersInjector {
  public static void injectRestrictionsManager(MdmSignInViewModelImpl instance,
      RestrictionsProvider restrictionsManager) {
    instance.restrictionsManager = restrictionsManager;
  }

  public static void injectDownloadService(MdmSignInViewModelImpl instance,
      ConfigDownloader downloadService) {
    instance.downloadService = downloadService;
  }

  public static void injectUserService(MdmSignInViewModelImpl instance, UserManager userService) {
    instance.userService = userService;
  }

  /**
   * The ConfigRepository goes into the configService field, and nothing here checks it for null.
   */
  public static void injectConfigService(MdmSignInViewModelImpl instance,
      ConfigRepository configService) {
    instance.configService = configService;
  }
}
