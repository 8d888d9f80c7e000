/*
 * Gives a StartFromBackgroundPermissionDialog its OverlayPermissionHelper by assigning it to the
 * accessibilityUtils field.
 */
package com.belritra.keyboardwedge.ui.main.dialog;

import com.belritra.keyboardwedge.setup.OverlayPermissionHelper;

public final class StartFromBackgroundPermissionDialogMembersInjector {
  public static void injectSettings(StartFromBackgroundPermissionDialog instance,
      OverlayPermissionHelper accessibilityUtils) {
    instance.accessibilityUtils = accessibilityUtils;
  }
}
