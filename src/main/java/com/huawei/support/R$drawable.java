/*
 * Declares a holder of 645 public static final int constants, each binding one name to one fixed
 * int value, with no methods apart from a private constructor. Nothing is computed or changed at
 * run time, so there is no shared mutable state and no call order to respect. All values lie
 * between 0x7f080009 and 0x7f08037c and rise strictly in declaration order, which keeps every
 * value unique within the class. Each field is a constant variable, so javac copies its value into
 * any calling code at compile time rather than reading it from here when that code runs.
 */
package com.huawei.support;

/**
 * The class is final and its constructor is private, so it can be neither subclassed nor
 * instantiated, and its fields are only reachable statically. The dollar sign is part of the
 * simple name here, so Java source refers to a constant as R$drawable.name. Because every
 * initializer is a compile-time constant, callers keep the value they were compiled against:
 * changing a value here without recompiling those callers leaves them holding the old number. The
 * constants are also legal case labels in a switch, and their uniqueness means two labels taken
 * from this class never collide.
 */
public final class R$drawable {
  /**
   * The abc_ entries form one unbroken run of 79 fields, from 0x7f080009 up to 0x7f080057. The
   * arithmetic is 0x57 minus 0x09, which is 0x4e or 78, plus one, giving 79 values for 79 names.
   * No value is therefore skipped inside the run, and the run ends right before alert_dialog_card.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080009;

  public static final int abc_action_bar_item_background_material = 0x7f08000a;

  public static final int abc_btn_borderless_material = 0x7f08000b;

  public static final int abc_btn_check_material = 0x7f08000c;

  public static final int abc_btn_check_material_anim = 0x7f08000d;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000e;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000f;

  public static final int abc_btn_colored_material = 0x7f080010;

  public static final int abc_btn_default_mtrl_shape = 0x7f080011;

  public static final int abc_btn_radio_material = 0x7f080012;

  public static final int abc_btn_radio_material_anim = 0x7f080013;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080014;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080015;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080016;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080017;

  public static final int abc_cab_background_internal_bg = 0x7f080018;

  public static final int abc_cab_background_top_material = 0x7f080019;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001a;

  public static final int abc_control_background_material = 0x7f08001b;

  public static final int abc_dialog_material_background = 0x7f08001c;

  public static final int abc_edit_text_material = 0x7f08001d;

  public static final int abc_ic_ab_back_material = 0x7f08001e;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001f;

  public static final int abc_ic_clear_material = 0x7f080020;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080021;

  public static final int abc_ic_go_search_api_material = 0x7f080022;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080023;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080024;

  public static final int abc_ic_menu_overflow_material = 0x7f080025;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080026;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080027;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080028;

  public static final int abc_ic_search_api_material = 0x7f080029;

  public static final int abc_ic_voice_search_api_material = 0x7f08002a;

  public static final int abc_item_background_holo_dark = 0x7f08002b;

  public static final int abc_item_background_holo_light = 0x7f08002c;

  public static final int abc_list_divider_material = 0x7f08002d;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002e;

  public static final int abc_list_focused_holo = 0x7f08002f;

  public static final int abc_list_longpressed_holo = 0x7f080030;

  public static final int abc_list_pressed_holo_dark = 0x7f080031;

  public static final int abc_list_pressed_holo_light = 0x7f080032;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080033;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080034;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080035;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080036;

  public static final int abc_list_selector_holo_dark = 0x7f080037;

  public static final int abc_list_selector_holo_light = 0x7f080038;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080039;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003a;

  public static final int abc_ratingbar_indicator_material = 0x7f08003b;

  public static final int abc_ratingbar_material = 0x7f08003c;

  public static final int abc_ratingbar_small_material = 0x7f08003d;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003e;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003f;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080040;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080041;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080042;

  public static final int abc_seekbar_thumb_material = 0x7f080043;

  public static final int abc_seekbar_tick_mark_material = 0x7f080044;

  public static final int abc_seekbar_track_material = 0x7f080045;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080046;

  public static final int abc_spinner_textfield_background_material = 0x7f080047;

  public static final int abc_star_black_48dp = 0x7f080048;

  public static final int abc_star_half_black_48dp = 0x7f080049;

  public static final int abc_switch_thumb_material = 0x7f08004a;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004b;

  public static final int abc_tab_indicator_material = 0x7f08004c;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004d;

  public static final int abc_text_cursor_material = 0x7f08004e;

  public static final int abc_text_select_handle_left_mtrl = 0x7f08004f;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080050;

  public static final int abc_text_select_handle_right_mtrl = 0x7f080051;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080052;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080053;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080054;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080055;

  public static final int abc_textfield_search_material = 0x7f080056;

  public static final int abc_vector_test = 0x7f080057;

  /**
   * This entry takes 0x7f080058, the value right after the last abc_ entry. After
   * ar_translate_button_background at 0x7f080059, the value 0x7f08005a is not assigned to any name
   * in this class, and 0x7f08005d is likewise skipped before baike_default. Values here are
   * therefore not contiguous overall, and an entry's value cannot be found by counting names.
   */
  public static final int alert_dialog_card = 0x7f080058;

  public static final int ar_translate_button_background = 0x7f080059;

  public static final int avd_hide_password = 0x7f08005b;

  public static final int avd_show_password = 0x7f08005c;

  public static final int baike_default = 0x7f08005e;

  /**
   * Eight btn_ names cover the nine-value span 0x7f080063 through 0x7f08006b. The value 0x7f080067
   * is unused here and separates the four checkbox entries from the four radio entries. The first
   * of these, 0x7f080063, also leaves 0x7f08005f through 0x7f080062 unassigned after
   * baike_default.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080063;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080064;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080065;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080066;

  public static final int btn_radio_off_mtrl = 0x7f080068;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080069;

  public static final int btn_radio_on_mtrl = 0x7f08006a;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08006b;

  /**
   * The five card_view_bg names are contiguous from 0x7f080071 to 0x7f080075, and chipgroup_bg
   * continues at 0x7f080076. Between the last btn_ value 0x7f08006b and 0x7f080071, five values
   * are unassigned: 0x6c through 0x70.
   */
  public static final int card_view_bg = 0x7f080071;

  public static final int card_view_bg_bottom = 0x7f080072;

  public static final int card_view_bg_middle = 0x7f080073;

  public static final int card_view_bg_pressed = 0x7f080074;

  public static final int card_view_bg_up = 0x7f080075;

  public static final int chipgroup_bg = 0x7f080076;

  /**
   * 0x7f080077 is skipped before this entry, so default_tapped_icon starts at 0x7f080078. The
   * design_ names that follow fill 0x7f08007a through 0x7f08007e without a gap.
   */
  public static final int default_tapped_icon = 0x7f080078;

  public static final int default_upload_image = 0x7f080079;

  public static final int design_fab_background = 0x7f08007a;

  public static final int design_ic_visibility = 0x7f08007b;

  public static final int design_ic_visibility_off = 0x7f08007c;

