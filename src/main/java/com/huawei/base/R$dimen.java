/*
 * Maps several hundred names to int values through public static final fields on one class that
 * has no methods apart from a private constructor, so callers read values by name and never create
 * or change any state. Every value lies between 0x7f070000 and 0x7f0705ff, and the values rise
 * strictly in declaration order, so no two names share a value and any value leads back to exactly
 * one name. Most fields carry their value in the declaration. Six are declared blank and filled
 * once by the static initializer at the end, and that changes how callers compile against them.
 */
package com.huawei.base;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated from outside and serves only as a namespace for its static fields. A field with an
 * initializer in its declaration is a compile-time constant. The compiler copies its value into
 * every caller's class file, so changing a value here has no effect on callers until they are
 * recompiled as well.
 */
public final class R$dimen {

  /**
   * Equal to 2131165184 in decimal, the lowest value in the class: every other value shares the
   * upper half 0x7f07 and has a larger lower half. A printed int shows in decimal, so subtracting
   * 2131165184 from it gives the lower half that identifies the field; here that is 0. The top
   * byte 0x7f keeps the sign bit clear, so every value in the class is a positive int.
   */
  public static final int BtnTextSize = 0x7f070000;

  /**
   * From here the values climb by exactly one per declaration through the long run of names that
   * follows. This field is 0x7f070001, or 2131165185, and its position after the first field can
   * be read straight off the lower half.
   */
  public static final int abc_action_bar_content_inset_material = 0x7f070001;

  public static final int abc_action_bar_content_inset_with_nav = 0x7f070002;

  public static final int abc_action_bar_default_height_material = 0x7f070003;

  public static final int abc_action_bar_default_padding_end_material = 0x7f070004;

  public static final int abc_action_bar_default_padding_start_material = 0x7f070005;

  public static final int abc_action_bar_elevation_material = 0x7f070006;

  public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070007;

  public static final int abc_action_bar_overflow_padding_end_material = 0x7f070008;

  public static final int abc_action_bar_overflow_padding_start_material = 0x7f070009;

  public static final int abc_action_bar_stacked_max_height = 0x7f07000a;

  public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000b;

  public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000c;

  public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07000d;

  public static final int abc_action_button_min_height_material = 0x7f07000e;

  public static final int abc_action_button_min_width_material = 0x7f07000f;

  public static final int abc_action_button_min_width_overflow_material = 0x7f070010;

  public static final int abc_alert_dialog_button_bar_height = 0x7f070011;

  public static final int abc_alert_dialog_button_dimen = 0x7f070012;

  public static final int abc_button_inset_horizontal_material = 0x7f070013;

  public static final int abc_button_inset_vertical_material = 0x7f070014;

  public static final int abc_button_padding_horizontal_material = 0x7f070015;

  public static final int abc_button_padding_vertical_material = 0x7f070016;

  public static final int abc_cascading_menus_min_smallest_width = 0x7f070017;

  public static final int abc_config_prefDialogWidth = 0x7f070018;

  public static final int abc_control_corner_material = 0x7f070019;

  public static final int abc_control_inset_material = 0x7f07001a;

  public static final int abc_control_padding_material = 0x7f07001b;

  public static final int abc_dialog_corner_radius_material = 0x7f07001c;

  public static final int abc_dialog_fixed_height_major = 0x7f07001d;

  public static final int abc_dialog_fixed_height_minor = 0x7f07001e;

  public static final int abc_dialog_fixed_width_major = 0x7f07001f;

  public static final int abc_dialog_fixed_width_minor = 0x7f070020;

  public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070021;

  public static final int abc_dialog_list_padding_top_no_title = 0x7f070022;

  public static final int abc_dialog_min_width_major = 0x7f070023;

  public static final int abc_dialog_min_width_minor = 0x7f070024;

  public static final int abc_dialog_padding_material = 0x7f070025;

  public static final int abc_dialog_padding_top_material = 0x7f070026;

  public static final int abc_dialog_title_divider_material = 0x7f070027;

  /**
   * The run is still unbroken here. 0x28 is 40, and this is the field at zero-based position 40,
   * so the value minus 0x7f070000 still equals the field's position within this opening run.
   */
  public static final int abc_disabled_alpha_material_dark = 0x7f070028;

  public static final int abc_disabled_alpha_material_light = 0x7f070029;

  public static final int abc_dropdownitem_icon_width = 0x7f07002a;

  public static final int abc_dropdownitem_text_padding_left = 0x7f07002b;

  public static final int abc_dropdownitem_text_padding_right = 0x7f07002c;

  public static final int abc_edit_text_inset_bottom_material = 0x7f07002d;

  public static final int abc_edit_text_inset_horizontal_material = 0x7f07002e;

  public static final int abc_edit_text_inset_top_material = 0x7f07002f;

  public static final int abc_floating_window_z = 0x7f070030;

  public static final int abc_list_item_height_large_material = 0x7f070031;

  public static final int abc_list_item_height_material = 0x7f070032;

  public static final int abc_list_item_height_small_material = 0x7f070033;

  public static final int abc_list_item_padding_horizontal_material = 0x7f070034;

  public static final int abc_panel_menu_list_width = 0x7f070035;

  public static final int abc_progress_bar_height_material = 0x7f070036;

  public static final int abc_search_view_preferred_height = 0x7f070037;

  public static final int abc_search_view_preferred_width = 0x7f070038;

  public static final int abc_seekbar_track_background_height_material = 0x7f070039;

  public static final int abc_seekbar_track_progress_height_material = 0x7f07003a;

  public static final int abc_select_dialog_padding_start_material = 0x7f07003b;

  public static final int abc_star_big = 0x7f07003c;

  public static final int abc_star_medium = 0x7f07003d;

  public static final int abc_star_small = 0x7f07003e;

  public static final int abc_switch_padding = 0x7f07003f;

  /**
   * 0x7f070040 is 2131165248. The low byte 0x40, which is 64, again equals the zero-based
   * position, because declaration order and value still advance together in this stretch.
   */
  public static final int abc_text_size_body_1_material = 0x7f070040;

  public static final int abc_text_size_body_2_material = 0x7f070041;

  public static final int abc_text_size_button_material = 0x7f070042;

  public static final int abc_text_size_caption_material = 0x7f070043;

  public static final int abc_text_size_display_1_material = 0x7f070044;

  public static final int abc_text_size_display_2_material = 0x7f070045;

  public static final int abc_text_size_display_3_material = 0x7f070046;

  public static final int abc_text_size_display_4_material = 0x7f070047;

  public static final int abc_text_size_headline_material = 0x7f070048;

  public static final int abc_text_size_large_material = 0x7f070049;

  public static final int abc_text_size_medium_material = 0x7f07004a;

  public static final int abc_text_size_menu_header_material = 0x7f07004b;

  public static final int abc_text_size_menu_material = 0x7f07004c;

  public static final int abc_text_size_small_material = 0x7f07004d;

  public static final int abc_text_size_subhead_material = 0x7f07004e;

  public static final int abc_text_size_subtitle_material_toolbar = 0x7f07004f;

  public static final int abc_text_size_title_material = 0x7f070050;

  /**
   * Ends the one-step run at 0x51, which is 81, or 2131165265 in decimal. The opening run
   * therefore covers 82 consecutive values, 0x00 through 0x51 in the lower half.
   */
  public static final int abc_text_size_title_material_toolbar = 0x7f070051;

  /**
   * The next field jumps to 0x56, four above this field's 0x52 (2131165266). From here on a
   * field's value can no longer be worked out from its position; the only rule that still holds is
   * that each value is higher than the one before it.
   */
  public static final int abnormal_image_size = 0x7f070052;

  /**
   * 0x56 is 86, giving 2131165270. The following field skips nine places to 0x5f, so the gaps
   * between neighbouring values vary in size.
   */
  public static final int action_bar_size = 0x7f070056;

  public static final int appcompat_dialog_background_inset = 0x7f07005f;

  /**
   * At 0x68 (104, so 2131165288) the step from the previous field is nine, and the next step, to
   * 0x85, is twenty-nine. The distance between neighbours is not uniform anywhere past the opening
   * run.
   */
  public static final int basal_height = 0x7f070068;

