package com.belritra.scanning;

/**
 * Layout ids of the scan screen, as R gives them.
 */
public final class LayoutIds {
  public static final int activity_scan = R.layout.activity_scan;

  public static final int fragment_main_scan = R.layout.fragment_main_scan;
}
