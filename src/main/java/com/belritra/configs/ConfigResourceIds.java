/*
 * Groups int identifier constants under readable field names; the class has no methods and only
 * exposes these static final values.
 */
package com.belritra.configs;

/**
 * Each field is a static final int set from a literal, so Java inlines the value into every class
 * that reads it; a changed number takes effect there only after those classes are recompiled.
 */
public final class ConfigResourceIds {

  public static final int beep = 2131820544;

  public static final int camera_swap_icon = 2131820545;

  public static final int camera_swap_icon_pressed = 2131820546;

  public static final int config_case = 2131820547;

  public static final int config_configurator_control = 2131820548;

  public static final int config_configurator_each_input = 2131820549;

  public static final int config_keyboard = 2131820550;

  public static final int config_modem_scanner = 2131820551;

  public static final int config_on_focus = 2131820552;

  public static final int config_parser = 2131820553;

  /**
   * The values rise with the order of the fields but are not contiguous: config_parser is followed
   * by a value two higher here, and ic_btn_search by one nine higher at ocr_turn_off_icon, so one
   * id cannot be derived from another by adding an offset.
   */
  public static final int empty_keyboard_config = 2131820555;

  public static final int error = 2131820556;

  public static final int flashlight_turn_off_icon = 2131820557;

  public static final int flashlight_turn_off_icon_pressed = 2131820558;

  public static final int flashlight_turn_on_icon = 2131820559;

  public static final int flashlight_turn_on_icon_pressed = 2131820560;

  public static final int ic_btn_search = 2131820561;

  public static final int ocr_turn_off_icon = 2131820570;

  public static final int ocr_turn_on_icon = 2131820571;

  public static final int scan_line_blue = 2131820572;

  public static final int scan_line_white = 2131820573;

  public static final int belritra_logo = 2131820574;

  public static final int belritra_logo2x = 2131820575;

  public static final int belritra_logo3x = 2131820576;

  public static final int belritra_tracking_logo = 2131820577;

  public static final int belritra_tracking_logo2x = 2131820578;

  public static final int belritra_tracking_logo3x = 2131820579;

  public static final int tracking_beep = 2131820582;
}