  /**
   * A compile-time constant like this one may be used in a switch case label or an annotation
   * element that names it. That is allowed only because the initializer sits in the declaration.
   * 0x85 is 133, so the number copied into such a caller is 2131165317.
   */
  public static final int buttonHeight = 0x7f070085;

  public static final int cardHeight = 0x7f070089;

  public static final int card_ar_scan_code_height = 0x7f07008a;

  public static final int card_ar_scan_code_padding = 0x7f07008b;

  public static final int card_ar_translate_height = 0x7f07008c;

  public static final int card_ar_translate_padding = 0x7f07008d;

  /**
   * 0x7f0700a4 is 2131165348. Reading this field from another class does not trigger
   * initialization of this class, because a reference to a constant variable is replaced by its
   * value when the caller is compiled rather than resolved through a field read at run time.
   */
  public static final int cardview_compat_inset_shadow = 0x7f0700a4;

  public static final int cardview_default_elevation = 0x7f0700a5;

  public static final int cardview_default_radius = 0x7f0700a6;

  /**
   * 0xad is 173, so this field is 2131165357. Like every field here it is static and final, so no
   * code can reassign it, and there is one shared value for the class rather than one per object.
   */
  public static final int clock_face_margin_start = 0x7f0700ad;

  public static final int compat_button_inset_horizontal_material = 0x7f0700af;

  public static final int compat_button_inset_vertical_material = 0x7f0700b0;

  public static final int compat_button_padding_horizontal_material = 0x7f0700b1;

  public static final int compat_button_padding_vertical_material = 0x7f0700b2;

  public static final int compat_control_corner_material = 0x7f0700b3;

  public static final int compat_notification_large_icon_max_height = 0x7f0700b4;

  public static final int compat_notification_large_icon_max_width = 0x7f0700b5;

  public static final int content_list_icon_size = 0x7f0700b7;

  /**
   * 0xc3 is 195, giving 2131165379. Comparing two of these values shows which field is declared
   * first, because the smaller value always belongs to the earlier field; this one sits below
   * every field declared after it.
   */
  public static final int default_dimension = 0x7f0700c3;

  /**
   * Begins a run of names sharing one prefix that still steps by one with no holes, from 0xca to
   * 0xf8 (2131165386 to 2131165432): 47 values for 47 fields.
   */
  public static final int design_appbar_elevation = 0x7f0700ca;

  public static final int design_bottom_navigation_active_item_max_width = 0x7f0700cb;

  public static final int design_bottom_navigation_active_item_min_width = 0x7f0700cc;

  public static final int design_bottom_navigation_active_text_size = 0x7f0700cd;

  public static final int design_bottom_navigation_elevation = 0x7f0700ce;

  public static final int design_bottom_navigation_height = 0x7f0700cf;

  public static final int design_bottom_navigation_icon_size = 0x7f0700d0;

  public static final int design_bottom_navigation_item_max_width = 0x7f0700d1;

  public static final int design_bottom_navigation_item_min_width = 0x7f0700d2;

  public static final int design_bottom_navigation_label_padding = 0x7f0700d3;

  public static final int design_bottom_navigation_margin = 0x7f0700d4;

  public static final int design_bottom_navigation_shadow_height = 0x7f0700d5;

  public static final int design_bottom_navigation_text_size = 0x7f0700d6;

  public static final int design_bottom_sheet_elevation = 0x7f0700d7;

  public static final int design_bottom_sheet_modal_elevation = 0x7f0700d8;

  public static final int design_bottom_sheet_peek_height_min = 0x7f0700d9;

  public static final int design_fab_border_width = 0x7f0700da;

  public static final int design_fab_elevation = 0x7f0700db;

  public static final int design_fab_image_size = 0x7f0700dc;

  public static final int design_fab_size_mini = 0x7f0700dd;

  public static final int design_fab_size_normal = 0x7f0700de;

  public static final int design_fab_translation_z_hovered_focused = 0x7f0700df;

  public static final int design_fab_translation_z_pressed = 0x7f0700e0;

  public static final int design_navigation_elevation = 0x7f0700e1;

  public static final int design_navigation_icon_padding = 0x7f0700e2;

  public static final int design_navigation_icon_size = 0x7f0700e3;

  public static final int design_navigation_item_horizontal_padding = 0x7f0700e4;

  public static final int design_navigation_item_icon_padding = 0x7f0700e5;

  public static final int design_navigation_max_width = 0x7f0700e6;

  public static final int design_navigation_padding_bottom = 0x7f0700e7;

  public static final int design_navigation_separator_vertical_padding = 0x7f0700e8;

  public static final int design_snackbar_action_inline_max_width = 0x7f0700e9;

  public static final int design_snackbar_action_text_color_alpha = 0x7f0700ea;

  public static final int design_snackbar_background_corner_radius = 0x7f0700eb;

  public static final int design_snackbar_elevation = 0x7f0700ec;

  public static final int design_snackbar_extra_spacing_horizontal = 0x7f0700ed;

  public static final int design_snackbar_max_width = 0x7f0700ee;

  public static final int design_snackbar_min_width = 0x7f0700ef;

  public static final int design_snackbar_padding_horizontal = 0x7f0700f0;

  public static final int design_snackbar_padding_vertical = 0x7f0700f1;

  public static final int design_snackbar_padding_vertical_2lines = 0x7f0700f2;

  public static final int design_snackbar_text_size = 0x7f0700f3;

  public static final int design_tab_max_width = 0x7f0700f4;

  public static final int design_tab_scrollable_min_width = 0x7f0700f5;

  public static final int design_tab_text_size = 0x7f0700f6;

  public static final int design_tab_text_size_2line = 0x7f0700f7;

  public static final int design_textinput_caption_translate_y = 0x7f0700f8;

  /**
   * Jumps from 0xf8 to 0x114, a step of 28. 0x114 is 276, so this field is 2131165460, and the
   * next field takes the very next value, 0x115.
   */
  public static final int dialog_margin = 0x7f070114;

  public static final int dialog_paragraph_margin = 0x7f070115;

  public static final int disabled_alpha_material_dark = 0x7f070116;

  public static final int disabled_alpha_material_light = 0x7f070117;

  /**
   * 0x126 is 294 (2131165478). The four fields with this name prefix take the consecutive values
   * 0x126 to 0x129, and the prefix that follows resumes six places higher at 0x12f.
   */
  public static final int download_bar_height = 0x7f070126;

  public static final int download_bar_item_icon_size = 0x7f070127;

  public static final int download_bar_item_min_text = 0x7f070128;

  public static final int download_bar_item_text = 0x7f070129;

  /**
   * 0x12f is 303, so this is 2131165487. The fields sharing this prefix run without a gap to 0x146
   * (2131165510): 24 values for 24 names.
   */
  public static final int emotional_card_corner_size = 0x7f07012f;

  public static final int emotional_collipse_fork_height = 0x7f070130;

  public static final int emotional_commodity_card_fail_size = 0x7f070131;

  public static final int emotional_commodity_card_retry_size = 0x7f070132;

  public static final int emotional_hori_margin = 0x7f070133;

  public static final int emotional_loading_fail_size = 0x7f070134;

  public static final int emotional_loading_margin_bottom = 0x7f070135;

  public static final int emotional_loading_size = 0x7f070136;

  public static final int emotional_loading_text_size = 0x7f070137;

  public static final int emotional_selector_size = 0x7f070138;

  public static final int emotional_selector_text_size = 0x7f070139;

  public static final int emotional_tablet_fork_margin_bottom = 0x7f07013a;

  public static final int emotional_tablet_height = 0x7f07013b;

  public static final int emotional_tablet_icon_margin_end = 0x7f07013c;

  public static final int emotional_tablet_icon_margin_start = 0x7f07013d;

  public static final int emotional_tablet_margin_bottom = 0x7f07013e;

  public static final int emotional_tablet_size = 0x7f07013f;

  public static final int emotional_tablet_text_size = 0x7f070140;

  public static final int emotional_text_card_fail_size = 0x7f070141;

  public static final int emotional_text_card_loadinginfo_margin = 0x7f070142;

  public static final int emotional_text_card_margin = 0x7f070143;

  public static final int emotional_text_loading_size = 0x7f070144;

  public static final int emotional_title_text_size = 0x7f070145;

  public static final int emotional_vert_margin = 0x7f070146;

