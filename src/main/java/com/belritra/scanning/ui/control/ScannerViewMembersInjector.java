/*
 * Assigns dependencies into fields of an existing ScanViewModel, with one static setter per
 * dependency, so Dagger can fill a view model it did not construct. Each setter writes its
 * argument directly with no null check, so a field stays unset until its setter has run.
 */
package com.belritra.scanning.ui.control;

import android.content.ClipboardManager;

import com.belritra.configs.repository.ConfigRepository;
import com.belritra.injection.BuildConfig;
import com.belritra.scanning.ScanWedge;
import com.belritra.users.UserManager;
import com.belritra.utils.ResourceReader;
import com.belritra.utils.storage.DisplayInfo;

public final class ScannerViewMembersInjector {
  public static void injectBuildConfig(ScanViewModel instance,
                                       BuildConfig buildConfig) {
    instance.buildInfo = buildConfig;
  }

  public static void injectResourceReader(
          ScanViewModel instance,
          ResourceReader resourceReader) {
    // The ResourceReader goes into resResolver, the same field TrackingOverlayViewModelInjector
    // fills on its view model.
    instance.resResolver = resourceReader;
  }

  public static void injectUser(ScanViewModel instance, UserManager user) {
    instance.userService = user;
  }

  public static void injectConfig(ScanViewModel instance,
                                  ConfigRepository config) {
    instance.configService = config;
  }

  public static void injectSettings(ScanViewModel instance,
                                    DisplayInfo settings) {
    instance.uiDimensions = settings;
  }

  public static void injectScanner(ScanViewModel instance,
                                   ScanWedge scanner) {
    // The ScanWedge is stored in scanPreferences, so code reading that field gets the scanner
    // itself.
    instance.scanPreferences = scanner;
  }

  public static void injectClipboard(ScanViewModel instance,
                                     ClipboardManager clipboard) {
    instance.clipboardManager = clipboard;
  }
}
