package com.belritra.scanning;

/**
 * Drawable ids of the keyboard's scan key, as R gives them.
 */
public final class DrawableIds {
  public static final int black_logo = R.drawable.black_logo;

  public static final int white_logo = R.drawable.white_logo;

  public static final int scan_icon = R.drawable.scan_icon;
}