  /**
   * After 0x146 the values skip two places to 0x149, which is 329, or 2131165513. The names with
   * this prefix then step by one up to 0x163, 27 fields in all.
   */
  public static final int emui_corner_radius_badge = 0x7f070149;

  public static final int emui_corner_radius_banner = 0x7f07014a;

  public static final int emui_corner_radius_bottomsheet = 0x7f07014b;

  public static final int emui_corner_radius_button = 0x7f07014c;

  public static final int emui_corner_radius_button_small = 0x7f07014d;

  public static final int emui_corner_radius_card = 0x7f07014e;

  public static final int emui_corner_radius_checkbox = 0x7f07014f;

  public static final int emui_corner_radius_chips = 0x7f070150;

  public static final int emui_corner_radius_clicked = 0x7f070151;

  public static final int emui_corner_radius_dialog = 0x7f070152;

  public static final int emui_corner_radius_grid = 0x7f070153;

  public static final int emui_corner_radius_icon = 0x7f070154;

  public static final int emui_corner_radius_inputbox = 0x7f070155;

  public static final int emui_corner_radius_large = 0x7f070156;

  public static final int emui_corner_radius_mark = 0x7f070157;

  public static final int emui_corner_radius_mediums = 0x7f070158;

  public static final int emui_corner_radius_notification = 0x7f070159;

  public static final int emui_corner_radius_popwindow = 0x7f07015a;

  public static final int emui_corner_radius_progressbar = 0x7f07015b;

  public static final int emui_corner_radius_small = 0x7f07015c;

  public static final int emui_corner_radius_subtab = 0x7f07015d;

  public static final int emui_corner_radius_switchbar = 0x7f07015e;

  public static final int emui_corner_radius_toast = 0x7f07015f;

  public static final int emui_corner_radius_toggle = 0x7f070160;

  public static final int emui_corner_radius_tooltips = 0x7f070161;

  public static final int emui_corner_radius_xlarge = 0x7f070162;

  public static final int emui_corner_radius_xsmal = 0x7f070163;

  /**
   * 0x164 follows 0x163 directly, so two adjacent name prefixes can share one unbroken run. In
   * decimal this value is 2131165540.
   */
  public static final int emui_dimens_card_end = 0x7f070164;

  public static final int emui_dimens_card_middle = 0x7f070165;

  public static final int emui_dimens_card_start = 0x7f070166;

  public static final int emui_dimens_default_bottom_fixed = 0x7f070167;

  public static final int emui_dimens_default_bottom_flexible = 0x7f070168;

  public static final int emui_dimens_default_end = 0x7f070169;

  public static final int emui_dimens_default_start = 0x7f07016a;

  public static final int emui_dimens_default_top = 0x7f07016b;

  public static final int emui_dimens_dialog_bottom = 0x7f07016c;

  public static final int emui_dimens_dialog_end = 0x7f07016d;

  public static final int emui_dimens_dialog_start = 0x7f07016e;

  public static final int emui_dimens_element_horizontal_large = 0x7f07016f;

  public static final int emui_dimens_element_horizontal_middle = 0x7f070170;

  public static final int emui_dimens_element_vertical_large = 0x7f070171;

  public static final int emui_dimens_element_vertical_middle = 0x7f070172;

  public static final int emui_dimens_max_end = 0x7f070173;

  public static final int emui_dimens_max_start = 0x7f070174;

  public static final int emui_dimens_notification_end = 0x7f070175;

  public static final int emui_dimens_notification_start = 0x7f070176;

  public static final int emui_dimens_text_horizontal = 0x7f070177;

  public static final int emui_dimens_text_margin_fifth = 0x7f070178;

  public static final int emui_dimens_text_margin_fourth = 0x7f070179;

  public static final int emui_dimens_text_margin_primary = 0x7f07017a;

  public static final int emui_dimens_text_margin_secondary = 0x7f07017b;

  public static final int emui_dimens_text_margin_tertiary = 0x7f07017c;

  public static final int emui_dimens_text_vertical = 0x7f07017d;

  public static final int emui_disabled_alpha = 0x7f07017e;

  public static final int emui_disabled_alpha_dark = 0x7f07017f;

  public static final int emui_disabled_alpha_translucent = 0x7f070180;

  public static final int emui_divider_alpha = 0x7f070181;

  public static final int emui_divider_alpha_dark = 0x7f070182;

  public static final int emui_divider_alpha_translucent = 0x7f070183;

  public static final int emui_drawable_corner_radius_card = 0x7f070184;

  public static final int emui_drawable_focus_outline_width = 0x7f070185;

  public static final int emui_drawable_padding_s = 0x7f070186;

  public static final int emui_fourth_content_alpha = 0x7f070187;

  public static final int emui_fourth_content_alpha_dark = 0x7f070188;

  public static final int emui_fourth_content_alpha_translucent = 0x7f070189;

  public static final int emui_highlight_bg_alpha = 0x7f07018a;

  public static final int emui_highlight_bg_alpha_dark = 0x7f07018b;

  public static final int emui_highlight_bg_alpha_translucent = 0x7f07018c;

  public static final int emui_horizontal_bolded_divider_height = 0x7f07018d;

  public static final int emui_horizontal_divider_height = 0x7f07018e;

  /**
   * 0x190 is 400 (2131165584), two above the 0x18e of the field before. A single skipped value can
   * therefore sit between fields whose names begin alike.
   */
  public static final int emui_master_body_1 = 0x7f070190;

  public static final int emui_master_body_2 = 0x7f070191;

  public static final int emui_master_caption_1 = 0x7f070192;

  public static final int emui_master_caption_2 = 0x7f070193;

  public static final int emui_master_display_1 = 0x7f070194;

  public static final int emui_master_display_2 = 0x7f070195;

  public static final int emui_master_display_3 = 0x7f070196;

  public static final int emui_master_display_4 = 0x7f070197;

  public static final int emui_master_display_5 = 0x7f070198;

  public static final int emui_master_subtitle = 0x7f070199;

  public static final int emui_master_title_1 = 0x7f07019a;

  public static final int emui_master_title_2 = 0x7f07019b;

  public static final int emui_normal_bg_alpha = 0x7f07019c;

  public static final int emui_normal_bg_alpha_dark = 0x7f07019d;

  public static final int emui_normal_bg_alpha_translucent = 0x7f07019e;

  /**
   * 0x1a0 is 416, giving 2131165600. The value 0x19f is skipped just before it, the same one-value
   * hole seen before 0x190.
   */
  public static final int emui_primary_body_1 = 0x7f0701a0;

  public static final int emui_primary_body_2 = 0x7f0701a1;

  public static final int emui_primary_caption_1 = 0x7f0701a2;

  public static final int emui_primary_caption_2 = 0x7f0701a3;

  public static final int emui_primary_content_alpha = 0x7f0701a4;

  public static final int emui_primary_content_alpha_dark = 0x7f0701a5;

  public static final int emui_primary_content_alpha_translucent = 0x7f0701a6;

  public static final int emui_primary_display_1 = 0x7f0701a7;

  public static final int emui_primary_display_2 = 0x7f0701a8;

  public static final int emui_primary_display_3 = 0x7f0701a9;

  public static final int emui_primary_display_4 = 0x7f0701aa;

  public static final int emui_primary_display_5 = 0x7f0701ab;

  public static final int emui_primary_subtitle = 0x7f0701ac;

  public static final int emui_primary_title_1 = 0x7f0701ad;

  public static final int emui_primary_title_2 = 0x7f0701ae;

  public static final int emui_scale_enlarge_large = 0x7f0701af;

  public static final int emui_scale_enlarge_medium = 0x7f0701b0;

  public static final int emui_scale_enlarge_small = 0x7f0701b1;

  public static final int emui_secondary_content_alpha = 0x7f0701b2;

  public static final int emui_secondary_content_alpha_dark = 0x7f0701b3;

  public static final int emui_secondary_content_alpha_translucent = 0x7f0701b4;

  public static final int emui_tertiary_content_alpha = 0x7f0701b5;

  public static final int emui_tertiary_content_alpha_dark = 0x7f0701b6;

  public static final int emui_tertiary_content_alpha_translucent = 0x7f0701b7;

