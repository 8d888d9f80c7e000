/*
 * Assigns the given OverlayPermissionHelper to the accessibilityUtils field of a
 * SystemOverlayDialog.
 */
package com.belritra.keyboardwedge.ui.main.dialog;

import com.belritra.keyboardwedge.setup.OverlayPermissionHelper;

public final class SystemOverlayDialogMembersInjector {
  public static void injectSettings(SystemOverlayDialog instance,
      OverlayPermissionHelper accessibilityUtils) {
    instance.accessibilityUtils = accessibilityUtils;
  }
}