  public static final int design_password_eye = 0x7f08007d;

  public static final int design_snackbar_background = 0x7f08007e;

  public static final int divider = 0x7f08007f;

  /**
   * 0x7f080080 is skipped between divider and drawer_shape_bg.
   */
  public static final int drawer_shape_bg = 0x7f080081;

  /**
   * The eight emui_horizontal names form four light/_dark pairs on the contiguous values
   * 0x7f080082 through 0x7f080089, with each _dark value one above its light partner. Two
   * spellings appear, no_padding and nopadding, as separate names. A lookup by name has to match
   * the spelling exactly.
   */
  public static final int emui_horizontal_bolded_divider = 0x7f080082;

  public static final int emui_horizontal_bolded_divider_dark = 0x7f080083;

  public static final int emui_horizontal_bolded_divider_no_padding = 0x7f080084;

  public static final int emui_horizontal_bolded_divider_no_padding_dark = 0x7f080085;

  public static final int emui_horizontal_divider = 0x7f080086;

  public static final int emui_horizontal_divider_dark = 0x7f080087;

  public static final int emui_horizontal_divider_nopadding = 0x7f080088;

  public static final int emui_horizontal_divider_nopadding_dark = 0x7f080089;

  public static final int error_dialog_icon = 0x7f08008a;

  public static final int error_network = 0x7f08008b;

  public static final int error_network_160 = 0x7f08008c;

  /**
   * fastapp_download_bg takes 0x7f08008e, leaving 0x7f08008d unassigned. The next entry likewise
   * leaves 0x7f08008f unassigned.
   */
  public static final int fastapp_download_bg = 0x7f08008e;

  public static final int full_screen_language_bar_bg = 0x7f080090;

  public static final int full_screen_loading_background = 0x7f080091;

  /**
   * Nine values, 0x7f080092 through 0x7f08009a, are unassigned before this line. From here a
   * single unbroken run of 393 fields reaches 0x7f080223 at the end of the hwspinner entries:
   * 0x223 minus 0x9b is 392, and adding one gives 393. Inside that run, every value is used by
   * exactly one name.
   */
  public static final int hwadvancednumberpicker_shape_focused = 0x7f08009b;

  public static final int hwadvancednumberpicker_shape_focused_dark = 0x7f08009c;

  public static final int hwadvancednumberpicker_shape_focused_translucent = 0x7f08009d;

  public static final int hwadvancednumberpicker_shape_hovered_or_pressed = 0x7f08009e;

  public static final int hwadvancednumberpicker_shape_hovered_or_pressed_dark = 0x7f08009f;

  public static final int hwadvancednumberpicker_shape_hovered_or_pressed_translucent = 0x7f0800a0;

  public static final int hwadvancednumberpicker_shape_pressed = 0x7f0800a1;

  public static final int hwadvancednumberpicker_shape_pressed_dark = 0x7f0800a2;

  public static final int hwadvancednumberpicker_shape_pressed_translucent = 0x7f0800a3;

  public static final int hwadvancednumberpicker_state_middle_selector = 0x7f0800a4;

  public static final int hwadvancednumberpicker_state_middle_selector_dark = 0x7f0800a5;

  public static final int hwadvancednumberpicker_state_middle_selector_translucent = 0x7f0800a6;

  /**
   * The hwbutton names fill 80 consecutive values, 0x7f0800a7 through 0x7f0800f6, since 0xf6 minus
   * 0xa7 is 79, plus one. Many appear as a plain form followed by _dark and _translucent forms,
   * and several have _small counterparts.
   */
  public static final int hwbutton_borderless = 0x7f0800a7;

  public static final int hwbutton_borderless_dark_focused = 0x7f0800a8;

  public static final int hwbutton_borderless_dark_hovered_or_pressed = 0x7f0800a9;

  public static final int hwbutton_borderless_dark_pressed = 0x7f0800aa;

  public static final int hwbutton_borderless_focused = 0x7f0800ab;

  public static final int hwbutton_borderless_hovered_or_pressed = 0x7f0800ac;

  public static final int hwbutton_borderless_pressed = 0x7f0800ad;

  public static final int hwbutton_borderless_small = 0x7f0800ae;

  public static final int hwbutton_borderless_small_dark_focused = 0x7f0800af;

  public static final int hwbutton_borderless_small_dark_hovered_or_pressed = 0x7f0800b0;

  public static final int hwbutton_borderless_small_dark_pressed = 0x7f0800b1;

  public static final int hwbutton_borderless_small_focused = 0x7f0800b2;

  public static final int hwbutton_borderless_small_hovered_or_pressed = 0x7f0800b3;

  public static final int hwbutton_borderless_small_pressed = 0x7f0800b4;

  public static final int hwbutton_borderless_small_translucent_focused = 0x7f0800b5;

  public static final int hwbutton_borderless_small_translucent_hovered_or_pressed = 0x7f0800b6;

  public static final int hwbutton_borderless_small_translucent_pressed = 0x7f0800b7;

  public static final int hwbutton_borderless_translucent_focused = 0x7f0800b8;

  public static final int hwbutton_borderless_translucent_hovered_or_pressed = 0x7f0800b9;

  public static final int hwbutton_borderless_translucent_pressed = 0x7f0800ba;

  public static final int hwbutton_default_emui = 0x7f0800bb;

  public static final int hwbutton_default_emui_dark = 0x7f0800bc;

  public static final int hwbutton_default_emui_disable_drawable = 0x7f0800bd;

  public static final int hwbutton_default_emui_disable_drawable_dark = 0x7f0800be;

  public static final int hwbutton_default_emui_disable_drawable_translucent = 0x7f0800bf;

  public static final int hwbutton_default_emui_drawable = 0x7f0800c0;

  public static final int hwbutton_default_emui_drawable_dark = 0x7f0800c1;

  public static final int hwbutton_default_emui_drawable_translucent = 0x7f0800c2;

  public static final int hwbutton_default_emui_pressed_layer = 0x7f0800c3;

  public static final int hwbutton_default_emui_pressed_layer_dark = 0x7f0800c4;

  public static final int hwbutton_default_emui_pressed_layer_translucent = 0x7f0800c5;

  public static final int hwbutton_default_emui_translucent = 0x7f0800c6;

  public static final int hwbutton_default_small_emui = 0x7f0800c7;

  public static final int hwbutton_default_small_emui_dark = 0x7f0800c8;

  public static final int hwbutton_default_small_emui_disable_drawable = 0x7f0800c9;

  public static final int hwbutton_default_small_emui_disable_drawable_dark = 0x7f0800ca;

  public static final int hwbutton_default_small_emui_disable_drawable_translucent = 0x7f0800cb;

  public static final int hwbutton_default_small_emui_drawable = 0x7f0800cc;

  public static final int hwbutton_default_small_emui_drawable_dark = 0x7f0800cd;

  public static final int hwbutton_default_small_emui_drawable_translucent = 0x7f0800ce;