  /**
   * 0x1b8 is 440, or 2131165624. It opens a run that climbs by one through 0x1d4 (2131165652),
   * after which the next field skips 0x1d5.
   */
  public static final int emui_text_size_body1 = 0x7f0701b8;

  public static final int emui_text_size_body2 = 0x7f0701b9;

  public static final int emui_text_size_body3 = 0x7f0701ba;

  public static final int emui_text_size_button1 = 0x7f0701bb;

  public static final int emui_text_size_button2 = 0x7f0701bc;

  public static final int emui_text_size_button3 = 0x7f0701bd;

  public static final int emui_text_size_caption = 0x7f0701be;

  public static final int emui_text_size_caption1 = 0x7f0701bf;

  public static final int emui_text_size_caption_large_model = 0x7f0701c0;

  public static final int emui_text_size_chart1 = 0x7f0701c1;

  public static final int emui_text_size_dialog_title = 0x7f0701c2;

  public static final int emui_text_size_headline1 = 0x7f0701c3;

  public static final int emui_text_size_headline2 = 0x7f0701c4;

  public static final int emui_text_size_headline3 = 0x7f0701c5;

  public static final int emui_text_size_headline4 = 0x7f0701c6;

  public static final int emui_text_size_headline5 = 0x7f0701c7;

  public static final int emui_text_size_headline6 = 0x7f0701c8;

  public static final int emui_text_size_headline6_medium = 0x7f0701c9;

  public static final int emui_text_size_headline7 = 0x7f0701ca;

  public static final int emui_text_size_headline7_medium = 0x7f0701cb;

  public static final int emui_text_size_headline8 = 0x7f0701cc;

  public static final int emui_text_size_headline9 = 0x7f0701cd;

  public static final int emui_text_size_overline = 0x7f0701ce;

  public static final int emui_text_size_space_large = 0x7f0701cf;

  public static final int emui_text_size_space_short = 0x7f0701d0;

  public static final int emui_text_size_subtitle1 = 0x7f0701d1;

  public static final int emui_text_size_subtitle2 = 0x7f0701d2;

  public static final int emui_text_size_subtitle3 = 0x7f0701d3;

  public static final int emui_text_size_toggle = 0x7f0701d4;

  public static final int emui_textsize_body2 = 0x7f0701d6;

  public static final int emui_tips_bg_alpha = 0x7f0701d8;

  public static final int emui_tips_bg_alpha_dark = 0x7f0701d9;

  public static final int emui_tips_bg_alpha_translucent = 0x7f0701da;

  /**
   * 0x1de is 478, or 2131165662. Three fields step by one to 0x1e0, and then the next name jumps
   * thirteen places to 0x1ed.
   */
  public static final int fastscroll_default_thickness = 0x7f0701de;

  public static final int fastscroll_margin = 0x7f0701df;

  public static final int fastscroll_minimum_range = 0x7f0701e0;

  /**
   * 0x1ed is 493 (2131165677). As a compile-time constant it may appear in constant expressions,
   * so arithmetic on it in a caller, such as adding one to get 2131165678, is folded into a
   * literal when that caller is compiled.
   */
  public static final int floating_bar_bottom_margin_large = 0x7f0701ed;

  public static final int floating_bar_bottom_margin_medium = 0x7f0701ee;

  public static final int floating_bar_bottom_margin_small = 0x7f0701ef;

  public static final int guide_dec_margin = 0x7f0701f5;

  public static final int guide_dec_margin_top = 0x7f0701f6;

  public static final int guide_margin_bot = 0x7f0701f7;

  public static final int guide_title_margin_top = 0x7f0701f8;

  public static final int guide_user_license_margin_top = 0x7f0701f9;

  public static final int guide_width = 0x7f0701fa;

  /**
   * 0x1fd is 509, so this is 2131165693. The nine names with this prefix take 0x1fd through 0x205
   * with no hole.
   */
  public static final int hi_touch_item_height = 0x7f0701fd;

  public static final int hi_touch_item_padding_lr = 0x7f0701fe;

  public static final int hi_touch_item_space = 0x7f0701ff;

  public static final int hi_touch_item_text_size = 0x7f070200;

  public static final int hi_touch_line_space = 0x7f070201;

  public static final int hi_touch_padding = 0x7f070202;

  public static final int hi_touch_padding_horizontal = 0x7f070203;

  public static final int hi_touch_padding_vertical = 0x7f070204;

  public static final int hi_touch_text_view_length = 0x7f070205;

  public static final int highlight_alpha_material_colored = 0x7f070206;

  public static final int highlight_alpha_material_dark = 0x7f070207;

  public static final int highlight_alpha_material_light = 0x7f070208;

  public static final int hint_alpha_material_dark = 0x7f07020a;

  public static final int hint_alpha_material_light = 0x7f07020b;

  public static final int hint_pressed_alpha_material_dark = 0x7f07020c;

  public static final int hint_pressed_alpha_material_light = 0x7f07020d;

  /**
   * 0x20f is 527, giving 2131165711. By value it sits between 0x20d and 0x213, and its place among
   * the declarations follows that value even though its name would sort elsewhere alphabetically.
   * The declaration order tracks values rather than names.
   */
  public static final int ixbeto_one_hundred_dp = 0x7f07020f;

  public static final int hwadvancedcardview_margin_end = 0x7f070213;

  public static final int hwadvancedcardview_margin_start = 0x7f070214;

  /**
   * 0x26e is 622, so this is 2131165806. The step from the previous 0x214 is 90, the largest gap
   * up to this point, but it changes nothing for callers, because no code here derives one value
   * from another.
   */
  public static final int hwclickeffic_default_alpha_emui = 0x7f07026e;

  public static final int hwclickeffic_default_corner_radius_emui = 0x7f07026f;

  public static final int hwclickeffic_default_max_rec_scale_emui = 0x7f070270;

  public static final int hwclickeffic_default_min_rec_scale_emui = 0x7f070271;

  public static final int hwclickeffic_other_alpha_emui = 0x7f070272;

  public static final int hwcommon_focused_path_padding = 0x7f070273;

  public static final int hweventbadge_height_large_model = 0x7f070295;

  public static final int hwprogressbar_default_min_width_height = 0x7f07029e;

  public static final int hwprogressbar_max_height = 0x7f07029f;

  public static final int hwprogressbar_min_height = 0x7f0702a0;

  public static final int hwprogressbar_progress_height = 0x7f0702a2;

  public static final int hwscrollbarview_min_thumb_length = 0x7f0702ab;

  public static final int hwscrollbarview_min_thumb_width = 0x7f0702ac;

  public static final int hwscrollbarview_min_width = 0x7f0702ad;

  public static final int hwscrollbarview_overscroll_min_thumb_length = 0x7f0702ae;

  public static final int hwscrollbarview_thumb_width = 0x7f0702af;

  public static final int hwtextview_text_size = 0x7f0702ea;

  /**
   * 0x2ee is 750 (2131165934). The sixteen names with this prefix occupy 0x2ee through 0x2fd
   * consecutively.
   */
  public static final int id_fa_alpha_content_fourth = 0x7f0702ee;

  public static final int id_fa_alpha_content_fourth_dark = 0x7f0702ef;

  public static final int id_fa_alpha_content_primary = 0x7f0702f0;

  public static final int id_fa_alpha_content_primary_dark = 0x7f0702f1;

  public static final int id_fa_alpha_content_secondary = 0x7f0702f2;

  public static final int id_fa_alpha_content_secondary_dark = 0x7f0702f3;

  public static final int id_fa_alpha_content_tertiary = 0x7f0702f4;

  public static final int id_fa_alpha_content_tertiary_dark = 0x7f0702f5;

  public static final int id_fa_alpha_disabled = 0x7f0702f6;

  public static final int id_fa_alpha_disabled_dark = 0x7f0702f7;

  public static final int id_fa_alpha_highlight_bg = 0x7f0702f8;

  public static final int id_fa_alpha_highlight_bg_dark = 0x7f0702f9;

  public static final int id_fa_corner_radius_card = 0x7f0702fa;

  public static final int id_fa_corner_radius_default_s = 0x7f0702fb;

  public static final int id_fa_corner_radius_default_xs = 0x7f0702fc;

  public static final int id_fa_corner_radius_list_card_bg = 0x7f0702fd;

