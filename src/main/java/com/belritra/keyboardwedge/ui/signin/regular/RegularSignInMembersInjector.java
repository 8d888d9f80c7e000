/*
 * Static setters that give a SignInPresenter its build information, config downloader, user
 * manager and config repository by direct field assignment.
 */
package com.belritra.keyboardwedge.ui.signin.regular;

import com.belritra.cloud.ConfigDownloader;
import com.belritra.configs.repository.ConfigRepository;
import com.belritra.injection.BuildConfig;
import com.belritra.users.UserManager;

public final class RegularSignInMembersInjector {
  public static void injectBuildInfo(SignInPresenter instance, BuildConfig buildInfo) {
    instance.buildInfo = buildInfo;
  }

  public static void injectDownloadService(SignInPresenter instance,
      ConfigDownloader downloadService) {
    instance.downloadService = downloadService;
  }

  public static void injectUserService(SignInPresenter instance, UserManager userService) {
    instance.userService = userService;
  }

  /**
   * The argument is named configService, but it is stored in the configRepository field.
   */
  public static void injectConfigService(SignInPresenter instance,
      ConfigRepository configService) {
    instance.configRepository = configService;
  }
}