  public static final int hwbutton_default_small_emui_pressed_layer = 0x7f0800cf;

  public static final int hwbutton_default_small_emui_pressed_layer_dark = 0x7f0800d0;

  public static final int hwbutton_default_small_emui_pressed_layer_translucent = 0x7f0800d1;

  public static final int hwbutton_default_small_emui_translucent = 0x7f0800d2;

  public static final int hwbutton_emphasize_emui = 0x7f0800d3;

  public static final int hwbutton_emphasize_emui_dark = 0x7f0800d4;

  public static final int hwbutton_emphasize_emui_disable_drawable = 0x7f0800d5;

  public static final int hwbutton_emphasize_emui_disable_drawable_dark = 0x7f0800d6;

  public static final int hwbutton_emphasize_emui_disable_drawable_translucent = 0x7f0800d7;

  public static final int hwbutton_emphasize_emui_drawable = 0x7f0800d8;

  public static final int hwbutton_emphasize_emui_drawable_dark = 0x7f0800d9;

  public static final int hwbutton_emphasize_emui_drawable_translucent = 0x7f0800da;

  public static final int hwbutton_emphasize_emui_pressed_layer = 0x7f0800db;

  public static final int hwbutton_emphasize_emui_pressed_layer_dark = 0x7f0800dc;

  public static final int hwbutton_emphasize_emui_pressed_layer_translucent = 0x7f0800dd;

  public static final int hwbutton_emphasize_emui_translucent = 0x7f0800de;

  public static final int hwbutton_emphasize_small_emui = 0x7f0800df;

  public static final int hwbutton_emphasize_small_emui_dark = 0x7f0800e0;

  public static final int hwbutton_emphasize_small_emui_disable_drawable = 0x7f0800e1;

  public static final int hwbutton_emphasize_small_emui_disable_drawable_dark = 0x7f0800e2;

  public static final int hwbutton_emphasize_small_emui_disable_drawable_translucent = 0x7f0800e3;

  public static final int hwbutton_emphasize_small_emui_drawable = 0x7f0800e4;

  public static final int hwbutton_emphasize_small_emui_drawable_dark = 0x7f0800e5;

  public static final int hwbutton_emphasize_small_emui_drawable_translucent = 0x7f0800e6;

  public static final int hwbutton_emphasize_small_emui_pressed_layer = 0x7f0800e7;

  public static final int hwbutton_emphasize_small_emui_pressed_layer_dark = 0x7f0800e8;

  public static final int hwbutton_emphasize_small_emui_pressed_layer_translucent = 0x7f0800e9;

  public static final int hwbutton_emphasize_small_emui_translucent = 0x7f0800ea;

  public static final int hwbutton_focused_outer_stroke = 0x7f0800eb;

  public static final int hwbutton_focused_outer_stroke_dark = 0x7f0800ec;

  public static final int hwbutton_focused_outer_stroke_dark_small = 0x7f0800ed;

  public static final int hwbutton_focused_outer_stroke_small = 0x7f0800ee;

  public static final int hwbutton_focused_outer_stroke_translucent = 0x7f0800ef;

  public static final int hwbutton_focused_outer_stroke_translucent_small = 0x7f0800f0;

  public static final int hwbutton_selector_borderless_emui = 0x7f0800f1;

  public static final int hwbutton_selector_borderless_emui_dark = 0x7f0800f2;

  public static final int hwbutton_selector_borderless_emui_small = 0x7f0800f3;

  public static final int hwbutton_selector_borderless_emui_small_dark = 0x7f0800f4;

  public static final int hwbutton_selector_borderless_emui_small_translucent = 0x7f0800f5;

  public static final int hwbutton_selector_borderless_emui_translucent = 0x7f0800f6;

  /**
   * The hwcheckbox names take 180 consecutive values, 0x7f0800f7 through 0x7f0801aa, since 0x1aa
   * minus 0xf7 is 179, plus one. Most groups are a grid of three sizes (large, normal, small)
   * crossed with a plain, a _dark and a _translucent form.
   */
  public static final int hwcheckbox_focused_bg_large = 0x7f0800f7;

  public static final int hwcheckbox_focused_bg_large_dark = 0x7f0800f8;

  public static final int hwcheckbox_focused_bg_large_translucent = 0x7f0800f9;

  public static final int hwcheckbox_focused_bg_normal = 0x7f0800fa;

  public static final int hwcheckbox_focused_bg_normal_dark = 0x7f0800fb;

  public static final int hwcheckbox_focused_bg_normal_translucent = 0x7f0800fc;

  public static final int hwcheckbox_focused_bg_small = 0x7f0800fd;

  public static final int hwcheckbox_focused_bg_small_dark = 0x7f0800fe;

  public static final int hwcheckbox_focused_bg_small_translucent = 0x7f0800ff;

  public static final int hwcheckbox_hovered_bg_large = 0x7f080100;

  public static final int hwcheckbox_hovered_bg_large_dark = 0x7f080101;

  public static final int hwcheckbox_hovered_bg_large_translucent = 0x7f080102;

  public static final int hwcheckbox_hovered_bg_normal = 0x7f080103;

  public static final int hwcheckbox_hovered_bg_normal_dark = 0x7f080104;

  public static final int hwcheckbox_hovered_bg_normal_translucent = 0x7f080105;

  public static final int hwcheckbox_hovered_bg_small = 0x7f080106;

  public static final int hwcheckbox_hovered_bg_small_dark = 0x7f080107;

  public static final int hwcheckbox_hovered_bg_small_translucent = 0x7f080108;

  /**
   * The off2on names form one full 3-by-3 grid. Three sizes times three forms gives nine names on
   * 0x7f080109 through 0x7f080111, since 0x111 minus 0x109 is 8, plus one. The on2off group
   * further down repeats the same grid on 0x7f08013f through 0x7f080147.
   */
  public static final int hwcheckbox_off2on_large = 0x7f080109;

  public static final int hwcheckbox_off2on_large_dark = 0x7f08010a;

  public static final int hwcheckbox_off2on_large_translucent = 0x7f08010b;

  public static final int hwcheckbox_off2on_normal = 0x7f08010c;

  public static final int hwcheckbox_off2on_normal_dark = 0x7f08010d;

  public static final int hwcheckbox_off2on_normal_translucent = 0x7f08010e;

  public static final int hwcheckbox_off2on_small = 0x7f08010f;

  public static final int hwcheckbox_off2on_small_dark = 0x7f080110;

  public static final int hwcheckbox_off2on_small_translucent = 0x7f080111;

  /**
   * In these names _dark comes before the size, as in off_dark_large, whereas the off2on names put
   * it after the size. These three also have no _translucent form, so a name built from one
   * pattern does not exist in the other.
   */
  public static final int hwcheckbox_off_dark_large = 0x7f080112;

  public static final int hwcheckbox_off_dark_normal = 0x7f080113;

  public static final int hwcheckbox_off_dark_small = 0x7f080114;

  public static final int hwcheckbox_off_disable_dark_large = 0x7f080115;