  /**
   * 0x305 is 773, or 2131165957. The fields with this prefix ascend by value as 0x305, 0x306 and
   * so on up to 0x317, in an order that does not follow the size of the numbers inside their
   * names, so those digits say nothing about a field's value.
   */
  public static final int interwork_10_dp = 0x7f070305;

  public static final int interwork_15_dp = 0x7f070306;

  public static final int interwork_16_dp = 0x7f070307;

  public static final int interwork_18_dp = 0x7f070308;

  public static final int interwork_1_dp = 0x7f070309;

  public static final int interwork_20_dp = 0x7f07030a;

  public static final int interwork_22_dp = 0x7f07030b;

  public static final int interwork_24_dp = 0x7f07030c;

  public static final int interwork_25_dp = 0x7f07030d;

  public static final int interwork_36_dp = 0x7f07030e;

  public static final int interwork_4_dp = 0x7f07030f;

  public static final int interwork_56_dp = 0x7f070310;

  public static final int interwork_64_dp = 0x7f070311;

  public static final int interwork_6_dp = 0x7f070312;

  public static final int interwork_7_dp = 0x7f070313;

  public static final int interwork_8_dp = 0x7f070314;

  public static final int interwork_text_16_sp = 0x7f070315;

  public static final int interwork_text_20_sp = 0x7f070316;

  public static final int interwork_text_9_sp = 0x7f070317;

  /**
   * 0x318 is 792, giving 2131165976. It directly follows the 0x317 of the field above, so this
   * prefix and the one before it share one continuous stretch that reaches 0x31e.
   */
  public static final int introdcution_content_size = 0x7f070318;

  public static final int introdcution_jump_size = 0x7f070319;

  public static final int introdcution_title_size = 0x7f07031a;

  public static final int introduction_jump_height = 0x7f07031b;

  public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f07031c;

  public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f07031d;

  public static final int item_touch_helper_swipe_escape_velocity = 0x7f07031e;

  /**
   * 0x332 is 818 (2131166002). The three fields with this prefix end at 0x334, and the next
   * values, 0x339 onward, belong to the blank finals that follow.
   */
  public static final int linespacing_l = 0x7f070332;

  public static final int linespacing_m = 0x7f070333;

  public static final int linespacing_s = 0x7f070334;

  /**
   * Declared without a value, this blank final receives 0x7f070339 (2131166009) only in the static
   * initializer at the end of the class. Because it is not a compile-time constant, callers read
   * it at run time instead of inlining it, and the first such read triggers class initialization.
   * It also cannot label a switch case or fill an annotation element.
   */
  public static final int magnifier_corner;

  /**
   * Also a blank final, assigned 0x7f07033a (2131166010) in the static initializer. That is one
   * above the field before, so the ascending order of values still holds across declared and
   * block-assigned fields.
   */
  public static final int magnifier_elevation;

  /**
   * Assigned 0x7f07033b (2131166011) by the static initializer. Java requires every blank static
   * final to be assigned exactly once there, so removing that assignment, or adding a second one,
   * stops the class from compiling.
   */
  public static final int magnifier_height;

  /**
   * Gets 0x7f07033d (2131166013) from the static initializer, two above the field before, skipping
   * 0x33c. Changing its value in the block reaches callers without recompiling them, unlike the
   * fields whose values are declared inline.
   */
  public static final int magnifier_width;

  /**
   * 0x344 is 836, so this is 2131166020, seven above the last block-assigned value. From here the
   * declarations carry their own values again and are inlined into callers.
   */
  public static final int margin_l = 0x7f070344;

  public static final int margin_m = 0x7f070345;

  public static final int margin_s = 0x7f070346;

  public static final int margin_xl = 0x7f070347;

  public static final int margin_xs = 0x7f070348;

  /**
   * 0x34a is 842 (2131166026). The names with this prefix run one by one to 0x36c: 35 values for
   * 35 fields.
   */
  public static final int material_bottom_sheet_max_width = 0x7f07034a;

  public static final int material_clock_display_padding = 0x7f07034b;

  public static final int material_clock_face_margin_top = 0x7f07034c;

  public static final int material_clock_hand_center_dot_radius = 0x7f07034d;

  public static final int material_clock_hand_padding = 0x7f07034e;

  public static final int material_clock_hand_stroke_width = 0x7f07034f;

  public static final int material_clock_number_text_size = 0x7f070350;

  public static final int material_clock_period_toggle_height = 0x7f070351;

  public static final int material_clock_period_toggle_margin_left = 0x7f070352;

  public static final int material_clock_period_toggle_width = 0x7f070353;

  public static final int material_clock_size = 0x7f070354;

  public static final int material_cursor_inset_bottom = 0x7f070355;

  public static final int material_cursor_inset_top = 0x7f070356;

  public static final int material_cursor_width = 0x7f070357;

  public static final int material_emphasis_disabled = 0x7f070358;

  public static final int material_emphasis_high_type = 0x7f070359;

  public static final int material_emphasis_medium = 0x7f07035a;

  public static final int material_filled_edittext_font_1_3_padding_bottom = 0x7f07035b;

  public static final int material_filled_edittext_font_1_3_padding_top = 0x7f07035c;

  public static final int material_filled_edittext_font_2_0_padding_bottom = 0x7f07035d;

  public static final int material_filled_edittext_font_2_0_padding_top = 0x7f07035e;

  public static final int material_font_1_3_box_collapsed_padding_top = 0x7f07035f;

  public static final int material_font_2_0_box_collapsed_padding_top = 0x7f070360;

  public static final int material_helper_text_default_padding_top = 0x7f070361;

  public static final int material_helper_text_font_1_3_padding_horizontal = 0x7f070362;

  public static final int material_helper_text_font_1_3_padding_top = 0x7f070363;

  public static final int material_input_text_to_prefix_suffix_padding = 0x7f070364;

  public static final int material_text_view_test_line_height = 0x7f070365;

  public static final int material_text_view_test_line_height_override = 0x7f070366;

  public static final int material_textinput_default_width = 0x7f070367;

  public static final int material_textinput_max_width = 0x7f070368;

  public static final int material_textinput_min_width = 0x7f070369;

  public static final int material_time_picker_minimum_screen_height = 0x7f07036a;

  public static final int material_time_picker_minimum_screen_width = 0x7f07036b;

  public static final int material_timepicker_dialog_buttons_margin_top = 0x7f07036c;

  /**
   * 0x374 is 884, giving 2131166068, a step of eight up from 0x36c. This field and the seven after
   * it advance by one to 0x37b.
   */
  public static final int mediapicker_big_fling_threshold = 0x7f070374;

  public static final int mediapicker_default_chooser_height = 0x7f070375;

  public static final int mediapicker_fling_threshold = 0x7f070376;

  public static final int menu_height = 0x7f070377;

  public static final int menu_margin = 0x7f070378;

  public static final int menu_margin_end = 0x7f070379;

  public static final int menu_margin_start = 0x7f07037a;

  public static final int menu_radius = 0x7f07037b;

  /**
   * 0x398 is 920 (2131166104). The fields with this prefix form the longest unbroken run in the
   * class, climbing by one to 0x45a: 195 consecutive values.
   */
  public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f070398;

  public static final int mtrl_alert_dialog_background_inset_end = 0x7f070399;

  public static final int mtrl_alert_dialog_background_inset_start = 0x7f07039a;

  public static final int mtrl_alert_dialog_background_inset_top = 0x7f07039b;

  public static final int mtrl_alert_dialog_picker_background_inset = 0x7f07039c;

  public static final int mtrl_badge_horizontal_edge_offset = 0x7f07039d;

  public static final int mtrl_badge_long_text_horizontal_padding = 0x7f07039e;

  public static final int mtrl_badge_radius = 0x7f07039f;

  public static final int mtrl_badge_text_horizontal_edge_offset = 0x7f0703a0;

  public static final int mtrl_badge_text_size = 0x7f0703a1;

  public static final int mtrl_badge_toolbar_action_menu_item_horizontal_offset = 0x7f0703a2;

  public static final int mtrl_badge_toolbar_action_menu_item_vertical_offset = 0x7f0703a3;

  public static final int mtrl_badge_with_text_radius = 0x7f0703a4;

  public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f0703a5;

  public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7f0703a6;

  public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f0703a7;

  public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f0703a8;

