/*
 * Maps each SignInContract.ScanState ordinal to a case number, with the table built once when the
 * class loads.
 */
package com.belritra.keyboardwedge.ui.signin.regular;

// Ordinal lookup table used by switches over the scan state.
public final class RegularSignInScanStateSwitchMap {
  public static final int[] $SwitchMap$com$belritra$keyboardwedge$ui$signin$regular$SignInContract$ScanState =
      new int[SignInContract.ScanState.values().length];

  static {
    // STOPPED reads back 1 and RUNNING reads back 2, while any other constant keeps 0.
    $SwitchMap$com$belritra$keyboardwedge$ui$signin$regular$SignInContract$ScanState[SignInContract.ScanState.STOPPED.ordinal()] = 1;
    $SwitchMap$com$belritra$keyboardwedge$ui$signin$regular$SignInContract$ScanState[SignInContract.ScanState.RUNNING.ordinal()] = 2;
  }
}