  public static final int hwcheckbox_off_disable_dark_normal = 0x7f080116;

  public static final int hwcheckbox_off_disable_dark_small = 0x7f080117;

  public static final int hwcheckbox_off_disable_large = 0x7f080118;

  public static final int hwcheckbox_off_disable_large_translucent = 0x7f080119;

  public static final int hwcheckbox_off_disable_normal = 0x7f08011a;

  public static final int hwcheckbox_off_disable_normal_translucent = 0x7f08011b;

  public static final int hwcheckbox_off_disable_small = 0x7f08011c;

  public static final int hwcheckbox_off_disable_small_translucent = 0x7f08011d;

  public static final int hwcheckbox_off_disabled_focused_large = 0x7f08011e;

  public static final int hwcheckbox_off_disabled_focused_large_dark = 0x7f08011f;

  public static final int hwcheckbox_off_disabled_focused_large_translucent = 0x7f080120;

  public static final int hwcheckbox_off_disabled_focused_normal = 0x7f080121;

  public static final int hwcheckbox_off_disabled_focused_normal_dark = 0x7f080122;

  public static final int hwcheckbox_off_disabled_focused_normal_translucent = 0x7f080123;

  public static final int hwcheckbox_off_disabled_focused_small = 0x7f080124;

  public static final int hwcheckbox_off_disabled_focused_small_dark = 0x7f080125;

  public static final int hwcheckbox_off_disabled_focused_small_translucent = 0x7f080126;

  public static final int hwcheckbox_off_focused_large = 0x7f080127;

  public static final int hwcheckbox_off_focused_large_dark = 0x7f080128;

  public static final int hwcheckbox_off_focused_large_translucent = 0x7f080129;

  public static final int hwcheckbox_off_focused_normal = 0x7f08012a;

  public static final int hwcheckbox_off_focused_normal_dark = 0x7f08012b;

  public static final int hwcheckbox_off_focused_normal_translucent = 0x7f08012c;

  public static final int hwcheckbox_off_focused_small = 0x7f08012d;

  public static final int hwcheckbox_off_focused_small_dark = 0x7f08012e;

  public static final int hwcheckbox_off_focused_small_translucent = 0x7f08012f;

  public static final int hwcheckbox_off_hover_large = 0x7f080130;

  public static final int hwcheckbox_off_hover_large_dark = 0x7f080131;

  public static final int hwcheckbox_off_hover_large_translucent = 0x7f080132;

  public static final int hwcheckbox_off_hover_normal = 0x7f080133;

  public static final int hwcheckbox_off_hover_normal_dark = 0x7f080134;

  public static final int hwcheckbox_off_hover_normal_translucent = 0x7f080135;

  public static final int hwcheckbox_off_hover_small = 0x7f080136;

  public static final int hwcheckbox_off_hover_small_dark = 0x7f080137;

  public static final int hwcheckbox_off_hover_small_translucent = 0x7f080138;

  /**
   * This group has only a plain and a _translucent form per size, six names on 0x7f080139 through
   * 0x7f08013e. The matching dark entries are the earlier hwcheckbox_off_dark_* names starting at
   * 0x7f080112.
   */
  public static final int hwcheckbox_off_large = 0x7f080139;

  public static final int hwcheckbox_off_large_translucent = 0x7f08013a;

  public static final int hwcheckbox_off_normal = 0x7f08013b;

  public static final int hwcheckbox_off_normal_translucent = 0x7f08013c;

  public static final int hwcheckbox_off_small = 0x7f08013d;

  public static final int hwcheckbox_off_small_translucent = 0x7f08013e;

  public static final int hwcheckbox_on2off_large = 0x7f08013f;

  public static final int hwcheckbox_on2off_large_dark = 0x7f080140;

  public static final int hwcheckbox_on2off_large_translucent = 0x7f080141;

  public static final int hwcheckbox_on2off_normal = 0x7f080142;

  public static final int hwcheckbox_on2off_normal_dark = 0x7f080143;

  public static final int hwcheckbox_on2off_normal_translucent = 0x7f080144;

  public static final int hwcheckbox_on2off_small = 0x7f080145;

  public static final int hwcheckbox_on2off_small_dark = 0x7f080146;

  public static final int hwcheckbox_on2off_small_translucent = 0x7f080147;

  public static final int hwcheckbox_on_dark_large = 0x7f080148;

  public static final int hwcheckbox_on_dark_normal = 0x7f080149;

  public static final int hwcheckbox_on_dark_small = 0x7f08014a;

  public static final int hwcheckbox_on_disable_dark_large = 0x7f08014b;

  public static final int hwcheckbox_on_disable_dark_normal = 0x7f08014c;

  public static final int hwcheckbox_on_disable_dark_small = 0x7f08014d;

  public static final int hwcheckbox_on_disable_large = 0x7f08014e;

  public static final int hwcheckbox_on_disable_large_translucent = 0x7f08014f;

  public static final int hwcheckbox_on_disable_normal = 0x7f080150;

  public static final int hwcheckbox_on_disable_normal_translucent = 0x7f080151;

  public static final int hwcheckbox_on_disable_small = 0x7f080152;

  public static final int hwcheckbox_on_disable_small_translucent = 0x7f080153;

  public static final int hwcheckbox_on_disabled_focused_large = 0x7f080154;

  public static final int hwcheckbox_on_disabled_focused_large_dark = 0x7f080155;

  public static final int hwcheckbox_on_disabled_focused_large_translucent = 0x7f080156;

  public static final int hwcheckbox_on_disabled_focused_normal = 0x7f080157;

  public static final int hwcheckbox_on_disabled_focused_normal_dark = 0x7f080158;

  public static final int hwcheckbox_on_disabled_focused_normal_translucent = 0x7f080159;

  public static final int hwcheckbox_on_disabled_focused_small = 0x7f08015a;

  public static final int hwcheckbox_on_disabled_focused_small_dark = 0x7f08015b;

  public static final int hwcheckbox_on_disabled_focused_small_translucent = 0x7f08015c;

  public static final int hwcheckbox_on_focused_large = 0x7f08015d;

  public static final int hwcheckbox_on_focused_large_dark = 0x7f08015e;

  public static final int hwcheckbox_on_focused_large_translucent = 0x7f08015f;

  public static final int hwcheckbox_on_focused_normal = 0x7f080160;

  public static final int hwcheckbox_on_focused_normal_dark = 0x7f080161;

  public static final int hwcheckbox_on_focused_normal_translucent = 0x7f080162;

  public static final int hwcheckbox_on_focused_small = 0x7f080163;

  public static final int hwcheckbox_on_focused_small_dark = 0x7f080164;

  public static final int hwcheckbox_on_focused_small_translucent = 0x7f080165;

  public static final int hwcheckbox_on_hover_large = 0x7f080166;

  public static final int hwcheckbox_on_hover_large_dark = 0x7f080167;

  public static final int hwcheckbox_on_hover_large_translucent = 0x7f080168;

