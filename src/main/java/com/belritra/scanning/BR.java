package com.belritra.scanning;

/**
 * The variable ids of the scan screen's layouts, as the data binding compiler numbers them: _all
 * (any property) is 0, then the variables in alphabetical order.
 */
public class BR {
  public static final int _all = 0;
  public static final int state = 1;
  public static final int viewModel = 2;
}
