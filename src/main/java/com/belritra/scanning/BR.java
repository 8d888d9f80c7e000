package com.belritra.scanning;

/**
 * Property ids of the scan screen's bindings. An Observable field reports a change of its own
 * value with id 0, and the bindings read that report as state.
 */
public final class BR {
  public static final int state = 0;

  public static final int viewModel = 1;
}