  public static final int hwcheckbox_on_hover_normal = 0x7f080169;

  public static final int hwcheckbox_on_hover_normal_dark = 0x7f08016a;

  public static final int hwcheckbox_on_hover_normal_translucent = 0x7f08016b;

  public static final int hwcheckbox_on_hover_small = 0x7f08016c;

  public static final int hwcheckbox_on_hover_small_dark = 0x7f08016d;

  public static final int hwcheckbox_on_hover_small_translucent = 0x7f08016e;

  public static final int hwcheckbox_on_large = 0x7f08016f;

  public static final int hwcheckbox_on_large_translucent = 0x7f080170;

  public static final int hwcheckbox_on_normal = 0x7f080171;

  public static final int hwcheckbox_on_normal_translucent = 0x7f080172;

  public static final int hwcheckbox_on_small = 0x7f080173;

  public static final int hwcheckbox_on_small_translucent = 0x7f080174;

  /**
   * The 18 selector names on 0x7f080175 through 0x7f080186 give each size six forms: plain, _dark,
   * _dark_v21, _translucent, _translucent_v21 and _v21. Three sizes times six forms gives 18,
   * which matches 0x186 minus 0x175, plus one.
   */
  public static final int hwcheckbox_selector_emui_large = 0x7f080175;

  public static final int hwcheckbox_selector_emui_large_dark = 0x7f080176;

  public static final int hwcheckbox_selector_emui_large_dark_v21 = 0x7f080177;

  public static final int hwcheckbox_selector_emui_large_translucent = 0x7f080178;

  public static final int hwcheckbox_selector_emui_large_translucent_v21 = 0x7f080179;

  public static final int hwcheckbox_selector_emui_large_v21 = 0x7f08017a;

  public static final int hwcheckbox_selector_emui_normal = 0x7f08017b;

  public static final int hwcheckbox_selector_emui_normal_dark = 0x7f08017c;

  public static final int hwcheckbox_selector_emui_normal_dark_v21 = 0x7f08017d;

  public static final int hwcheckbox_selector_emui_normal_translucent = 0x7f08017e;

  public static final int hwcheckbox_selector_emui_normal_translucent_v21 = 0x7f08017f;

  public static final int hwcheckbox_selector_emui_normal_v21 = 0x7f080180;

  public static final int hwcheckbox_selector_emui_small = 0x7f080181;

  public static final int hwcheckbox_selector_emui_small_dark = 0x7f080182;

  public static final int hwcheckbox_selector_emui_small_dark_v21 = 0x7f080183;

  public static final int hwcheckbox_selector_emui_small_translucent = 0x7f080184;

  public static final int hwcheckbox_selector_emui_small_translucent_v21 = 0x7f080185;

  public static final int hwcheckbox_selector_emui_small_v21 = 0x7f080186;

  /**
   * The 36 vector names on 0x7f080187 through 0x7f0801aa form four blocks of nine: off_disable,
   * off, on_disable and on. Each block crosses three sizes with three forms, so 4 times 9 is 36,
   * which matches 0x1aa minus 0x187 (35) plus one. Within each nine, the order is size first, then
   * plain, _dark and _translucent.
   */
  public static final int hwcheckbox_vector_off_disable_large = 0x7f080187;

  public static final int hwcheckbox_vector_off_disable_large_dark = 0x7f080188;

  public static final int hwcheckbox_vector_off_disable_large_translucent = 0x7f080189;

  public static final int hwcheckbox_vector_off_disable_normal = 0x7f08018a;

  public static final int hwcheckbox_vector_off_disable_normal_dark = 0x7f08018b;

  public static final int hwcheckbox_vector_off_disable_normal_translucent = 0x7f08018c;

  public static final int hwcheckbox_vector_off_disable_small = 0x7f08018d;

  public static final int hwcheckbox_vector_off_disable_small_dark = 0x7f08018e;

  public static final int hwcheckbox_vector_off_disable_small_translucent = 0x7f08018f;

  public static final int hwcheckbox_vector_off_large = 0x7f080190;

  public static final int hwcheckbox_vector_off_large_dark = 0x7f080191;

  public static final int hwcheckbox_vector_off_large_translucent = 0x7f080192;

  public static final int hwcheckbox_vector_off_normal = 0x7f080193;

  public static final int hwcheckbox_vector_off_normal_dark = 0x7f080194;

  public static final int hwcheckbox_vector_off_normal_translucent = 0x7f080195;

  public static final int hwcheckbox_vector_off_small = 0x7f080196;

  public static final int hwcheckbox_vector_off_small_dark = 0x7f080197;

  public static final int hwcheckbox_vector_off_small_translucent = 0x7f080198;

  public static final int hwcheckbox_vector_on_disable_large = 0x7f080199;

  public static final int hwcheckbox_vector_on_disable_large_dark = 0x7f08019a;

  public static final int hwcheckbox_vector_on_disable_large_translucent = 0x7f08019b;

  public static final int hwcheckbox_vector_on_disable_normal = 0x7f08019c;

  public static final int hwcheckbox_vector_on_disable_normal_dark = 0x7f08019d;

  public static final int hwcheckbox_vector_on_disable_normal_translucent = 0x7f08019e;

  public static final int hwcheckbox_vector_on_disable_small = 0x7f08019f;

  public static final int hwcheckbox_vector_on_disable_small_dark = 0x7f0801a0;

  public static final int hwcheckbox_vector_on_disable_small_translucent = 0x7f0801a1;

  public static final int hwcheckbox_vector_on_large = 0x7f0801a2;

  public static final int hwcheckbox_vector_on_large_dark = 0x7f0801a3;

  public static final int hwcheckbox_vector_on_large_translucent = 0x7f0801a4;

  public static final int hwcheckbox_vector_on_normal = 0x7f0801a5;

  public static final int hwcheckbox_vector_on_normal_dark = 0x7f0801a6;

  public static final int hwcheckbox_vector_on_normal_translucent = 0x7f0801a7;

  public static final int hwcheckbox_vector_on_small = 0x7f0801a8;

  public static final int hwcheckbox_vector_on_small_dark = 0x7f0801a9;

  public static final int hwcheckbox_vector_on_small_translucent = 0x7f0801aa;

  /**
   * These two hwedittext entries continue the run at 0x7f0801ab and 0x7f0801ac, right after the
   * last hwcheckbox value.
   */
  public static final int hwedittext_default_bubble_emui = 0x7f0801ab;

  public static final int hwedittext_default_bubble_emui_white = 0x7f0801ac;

  /**
   * The 15 hwprogressbar names cover 0x7f0801ad through 0x7f0801bb. bg, primary and secondary each
   * have four forms (common_emui, emui, emui_dark, emui_translucent), and horizontal has three,
   * with no common form. That gives 4 plus 3 plus 4 plus 4, or 15, matching 0x1bb minus 0x1ad,
   * plus one.
   */
  public static final int hwprogressbar_bg_common_emui = 0x7f0801ad;

