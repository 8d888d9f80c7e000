/*
 * Holds int constants keyed by name. Reading down the file, the values strictly rise while the
 * names follow ASCII order, so a name's position predicts its value's rank: for example listMode
 * (2131362057) comes before list_item (2131362058) because 'M' sorts before '_'. Most fields take
 * a literal and are compile-time constants; five are blank finals given their values by the static
 * block at the end, which changes how other classes can use them. All values lie between
 * 2131361804 and 2131362279, below the int limit of 2147483647.
 */
package com.belritra.scanning;

public final class Ids {
  /**
   * The lowest value in the class; the accessibility_custom_action entries that follow count up by
   * one from 2131361805 to 2131361836, 32 values for suffixes 0 to 31.
   */
  public static final int accessibility_action_clickable_span = 2131361804;

  public static final int accessibility_custom_action_0 = 2131361805;

  public static final int accessibility_custom_action_1 = 2131361806;

  public static final int accessibility_custom_action_10 = 2131361807;

  public static final int accessibility_custom_action_11 = 2131361808;

  public static final int accessibility_custom_action_12 = 2131361809;

  public static final int accessibility_custom_action_13 = 2131361810;

  public static final int accessibility_custom_action_14 = 2131361811;

  public static final int accessibility_custom_action_15 = 2131361812;

  public static final int accessibility_custom_action_16 = 2131361813;

  public static final int accessibility_custom_action_17 = 2131361814;

  public static final int accessibility_custom_action_18 = 2131361815;

  public static final int accessibility_custom_action_19 = 2131361816;

  /**
   * Suffix 2 follows suffix 19 because the names sort as text, not as numbers: _19 is 2131361816
   * and _2 is 2131361817, so a value cannot be computed from the suffix.
   */
  public static final int accessibility_custom_action_2 = 2131361817;

  public static final int accessibility_custom_action_20 = 2131361818;

  public static final int accessibility_custom_action_21 = 2131361819;

  public static final int accessibility_custom_action_22 = 2131361820;

  public static final int accessibility_custom_action_23 = 2131361821;

  public static final int accessibility_custom_action_24 = 2131361822;

  public static final int accessibility_custom_action_25 = 2131361823;

  public static final int accessibility_custom_action_26 = 2131361824;

  public static final int accessibility_custom_action_27 = 2131361825;

  public static final int accessibility_custom_action_28 = 2131361826;

  public static final int accessibility_custom_action_29 = 2131361827;

  public static final int accessibility_custom_action_3 = 2131361828;

  public static final int accessibility_custom_action_30 = 2131361829;

  public static final int accessibility_custom_action_31 = 2131361830;

  public static final int accessibility_custom_action_4 = 2131361831;

  public static final int accessibility_custom_action_5 = 2131361832;

  public static final int accessibility_custom_action_6 = 2131361833;

  public static final int accessibility_custom_action_7 = 2131361834;

  public static final int accessibility_custom_action_8 = 2131361835;

  public static final int accessibility_custom_action_9 = 2131361836;

  /**
   * The value jumps from 2131361836 to 2131361849 here; neighbouring entries are not always one
   * apart, so one constant cannot be derived from another by adding an offset.
   */
  public static final int action_bar = 2131361849;

  public static final int action_bar_activity_content = 2131361850;

  public static final int action_bar_container = 2131361851;

  public static final int action_bar_root = 2131361852;

  public static final int action_bar_spinner = 2131361853;

  public static final int action_bar_subtitle = 2131361854;

  public static final int action_bar_title = 2131361855;

  public static final int action_container = 2131361865;

  public static final int action_context_bar = 2131361866;

  public static final int action_divider = 2131361867;

  public static final int action_image = 2131361868;

  public static final int action_menu_divider = 2131361870;

  public static final int action_menu_presenter = 2131361871;

  public static final int action_mode_bar = 2131361872;

  public static final int action_mode_bar_stub = 2131361873;

  public static final int action_mode_close_button = 2131361874;

  public static final int action_text = 2131361881;

  public static final int actions = 2131361882;

  public static final int activity_chooser_view_content = 2131361883;

  public static final int add = 2131361884;

  public static final int alertTitle = 2131361886;

  public static final int async = 2131361902;

  public static final int auto = 2131361903;