  public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f0703a9;

  public static final int mtrl_bottomappbar_height = 0x7f0703aa;

  public static final int mtrl_btn_corner_radius = 0x7f0703ab;

  public static final int mtrl_btn_dialog_btn_min_width = 0x7f0703ac;

  public static final int mtrl_btn_disabled_elevation = 0x7f0703ad;

  public static final int mtrl_btn_disabled_z = 0x7f0703ae;

  public static final int mtrl_btn_elevation = 0x7f0703af;

  public static final int mtrl_btn_focused_z = 0x7f0703b0;

  public static final int mtrl_btn_hovered_z = 0x7f0703b1;

  public static final int mtrl_btn_icon_btn_padding_left = 0x7f0703b2;

  public static final int mtrl_btn_icon_padding = 0x7f0703b3;

  public static final int mtrl_btn_inset = 0x7f0703b4;

  public static final int mtrl_btn_letter_spacing = 0x7f0703b5;

  public static final int mtrl_btn_max_width = 0x7f0703b6;

  public static final int mtrl_btn_padding_bottom = 0x7f0703b7;

  public static final int mtrl_btn_padding_left = 0x7f0703b8;

  public static final int mtrl_btn_padding_right = 0x7f0703b9;

  public static final int mtrl_btn_padding_top = 0x7f0703ba;

  public static final int mtrl_btn_pressed_z = 0x7f0703bb;

  public static final int mtrl_btn_snackbar_margin_horizontal = 0x7f0703bc;

  public static final int mtrl_btn_stroke_size = 0x7f0703bd;

  public static final int mtrl_btn_text_btn_icon_padding = 0x7f0703be;

  public static final int mtrl_btn_text_btn_padding_left = 0x7f0703bf;

  public static final int mtrl_btn_text_btn_padding_right = 0x7f0703c0;

  public static final int mtrl_btn_text_size = 0x7f0703c1;

  public static final int mtrl_btn_z = 0x7f0703c2;

  /**
   * 0x3c3 is 963, so this is 2131166147. It is still inside the one-step run: its distance from
   * 0x398 is 43, matching the 43 fields declared between them.
   */
  public static final int mtrl_calendar_action_confirm_button_min_width = 0x7f0703c3;

  public static final int mtrl_calendar_action_height = 0x7f0703c4;

  public static final int mtrl_calendar_action_padding = 0x7f0703c5;

  public static final int mtrl_calendar_bottom_padding = 0x7f0703c6;

  public static final int mtrl_calendar_content_padding = 0x7f0703c7;

  public static final int mtrl_calendar_day_corner = 0x7f0703c8;

  public static final int mtrl_calendar_day_height = 0x7f0703c9;

  public static final int mtrl_calendar_day_horizontal_padding = 0x7f0703ca;

  public static final int mtrl_calendar_day_today_stroke = 0x7f0703cb;

  public static final int mtrl_calendar_day_vertical_padding = 0x7f0703cc;

  public static final int mtrl_calendar_day_width = 0x7f0703cd;

  public static final int mtrl_calendar_days_of_week_height = 0x7f0703ce;

  public static final int mtrl_calendar_dialog_background_inset = 0x7f0703cf;

  public static final int mtrl_calendar_header_content_padding = 0x7f0703d0;

  public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f0703d1;

  public static final int mtrl_calendar_header_divider_thickness = 0x7f0703d2;

  public static final int mtrl_calendar_header_height = 0x7f0703d3;

  public static final int mtrl_calendar_header_height_fullscreen = 0x7f0703d4;

  public static final int mtrl_calendar_header_selection_line_height = 0x7f0703d5;

  public static final int mtrl_calendar_header_text_padding = 0x7f0703d6;

  public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f0703d7;

  public static final int mtrl_calendar_header_toggle_margin_top = 0x7f0703d8;

  public static final int mtrl_calendar_landscape_header_width = 0x7f0703d9;

  public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f0703da;

  public static final int mtrl_calendar_month_horizontal_padding = 0x7f0703db;

  public static final int mtrl_calendar_month_vertical_padding = 0x7f0703dc;

  public static final int mtrl_calendar_navigation_bottom_padding = 0x7f0703dd;

  public static final int mtrl_calendar_navigation_height = 0x7f0703de;

  public static final int mtrl_calendar_navigation_top_padding = 0x7f0703df;

  public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f0703e0;

  public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f0703e1;

  public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f0703e2;

  public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f0703e3;

  public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f0703e4;

  public static final int mtrl_calendar_text_input_padding_top = 0x7f0703e5;

  public static final int mtrl_calendar_title_baseline_to_top = 0x7f0703e6;

  public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f0703e7;

  public static final int mtrl_calendar_year_corner = 0x7f0703e8;

  public static final int mtrl_calendar_year_height = 0x7f0703e9;

  public static final int mtrl_calendar_year_horizontal_padding = 0x7f0703ea;

  public static final int mtrl_calendar_year_vertical_padding = 0x7f0703eb;

  public static final int mtrl_calendar_year_width = 0x7f0703ec;

  public static final int mtrl_card_checked_icon_margin = 0x7f0703ed;

  public static final int mtrl_card_checked_icon_size = 0x7f0703ee;

  public static final int mtrl_card_corner_radius = 0x7f0703ef;

  public static final int mtrl_card_dragged_z = 0x7f0703f0;

  public static final int mtrl_card_elevation = 0x7f0703f1;

  public static final int mtrl_card_spacing = 0x7f0703f2;

  public static final int mtrl_chip_pressed_translation_z = 0x7f0703f3;

  public static final int mtrl_chip_text_size = 0x7f0703f4;

  public static final int mtrl_edittext_rectangle_top_offset = 0x7f0703f5;

  public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f0703f6;

  public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f0703f7;

  public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f0703f8;

  public static final int mtrl_extended_fab_bottom_padding = 0x7f0703f9;

  public static final int mtrl_extended_fab_corner_radius = 0x7f0703fa;

  public static final int mtrl_extended_fab_disabled_elevation = 0x7f0703fb;

  public static final int mtrl_extended_fab_disabled_translation_z = 0x7f0703fc;

  public static final int mtrl_extended_fab_elevation = 0x7f0703fd;

  public static final int mtrl_extended_fab_end_padding = 0x7f0703fe;

  public static final int mtrl_extended_fab_end_padding_icon = 0x7f0703ff;

  public static final int mtrl_extended_fab_icon_size = 0x7f070400;

  public static final int mtrl_extended_fab_icon_text_spacing = 0x7f070401;

  public static final int mtrl_extended_fab_min_height = 0x7f070402;

  public static final int mtrl_extended_fab_min_width = 0x7f070403;

  public static final int mtrl_extended_fab_start_padding = 0x7f070404;

  public static final int mtrl_extended_fab_start_padding_icon = 0x7f070405;

  public static final int mtrl_extended_fab_top_padding = 0x7f070406;

  public static final int mtrl_extended_fab_translation_z_base = 0x7f070407;

  public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f070408;

  public static final int mtrl_extended_fab_translation_z_pressed = 0x7f070409;

  public static final int mtrl_fab_elevation = 0x7f07040a;

  public static final int mtrl_fab_min_touch_target = 0x7f07040b;

  public static final int mtrl_fab_translation_z_hovered_focused = 0x7f07040c;

  public static final int mtrl_fab_translation_z_pressed = 0x7f07040d;

  public static final int mtrl_high_ripple_default_alpha = 0x7f07040e;

  public static final int mtrl_high_ripple_focused_alpha = 0x7f07040f;

  public static final int mtrl_high_ripple_hovered_alpha = 0x7f070410;

  public static final int mtrl_high_ripple_pressed_alpha = 0x7f070411;

  public static final int mtrl_large_touch_target = 0x7f070412;

  public static final int mtrl_low_ripple_default_alpha = 0x7f070413;

  public static final int mtrl_low_ripple_focused_alpha = 0x7f070414;

  public static final int mtrl_low_ripple_hovered_alpha = 0x7f070415;

  public static final int mtrl_low_ripple_pressed_alpha = 0x7f070416;

  public static final int mtrl_min_touch_target_size = 0x7f070417;

  public static final int mtrl_navigation_bar_item_default_icon_size = 0x7f070418;

  public static final int mtrl_navigation_bar_item_default_margin = 0x7f070419;