  public static final int hwprogressbar_bg_emui = 0x7f0801ae;

  public static final int hwprogressbar_bg_emui_dark = 0x7f0801af;

  public static final int hwprogressbar_bg_emui_translucent = 0x7f0801b0;

  public static final int hwprogressbar_horizontal_emui = 0x7f0801b1;

  public static final int hwprogressbar_horizontal_emui_dark = 0x7f0801b2;

  public static final int hwprogressbar_horizontal_emui_translucent = 0x7f0801b3;

  public static final int hwprogressbar_primary_common_emui = 0x7f0801b4;

  public static final int hwprogressbar_primary_emui = 0x7f0801b5;

  public static final int hwprogressbar_primary_emui_dark = 0x7f0801b6;

  public static final int hwprogressbar_primary_emui_translucent = 0x7f0801b7;

  public static final int hwprogressbar_secondary_common_emui = 0x7f0801b8;

  public static final int hwprogressbar_secondary_emui = 0x7f0801b9;

  public static final int hwprogressbar_secondary_emui_dark = 0x7f0801ba;

  public static final int hwprogressbar_secondary_emui_translucent = 0x7f0801bb;

  /**
   * The hwradiobutton names fill 69 consecutive values, 0x7f0801bc through 0x7f080200, since 0x200
   * minus 0x1bc is 68, plus one. Their suffixes vary in placement, as checked_dark_bg beside
   * checked_bg_focused, so names have to be copied exactly rather than assembled from a pattern.
   */
  public static final int hwradiobutton_checked_bg = 0x7f0801bc;

  public static final int hwradiobutton_checked_bg_focused = 0x7f0801bd;

  public static final int hwradiobutton_checked_bg_hover = 0x7f0801be;

  public static final int hwradiobutton_checked_dark_bg = 0x7f0801bf;

  public static final int hwradiobutton_checked_dark_bg_focused = 0x7f0801c0;

  public static final int hwradiobutton_checked_dark_bg_hover = 0x7f0801c1;

  public static final int hwradiobutton_checked_disable_bg = 0x7f0801c2;

  public static final int hwradiobutton_checked_disable_dark_bg = 0x7f0801c3;

  public static final int hwradiobutton_checked_disable_translucent_bg = 0x7f0801c4;

  public static final int hwradiobutton_checked_translucent_bg = 0x7f0801c5;

  public static final int hwradiobutton_checked_translucent_bg_focused = 0x7f0801c6;

  public static final int hwradiobutton_checked_translucent_bg_hover = 0x7f0801c7;

  public static final int hwradiobutton_focused_bg = 0x7f0801c8;

  public static final int hwradiobutton_focused_bg_dark = 0x7f0801c9;

  public static final int hwradiobutton_focused_bg_translucent = 0x7f0801ca;

  public static final int hwradiobutton_hovered_bg = 0x7f0801cb;

  public static final int hwradiobutton_hovered_bg_dark = 0x7f0801cc;

  public static final int hwradiobutton_hovered_bg_translucent = 0x7f0801cd;

  public static final int hwradiobutton_off = 0x7f0801ce;

  public static final int hwradiobutton_off2on = 0x7f0801cf;

  public static final int hwradiobutton_off2on_dark = 0x7f0801d0;

  public static final int hwradiobutton_off2on_translucent = 0x7f0801d1;

  public static final int hwradiobutton_off_dark = 0x7f0801d2;

  public static final int hwradiobutton_off_disable = 0x7f0801d3;

  public static final int hwradiobutton_off_disable_dark = 0x7f0801d4;

  public static final int hwradiobutton_off_disable_focused = 0x7f0801d5;

  public static final int hwradiobutton_off_disable_focused_dark = 0x7f0801d6;

  public static final int hwradiobutton_off_disable_focused_translucent = 0x7f0801d7;

  public static final int hwradiobutton_off_disable_translucent = 0x7f0801d8;

  public static final int hwradiobutton_off_focused = 0x7f0801d9;

  public static final int hwradiobutton_off_focused_dark = 0x7f0801da;

  public static final int hwradiobutton_off_focused_translucent = 0x7f0801db;

  public static final int hwradiobutton_off_hover = 0x7f0801dc;

  public static final int hwradiobutton_off_hover_dark = 0x7f0801dd;

  public static final int hwradiobutton_off_hover_translucent = 0x7f0801de;

  public static final int hwradiobutton_off_translucent = 0x7f0801df;

  public static final int hwradiobutton_on = 0x7f0801e0;

  public static final int hwradiobutton_on2off = 0x7f0801e1;

  public static final int hwradiobutton_on2off_dark = 0x7f0801e2;

  public static final int hwradiobutton_on2off_translucent = 0x7f0801e3;

  public static final int hwradiobutton_on_dark = 0x7f0801e4;

  public static final int hwradiobutton_on_disable = 0x7f0801e5;

  public static final int hwradiobutton_on_disable_dark = 0x7f0801e6;

  public static final int hwradiobutton_on_disable_focused = 0x7f0801e7;

  public static final int hwradiobutton_on_disable_focused_dark = 0x7f0801e8;

  public static final int hwradiobutton_on_disable_focused_translucent = 0x7f0801e9;

  public static final int hwradiobutton_on_disable_translucent = 0x7f0801ea;

  public static final int hwradiobutton_on_focused = 0x7f0801eb;

  public static final int hwradiobutton_on_focused_dark = 0x7f0801ec;

  public static final int hwradiobutton_on_focused_translucent = 0x7f0801ed;

  public static final int hwradiobutton_on_hover = 0x7f0801ee;

  public static final int hwradiobutton_on_hover_dark = 0x7f0801ef;

  public static final int hwradiobutton_on_hover_translucent = 0x7f0801f0;

  public static final int hwradiobutton_on_translucent = 0x7f0801f1;

  /**
   * Only three selector names exist for hwradiobutton: plain, _dark and _translucent on 0x7f0801f2
   * through 0x7f0801f4. There is no size split as there is for hwcheckbox.
   */
  public static final int hwradiobutton_selector_emui = 0x7f0801f2;

  public static final int hwradiobutton_selector_emui_dark = 0x7f0801f3;

  public static final int hwradiobutton_selector_emui_translucent = 0x7f0801f4;

  public static final int hwradiobutton_unchecked_bg = 0x7f0801f5;

  public static final int hwradiobutton_unchecked_bg_focused = 0x7f0801f6;

  public static final int hwradiobutton_unchecked_bg_hover = 0x7f0801f7;

  public static final int hwradiobutton_unchecked_dark_bg = 0x7f0801f8;

  public static final int hwradiobutton_unchecked_dark_bg_focused = 0x7f0801f9;

  public static final int hwradiobutton_unchecked_dark_bg_hover = 0x7f0801fa;

  public static final int hwradiobutton_unchecked_disable_bg = 0x7f0801fb;

  public static final int hwradiobutton_unchecked_disable_dark_bg = 0x7f0801fc;

