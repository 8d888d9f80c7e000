/*
 * Holds int constants keyed by name, whose values rise as the names follow ASCII order, from
 * 2131886081 to 2131887474, all within int range. Only keyboard_scan_text is a blank final
 * assigned in the static block; the rest are compile-time constants copied into callers when
 * compiled.
 */
package com.belritra.scanning;

public final class Strings {
  /**
   * The 27 abc_ entries run without gaps from 2131886081 to 2131886107, each one above the
   * previous.
   */
  public static final int abc_action_bar_home_description = 2131886081;

  public static final int abc_action_bar_up_description = 2131886082;

  public static final int abc_action_menu_overflow_description = 2131886083;

  public static final int abc_action_mode_done = 2131886084;

  public static final int abc_activity_chooser_view_see_all = 2131886085;

  /**
   * This entry (2131886086) follows abc_activity_chooser_view_see_all (2131886085) because '_'
   * sorts before 'c'.
   */
  public static final int abc_activitychooserview_choose_application = 2131886086;

  public static final int abc_capital_off = 2131886087;

  public static final int abc_capital_on = 2131886088;

  public static final int abc_menu_alt_shortcut_label = 2131886089;

  public static final int abc_menu_ctrl_shortcut_label = 2131886090;

  public static final int abc_menu_delete_shortcut_label = 2131886091;

  public static final int abc_menu_enter_shortcut_label = 2131886092;

  public static final int abc_menu_function_shortcut_label = 2131886093;

  public static final int abc_menu_meta_shortcut_label = 2131886094;

  public static final int abc_menu_shift_shortcut_label = 2131886095;

  public static final int abc_menu_space_shortcut_label = 2131886096;

  public static final int abc_menu_sym_shortcut_label = 2131886097;

  public static final int abc_prepend_shortcut_label = 2131886098;

  public static final int abc_search_hint = 2131886099;

  public static final int abc_searchview_description_clear = 2131886100;

  public static final int abc_searchview_description_query = 2131886101;

  public static final int abc_searchview_description_search = 2131886102;

  public static final int abc_searchview_description_submit = 2131886103;

  public static final int abc_searchview_description_voice = 2131886104;

  public static final int abc_shareactionprovider_share_with = 2131886105;

  public static final int abc_shareactionprovider_share_with_application = 2131886106;

  public static final int abc_toolbar_collapse_description = 2131886107;

  public static final int app_name = 2131886123;

  /**
   * appbar_scrolling_view_behavior (2131886124) comes after app_name (2131886123) because '_'
   * sorts before 'b'.
   */
  public static final int appbar_scrolling_view_behavior = 2131886124;

  public static final int barcode_scanner_done = 2131886138;

  public static final int barcode_scanner_freeze = 2131886139;

  public static final int barcode_scanner_start_scanning = 2131886140;

  public static final int bottom_sheet_behavior = 2131886144;

  public static final int cancel = 2131886147;

  public static final int cd_aim_and_scan = 2131886150;

  public static final int cd_case = 2131886151;

  public static final int cd_continuous_scan = 2131886152;

  public static final int cd_freeze_image = 2131886153;

  public static final int cd_selection = 2131886154;

  public static final int character_counter_content_description = 2131886155;

  public static final int character_counter_pattern = 2131886156;

  public static final int fab_transformation_scrim_behavior = 2131886231;

  public static final int fab_transformation_sheet_behavior = 2131886232;

  public static final int hide_bottom_view_on_scroll_behavior = 2131886249;

  /**
   * Blank final, so it is read at run time, cannot be a switch case label, and its first outside
   * access runs the static block; its value 2131886274 sits between
   * hide_bottom_view_on_scroll_behavior (2131886249) and mtrl_chip_close_icon_content_description
   * (2131886310).
   */
  public static final int keyboard_scan_text;

  public static final int mtrl_chip_close_icon_content_description = 2131886310;

  public static final int password_toggle_content_description = 2131886321;

  public static final int path_password_eye = 2131886322;

  public static final int path_password_eye_mask_strike_through = 2131886323;

  public static final int path_password_eye_mask_visible = 2131886324;

  public static final int path_password_strike_through = 2131886325;

  public static final int reset = 2131886353;

  public static final int scanned_barcodes = 2131886365;

  public static final int search_menu_title = 2131886368;

  /**
   * The value jumps from 2131886368 to 2131887474 here, so neighbouring entries cannot be assumed
   * to be consecutive.
   */
  public static final int status_bar_notification_info_overflow = 2131887474;

  static {
    // Runs once at class initialization, which the first outside read of keyboard_scan_text
    // triggers.
    keyboard_scan_text = 2131886274;
  }
}