  /**
   * Blank final set in the static block, so it is not a compile-time constant: other classes read
   * it at run time instead of having 2131361909 copied in, and it cannot be used as a switch case
   * label. Its value still falls between auto (2131361903) and blocking (2131361913), keeping the
   * ordering.
   */
  public static final int barcodeListButtons;

  public static final int blocking = 2131361913;

  public static final int bottom = 2131361916;

  public static final int buttonPanel = 2131361918;

  public static final int center = 2131361922;

  public static final int checkbox = 2131361926;

  public static final int checked = 2131361927;

  public static final int chronometer = 2131361928;

  public static final int container = 2131361936;

  public static final int content = 2131361937;

  public static final int contentPanel = 2131361938;

  public static final int coordinator = 2131361940;

  public static final int custom = 2131361941;

  public static final int customPanel = 2131361942;

  public static final int dataBinding = 2131361944;

  public static final int decor_content_parent = 2131361945;

  public static final int default_activity_button = 2131361946;

  public static final int design_bottom_sheet = 2131361949;

  public static final int design_menu_item_action_area = 2131361950;

  public static final int design_menu_item_action_area_stub = 2131361951;

  public static final int design_menu_item_text = 2131361952;

  public static final int design_navigation_view = 2131361953;

  public static final int dialog_button = 2131361955;

  public static final int edit_query = 2131361966;

  public static final int end = 2131361990;

  public static final int expand_activities_button = 2131361995;

  public static final int expanded_menu = 2131361996;

  public static final int fill = 2131361997;

  public static final int filled = 2131362001;

  public static final int fixed = 2131362002;

  public static final int forever = 2131362012;

  /**
   * Blank final like barcodeListButtons; its value 2131362013 sits exactly between forever
   * (2131362012) and fragment_container_view_tag (2131362014).
   */
  public static final int fragment_container;

  public static final int fragment_container_view_tag = 2131362014;

  public static final int ghost_view = 2131362018;

  public static final int gone = 2131362019;

  public static final int group_divider = 2131362021;

  public static final int home = 2131362028;

  public static final int icon = 2131362030;

  public static final int icon_group = 2131362031;

  public static final int image = 2131362034;

  public static final int info = 2131362039;

  public static final int invisible = 2131362040;

  public static final int italic = 2131362042;

  public static final int item_touch_helper_previous_elevation = 2131362043;

  public static final int labeled = 2131362050;

  public static final int largeLabel = 2131362052;

  public static final int left = 2131362054;

  public static final int line1 = 2131362055;

  public static final int line3 = 2131362056;

  public static final int listMode = 2131362057;

  public static final int list_item = 2131362058;

  public static final int masked = 2131362065;

  public static final int message = 2131362070;

  public static final int mini = 2131362072;

  public static final int mtrl_child_content_container = 2131362075;

  public static final int mtrl_internal_children_alpha_tag = 2131362076;

  public static final int multiply = 2131362077;

  public static final int navigation_header_container = 2131362083;

  public static final int none = 2131362087;

  public static final int normal = 2131362088;

  public static final int notification_background = 2131362089;

  public static final int notification_main_column = 2131362090;

  public static final int notification_main_column_container = 2131362091;

  public static final int off = 2131362095;

  public static final int on = 2131362096;

  public static final int onAttachStateChangeListener = 2131362097;

  public static final int onDateChanged = 2131362098;

  public static final int outline = 2131362099;

  public static final int packed = 2131362100;

  public static final int parallax = 2131362101;

  public static final int parent = 2131362102;

  public static final int parentPanel = 2131362103;

  /**
   * parent_matrix (2131362104) comes after parentPanel (2131362103) because 'P' sorts before '_'
   * in ASCII.
   */
  public static final int parent_matrix = 2131362104;

  public static final int percent = 2131362105;

  public static final int pin = 2131362108;

  public static final int progress_circular = 2131362111;

  public static final int progress_horizontal = 2131362112;

  public static final int radio = 2131362113;

  public static final int recyclerContinuousScanning = 2131362116;

  public static final int right = 2131362120;

  public static final int right_icon = 2131362121;

  public static final int right_side = 2131362122;

  public static final int save_image_matrix = 2131362123;

  public static final int save_non_transition_alpha = 2131362124;

  public static final int save_scale_type = 2131362125;

  /**
   * Blank final; the static block gives it 2131362127, above save_scale_type (2131362125).
   */
  public static final int scannedBarcodesTitle;

