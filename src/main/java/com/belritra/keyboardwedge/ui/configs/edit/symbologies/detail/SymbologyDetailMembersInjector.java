/*
 * Writes four dependencies into a SymbologyDetailViewModelImpl, one overload per type, each a
 * single field assignment with no checks and no return value.
 */
package com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail;

import com.belritra.configs.Config;
import com.belritra.configs.repository.ConfigRepository;
import com.belritra.utils.storage.DisplayInfo;
import com.belritra.utils.storage.ToastPresenter;

public final class SymbologyDetailMembersInjector {
  /**
   * The overload is picked from the argument's static type, so a bare null literal is ambiguous
   * across the four methods and won't compile.
   */
  public static void injectMembers(
      SymbologyDetailViewModelImpl instance,
      ConfigRepository configService
  ) {
    instance.configService = configService;
  }

  public static void injectMembers(
      SymbologyDetailViewModelImpl instance,
      Config.ConfigFactory configFactory
  ) {
    instance.configFactory = configFactory;
  }

  public static void injectMembers(
      SymbologyDetailViewModelImpl instance,
      DisplayInfo uiDimensions
  ) {
    instance.uiDimensions = uiDimensions;
  }

  public static void injectMembers(
      SymbologyDetailViewModelImpl instance,
      ToastPresenter toastManager
  ) {
    instance.toastManager = toastManager;
  }
}
