/*
 * Holds two tables that map SnackBarType ordinals to case numbers for switches on that enum;
 * ordinals left unassigned stay 0.
 */
package com.belritra.keyboardwedge.ui.configs.overview;

public final class ConfigOverviewSwitchMap {
  public static final int[] $SwitchMap$com$belritra$keyboardwedge$ui$configs$overview$ConfigOverviewContract$SnackBarType = new int[ConfigOverviewContract.SnackBarType.values().length];
  /**
   * Blank final, assigned once in the static block below before its entries are filled.
   */
  public static final int[] $SwitchMap$com$belritra$keyboardwedge$ui$configs$overview$ConfigOverviewContract$SnackBarType$;

  static {
    // The first table marks only TRIAL_EXPIRED, as 1; NONE, CONFIG_DELETE and the two failure
    // types read 0.
    $SwitchMap$com$belritra$keyboardwedge$ui$configs$overview$ConfigOverviewContract$SnackBarType[ConfigOverviewContract.SnackBarType.TRIAL_EXPIRED.ordinal()] = 1;
    $SwitchMap$com$belritra$keyboardwedge$ui$configs$overview$ConfigOverviewContract$SnackBarType$ = new int[ConfigOverviewContract.SnackBarType.values().length];
    // Case numbers follow the listed order, 1 to 5; for example, CONFIG_DELETE maps to 3 here but
    // to 0 in the first table.
    $SwitchMap$com$belritra$keyboardwedge$ui$configs$overview$ConfigOverviewContract$SnackBarType$[ConfigOverviewContract.SnackBarType.NONE.ordinal()] = 1;
    $SwitchMap$com$belritra$keyboardwedge$ui$configs$overview$ConfigOverviewContract$SnackBarType$[ConfigOverviewContract.SnackBarType.TRIAL_EXPIRED.ordinal()] = 2;
    $SwitchMap$com$belritra$keyboardwedge$ui$configs$overview$ConfigOverviewContract$SnackBarType$[ConfigOverviewContract.SnackBarType.CONFIG_DELETE.ordinal()] = 3;
    $SwitchMap$com$belritra$keyboardwedge$ui$configs$overview$ConfigOverviewContract$SnackBarType$[ConfigOverviewContract.SnackBarType.DOWNLOAD_FAILED.ordinal()] = 4;
    $SwitchMap$com$belritra$keyboardwedge$ui$configs$overview$ConfigOverviewContract$SnackBarType$[ConfigOverviewContract.SnackBarType.UPLOAD_FAILED.ordinal()] = 5;
  }
}
