/*
 * Maps GuiStyle ordinals to switch case numbers: LASER gets 1 and every other style stays 0.
 */
package com.belritra.keyboardwedge.ui.configs.edit;

import com.belritra.configs.BarcodeScannerSettings;

public final class ConfigEditSwitchMap {
  public static final int[] $SwitchMap$com$belritra$configs$BarcodeScannerSettings$GuiStyle = new int[BarcodeScannerSettings.GuiStyle.values().length];

  static {
    $SwitchMap$com$belritra$configs$BarcodeScannerSettings$GuiStyle[BarcodeScannerSettings.GuiStyle.LASER.ordinal()] = 1;
  }
}