  public static final int mtrl_navigation_elevation = 0x7f07041a;

  public static final int mtrl_navigation_item_horizontal_padding = 0x7f07041b;

  public static final int mtrl_navigation_item_icon_padding = 0x7f07041c;

  public static final int mtrl_navigation_item_icon_size = 0x7f07041d;

  public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f07041e;

  public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f07041f;

  public static final int mtrl_navigation_rail_active_text_size = 0x7f070420;

  public static final int mtrl_navigation_rail_compact_width = 0x7f070421;

  public static final int mtrl_navigation_rail_default_width = 0x7f070422;

  public static final int mtrl_navigation_rail_elevation = 0x7f070423;

  public static final int mtrl_navigation_rail_icon_margin = 0x7f070424;

  public static final int mtrl_navigation_rail_icon_size = 0x7f070425;

  public static final int mtrl_navigation_rail_margin = 0x7f070426;

  public static final int mtrl_navigation_rail_text_bottom_margin = 0x7f070427;

  public static final int mtrl_navigation_rail_text_size = 0x7f070428;

  public static final int mtrl_progress_circular_inset = 0x7f070429;

  public static final int mtrl_progress_circular_inset_extra_small = 0x7f07042a;

  public static final int mtrl_progress_circular_inset_medium = 0x7f07042b;

  public static final int mtrl_progress_circular_inset_small = 0x7f07042c;

  public static final int mtrl_progress_circular_radius = 0x7f07042d;

  public static final int mtrl_progress_circular_size = 0x7f07042e;

  public static final int mtrl_progress_circular_size_extra_small = 0x7f07042f;

  public static final int mtrl_progress_circular_size_medium = 0x7f070430;

  public static final int mtrl_progress_circular_size_small = 0x7f070431;

  public static final int mtrl_progress_circular_track_thickness_extra_small = 0x7f070432;

  public static final int mtrl_progress_circular_track_thickness_medium = 0x7f070433;

  public static final int mtrl_progress_circular_track_thickness_small = 0x7f070434;

  public static final int mtrl_progress_indicator_full_rounded_corner_radius = 0x7f070435;

  public static final int mtrl_progress_track_thickness = 0x7f070436;

  public static final int mtrl_shape_corner_size_large_component = 0x7f070437;

  public static final int mtrl_shape_corner_size_medium_component = 0x7f070438;

  public static final int mtrl_shape_corner_size_small_component = 0x7f070439;

  public static final int mtrl_slider_halo_radius = 0x7f07043a;

  public static final int mtrl_slider_label_padding = 0x7f07043b;

  public static final int mtrl_slider_label_radius = 0x7f07043c;

  public static final int mtrl_slider_label_square_side = 0x7f07043d;

  public static final int mtrl_slider_thumb_elevation = 0x7f07043e;

  public static final int mtrl_slider_thumb_radius = 0x7f07043f;

  public static final int mtrl_slider_track_height = 0x7f070440;

  public static final int mtrl_slider_track_side_padding = 0x7f070441;

  public static final int mtrl_slider_track_top = 0x7f070442;

  public static final int mtrl_slider_widget_height = 0x7f070443;

  public static final int mtrl_snackbar_action_text_color_alpha = 0x7f070444;

  public static final int mtrl_snackbar_background_corner_radius = 0x7f070445;

  public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f070446;

  public static final int mtrl_snackbar_margin = 0x7f070447;

  public static final int mtrl_snackbar_message_margin_horizontal = 0x7f070448;

  public static final int mtrl_snackbar_padding_horizontal = 0x7f070449;

  public static final int mtrl_switch_thumb_elevation = 0x7f07044a;

  public static final int mtrl_textinput_box_corner_radius_medium = 0x7f07044b;

  public static final int mtrl_textinput_box_corner_radius_small = 0x7f07044c;

  public static final int mtrl_textinput_box_label_cutout_padding = 0x7f07044d;

  public static final int mtrl_textinput_box_stroke_width_default = 0x7f07044e;

  public static final int mtrl_textinput_box_stroke_width_focused = 0x7f07044f;

  public static final int mtrl_textinput_counter_margin_start = 0x7f070450;

  public static final int mtrl_textinput_end_icon_margin_start = 0x7f070451;

  public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f070452;

  public static final int mtrl_textinput_start_icon_margin_end = 0x7f070453;

  public static final int mtrl_toolbar_default_height = 0x7f070454;

  public static final int mtrl_tooltip_arrowSize = 0x7f070455;

  public static final int mtrl_tooltip_cornerSize = 0x7f070456;

  public static final int mtrl_tooltip_minHeight = 0x7f070457;

  public static final int mtrl_tooltip_minWidth = 0x7f070458;

  public static final int mtrl_tooltip_padding = 0x7f070459;

  /**
   * Closes that run at 0x45a, which is 1114, or 2131166298. The next value, 0x46b, is 17 higher.
   */
  public static final int mtrl_transition_shared_axis_slide_distance = 0x7f07045a;

  /**
   * 0x46b is 1131 (2131166315). The fifteen fields with this prefix run without a hole to 0x479.
   */
  public static final int notification_action_icon_size = 0x7f07046b;

  public static final int notification_action_text_size = 0x7f07046c;

  public static final int notification_big_circle_margin = 0x7f07046d;

  public static final int notification_content_margin_start = 0x7f07046e;

  public static final int notification_large_icon_height = 0x7f07046f;

  public static final int notification_large_icon_width = 0x7f070470;

  public static final int notification_main_column_padding_top = 0x7f070471;

  public static final int notification_media_narrow_margin = 0x7f070472;

  public static final int notification_right_icon_size = 0x7f070473;

  public static final int notification_right_side_padding_top = 0x7f070474;

  public static final int notification_small_icon_background_padding = 0x7f070475;

  public static final int notification_small_icon_size_as_large = 0x7f070476;

  public static final int notification_subtext_size = 0x7f070477;

  public static final int notification_top_pad = 0x7f070478;

  public static final int notification_top_pad_large_text = 0x7f070479;

  /**
   * 0x486 is 1158, giving 2131166342. This value and the eight after it, through 0x48e, are
   * consecutive even though they span three name prefixes.
   */
  public static final int pad_abnormal_image_size = 0x7f070486;

  public static final int pad_set_btn_margin = 0x7f070487;

  public static final int pad_set_error_text_margin = 0x7f070488;

  public static final int padding_l = 0x7f070489;

  public static final int padding_m = 0x7f07048a;

  public static final int padding_s = 0x7f07048b;

  public static final int padding_xl = 0x7f07048c;

  public static final int padding_xs = 0x7f07048d;

  public static final int panel_header_height = 0x7f07048e;

  /**
   * 0x499 is 1177 (2131166361). The next two fields are 0x49c and 0x49d, so two values are skipped
   * between fields that share this prefix.
   */
  public static final int preference_item_min_height = 0x7f070499;

  public static final int preference_margin_end = 0x7f07049c;

  public static final int preference_margin_start = 0x7f07049d;

  /**
   * 0x4b9 is 1209, or 2131166393, a step of 28 from 0x49d. The three fields here then step by one.
   */
  public static final int radius_l = 0x7f0704b9;

  public static final int radius_m = 0x7f0704ba;

  public static final int radius_s = 0x7f0704bb;

  public static final int red_point_size = 0x7f0704bd;

  /**
   * 0x4c3 is 1219 (2131166403). The two fields under this prefix take 0x4c3 and 0x4c4.
   */
  public static final int root_layout_margin_pad = 0x7f0704c3;

  public static final int root_layout_margin_phone = 0x7f0704c4;

  public static final int search_btn_corner_radius = 0x7f0704ce;

  public static final int segmentcard_shadow_height = 0x7f0704cf;

  public static final int selection_menu_item_init_margin = 0x7f0704d2;

  public static final int selection_menu_item_side_margin = 0x7f0704d3;

  public static final int selection_menu_item_top_bottom_margin = 0x7f0704d4;

  public static final int setting_image_padding_start = 0x7f0704d6;

  public static final int setting_text_margin_bottom = 0x7f0704d7;

  public static final int setting_text_margin_top = 0x7f0704d8;

  public static final int setting_text_summary_size = 0x7f0704d9;

  public static final int setting_text_title_size = 0x7f0704da;