  public static final int hwradiobutton_unchecked_disable_translucent_bg = 0x7f0801fd;

  public static final int hwradiobutton_unchecked_translucent_bg = 0x7f0801fe;

  public static final int hwradiobutton_unchecked_translucent_bg_focused = 0x7f0801ff;

  public static final int hwradiobutton_unchecked_translucent_bg_hover = 0x7f080200;

  /**
   * These singles, 0x7f080201 through 0x7f080203, continue the unbroken run between the
   * hwradiobutton and hwspinner groups.
   */
  public static final int hwscrollbarview_selector_thumb = 0x7f080201;

  public static final int hwsearchview_shape_normal = 0x7f080202;

  public static final int hwsearchview_shape_normal_white = 0x7f080203;

  /**
   * The 32 hwspinner names on 0x7f080204 through 0x7f080223 close the 393-value run begun by
   * hwadvancednumberpicker. 0x223 minus 0x204 is 31, plus one gives 32.
   */
  public static final int hwspinner_bg_focused = 0x7f080204;

  public static final int hwspinner_bg_focused_dark = 0x7f080205;

  public static final int hwspinner_bg_focused_translucent = 0x7f080206;

  public static final int hwspinner_bg_hovered_or_pressed = 0x7f080207;

  public static final int hwspinner_bg_hovered_or_pressed_dark = 0x7f080208;

  public static final int hwspinner_bg_hovered_or_pressed_translucent = 0x7f080209;

  public static final int hwspinner_default_emui = 0x7f08020a;

  public static final int hwspinner_disabled_emui = 0x7f08020b;

  public static final int hwspinner_divider_horizontal_gray_emui = 0x7f08020c;

  public static final int hwspinner_divider_horizontal_gray_emui_dark = 0x7f08020d;

  public static final int hwspinner_item_card_bg = 0x7f08020e;

  public static final int hwspinner_item_card_bg_dark = 0x7f08020f;

  public static final int hwspinner_list_selector_background_focused = 0x7f080210;

  public static final int hwspinner_list_selector_background_focused_dark = 0x7f080211;

  public static final int hwspinner_list_selector_background_hovered_or_pressed = 0x7f080212;

  public static final int hwspinner_list_selector_background_hovered_or_pressed_dark = 0x7f080213;

  public static final int hwspinner_list_selector_background_pressed = 0x7f080214;

  public static final int hwspinner_list_selector_background_pressed_dark = 0x7f080215;

  public static final int hwspinner_list_selector_background_selected = 0x7f080216;

  public static final int hwspinner_list_selector_background_selected_dark = 0x7f080217;

  public static final int hwspinner_list_selector_emui = 0x7f080218;

  public static final int hwspinner_list_selector_emui_dark = 0x7f080219;

  public static final int hwspinner_menu = 0x7f08021a;

  public static final int hwspinner_menu_bg = 0x7f08021b;

  public static final int hwspinner_menu_bg_dark = 0x7f08021c;

  public static final int hwspinner_menu_bg_translucent = 0x7f08021d;

  public static final int hwspinner_menu_dark = 0x7f08021e;

  public static final int hwspinner_menu_translucent = 0x7f08021f;

  public static final int hwspinner_selector_background_emui = 0x7f080220;

  public static final int hwspinner_selector_background_emui_dark = 0x7f080221;

  public static final int hwspinner_selector_background_emui_translate = 0x7f080222;

  public static final int hwspinner_selector_background_emui_translucent = 0x7f080223;

  /**
   * 70 values, 0x7f080224 through 0x7f080269, are unassigned before ic_add. The 69 ic_ names that
   * follow are spread over the 148-value span 0x7f08026a to 0x7f0802fd, so gaps are frequent among
   * them. For example, 0x7f08026b lies unassigned between ic_add and ic_back.
   */
  public static final int ic_add = 0x7f08026a;

  public static final int ic_back = 0x7f08026c;

  public static final int ic_back_white = 0x7f08026d;

  public static final int ic_big_default_photo = 0x7f08026e;

  public static final int ic_bottomsheet_close = 0x7f08026f;

  public static final int ic_bottomsheet_handle_normal = 0x7f080270;

  public static final int ic_box_selection = 0x7f080271;

  public static final int ic_btn_cancel = 0x7f080274;

  public static final int ic_cancel_circle = 0x7f080276;

  public static final int ic_clock_black_24dp = 0x7f08027b;

  public static final int ic_confirm_circle = 0x7f08027f;

  public static final int ic_default_photo = 0x7f080285;

  public static final int ic_delete = 0x7f080286;

  public static final int ic_doc_scan_shortcut = 0x7f080287;

  public static final int ic_docrectify_crop = 0x7f080288;

  public static final int ic_docrectify_effect = 0x7f080289;

  public static final int ic_docrectify_rotate = 0x7f08028a;

  public static final int ic_eraser = 0x7f08028c;

  public static final int ic_hiboard_express_cngg = 0x7f08028e;

  /**
   * ic_ixbeto_privacy_logo at 0x7f080290 is declared before ic_hivision at 0x7f080291 even though
   * it sorts after it by name. The same happens with ic_launcher_ixbeto and ic_launcher_hivision.
   * Declaration order therefore follows ascending value, not name order.
   */
  public static final int ic_ixbeto_privacy_logo = 0x7f080290;

  public static final int ic_hivision = 0x7f080291;

  public static final int ic_hivision_knowresult_nopicture = 0x7f080292;

  public static final int ic_hivoice_scan = 0x7f080295;

  public static final int ic_keyboard_black_24dp = 0x7f080297;

  public static final int ic_launcher_background = 0x7f08029a;

  public static final int ic_launcher_ixbeto = 0x7f08029b;

  public static final int ic_launcher_hivision = 0x7f08029c;

  public static final int ic_message_point = 0x7f0802a4;

  public static final int ic_more = 0x7f0802a5;

  public static final int ic_mtrl_checked_circle = 0x7f0802a6;

  public static final int ic_mtrl_chip_checked_black = 0x7f0802a7;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0802a8;

  public static final int ic_mtrl_chip_close_circle = 0x7f0802a9;

  public static final int ic_next = 0x7f0802aa;

  public static final int ic_ok = 0x7f0802ae;

  public static final int ic_ok_small = 0x7f0802af;

  public static final int ic_pic_back = 0x7f0802b1;

  public static final int ic_public_copy = 0x7f0802b3;

  public static final int ic_public_dictionaries = 0x7f0802b4;

  public static final int ic_public_dictionaries_click = 0x7f0802b5;

  public static final int ic_public_more_no_projection = 0x7f0802b7;

  public static final int ic_public_refresh = 0x7f0802b8;

  public static final int ic_public_select_all = 0x7f0802b9;

  public static final int ic_public_share = 0x7f0802ba;

  public static final int ic_query = 0x7f0802bc;

  public static final int ic_read_later_shortcut = 0x7f0802bd;

  public static final int ic_recognize_new = 0x7f0802bf;

