/*
 * Tables that turn an enum constant's ordinal into a small case number, one for
 * MainContract.FragmentType and one for DismissableDialog.DialogType, both filled once when the
 * class loads.
 */
package com.belritra.keyboardwedge.ui.main;

import com.belritra.keyboardwedge.ui.main.dialog.DismissableDialog;

// Ordinal lookup tables used by switches over the fragment and dialog types.
public final class MainSwitchMaps {
  /**
   * Sized by values().length, so every constant has a slot; a constant not written in the static
   * block keeps 0, a value none of the listed constants gets.
   */
  public static final int[] $SwitchMap$com$belritra$keyboardwedge$ui$main$MainContract$FragmentType =
      new int[MainContract.FragmentType.values().length];
  public static final int[] $SwitchMap$com$belritra$keyboardwedge$ui$main$dialog$DismissableDialog$DialogType;

  static {
    // Whatever ordinal SIGN_IN has, that slot becomes 1, so looking up SIGN_IN yields 1 and
    // OEM_SETUP yields 4.
    $SwitchMap$com$belritra$keyboardwedge$ui$main$MainContract$FragmentType[MainContract.FragmentType.SIGN_IN.ordinal()] = 1;
    $SwitchMap$com$belritra$keyboardwedge$ui$main$MainContract$FragmentType[MainContract.FragmentType.MDM_SIGN_IN.ordinal()] = 2;
    $SwitchMap$com$belritra$keyboardwedge$ui$main$MainContract$FragmentType[MainContract.FragmentType.CONFIG_OVERVIEW.ordinal()] = 3;
    $SwitchMap$com$belritra$keyboardwedge$ui$main$MainContract$FragmentType[MainContract.FragmentType.OEM_SETUP.ordinal()] = 4;
    // The dialog table is created here rather than at its declaration, and it must exist before
    // the three writes below.
    $SwitchMap$com$belritra$keyboardwedge$ui$main$dialog$DismissableDialog$DialogType =
        new int[DismissableDialog.DialogType.values().length];
    $SwitchMap$com$belritra$keyboardwedge$ui$main$dialog$DismissableDialog$DialogType[DismissableDialog.DialogType.KEYBOARD.ordinal()] = 1;
    $SwitchMap$com$belritra$keyboardwedge$ui$main$dialog$DismissableDialog$DialogType[DismissableDialog.DialogType.SYSTEM.ordinal()] = 2;
    $SwitchMap$com$belritra$keyboardwedge$ui$main$dialog$DismissableDialog$DialogType[DismissableDialog.DialogType.BACKGROUND_START.ordinal()] = 3;
  }
}
