package com.belritra.scanning;

/**
 * Colour ids of the MatrixScan outlines, as R gives them.
 */
public final class Colors {
  public static final int matrixScanRecognized = R.color.matrixScanRecognized;

  public static final int matrixScanRejected = R.color.matrixScanRejected;
}