  /**
   * Blank final set to 2131362128, one above scannedBarcodesTitle and one below screen
   * (2131362129); scannedBarcodesTitle sorts first because 'd' precedes 'r'.
   */
  public static final int scanner;

  public static final int screen = 2131362129;

  public static final int scrollIndicatorDown = 2131362131;

  public static final int scrollIndicatorUp = 2131362132;

  public static final int scrollView = 2131362133;

  /**
   * scrollable (2131362134) follows scrollView (2131362133) because uppercase letters sort before
   * lowercase ones.
   */
  public static final int scrollable = 2131362134;

  public static final int search_badge = 2131362135;

  public static final int search_bar = 2131362136;

  public static final int search_button = 2131362137;

  public static final int search_close_btn = 2131362138;

  public static final int search_edit_frame = 2131362139;

  public static final int search_go_btn = 2131362140;

  public static final int search_mag_icon = 2131362141;

  public static final int search_plate = 2131362142;

  public static final int search_src_text = 2131362143;

  public static final int search_voice_btn = 2131362144;

  public static final int select_dialog_listview = 2131362147;

  public static final int selected = 2131362148;

  public static final int shortcut = 2131362175;

  public static final int smallLabel = 2131362182;

  public static final int snackbar_action = 2131362183;

  public static final int snackbar_text = 2131362184;

  public static final int spacer = 2131362188;

  public static final int split_action_bar = 2131362191;

  public static final int spread = 2131362192;

  public static final int spread_inside = 2131362193;

  public static final int src_atop = 2131362194;

  public static final int src_in = 2131362195;

  public static final int src_over = 2131362196;

  public static final int start = 2131362198;

  public static final int stretch = 2131362202;

  public static final int submenuarrow = 2131362203;

  public static final int submit_area = 2131362204;

  public static final int tabMode = 2131362215;

  public static final int tag_accessibility_actions = 2131362216;

  public static final int tag_accessibility_clickable_spans = 2131362217;

  public static final int tag_accessibility_heading = 2131362218;

  public static final int tag_accessibility_pane_title = 2131362219;

  public static final int tag_screen_reader_focusable = 2131362220;

  public static final int tag_transition_group = 2131362221;

  public static final int tag_unhandled_key_event_manager = 2131362222;

  public static final int tag_unhandled_key_listeners = 2131362223;

  public static final int text = 2131362227;

  public static final int text2 = 2131362228;

  public static final int textSpacerNoButtons = 2131362229;

  public static final int textSpacerNoTitle = 2131362230;

  public static final int textWatcher = 2131362232;

  public static final int text_input_password_toggle = 2131362233;

  /**
   * textinput_counter (2131362234) comes after text_input_password_toggle (2131362233) because '_'
   * sorts before 'i'.
   */
  public static final int textinput_counter = 2131362234;

  public static final int textinput_error = 2131362235;

  public static final int textinput_helper_text = 2131362236;

  public static final int time = 2131362238;

  public static final int title = 2131362239;

  public static final int titleDividerNoCustom = 2131362240;

  public static final int title_template = 2131362243;

  public static final int top = 2131362245;

  public static final int topPanel = 2131362246;

  public static final int touch_outside = 2131362247;

  /**
   * The last blank final, set to 2131362248, between touch_outside (2131362247) and
   * transition_current_scene (2131362249).
   */
  public static final int tracking_overlay;

  public static final int transition_current_scene = 2131362249;

  public static final int transition_layout_save = 2131362250;

  public static final int transition_position = 2131362251;

  public static final int transition_scene_layoutid_cache = 2131362252;

  public static final int transition_transform = 2131362253;

  public static final int unchecked = 2131362257;

  public static final int uniform = 2131362258;

  public static final int unlabeled = 2131362259;

  public static final int up = 2131362260;

  public static final int view_offset_helper = 2131362271;

  public static final int visible = 2131362272;

  public static final int visible_removing_fragment_view_tag = 2131362273;

  public static final int wrap = 2131362278;

  /**
   * The highest value in the class.
   */
  public static final int wrap_content = 2131362279;

  static {
    // These assignments run once, when the class is initialized; first access of any of these five
    // fields from another class triggers that, while reading a field with a literal initializer
    // does not, since its value is copied into the caller at compile time.
    barcodeListButtons = 2131361909;
    fragment_container = 2131362013;
    scannedBarcodesTitle = 2131362127;
    scanner = 2131362128;
    tracking_overlay = 2131362248;
  }
}
