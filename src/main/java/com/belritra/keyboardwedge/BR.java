package com.belritra.keyboardwedge;

/**
 * The variable ids of the keyboard wedge's layouts, as the data binding compiler numbers them:
 * _all (any property) is 0, then the variables in alphabetical order.
 */
public class BR {
  public static final int _all = 0;
  public static final int activation = 1;
  public static final int contract = 2;
  public static final int presenter = 3;
  public static final int viewModel = 4;
}
