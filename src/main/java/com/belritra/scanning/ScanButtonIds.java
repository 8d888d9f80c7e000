package com.belritra.scanning;

/**
 * Colour ids of the keyboard's scan key, as R gives them.
 */
public final class ScanButtonIds {
  public static final int scanButton = R.color.scanButton;

  public static final int scanButtonPressed = R.color.scanButtonPressed;
}