  public static final int ic_rectangle = 0x7f0802c0;

  public static final int ic_rectangle_pad = 0x7f0802c1;

  public static final int ic_retake = 0x7f0802c2;

  public static final int ic_save_picture = 0x7f0802c3;

  /**
   * From ic_search at 0x7f0802d0 the gaps widen. 0x7f0802c4 through 0x7f0802cf (12 values) are
   * unassigned before it, and 0x7f0802d1 through 0x7f0802dd (13 values) are unassigned before
   * ic_share.
   */
  public static final int ic_search = 0x7f0802d0;

  public static final int ic_share = 0x7f0802de;

  public static final int ic_share_picture = 0x7f0802df;

  public static final int ic_sheet_no_network = 0x7f0802e0;

  public static final int ic_shortcut = 0x7f0802e5;

  public static final int ic_small_arrow = 0x7f0802e7;

  public static final int ic_text_translate = 0x7f0802ec;

  public static final int ic_tips_down_arrow = 0x7f0802ee;

  public static final int ic_tool_scroll_screen = 0x7f0802ef;

  public static final int ic_tool_trans = 0x7f0802f0;

  public static final int ic_trans_black = 0x7f0802f1;

  public static final int ic_trans_switch = 0x7f0802f2;

  public static final int ic_trans_switch_lower = 0x7f0802f3;

  public static final int ic_trans_switch_upper = 0x7f0802f4;

  public static final int ic_xiaoyi = 0x7f0802f9;

  public static final int ic_yoyo = 0x7f0802fa;

  public static final int ic_zoom_in = 0x7f0802fc;

  public static final int ic_zoom_out = 0x7f0802fd;

  /**
   * 0x7f0802fe is skipped after ic_zoom_out. The four icon_ names then fill 0x7f0802ff through
   * 0x7f080302 contiguously.
   */
  public static final int icon_bottomsheet_handle_down = 0x7f0802ff;

  public static final int icon_bottomsheet_handle_up = 0x7f080300;

  public static final int icon_feedback_picture_add = 0x7f080301;

  public static final int icon_feedback_picture_remove = 0x7f080302;

  public static final int image_circle = 0x7f080306;

  public static final int img_station_normal = 0x7f080307;

  public static final int language_bar_bg = 0x7f08030a;

  public static final int language_bar_bg_unable = 0x7f08030b;

  /**
   * Thirteen values, 0x7f08030c through 0x7f080318, are unassigned before this entry. The ten
   * material_ names then take 0x7f080319 through 0x7f080322, since 0x322 minus 0x319 is 9, plus
   * one. The ten mtrl_ names continue straight on from 0x7f080323.
   */
  public static final int material_cursor_drawable = 0x7f080319;

  public static final int material_ic_calendar_black_24dp = 0x7f08031a;

  public static final int material_ic_clear_black_24dp = 0x7f08031b;

  public static final int material_ic_edit_black_24dp = 0x7f08031c;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08031d;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08031e;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08031f;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080320;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080321;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080322;

  /**
   * The mtrl_ names end at 0x7f08032c. native_car_background and navigation_empty_icon then take
   * 0x7f08032d and 0x7f08032e without a gap.
   */
  public static final int mtrl_dialog_background = 0x7f080323;

  public static final int mtrl_dropdown_arrow = 0x7f080324;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080325;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080326;

  public static final int mtrl_ic_cancel = 0x7f080327;

  public static final int mtrl_ic_error = 0x7f080328;

  public static final int mtrl_navigation_bar_item_background = 0x7f080329;

  public static final int mtrl_popupmenu_background = 0x7f08032a;

  public static final int mtrl_popupmenu_background_dark = 0x7f08032b;

  public static final int mtrl_tabs_default_indicator = 0x7f08032c;

  public static final int native_car_background = 0x7f08032d;

  public static final int navigation_empty_icon = 0x7f08032e;

  /**
   * The eleven notification_ names run from 0x7f08032f to 0x7f080339, since 0x339 minus 0x32f is
   * 10, plus one. notify_panel_notification_icon_bg follows at 0x7f08033a, a separate prefix
   * despite the similar name.
   */
  public static final int notification_action_background = 0x7f08032f;

  public static final int notification_bg = 0x7f080330;

  public static final int notification_bg_low = 0x7f080331;

  public static final int notification_bg_low_normal = 0x7f080332;

  public static final int notification_bg_low_pressed = 0x7f080333;

  public static final int notification_bg_normal = 0x7f080334;

  public static final int notification_bg_normal_pressed = 0x7f080335;

  public static final int notification_icon_background = 0x7f080336;

  public static final int notification_template_icon_bg = 0x7f080337;

  public static final int notification_template_icon_low_bg = 0x7f080338;

  public static final int notification_tile_bg = 0x7f080339;

  public static final int notify_panel_notification_icon_bg = 0x7f08033a;

  public static final int phone_background = 0x7f08033c;

  public static final int point = 0x7f08033d;

  /**
   * 0x7f08033e through 0x7f080340 are unassigned before scalable_image_card_bg at 0x7f080341.
   */
  public static final int scalable_image_card_bg = 0x7f080341;

  /**
   * The widest gap near the end is here. The 22 values from 0x7f080342 through 0x7f080357 are not
   * assigned to any name before this entry takes 0x7f080358.
   */
  public static final int segemnt_card_footer_bg = 0x7f080358;

  public static final int selection_exactly_menu_bg = 0x7f080359;

  public static final int selection_menu_bg = 0x7f08035a;

  public static final int sheet_shape_blur_bg = 0x7f08035f;

  public static final int single_line_preference_selector = 0x7f080365;

  /**
   * These four spinner_ names, 0x7f080366 through 0x7f080369, are distinct from the hwspinner_
   * group. spinner_item_card_bg and hwspinner_item_card_bg, for instance, hold different values.
   */
  public static final int spinner_item_card_bg = 0x7f080366;

  public static final int spinner_list_selector_background_hovered_or_pressed = 0x7f080367;

  public static final int spinner_list_selector_background_pressed = 0x7f080368;

  public static final int spinner_translate_card_bg = 0x7f080369;

  public static final int sub_sheet_bg = 0x7f08036c;

  public static final int test_custom_background = 0x7f080373;

  public static final int text_press_bg = 0x7f080374;

  public static final int tips_bg_board = 0x7f080376;

  public static final int toast_frame_background_emui = 0x7f080378;

  public static final int tooltip_frame_dark = 0x7f080379;

  public static final int tooltip_frame_light = 0x7f08037a;

  /**
   * wb_logo holds the highest value, 0x7f08037c. The whole class spans 0x37c minus 0x009, which is
   * 883, plus one, giving 884 possible values, of which 645 are assigned. A search by value must
   * therefore be prepared to find nothing.
   */
  public static final int wb_logo = 0x7f08037c;

  /**
   * The private constructor has an empty body and blocks instantiation from outside the class.
   * Since every member is static, no instance is ever needed to read a value.
   */
  private R$drawable() {}
}