  /**
   * 0x4f6 is 1270, giving 2131166454. The field after it is 0x4f8, so 0x4f7 is skipped between two
   * fields of the same prefix.
   */
  public static final int spinner_item_height = 0x7f0704f6;

  public static final int spinner_item_width = 0x7f0704f8;

  public static final int tab_title_text_height = 0x7f07050c;

  public static final int tab_title_text_width = 0x7f07050d;

  /**
   * 0x512 is 1298 (2131166482). From here, 0x512 through 0x521 run in one unbroken stretch across
   * two prefixes: 16 values for 16 fields.
   */
  public static final int terms_content_text = 0x7f070512;

  public static final int terms_disclaimer = 0x7f070513;

  public static final int terms_info_text = 0x7f070514;

  public static final int terms_text_spacing = 0x7f070515;

  public static final int test_mtrl_calendar_day_cornerSize = 0x7f070516;

  public static final int test_navigation_bar_active_item_max_width = 0x7f070517;

  public static final int test_navigation_bar_active_item_min_width = 0x7f070518;

  public static final int test_navigation_bar_active_text_size = 0x7f070519;

  public static final int test_navigation_bar_elevation = 0x7f07051a;

  public static final int test_navigation_bar_height = 0x7f07051b;

  public static final int test_navigation_bar_icon_size = 0x7f07051c;

  public static final int test_navigation_bar_item_max_width = 0x7f07051d;

  public static final int test_navigation_bar_item_min_width = 0x7f07051e;

  public static final int test_navigation_bar_label_padding = 0x7f07051f;

  public static final int test_navigation_bar_shadow_height = 0x7f070520;

  public static final int test_navigation_bar_text_size = 0x7f070521;

  public static final int text_default_spacing = 0x7f070523;

  public static final int text_fail_hint_dimen = 0x7f070524;

  /**
   * 0x52f is 1327, so this is 2131166511. Three fields step by one to 0x531, and then the next
   * jumps nine to 0x53a, all within one prefix.
   */
  public static final int tips_arrow_height = 0x7f07052f;

  public static final int tips_arrow_width = 0x7f070530;

  public static final int tips_bubble_arrow_width = 0x7f070531;

  public static final int tips_up_marginend = 0x7f07053a;

  /**
   * 0x543 is 1347 (2131166531). The eight fields with this prefix fill 0x543 to 0x54a.
   */
  public static final int tooltip_corner_radius = 0x7f070543;

  public static final int tooltip_horizontal_padding = 0x7f070544;

  public static final int tooltip_margin = 0x7f070545;

  public static final int tooltip_precise_anchor_extra_offset = 0x7f070546;

  public static final int tooltip_precise_anchor_threshold = 0x7f070547;

  public static final int tooltip_vertical_padding = 0x7f070548;

  public static final int tooltip_y_offset_non_touch = 0x7f070549;

  public static final int tooltip_y_offset_touch = 0x7f07054a;

  public static final int top_cover_height = 0x7f07054d;

  /**
   * 0x567 is 1383, giving 2131166567, which is 26 above the 0x54d before it.
   */
  public static final int translate_button_margin = 0x7f070567;

  /**
   * 0x58a is 1418 (2131166602). In the names that follow, values rise with the names' character
   * order rather than the size of their digits. For example, 0x58d belongs to the name containing
   * 106 and comes before 0x58e, whose name contains 10, because the character 0 sorts before the
   * underscore.
   */
  public static final int ui_0_dp = 0x7f07058a;

  public static final int ui_106_dp = 0x7f07058d;

  public static final int ui_10_dp = 0x7f07058e;

  public static final int ui_116_dp = 0x7f070590;

  public static final int ui_11_dp = 0x7f070592;

  public static final int ui_124_dp = 0x7f070595;

  public static final int ui_12_dp = 0x7f070596;

  public static final int ui_136_dp = 0x7f070597;

  public static final int ui_13_dp = 0x7f070598;

  public static final int ui_14_dp = 0x7f07059b;

  public static final int ui_15_dp = 0x7f07059d;

  public static final int ui_160_dp = 0x7f07059e;

  public static final int ui_163_dp = 0x7f07059f;

  /**
   * Blank final given 0x7f0705a0 (2131166624) in the static initializer, which places it between
   * 0x59f above and 0x5a2 below. Like the other block-assigned fields, any use of it is a run-time
   * read that first initializes this class if that has not happened yet.
   */
  public static final int ui_16_dp;

  public static final int ui_17_dp = 0x7f0705a2;

  public static final int ui_182_dp = 0x7f0705a4;

  public static final int ui_187_dp = 0x7f0705a6;

  public static final int ui_18_dp = 0x7f0705a8;

  public static final int ui_1_dp = 0x7f0705a9;

  public static final int ui_205_dp = 0x7f0705ac;

  public static final int ui_20_dp = 0x7f0705ad;

  public static final int ui_22_dp = 0x7f0705b0;

  public static final int ui_24_dp = 0x7f0705b6;

  public static final int ui_258_dp = 0x7f0705b8;

  public static final int ui_2_dp = 0x7f0705bd;

  public static final int ui_2_px = 0x7f0705be;

  public static final int ui_30_dp = 0x7f0705bf;

  public static final int ui_311_dp = 0x7f0705c0;

  public static final int ui_32_dp = 0x7f0705c3;

  public static final int ui_36_dp = 0x7f0705c7;

  public static final int ui_3_dp = 0x7f0705ca;

  public static final int ui_40_dp = 0x7f0705cb;

  public static final int ui_45_dp = 0x7f0705cf;

  public static final int ui_48_dp = 0x7f0705d2;

  /**
   * Blank final set to 0x7f0705d3 (2131166675) in the static initializer, one above the preceding
   * 0x5d2. It is not a constant expression, so a switch case label naming it does not compile,
   * while the neighbouring fields with declared values are allowed there.
   */
  public static final int ui_4_dp;

  public static final int ui_54_dp = 0x7f0705d6;

  public static final int ui_56_dp = 0x7f0705d7;

  public static final int ui_60_dp = 0x7f0705da;

  public static final int ui_62_dp = 0x7f0705db;

  public static final int ui_640_dp = 0x7f0705dc;

  public static final int ui_6_dp = 0x7f0705e0;

  public static final int ui_70_dp = 0x7f0705e1;

  public static final int ui_7_dp = 0x7f0705e6;

  public static final int ui_80_dp = 0x7f0705e7;

  public static final int ui_88_dp = 0x7f0705e8;

  public static final int ui_8_dp = 0x7f0705e9;

  public static final int ui_9_dp = 0x7f0705ee;

  /**
   * 0x5f3 is 1523, so this is 2131166707. The fields with this prefix step up to 0x5fe, with a
   * hole at 0x5f7 and another between 0x5fa and 0x5fe.
   */
  public static final int ui_sp_10 = 0x7f0705f3;

  public static final int ui_sp_11 = 0x7f0705f4;

  public static final int ui_sp_12 = 0x7f0705f5;

  public static final int ui_sp_13 = 0x7f0705f6;

  public static final int ui_sp_15 = 0x7f0705f8;

  public static final int ui_sp_16 = 0x7f0705f9;

  public static final int ui_sp_18 = 0x7f0705fa;

  public static final int ui_sp_9 = 0x7f0705fe;

  /**
   * At 0x7f0705ff, or 2131166719, this is the highest value in the class, 1535 above the lowest.
   * The lower half of every value therefore stays below 0x600.
   */
  public static final int wordSize = 0x7f0705ff;

  static {
    // Runs once, when the class is initialized, and gives each of the six blank finals its single
    // value. The block holds only literal assignments, so it calls no other code.
    magnifier_corner = 0x7f070339;
    magnifier_elevation = 0x7f07033a;
    magnifier_height = 0x7f07033b;
    magnifier_width = 0x7f07033d;
    // This value is assigned here rather than where the field is declared, so callers fetch it
    // through a field read when they run. An edit takes effect once this class alone is
    // recompiled.
    ui_16_dp = 0x7f0705a0;
    ui_4_dp = 0x7f0705d3;
  }

  /**
   * Private and empty, the only constructor keeps other classes from creating instances. All state
   * is static, so an instance would carry nothing.
   */
  private R$dimen() {}
}
