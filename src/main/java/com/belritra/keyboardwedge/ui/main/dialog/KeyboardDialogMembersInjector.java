/*
 * Static setters for the two fields a KeyboardDialog uses, a KeyboardSetupHelper and an
 * InjectionConfig, each stored by direct assignment that replaces any earlier value.
 */
package com.belritra.keyboardwedge.ui.main.dialog;

import com.belritra.keyboardwedge.preferences.InjectionConfig;
import com.belritra.keyboardwedge.setup.KeyboardSetupHelper;

public final class KeyboardDialogMembersInjector {
  public static void injectInputMethodUtils(KeyboardDialog instance,
      KeyboardSetupHelper inputMethodUtils) {
    instance.inputMethodUtils = inputMethodUtils;
  }

  public static void injectAppPreferences(KeyboardDialog instance,
      InjectionConfig servicePreferences) {
    instance.servicePreferences = servicePreferences;
  }
}
