/*
 * Gives each dimension name a fixed int value as a public static final field, so callers refer to
 * the value by field name and nothing here is computed or called. Reading the table alters
 * nothing, and no call order applies beyond ordinary class initialization. Values rise strictly
 * from top to bottom, from 2131165184 in the first entry to 2131166719 in the last. They have
 * gaps, so no field's value can be worked out from a neighbour's. Every field but one is
 * initialized in its declaration; bubble_icon_width gets its value in the static initializer at
 * the end.
 */
package com.huawei.bubblewidget;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated. Its whole surface is the static int fields, read directly as R$dimen.name.
 */
public final class R$dimen {
    /**
     * This entry heads the list and holds the lowest value in the table. Names are mostly in ASCII
     * order, and a capital letter sorts before every lowercase one. Every field whose declaration
     * carries a constant is a compile-time constant, so javac copies its number into each class
     * that reads it. Changing a value here therefore takes effect only after those readers are
     * rebuilt.
     */
    public static final int BtnTextSize = 2131165184;
    /**
     * From BtnTextSize down to abnormal_image_size the values run without a break, 2131165184
     * through 2131165266, one per field. Within this run a field's value is one more than the
     * field above it. That holds only here, so code must still name each field rather than add an
     * offset.
     */
    public static final int abc_action_bar_content_inset_material = 2131165185;
    public static final int abc_action_bar_content_inset_with_nav = 2131165186;
    public static final int abc_action_bar_default_height_material = 2131165187;
    public static final int abc_action_bar_default_padding_end_material = 2131165188;
    public static final int abc_action_bar_default_padding_start_material = 2131165189;
    public static final int abc_action_bar_elevation_material = 2131165190;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165191;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165192;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165193;
    public static final int abc_action_bar_stacked_max_height = 2131165194;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165195;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
    public static final int abc_action_button_min_height_material = 2131165198;
    public static final int abc_action_button_min_width_material = 2131165199;
    public static final int abc_action_button_min_width_overflow_material = 2131165200;
    public static final int abc_alert_dialog_button_bar_height = 2131165201;
    public static final int abc_alert_dialog_button_dimen = 2131165202;
    public static final int abc_button_inset_horizontal_material = 2131165203;
    public static final int abc_button_inset_vertical_material = 2131165204;
    public static final int abc_button_padding_horizontal_material = 2131165205;
    /**
     * The button entries come in inset/padding and horizontal/vertical pairs with consecutive
     * values. The number alone does not tell which axis it belongs to, so a caller must choose the
     * field by name.
     */
    public static final int abc_button_padding_vertical_material = 2131165206;
    public static final int abc_cascading_menus_min_smallest_width = 2131165207;
    public static final int abc_config_prefDialogWidth = 2131165208;
    public static final int abc_control_corner_material = 2131165209;
    public static final int abc_control_inset_material = 2131165210;
    public static final int abc_control_padding_material = 2131165211;
    public static final int abc_dialog_corner_radius_material = 2131165212;
    public static final int abc_dialog_fixed_height_major = 2131165213;
    public static final int abc_dialog_fixed_height_minor = 2131165214;
    public static final int abc_dialog_fixed_width_major = 2131165215;
    public static final int abc_dialog_fixed_width_minor = 2131165216;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217;
    public static final int abc_dialog_list_padding_top_no_title = 2131165218;
    public static final int abc_dialog_min_width_major = 2131165219;
    public static final int abc_dialog_min_width_minor = 2131165220;
    public static final int abc_dialog_padding_material = 2131165221;
    public static final int abc_dialog_padding_top_material = 2131165222;
    public static final int abc_dialog_title_divider_material = 2131165223;
    /**
     * The _dark and _light entries are separate keys with their own values, 2131165224 and
     * 2131165225. Choosing between them is up to the caller; nothing in this class maps one onto
     * the other.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165224;
    public static final int abc_disabled_alpha_material_light = 2131165225;
    public static final int abc_dropdownitem_icon_width = 2131165226;
    public static final int abc_dropdownitem_text_padding_left = 2131165227;
    public static final int abc_dropdownitem_text_padding_right = 2131165228;
    public static final int abc_edit_text_inset_bottom_material = 2131165229;
    public static final int abc_edit_text_inset_horizontal_material = 2131165230;
    public static final int abc_edit_text_inset_top_material = 2131165231;
    public static final int abc_floating_window_z = 2131165232;
    public static final int abc_list_item_height_large_material = 2131165233;
    public static final int abc_list_item_height_material = 2131165234;
    public static final int abc_list_item_height_small_material = 2131165235;
    public static final int abc_list_item_padding_horizontal_material = 2131165236;
    public static final int abc_panel_menu_list_width = 2131165237;
    public static final int abc_progress_bar_height_material = 2131165238;
    public static final int abc_search_view_preferred_height = 2131165239;
    public static final int abc_search_view_preferred_width = 2131165240;
    public static final int abc_seekbar_track_background_height_material = 2131165241;
    public static final int abc_seekbar_track_progress_height_material = 2131165242;
    public static final int abc_select_dialog_padding_start_material = 2131165243;
    public static final int abc_star_big = 2131165244;
    public static final int abc_star_medium = 2131165245;
    public static final int abc_star_small = 2131165246;
    public static final int abc_switch_padding = 2131165247;
    /**
     * The text-size names that end in digits, body_1 and body_2 here and display_1 to display_4
     * below, are separate keys. The digit only sorts them; it does not give the value, which is
     * 2131165248 for body_1 and 2131165249 for body_2.
     */
    public static final int abc_text_size_body_1_material = 2131165248;
    public static final int abc_text_size_body_2_material = 2131165249;
    public static final int abc_text_size_button_material = 2131165250;
    public static final int abc_text_size_caption_material = 2131165251;
    public static final int abc_text_size_display_1_material = 2131165252;
    public static final int abc_text_size_display_2_material = 2131165253;
    public static final int abc_text_size_display_3_material = 2131165254;
    public static final int abc_text_size_display_4_material = 2131165255;
    public static final int abc_text_size_headline_material = 2131165256;
    public static final int abc_text_size_large_material = 2131165257;
    public static final int abc_text_size_medium_material = 2131165258;
    public static final int abc_text_size_menu_header_material = 2131165259;
    public static final int abc_text_size_menu_material = 2131165260;
    public static final int abc_text_size_small_material = 2131165261;
    public static final int abc_text_size_subhead_material = 2131165262;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165263;
    public static final int abc_text_size_title_material = 2131165264;
    public static final int abc_text_size_title_material_toolbar = 2131165265;
    /**
     * This entry closes the unbroken run that starts at the top of the class. Its value 2131165266
     * is followed directly by 2131165270 on the next field.
     */
    public static final int abnormal_image_size = 2131165266;
    /**
     * The first break in the sequence: the value jumps by four from the entry above, so "previous
     * value plus one" would name no field here. From this point on, gaps of varying size appear
     * between neighbours, and values are reliable only when read through the field names.
     */
    public static final int action_bar_size = 2131165270;
    /**
     * The value rises by nine over the entry above. This confirms that distance in the list says
     * nothing about distance in value.
     */
    public static final int appcompat_dialog_background_inset = 2131165279;
    public static final int ar_calorie_float_text_margin_top = 2131165280;
    /**
     * The entries from here to browser_actions_context_menu_min_padding are mostly isolated, each
     * with a gap before it. Any change to these values must keep the whole table in ascending
     * order, because the layout of the class relies on that order.
     */
    public static final int basal_height = 2131165288;
    public static final int bottom_icon = 2131165294;
    /**
     * The bottom_sheet entries run from 2131165298 to 2131165303, then continue at 2131165305. The
     * header_height_just_wrap_item entry is the last before that jump of two.
     */
    public static final int bottom_sheet_action_height = 2131165298;
    public static final int bottom_sheet_action_padding_start = 2131165299;
    public static final int bottom_sheet_footer_height = 2131165300;
    public static final int bottom_sheet_footer_padding_start = 2131165301;
    public static final int bottom_sheet_header_height = 2131165302;
    public static final int bottom_sheet_header_height_just_wrap_item = 2131165303;
    public static final int bottom_sheet_title_height = 2131165305;
    public static final int bottom_sheet_title_height_when_title_hide = 2131165306;
    public static final int bottom_tools_bar_item_width = 2131165307;
    public static final int bottom_tools_bar_text_size = 2131165308;
    /**
     * The two browser_actions entries are consecutive, 2131165311 and 2131165312. The next field
     * in source order, bubble_icon_width, takes its value in the static initializer, not here.
     */
    public static final int browser_actions_context_menu_max_width = 2131165311;
    public static final int browser_actions_context_menu_min_padding = 2131165312;
    /**
     * Unlike every other field, this one is a blank final: the declaration has no value, and the
     * static initializer at the bottom assigns 2131165316. That is not a constant expression, so
     * javac does not copy the number into other classes; each read goes through the field. It also
     * means the field cannot serve as a switch case label or an annotation argument, while its
     * neighbours can. The assigned value still sits between 2131165312 above and 2131165317 below,
     * so ascending order is kept.
     */
    public static final int bubble_icon_width;
    /**
     * The value 2131165317 is one more than the 2131165316 assigned to bubble_icon_width in the
     * static initializer. So value order continues across the blank final even though that field's
     * number is not written in its declaration.
     */
    public static final int buttonHeight = 2131165317;
    /**
     * A capital H sorts before the underscore in ASCII, so cardHeight is listed before the card_
     * entries. Its value 2131165321 is also lower than theirs, which keeps name order and value
     * order in step here.
     */
    public static final int cardHeight = 2131165321;
    /**
     * The four card_ar entries have consecutive values, 2131165322 to 2131165325, in
     * height/padding pairs. card_bg_safe_padding follows directly at 2131165326.
     */
    public static final int card_ar_scan_code_height = 2131165322;
    public static final int card_ar_scan_code_padding = 2131165323;
    public static final int card_ar_translate_height = 2131165324;
    public static final int card_ar_translate_padding = 2131165325;
    public static final int card_bg_safe_padding = 2131165326;
    public static final int card_divider_height = 2131165329;
    /**
     * The cardview entries are consecutive, 2131165348 to 2131165350. They are preceded by a jump
     * of nineteen over card_divider_height.
     */
    public static final int cardview_compat_inset_shadow = 2131165348;
    public static final int cardview_default_elevation = 2131165349;
    public static final int cardview_default_radius = 2131165350;
    public static final int clock_face_margin_start = 2131165357;
    public static final int combine_preference_single_min_height = 2131165358;
    /**
     * The seven compat_ entries run without a break from 2131165359 to 2131165365. Each one must
     * still be read by name, as anywhere else in the table.
     */
    public static final int compat_button_inset_horizontal_material = 2131165359;
    public static final int compat_button_inset_vertical_material = 2131165360;
    public static final int compat_button_padding_horizontal_material = 2131165361;
    public static final int compat_button_padding_vertical_material = 2131165362;
    public static final int compat_control_corner_material = 2131165363;
    public static final int compat_notification_large_icon_max_height = 2131165364;
    public static final int compat_notification_large_icon_max_width = 2131165365;
    public static final int content_list_icon_size = 2131165367;
    /**
     * The default_ entries are not consecutive: 2131165379, then 2131165381, then 2131165383 to
     * 2131165385. Each value has to be read from its own field.
     */
    public static final int default_dimension = 2131165379;
    public static final int default_padding_end = 2131165381;
    public static final int default_rect_bottom_margin = 2131165383;
    public static final int default_rect_top_margin = 2131165384;
    public static final int default_rect_width_margin = 2131165385;
    /**
     * The design_ entries run without a break from 2131165386 to 2131165432: forty-seven fields,
     * each one above the last. That is the longest unbroken stretch before the mtrl_ run further
     * down.
     */
    public static final int design_appbar_elevation = 2131165386;
    public static final int design_bottom_navigation_active_item_max_width = 2131165387;
    public static final int design_bottom_navigation_active_item_min_width = 2131165388;
    public static final int design_bottom_navigation_active_text_size = 2131165389;
    public static final int design_bottom_navigation_elevation = 2131165390;
    public static final int design_bottom_navigation_height = 2131165391;
    public static final int design_bottom_navigation_icon_size = 2131165392;
    public static final int design_bottom_navigation_item_max_width = 2131165393;
    public static final int design_bottom_navigation_item_min_width = 2131165394;
    public static final int design_bottom_navigation_label_padding = 2131165395;
    public static final int design_bottom_navigation_margin = 2131165396;
    public static final int design_bottom_navigation_shadow_height = 2131165397;
    public static final int design_bottom_navigation_text_size = 2131165398;
    public static final int design_bottom_sheet_elevation = 2131165399;
    public static final int design_bottom_sheet_modal_elevation = 2131165400;
    /**
     * peek_height_min is the only design_bottom_sheet entry with a size bound in its name. Like
     * every other entry here it is just a key; the bound itself does not appear in this class.
     */
    public static final int design_bottom_sheet_peek_height_min = 2131165401;
    public static final int design_fab_border_width = 2131165402;
    public static final int design_fab_elevation = 2131165403;
    public static final int design_fab_image_size = 2131165404;
    public static final int design_fab_size_mini = 2131165405;
    public static final int design_fab_size_normal = 2131165406;
    public static final int design_fab_translation_z_hovered_focused = 2131165407;
    public static final int design_fab_translation_z_pressed = 2131165408;
    public static final int design_navigation_elevation = 2131165409;
    public static final int design_navigation_icon_padding = 2131165410;
    public static final int design_navigation_icon_size = 2131165411;
    public static final int design_navigation_item_horizontal_padding = 2131165412;
    public static final int design_navigation_item_icon_padding = 2131165413;
    public static final int design_navigation_max_width = 2131165414;
    public static final int design_navigation_padding_bottom = 2131165415;
    public static final int design_navigation_separator_vertical_padding = 2131165416;
    public static final int design_snackbar_action_inline_max_width = 2131165417;
    public static final int design_snackbar_action_text_color_alpha = 2131165418;
    public static final int design_snackbar_background_corner_radius = 2131165419;
    public static final int design_snackbar_elevation = 2131165420;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165421;
    public static final int design_snackbar_max_width = 2131165422;
    public static final int design_snackbar_min_width = 2131165423;
    public static final int design_snackbar_padding_horizontal = 2131165424;
    public static final int design_snackbar_padding_vertical = 2131165425;
    /**
     * The _2lines variant is its own key, 2131165426, one above plain padding_vertical at
     * 2131165425. The "2" in the name carries no value the code uses.
     */
    public static final int design_snackbar_padding_vertical_2lines = 2131165426;
    public static final int design_snackbar_text_size = 2131165427;
    public static final int design_tab_max_width = 2131165428;
    public static final int design_tab_scrollable_min_width = 2131165429;
    public static final int design_tab_text_size = 2131165430;
    public static final int design_tab_text_size_2line = 2131165431;
    public static final int design_textinput_caption_translate_y = 2131165432;
    /**
     * Between the end of the design_ run and this entry the value jumps by twenty. After this,
     * dialog_margin and dialog_paragraph_margin are consecutive again.
     */
    public static final int detail_page_top_line_height = 2131165452;
    public static final int dialog_margin = 2131165460;
    public static final int dialog_paragraph_margin = 2131165461;
    /**
     * These two alpha entries are separate from the abc_-prefixed pair of similar name near the
     * top. Those hold 2131165224 and 2131165225; these hold 2131165462 and 2131165463. Each prefix
     * names a different key.
     */
    public static final int disabled_alpha_material_dark = 2131165462;
    public static final int disabled_alpha_material_light = 2131165463;
    /**
     * The four download_bar entries are consecutive, 2131165478 to 2131165481. The size and text
     * entries share the download_bar_item prefix but remain distinct keys.
     */
    public static final int download_bar_height = 2131165478;
    public static final int download_bar_item_icon_size = 2131165479;
    public static final int download_bar_item_min_text = 2131165480;
    public static final int download_bar_item_text = 2131165481;
    /**
     * The emotional_ entries run without a break from 2131165487 to 2131165510, twenty-four
     * fields. Names such as collipse and hori are used as they stand; they are spelled that way in
     * the field names, which act as the lookup keys.
     */
    public static final int emotional_card_corner_size = 2131165487;
    public static final int emotional_collipse_fork_height = 2131165488;
    public static final int emotional_commodity_card_fail_size = 2131165489;
    public static final int emotional_commodity_card_retry_size = 2131165490;
    public static final int emotional_hori_margin = 2131165491;
    public static final int emotional_loading_fail_size = 2131165492;
    public static final int emotional_loading_margin_bottom = 2131165493;
    public static final int emotional_loading_size = 2131165494;
    public static final int emotional_loading_text_size = 2131165495;
    public static final int emotional_selector_size = 2131165496;
    public static final int emotional_selector_text_size = 2131165497;
    public static final int emotional_tablet_fork_margin_bottom = 2131165498;
    public static final int emotional_tablet_height = 2131165499;
    public static final int emotional_tablet_icon_margin_end = 2131165500;
    public static final int emotional_tablet_icon_margin_start = 2131165501;
    public static final int emotional_tablet_margin_bottom = 2131165502;
    public static final int emotional_tablet_size = 2131165503;
    public static final int emotional_tablet_text_size = 2131165504;
    public static final int emotional_text_card_fail_size = 2131165505;
    public static final int emotional_text_card_loadinginfo_margin = 2131165506;
    public static final int emotional_text_card_margin = 2131165507;
    public static final int emotional_text_loading_size = 2131165508;
    public static final int emotional_title_text_size = 2131165509;
    public static final int emotional_vert_margin = 2131165510;
    /**
     * From here the corner_radius entries run without a break from 2131165513 to 2131165539. The
     * last, ending in xsmal, is spelled as it stands, and any reader has to use that exact
     * spelling.
     */
    public static final int emui_corner_radius_badge = 2131165513;
    public static final int emui_corner_radius_banner = 2131165514;
    public static final int emui_corner_radius_bottomsheet = 2131165515;
    public static final int emui_corner_radius_button = 2131165516;
    public static final int emui_corner_radius_button_small = 2131165517;
    public static final int emui_corner_radius_card = 2131165518;
    public static final int emui_corner_radius_checkbox = 2131165519;
    public static final int emui_corner_radius_chips = 2131165520;
    public static final int emui_corner_radius_clicked = 2131165521;
    public static final int emui_corner_radius_dialog = 2131165522;
    public static final int emui_corner_radius_grid = 2131165523;
    public static final int emui_corner_radius_icon = 2131165524;
    public static final int emui_corner_radius_inputbox = 2131165525;
    public static final int emui_corner_radius_large = 2131165526;
    public static final int emui_corner_radius_mark = 2131165527;
    public static final int emui_corner_radius_mediums = 2131165528;
    public static final int emui_corner_radius_notification = 2131165529;
    public static final int emui_corner_radius_popwindow = 2131165530;
    public static final int emui_corner_radius_progressbar = 2131165531;
    public static final int emui_corner_radius_small = 2131165532;
    public static final int emui_corner_radius_subtab = 2131165533;
    public static final int emui_corner_radius_switchbar = 2131165534;
    public static final int emui_corner_radius_toast = 2131165535;
    public static final int emui_corner_radius_toggle = 2131165536;
    public static final int emui_corner_radius_tooltips = 2131165537;
    public static final int emui_corner_radius_xlarge = 2131165538;
    public static final int emui_corner_radius_xsmal = 2131165539;
    /**
     * The dimens_ entries continue straight on from the corner-radius run, 2131165540 to
     * 2131165565. The card, default, dialog, max and notification groups each split into start/end
     * or top/bottom keys.
     */
    public static final int emui_dimens_card_end = 2131165540;
    public static final int emui_dimens_card_middle = 2131165541;
    public static final int emui_dimens_card_start = 2131165542;
    public static final int emui_dimens_default_bottom_fixed = 2131165543;
    public static final int emui_dimens_default_bottom_flexible = 2131165544;
    public static final int emui_dimens_default_end = 2131165545;
    public static final int emui_dimens_default_start = 2131165546;
    public static final int emui_dimens_default_top = 2131165547;
    public static final int emui_dimens_dialog_bottom = 2131165548;
    public static final int emui_dimens_dialog_end = 2131165549;
    public static final int emui_dimens_dialog_start = 2131165550;
    public static final int emui_dimens_element_horizontal_large = 2131165551;
    public static final int emui_dimens_element_horizontal_middle = 2131165552;
    public static final int emui_dimens_element_vertical_large = 2131165553;
    public static final int emui_dimens_element_vertical_middle = 2131165554;
    public static final int emui_dimens_max_end = 2131165555;
    public static final int emui_dimens_max_start = 2131165556;
    public static final int emui_dimens_notification_end = 2131165557;
    public static final int emui_dimens_notification_start = 2131165558;
    public static final int emui_dimens_text_horizontal = 2131165559;
    public static final int emui_dimens_text_margin_fifth = 2131165560;
    public static final int emui_dimens_text_margin_fourth = 2131165561;
    public static final int emui_dimens_text_margin_primary = 2131165562;
    public static final int emui_dimens_text_margin_secondary = 2131165563;
    public static final int emui_dimens_text_margin_tertiary = 2131165564;
    public static final int emui_dimens_text_vertical = 2131165565;
    /**
     * The alpha entries here come in threes, a base name with _dark and _translucent forms, on
     * consecutive values; for disabled_alpha these are 2131165566, 2131165567, 2131165568. Picking
     * a form means naming its field; adding one or two to the base works inside this group only.
     */
    public static final int emui_disabled_alpha = 2131165566;
    public static final int emui_disabled_alpha_dark = 2131165567;
    public static final int emui_disabled_alpha_translucent = 2131165568;
    public static final int emui_divider_alpha = 2131165569;
    public static final int emui_divider_alpha_dark = 2131165570;
    public static final int emui_divider_alpha_translucent = 2131165571;
    public static final int emui_drawable_corner_radius_card = 2131165572;
    public static final int emui_drawable_focus_outline_width = 2131165573;
    public static final int emui_drawable_padding_s = 2131165574;
    public static final int emui_fourth_content_alpha = 2131165575;
    public static final int emui_fourth_content_alpha_dark = 2131165576;
    public static final int emui_fourth_content_alpha_translucent = 2131165577;
    public static final int emui_highlight_bg_alpha = 2131165578;
    public static final int emui_highlight_bg_alpha_dark = 2131165579;
    public static final int emui_highlight_bg_alpha_translucent = 2131165580;
    /**
     * The two divider-height entries end at 2131165582. The value then jumps over 2131165583 to
     * the master_ entries, which start at 2131165584.
     */
    public static final int emui_horizontal_bolded_divider_height = 2131165581;
    public static final int emui_horizontal_divider_height = 2131165582;
    /**
     * The master_ entries from body_1 to title_2 run without a break, 2131165584 to 2131165595.
     * The digits in their names order them but do not enter their values.
     */
    public static final int emui_master_body_1 = 2131165584;
    public static final int emui_master_body_2 = 2131165585;
    public static final int emui_master_caption_1 = 2131165586;
    public static final int emui_master_caption_2 = 2131165587;
    public static final int emui_master_display_1 = 2131165588;
    public static final int emui_master_display_2 = 2131165589;
    public static final int emui_master_display_3 = 2131165590;
    public static final int emui_master_display_4 = 2131165591;
    public static final int emui_master_display_5 = 2131165592;
    public static final int emui_master_subtitle = 2131165593;
    public static final int emui_master_title_1 = 2131165594;
    public static final int emui_master_title_2 = 2131165595;
    /**
     * After the normal_bg_alpha trio ends at 2131165598, the value jumps over 2131165599 to
     * primary_body_1 at 2131165600.
     */
    public static final int emui_normal_bg_alpha = 2131165596;
    public static final int emui_normal_bg_alpha_dark = 2131165597;
    public static final int emui_normal_bg_alpha_translucent = 2131165598;
    /**
     * The primary_ text entries mirror the master_ names above but carry their own values,
     * 2131165600 and up. A primary_ field and its master_ namesake are different keys.
     */
    public static final int emui_primary_body_1 = 2131165600;
    public static final int emui_primary_body_2 = 2131165601;
    public static final int emui_primary_caption_1 = 2131165602;
    public static final int emui_primary_caption_2 = 2131165603;
    public static final int emui_primary_content_alpha = 2131165604;
    public static final int emui_primary_content_alpha_dark = 2131165605;
    public static final int emui_primary_content_alpha_translucent = 2131165606;
    public static final int emui_primary_display_1 = 2131165607;
    public static final int emui_primary_display_2 = 2131165608;
    public static final int emui_primary_display_3 = 2131165609;
    public static final int emui_primary_display_4 = 2131165610;
    public static final int emui_primary_display_5 = 2131165611;
    public static final int emui_primary_subtitle = 2131165612;
    public static final int emui_primary_title_1 = 2131165613;
    public static final int emui_primary_title_2 = 2131165614;
    /**
     * The three scale_enlarge entries are consecutive, large, medium, small at 2131165615 to
     * 2131165617. Sorted by name, they are not in size order.
     */
    public static final int emui_scale_enlarge_large = 2131165615;
    public static final int emui_scale_enlarge_medium = 2131165616;
    public static final int emui_scale_enlarge_small = 2131165617;
    public static final int emui_secondary_content_alpha = 2131165618;
    public static final int emui_secondary_content_alpha_dark = 2131165619;
    public static final int emui_secondary_content_alpha_translucent = 2131165620;
    public static final int emui_tertiary_content_alpha = 2131165621;
    public static final int emui_tertiary_content_alpha_dark = 2131165622;
    public static final int emui_tertiary_content_alpha_translucent = 2131165623;
    /**
     * The text_size_ entries run without a break from 2131165624 to 2131165652. Variants such as
     * headline6_medium and caption_large_model are keys of their own, placed right after their
     * base names.
     */
    public static final int emui_text_size_body1 = 2131165624;
    public static final int emui_text_size_body2 = 2131165625;
    public static final int emui_text_size_body3 = 2131165626;
    public static final int emui_text_size_button1 = 2131165627;
    public static final int emui_text_size_button2 = 2131165628;
    public static final int emui_text_size_button3 = 2131165629;
    public static final int emui_text_size_caption = 2131165630;
    public static final int emui_text_size_caption1 = 2131165631;
    public static final int emui_text_size_caption_large_model = 2131165632;
    public static final int emui_text_size_chart1 = 2131165633;
    public static final int emui_text_size_dialog_title = 2131165634;
    public static final int emui_text_size_headline1 = 2131165635;
    public static final int emui_text_size_headline2 = 2131165636;
    public static final int emui_text_size_headline3 = 2131165637;
    public static final int emui_text_size_headline4 = 2131165638;
    public static final int emui_text_size_headline5 = 2131165639;
    public static final int emui_text_size_headline6 = 2131165640;
    public static final int emui_text_size_headline6_medium = 2131165641;
    public static final int emui_text_size_headline7 = 2131165642;
    public static final int emui_text_size_headline7_medium = 2131165643;
    public static final int emui_text_size_headline8 = 2131165644;
    public static final int emui_text_size_headline9 = 2131165645;
    public static final int emui_text_size_overline = 2131165646;
    public static final int emui_text_size_space_large = 2131165647;
    public static final int emui_text_size_space_short = 2131165648;
    public static final int emui_text_size_subtitle1 = 2131165649;
    public static final int emui_text_size_subtitle2 = 2131165650;
    public static final int emui_text_size_subtitle3 = 2131165651;
    public static final int emui_text_size_toggle = 2131165652;
    /**
     * The textsize_ names, written without an underscore, are separate from the text_size_ names
     * above. Here body1 is 2131165653, while text_size_body1 is 2131165624, so swapping the
     * spellings returns a different entry.
     */
    public static final int emui_textsize_body1 = 2131165653;
    public static final int emui_textsize_body2 = 2131165654;
    public static final int emui_textsize_body3 = 2131165655;
    public static final int emui_tips_bg_alpha = 2131165656;
    public static final int emui_tips_bg_alpha_dark = 2131165657;
    public static final int emui_tips_bg_alpha_translucent = 2131165658;
    /**
     * The three fastscroll entries are consecutive, 2131165662 to 2131165664. They follow a jump
     * of four from the last tips_bg_alpha entry.
     */
    public static final int fastscroll_default_thickness = 2131165662;
    public static final int fastscroll_margin = 2131165663;
    public static final int fastscroll_minimum_range = 2131165664;
    /**
     * The floating_bar margins come in large, medium, small order by name, at 2131165677 to
     * 2131165679.
     */
    public static final int floating_bar_bottom_margin_large = 2131165677;
    public static final int floating_bar_bottom_margin_medium = 2131165678;
    public static final int floating_bar_bottom_margin_small = 2131165679;
    public static final int function_bar_preview_height = 2131165681;
    /**
     * The guide_ entries run without a break from 2131165685 to 2131165690. guide_width is last
     * because it sorts after every other guide_ name.
     */
    public static final int guide_dec_margin = 2131165685;
    public static final int guide_dec_margin_top = 2131165686;
    public static final int guide_margin_bot = 2131165687;
    public static final int guide_title_margin_top = 2131165688;
    public static final int guide_user_license_margin_top = 2131165689;
    public static final int guide_width = 2131165690;
    /**
     * The hi_touch entries run without a break from 2131165693 to 2131165701, nine fields. Their
     * sizes, paddings and spacing are distinct keys with nothing derived between them.
     */
    public static final int hi_touch_item_height = 2131165693;
    public static final int hi_touch_item_padding_lr = 2131165694;
    public static final int hi_touch_item_space = 2131165695;
    public static final int hi_touch_item_text_size = 2131165696;
    public static final int hi_touch_line_space = 2131165697;
    public static final int hi_touch_padding = 2131165698;
    public static final int hi_touch_padding_horizontal = 2131165699;
    public static final int hi_touch_padding_vertical = 2131165700;
    public static final int hi_touch_text_view_length = 2131165701;
    /**
     * The highlight_alpha trio runs from 2131165702 to 2131165704. The hint_ entries then begin at
     * 2131165706, one value past the end of that run.
     */
    public static final int highlight_alpha_material_colored = 2131165702;
    public static final int highlight_alpha_material_dark = 2131165703;
    public static final int highlight_alpha_material_light = 2131165704;
    public static final int hint_alpha_material_dark = 2131165706;
    public static final int hint_alpha_material_light = 2131165707;
    public static final int hint_pressed_alpha_material_dark = 2131165708;
    public static final int hint_pressed_alpha_material_light = 2131165709;
    /**
     * This entry breaks the name order, since it sits among entries beginning with h, yet it keeps
     * the value order: 2131165711 lies between 2131165709 and 2131165712. The list is therefore
     * sorted by value, not strictly by name. Its name is used exactly as written.
     */
    public static final int ixbeto_one_hundred_dp = 2131165711;
    public static final int homework_float_rect_shadow_width = 2131165712;
    /**
     * The two hwadvancedcardview margins are consecutive, 2131165715 and 2131165716. They are
     * followed by a jump of thirty-four to the bubble-layout entries.
     */
    public static final int hwadvancedcardview_margin_end = 2131165715;
    public static final int hwadvancedcardview_margin_start = 2131165716;
    /**
     * The bezier offsets run x2 to x9, then y2 to y9, on sixteen consecutive values from
     * 2131165750 to 2131165765. So x2 is 2131165750 and y2 is 2131165758, a difference of eight
     * that holds only because both series have eight entries. No x1 or y1 key exists here, and the
     * digit in each name is never turned into a value.
     */
    public static final int hwbubblelayout_bezier_offset_x2 = 2131165750;
    public static final int hwbubblelayout_bezier_offset_x3 = 2131165751;
    public static final int hwbubblelayout_bezier_offset_x4 = 2131165752;
    public static final int hwbubblelayout_bezier_offset_x5 = 2131165753;
    public static final int hwbubblelayout_bezier_offset_x6 = 2131165754;
    public static final int hwbubblelayout_bezier_offset_x7 = 2131165755;
    public static final int hwbubblelayout_bezier_offset_x8 = 2131165756;
    public static final int hwbubblelayout_bezier_offset_x9 = 2131165757;
    public static final int hwbubblelayout_bezier_offset_y2 = 2131165758;
    public static final int hwbubblelayout_bezier_offset_y3 = 2131165759;
    public static final int hwbubblelayout_bezier_offset_y4 = 2131165760;
    public static final int hwbubblelayout_bezier_offset_y5 = 2131165761;
    public static final int hwbubblelayout_bezier_offset_y6 = 2131165762;
    public static final int hwbubblelayout_bezier_offset_y7 = 2131165763;
    public static final int hwbubblelayout_bezier_offset_y8 = 2131165764;
    public static final int hwbubblelayout_bezier_offset_y9 = 2131165765;
    /**
     * The default arrow height and width follow straight on from the last bezier entry, at
     * 2131165766 and 2131165767.
     */
    public static final int hwbubblelayout_default_arrow_height = 2131165766;
    public static final int hwbubblelayout_default_arrow_width = 2131165767;
    /**
     * The hwbutton_ entries run without a break from 2131165768 to 2131165786, nineteen fields.
     * Names like hovered_zoom_scale_none are keys in their own right, not flags on the entry above
     * them.
     */
    public static final int hwbutton_auto_size_min_text_size = 2131165768;
    public static final int hwbutton_auto_size_step_granularity = 2131165769;
    public static final int hwbutton_bg_stroke_borderless = 2131165770;
    public static final int hwbutton_bg_stroke_width_translucent = 2131165771;
    public static final int hwbutton_big_bg_padding = 2131165772;
    public static final int hwbutton_big_padding_top_or_bottom = 2131165773;
    public static final int hwbutton_borderless_button_bg_padding = 2131165774;
    public static final int hwbutton_borderless_button_min_height = 2131165775;
    public static final int hwbutton_default_height = 2131165776;
    public static final int hwbutton_emui_default_focused_padding = 2131165777;
    public static final int hwbutton_emui_text_focused_padding = 2131165778;
    public static final int hwbutton_focus_status_stroke_radius = 2131165779;
    public static final int hwbutton_focus_status_stroke_radius_small = 2131165780;
    public static final int hwbutton_focus_status_stroke_width = 2131165781;
    public static final int hwbutton_hovered_zoom_scale = 2131165782;
    public static final int hwbutton_hovered_zoom_scale_none = 2131165783;
    public static final int hwbutton_small_bg_padding = 2131165784;
    public static final int hwbutton_small_button_min_height = 2131165785;
    public static final int hwbutton_small_padding_top_or_bottom = 2131165786;
    /**
     * The hwcheckbox_ entries run without a break from 2131165787 to 2131165805. The large, normal
     * and small sizes each have their own focus keys, so every size variant must be addressed by
     * its own name.
     */
    public static final int hwcheckbox_emui_normal_bg_alpha = 2131165787;
    public static final int hwcheckbox_large_focus_radius = 2131165788;
    public static final int hwcheckbox_large_focus_size = 2131165789;
    public static final int hwcheckbox_large_focus_stroke_width = 2131165790;
    public static final int hwcheckbox_large_size = 2131165791;
    public static final int hwcheckbox_normal_focus_radius = 2131165792;
    public static final int hwcheckbox_normal_focus_size = 2131165793;
    public static final int hwcheckbox_normal_focus_stroke_width = 2131165794;
    public static final int hwcheckbox_normal_radius_size = 2131165795;
    public static final int hwcheckbox_normal_size = 2131165796;
    public static final int hwcheckbox_padding_bottom = 2131165797;
    public static final int hwcheckbox_padding_start = 2131165798;
    public static final int hwcheckbox_padding_top = 2131165799;
    public static final int hwcheckbox_small_focus_radius = 2131165800;
    public static final int hwcheckbox_small_focus_size = 2131165801;
    public static final int hwcheckbox_small_focus_stroke_width = 2131165802;
    public static final int hwcheckbox_small_radius_size = 2131165803;
    public static final int hwcheckbox_small_size = 2131165804;
    public static final int hwcheckbox_text_padding_start = 2131165805;
    /**
     * The hwclickeffic entries, named as they stand, are consecutive from 2131165806 to
     * 2131165810. hwcommon_focused_path_padding comes right after at 2131165811.
     */
    public static final int hwclickeffic_default_alpha_emui = 2131165806;
    public static final int hwclickeffic_default_corner_radius_emui = 2131165807;
    public static final int hwclickeffic_default_max_rec_scale_emui = 2131165808;
    public static final int hwclickeffic_default_min_rec_scale_emui = 2131165809;
    public static final int hwclickeffic_other_alpha_emui = 2131165810;
    public static final int hwcommon_focused_path_padding = 2131165811;
    /**
     * The value jumps by thirty-four from the entry above, then moves on to the hwprogressbar run
     * at 2131165847.
     */
    public static final int hweventbadge_height_large_model = 2131165845;
    /**
     * The hwprogressbar entries run without a break from 2131165847 to 2131165861. The alpha keys
     * come in plain, _dark, _dark_spacious and _spacious forms, and each form is its own field.
     */
    public static final int hwprogressbar_alpha = 2131165847;
    public static final int hwprogressbar_alpha_dark = 2131165848;
    public static final int hwprogressbar_alpha_dark_spacious = 2131165849;
    public static final int hwprogressbar_alpha_spacious = 2131165850;
    public static final int hwprogressbar_background_ring_blur_radius = 2131165851;
    public static final int hwprogressbar_background_ring_stroke_width = 2131165852;
    public static final int hwprogressbar_comet_radius = 2131165853;
    public static final int hwprogressbar_default_min_width_height = 2131165854;
    public static final int hwprogressbar_max_height = 2131165855;
    public static final int hwprogressbar_min_height = 2131165856;
    public static final int hwprogressbar_orbit_radius = 2131165857;
    public static final int hwprogressbar_progress_height = 2131165858;
    public static final int hwprogressbar_ring_blur_radius = 2131165859;
    public static final int hwprogressbar_ring_radius = 2131165860;
    public static final int hwprogressbar_ring_stroke_width = 2131165861;
    /**
     * The hwradiobutton entries, 2131165862 to 2131165866, and the hwscrollbarview entries,
     * 2131165867 to 2131165871, together form one unbroken stretch.
     */
    public static final int hwradiobutton_focused_radius = 2131165862;
    public static final int hwradiobutton_focused_size = 2131165863;
    public static final int hwradiobutton_focused_width = 2131165864;
    public static final int hwradiobutton_hover_radius = 2131165865;
    public static final int hwradiobutton_size = 2131165866;
    public static final int hwscrollbarview_min_thumb_length = 2131165867;
    public static final int hwscrollbarview_min_thumb_width = 2131165868;
    public static final int hwscrollbarview_min_width = 2131165869;
    public static final int hwscrollbarview_overscroll_min_thumb_length = 2131165870;
    public static final int hwscrollbarview_thumb_width = 2131165871;
    /**
     * The hwspinner entries run from 2131165872 to 2131165883, jump over 2131165884, and end at
     * 2131165885 and 2131165886.
     */
    public static final int hwspinner_bg_padding = 2131165872;
    public static final int hwspinner_divider_horizontal_height = 2131165873;
    public static final int hwspinner_dropdown_hint_margin = 2131165874;
    public static final int hwspinner_dropdown_hint_text_size = 2131165875;
    public static final int hwspinner_dropdown_horizontal_offset = 2131165876;
    public static final int hwspinner_dropdown_item_height = 2131165877;
    public static final int hwspinner_dropdown_min_width = 2131165878;
    public static final int hwspinner_dropdown_vertical_offset = 2131165879;
    public static final int hwspinner_focus_stroke_width = 2131165880;
    public static final int hwspinner_item_start_end = 2131165881;
    public static final int hwspinner_item_top_bottom = 2131165882;
    public static final int hwspinner_min_text_size = 2131165883;
    public static final int hwspinner_text_end = 2131165885;
    public static final int hwspinner_text_start = 2131165886;
    /**
     * These two entries follow a jump of forty-four. hwtextview_text_size and hwtoast_max_width
     * sit on consecutive values.
     */
    public static final int hwtextview_text_size = 2131165930;
    public static final int hwtoast_max_width = 2131165931;
    /**
     * The id_fa_ entries run without a break from 2131165934 to 2131165949, sixteen fields. The
     * alpha keys pair each level with a _dark form on the next value.
     */
    public static final int id_fa_alpha_content_fourth = 2131165934;
    public static final int id_fa_alpha_content_fourth_dark = 2131165935;
    public static final int id_fa_alpha_content_primary = 2131165936;
    public static final int id_fa_alpha_content_primary_dark = 2131165937;
    public static final int id_fa_alpha_content_secondary = 2131165938;
    public static final int id_fa_alpha_content_secondary_dark = 2131165939;
    public static final int id_fa_alpha_content_tertiary = 2131165940;
    public static final int id_fa_alpha_content_tertiary_dark = 2131165941;
    public static final int id_fa_alpha_disabled = 2131165942;
    public static final int id_fa_alpha_disabled_dark = 2131165943;
    public static final int id_fa_alpha_highlight_bg = 2131165944;
    public static final int id_fa_alpha_highlight_bg_dark = 2131165945;
    public static final int id_fa_corner_radius_card = 2131165946;
    public static final int id_fa_corner_radius_default_s = 2131165947;
    public static final int id_fa_corner_radius_default_xs = 2131165948;
    public static final int id_fa_corner_radius_list_card_bg = 2131165949;
    /**
     * ASCII puts '0' before '_', so interwork_10_dp sorts ahead of interwork_1_dp. Value follows
     * list position, not the number in the name: interwork_10_dp is 2131165957, while
     * interwork_1_dp is 2131165961.
     */
    public static final int interwork_10_dp = 2131165957;
    public static final int interwork_15_dp = 2131165958;
    public static final int interwork_16_dp = 2131165959;
    public static final int interwork_18_dp = 2131165960;
    public static final int interwork_1_dp = 2131165961;
    public static final int interwork_20_dp = 2131165962;
    public static final int interwork_22_dp = 2131165963;
    public static final int interwork_24_dp = 2131165964;
    public static final int interwork_25_dp = 2131165965;
    public static final int interwork_36_dp = 2131165966;
    public static final int interwork_4_dp = 2131165967;
    public static final int interwork_56_dp = 2131165968;
    public static final int interwork_64_dp = 2131165969;
    public static final int interwork_6_dp = 2131165970;
    public static final int interwork_7_dp = 2131165971;
    public static final int interwork_8_dp = 2131165972;
    /**
     * The three interwork_text entries continue the interwork_ run without a break up to
     * 2131165975, with the same rule: interwork_text_16_sp comes before interwork_text_9_sp.
     */
    public static final int interwork_text_16_sp = 2131165973;
    public static final int interwork_text_20_sp = 2131165974;
    public static final int interwork_text_9_sp = 2131165975;
    /**
     * The introdcution entries are spelled as they stand. introduction_jump_height, spelled
     * differently, directly follows the three of them and is a separate key.
     */
    public static final int introdcution_content_size = 2131165976;
    public static final int introdcution_jump_size = 2131165977;
    public static final int introdcution_title_size = 2131165978;
    public static final int introduction_jump_height = 2131165979;
    /**
     * The three item_touch_helper entries are consecutive, 2131165980 to 2131165982. The velocity
     * keys are kept apart from the drag-scroll key.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165980;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165981;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165982;
    /**
     * The language_bar entries are consecutive, 2131165992 to 2131165994, and come after a jump of
     * ten.
     */
    public static final int language_bar_corner_radius = 2131165992;
    public static final int language_bar_height = 2131165993;
    public static final int language_bar_padding = 2131165994;
    /**
     * The linespacing, margin, padding and radius families further down share the l, m, s
     * suffixes. Each suffix names its own key; margin_l here is 2131166020, while padding_l is
     * 2131166345.
     */
    public static final int linespacing_l = 2131166002;
    public static final int linespacing_m = 2131166003;
    public static final int linespacing_s = 2131166004;
    /**
     * The magnifier entries run 2131166009 to 2131166011, then jump over 2131166012 to
     * magnifier_width at 2131166013.
     */
    public static final int magnifier_corner = 2131166009;
    public static final int magnifier_elevation = 2131166010;
    public static final int magnifier_height = 2131166011;
    public static final int magnifier_width = 2131166013;
    public static final int margin_between_triangle_and_label_point = 2131166018;
    /**
     * The margin_ entries list xl and xs after s because they sort that way by name. Their values
     * 2131166020 to 2131166024 follow list order, not size order.
     */
    public static final int margin_l = 2131166020;
    public static final int margin_m = 2131166021;
    public static final int margin_s = 2131166022;
    public static final int margin_xl = 2131166023;
    public static final int margin_xs = 2131166024;
    /**
     * The material_ entries run without a break from 2131166026 to 2131166060. Names containing
     * 1_3 and 2_0 are keys as written; the digits are part of the name and are not read as
     * numbers.
     */
    public static final int material_bottom_sheet_max_width = 2131166026;
    public static final int material_clock_display_padding = 2131166027;
    public static final int material_clock_face_margin_top = 2131166028;
    public static final int material_clock_hand_center_dot_radius = 2131166029;
    public static final int material_clock_hand_padding = 2131166030;
    public static final int material_clock_hand_stroke_width = 2131166031;
    public static final int material_clock_number_text_size = 2131166032;
    public static final int material_clock_period_toggle_height = 2131166033;
    public static final int material_clock_period_toggle_margin_left = 2131166034;
    public static final int material_clock_period_toggle_width = 2131166035;
    public static final int material_clock_size = 2131166036;
    public static final int material_cursor_inset_bottom = 2131166037;
    public static final int material_cursor_inset_top = 2131166038;
    public static final int material_cursor_width = 2131166039;
    public static final int material_emphasis_disabled = 2131166040;
    public static final int material_emphasis_high_type = 2131166041;
    public static final int material_emphasis_medium = 2131166042;
    public static final int material_filled_edittext_font_1_3_padding_bottom = 2131166043;
    public static final int material_filled_edittext_font_1_3_padding_top = 2131166044;
    public static final int material_filled_edittext_font_2_0_padding_bottom = 2131166045;
    public static final int material_filled_edittext_font_2_0_padding_top = 2131166046;
    public static final int material_font_1_3_box_collapsed_padding_top = 2131166047;
    public static final int material_font_2_0_box_collapsed_padding_top = 2131166048;
    public static final int material_helper_text_default_padding_top = 2131166049;
    public static final int material_helper_text_font_1_3_padding_horizontal = 2131166050;
    public static final int material_helper_text_font_1_3_padding_top = 2131166051;
    public static final int material_input_text_to_prefix_suffix_padding = 2131166052;
    public static final int material_text_view_test_line_height = 2131166053;
    public static final int material_text_view_test_line_height_override = 2131166054;
    public static final int material_textinput_default_width = 2131166055;
    public static final int material_textinput_max_width = 2131166056;
    public static final int material_textinput_min_width = 2131166057;
    public static final int material_time_picker_minimum_screen_height = 2131166058;
    public static final int material_time_picker_minimum_screen_width = 2131166059;
    public static final int material_timepicker_dialog_buttons_margin_top = 2131166060;
    public static final int max_padding_end = 2131166064;
    public static final int max_padding_start = 2131166065;
    public static final int media_play = 2131166067;
    /**
     * The mediapicker entries are consecutive, 2131166068 to 2131166070. The menu_ entries
     * continue the run right after media_play.
     */
    public static final int mediapicker_big_fling_threshold = 2131166068;
    public static final int mediapicker_default_chooser_height = 2131166069;
    public static final int mediapicker_fling_threshold = 2131166070;
    public static final int menu_height = 2131166071;
    public static final int menu_margin = 2131166072;
    public static final int menu_margin_end = 2131166073;
    public static final int menu_margin_start = 2131166074;
    public static final int menu_radius = 2131166075;
    public static final int mode_guide_tip_size = 2131166098;
    /**
     * The mtrl_ entries run without a break from 2131166104 to 2131166298: one hundred ninety-five
     * fields, the longest unbroken stretch in the table. Within it each field is one above the
     * last, but readers must still use names, since the run ends before no_text_height.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131166104;
    public static final int mtrl_alert_dialog_background_inset_end = 2131166105;
    public static final int mtrl_alert_dialog_background_inset_start = 2131166106;
    public static final int mtrl_alert_dialog_background_inset_top = 2131166107;
    public static final int mtrl_alert_dialog_picker_background_inset = 2131166108;
    public static final int mtrl_badge_horizontal_edge_offset = 2131166109;
    public static final int mtrl_badge_long_text_horizontal_padding = 2131166110;
    public static final int mtrl_badge_radius = 2131166111;
    public static final int mtrl_badge_text_horizontal_edge_offset = 2131166112;
    public static final int mtrl_badge_text_size = 2131166113;
    public static final int mtrl_badge_toolbar_action_menu_item_horizontal_offset = 2131166114;
    public static final int mtrl_badge_toolbar_action_menu_item_vertical_offset = 2131166115;
    public static final int mtrl_badge_with_text_radius = 2131166116;
    /**
     * A capital O sorts before the underscore, so fabOffsetEndMode comes ahead of the fab_ names.
     * It also holds the lowest value among the bottomappbar entries, 2131166117.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131166117;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 2131166118;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131166119;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166120;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166121;
    public static final int mtrl_bottomappbar_height = 2131166122;
    public static final int mtrl_btn_corner_radius = 2131166123;
    public static final int mtrl_btn_dialog_btn_min_width = 2131166124;
    public static final int mtrl_btn_disabled_elevation = 2131166125;
    public static final int mtrl_btn_disabled_z = 2131166126;
    public static final int mtrl_btn_elevation = 2131166127;
    public static final int mtrl_btn_focused_z = 2131166128;
    public static final int mtrl_btn_hovered_z = 2131166129;
    public static final int mtrl_btn_icon_btn_padding_left = 2131166130;
    public static final int mtrl_btn_icon_padding = 2131166131;
    public static final int mtrl_btn_inset = 2131166132;
    public static final int mtrl_btn_letter_spacing = 2131166133;
    public static final int mtrl_btn_max_width = 2131166134;
    public static final int mtrl_btn_padding_bottom = 2131166135;
    public static final int mtrl_btn_padding_left = 2131166136;
    public static final int mtrl_btn_padding_right = 2131166137;
    public static final int mtrl_btn_padding_top = 2131166138;
    public static final int mtrl_btn_pressed_z = 2131166139;
    public static final int mtrl_btn_snackbar_margin_horizontal = 2131166140;
    public static final int mtrl_btn_stroke_size = 2131166141;
    public static final int mtrl_btn_text_btn_icon_padding = 2131166142;
    public static final int mtrl_btn_text_btn_padding_left = 2131166143;
    public static final int mtrl_btn_text_btn_padding_right = 2131166144;
    public static final int mtrl_btn_text_size = 2131166145;
    public static final int mtrl_btn_z = 2131166146;
    public static final int mtrl_calendar_action_confirm_button_min_width = 2131166147;
    public static final int mtrl_calendar_action_height = 2131166148;
    public static final int mtrl_calendar_action_padding = 2131166149;
    public static final int mtrl_calendar_bottom_padding = 2131166150;
    public static final int mtrl_calendar_content_padding = 2131166151;
    public static final int mtrl_calendar_day_corner = 2131166152;
    public static final int mtrl_calendar_day_height = 2131166153;
    public static final int mtrl_calendar_day_horizontal_padding = 2131166154;
    public static final int mtrl_calendar_day_today_stroke = 2131166155;
    public static final int mtrl_calendar_day_vertical_padding = 2131166156;
    public static final int mtrl_calendar_day_width = 2131166157;
    public static final int mtrl_calendar_days_of_week_height = 2131166158;
    public static final int mtrl_calendar_dialog_background_inset = 2131166159;
    public static final int mtrl_calendar_header_content_padding = 2131166160;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 2131166161;
    public static final int mtrl_calendar_header_divider_thickness = 2131166162;
    public static final int mtrl_calendar_header_height = 2131166163;
    public static final int mtrl_calendar_header_height_fullscreen = 2131166164;
    public static final int mtrl_calendar_header_selection_line_height = 2131166165;
    public static final int mtrl_calendar_header_text_padding = 2131166166;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 2131166167;
    public static final int mtrl_calendar_header_toggle_margin_top = 2131166168;
    public static final int mtrl_calendar_landscape_header_width = 2131166169;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131166170;
    public static final int mtrl_calendar_month_horizontal_padding = 2131166171;
    public static final int mtrl_calendar_month_vertical_padding = 2131166172;
    public static final int mtrl_calendar_navigation_bottom_padding = 2131166173;
    public static final int mtrl_calendar_navigation_height = 2131166174;
    public static final int mtrl_calendar_navigation_top_padding = 2131166175;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 2131166176;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131166177;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131166178;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131166179;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 2131166180;
    public static final int mtrl_calendar_text_input_padding_top = 2131166181;
    public static final int mtrl_calendar_title_baseline_to_top = 2131166182;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131166183;
    public static final int mtrl_calendar_year_corner = 2131166184;
    public static final int mtrl_calendar_year_height = 2131166185;
    public static final int mtrl_calendar_year_horizontal_padding = 2131166186;
    public static final int mtrl_calendar_year_vertical_padding = 2131166187;
    public static final int mtrl_calendar_year_width = 2131166188;
    public static final int mtrl_card_checked_icon_margin = 2131166189;
    public static final int mtrl_card_checked_icon_size = 2131166190;
    public static final int mtrl_card_corner_radius = 2131166191;
    public static final int mtrl_card_dragged_z = 2131166192;
    public static final int mtrl_card_elevation = 2131166193;
    public static final int mtrl_card_spacing = 2131166194;
    public static final int mtrl_chip_pressed_translation_z = 2131166195;
    public static final int mtrl_chip_text_size = 2131166196;
    public static final int mtrl_edittext_rectangle_top_offset = 2131166197;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 2131166198;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131166199;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131166200;
    public static final int mtrl_extended_fab_bottom_padding = 2131166201;
    public static final int mtrl_extended_fab_corner_radius = 2131166202;
    public static final int mtrl_extended_fab_disabled_elevation = 2131166203;
    public static final int mtrl_extended_fab_disabled_translation_z = 2131166204;
    public static final int mtrl_extended_fab_elevation = 2131166205;
    public static final int mtrl_extended_fab_end_padding = 2131166206;
    public static final int mtrl_extended_fab_end_padding_icon = 2131166207;
    public static final int mtrl_extended_fab_icon_size = 2131166208;
    public static final int mtrl_extended_fab_icon_text_spacing = 2131166209;
    public static final int mtrl_extended_fab_min_height = 2131166210;
    public static final int mtrl_extended_fab_min_width = 2131166211;
    public static final int mtrl_extended_fab_start_padding = 2131166212;
    public static final int mtrl_extended_fab_start_padding_icon = 2131166213;
    public static final int mtrl_extended_fab_top_padding = 2131166214;
    public static final int mtrl_extended_fab_translation_z_base = 2131166215;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131166216;
    public static final int mtrl_extended_fab_translation_z_pressed = 2131166217;
    public static final int mtrl_fab_elevation = 2131166218;
    public static final int mtrl_fab_min_touch_target = 2131166219;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131166220;
    public static final int mtrl_fab_translation_z_pressed = 2131166221;
    /**
     * The ripple alpha keys come in high and low sets with default, focused, hovered and pressed
     * states. A state is chosen by naming its field, for example high pressed at 2131166225 and
     * low pressed at 2131166230.
     */
    public static final int mtrl_high_ripple_default_alpha = 2131166222;
    public static final int mtrl_high_ripple_focused_alpha = 2131166223;
    public static final int mtrl_high_ripple_hovered_alpha = 2131166224;
    public static final int mtrl_high_ripple_pressed_alpha = 2131166225;
    public static final int mtrl_large_touch_target = 2131166226;
    public static final int mtrl_low_ripple_default_alpha = 2131166227;
    public static final int mtrl_low_ripple_focused_alpha = 2131166228;
    public static final int mtrl_low_ripple_hovered_alpha = 2131166229;
    public static final int mtrl_low_ripple_pressed_alpha = 2131166230;
    public static final int mtrl_min_touch_target_size = 2131166231;
    public static final int mtrl_navigation_bar_item_default_icon_size = 2131166232;
    public static final int mtrl_navigation_bar_item_default_margin = 2131166233;
    public static final int mtrl_navigation_elevation = 2131166234;
    public static final int mtrl_navigation_item_horizontal_padding = 2131166235;
    public static final int mtrl_navigation_item_icon_padding = 2131166236;
    public static final int mtrl_navigation_item_icon_size = 2131166237;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131166238;
    public static final int mtrl_navigation_item_shape_vertical_margin = 2131166239;
    public static final int mtrl_navigation_rail_active_text_size = 2131166240;
    public static final int mtrl_navigation_rail_compact_width = 2131166241;
    public static final int mtrl_navigation_rail_default_width = 2131166242;
    public static final int mtrl_navigation_rail_elevation = 2131166243;
    public static final int mtrl_navigation_rail_icon_margin = 2131166244;
    public static final int mtrl_navigation_rail_icon_size = 2131166245;
    public static final int mtrl_navigation_rail_margin = 2131166246;
    public static final int mtrl_navigation_rail_text_bottom_margin = 2131166247;
    public static final int mtrl_navigation_rail_text_size = 2131166248;
    public static final int mtrl_progress_circular_inset = 2131166249;
    public static final int mtrl_progress_circular_inset_extra_small = 2131166250;
    public static final int mtrl_progress_circular_inset_medium = 2131166251;
    public static final int mtrl_progress_circular_inset_small = 2131166252;
    public static final int mtrl_progress_circular_radius = 2131166253;
    public static final int mtrl_progress_circular_size = 2131166254;
    public static final int mtrl_progress_circular_size_extra_small = 2131166255;
    public static final int mtrl_progress_circular_size_medium = 2131166256;
    public static final int mtrl_progress_circular_size_small = 2131166257;
    public static final int mtrl_progress_circular_track_thickness_extra_small = 2131166258;
    public static final int mtrl_progress_circular_track_thickness_medium = 2131166259;
    public static final int mtrl_progress_circular_track_thickness_small = 2131166260;
    public static final int mtrl_progress_indicator_full_rounded_corner_radius = 2131166261;
    public static final int mtrl_progress_track_thickness = 2131166262;
    public static final int mtrl_shape_corner_size_large_component = 2131166263;
    public static final int mtrl_shape_corner_size_medium_component = 2131166264;
    public static final int mtrl_shape_corner_size_small_component = 2131166265;
    public static final int mtrl_slider_halo_radius = 2131166266;
    public static final int mtrl_slider_label_padding = 2131166267;
    public static final int mtrl_slider_label_radius = 2131166268;
    public static final int mtrl_slider_label_square_side = 2131166269;
    public static final int mtrl_slider_thumb_elevation = 2131166270;
    public static final int mtrl_slider_thumb_radius = 2131166271;
    public static final int mtrl_slider_track_height = 2131166272;
    public static final int mtrl_slider_track_side_padding = 2131166273;
    public static final int mtrl_slider_track_top = 2131166274;
    public static final int mtrl_slider_widget_height = 2131166275;
    public static final int mtrl_snackbar_action_text_color_alpha = 2131166276;
    public static final int mtrl_snackbar_background_corner_radius = 2131166277;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131166278;
    public static final int mtrl_snackbar_margin = 2131166279;
    public static final int mtrl_snackbar_message_margin_horizontal = 2131166280;
    public static final int mtrl_snackbar_padding_horizontal = 2131166281;
    public static final int mtrl_switch_thumb_elevation = 2131166282;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131166283;
    public static final int mtrl_textinput_box_corner_radius_small = 2131166284;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131166285;
    public static final int mtrl_textinput_box_stroke_width_default = 2131166286;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131166287;
    public static final int mtrl_textinput_counter_margin_start = 2131166288;
    public static final int mtrl_textinput_end_icon_margin_start = 2131166289;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131166290;
    public static final int mtrl_textinput_start_icon_margin_end = 2131166291;
    public static final int mtrl_toolbar_default_height = 2131166292;
    public static final int mtrl_tooltip_arrowSize = 2131166293;
    public static final int mtrl_tooltip_cornerSize = 2131166294;
    public static final int mtrl_tooltip_minHeight = 2131166295;
    public static final int mtrl_tooltip_minWidth = 2131166296;
    public static final int mtrl_tooltip_padding = 2131166297;
    public static final int mtrl_transition_shared_axis_slide_distance = 2131166298;
    /**
     * The jump of six over the end of the mtrl_ run shows where that run stops. Ascending order
     * continues through the notification_ entries below.
     */
    public static final int no_text_height = 2131166304;
    public static final int notch_tips_margin_bottom = 2131166314;
    /**
     * The notification_ entries run without a break from 2131166315 to 2131166329, fifteen fields.
     * The large_icon height and width are separate keys on consecutive values.
     */
    public static final int notification_action_icon_size = 2131166315;
    public static final int notification_action_text_size = 2131166316;
    public static final int notification_big_circle_margin = 2131166317;
    public static final int notification_content_margin_start = 2131166318;
    public static final int notification_large_icon_height = 2131166319;
    public static final int notification_large_icon_width = 2131166320;
    public static final int notification_main_column_padding_top = 2131166321;
    public static final int notification_media_narrow_margin = 2131166322;
    public static final int notification_right_icon_size = 2131166323;
    public static final int notification_right_side_padding_top = 2131166324;
    public static final int notification_small_icon_background_padding = 2131166325;
    public static final int notification_small_icon_size_as_large = 2131166326;
    public static final int notification_subtext_size = 2131166327;
    public static final int notification_top_pad = 2131166328;
    public static final int notification_top_pad_large_text = 2131166329;
    /**
     * The capital T sits mid-name, so it does not move this entry out of its place among the o
     * names. Its value 2131166340 keeps ascending order.
     */
    public static final int origin_Text_width_when_fold_main_screen = 2131166340;
    public static final int pad_abnormal_image_size = 2131166342;
    public static final int pad_set_btn_margin = 2131166343;
    public static final int pad_set_error_text_margin = 2131166344;
    /**
     * The padding_ family follows the same l, m, s, xl, xs order as margin_, on consecutive values
     * 2131166345 to 2131166349.
     */
    public static final int padding_l = 2131166345;
    public static final int padding_m = 2131166346;
    public static final int padding_s = 2131166347;
    public static final int padding_xl = 2131166348;
    public static final int padding_xs = 2131166349;
    public static final int panel_header_height = 2131166350;
    /**
     * The preference entries skip values between neighbours: 2131166361, then 2131166364 and
     * 2131166365, then 2131166368 and 2131166369.
     */
    public static final int preference_item_min_height = 2131166361;
    public static final int preference_margin_end = 2131166364;
    public static final int preference_margin_start = 2131166365;
    public static final int preference_single_min_height = 2131166368;
    public static final int preference_two_line_min_height = 2131166369;
    /**
     * progress_circle_size is followed, after a jump of two, by three consecutive progressbar_
     * sizes from 2131166377 to 2131166379.
     */
    public static final int progress_circle_size = 2131166375;
    public static final int progressbar_dialog_size = 2131166377;
    public static final int progressbar_fullscreen_size = 2131166378;
    public static final int progressbar_subtitle_size = 2131166379;
    public static final int radius_l = 2131166393;
    public static final int radius_m = 2131166394;
    public static final int radius_s = 2131166395;
    public static final int red_point_size = 2131166397;
    public static final int result_page_calorie_float_text_margin_top = 2131166398;
    /**
     * The pad and phone root-layout margins are consecutive keys, 2131166403 and 2131166404.
     * Choosing between them is left to the caller.
     */
    public static final int root_layout_margin_pad = 2131166403;
    public static final int root_layout_margin_phone = 2131166404;
    public static final int scroll_view_margin = 2131166413;
    public static final int search_btn_corner_radius = 2131166414;
    public static final int segmentcard_shadow_height = 2131166415;
    public static final int selection_menu_item_init_margin = 2131166418;
    public static final int selection_menu_item_side_margin = 2131166419;
    public static final int selection_menu_item_top_bottom_margin = 2131166420;
    public static final int sentence_translate_tips_margin_top = 2131166421;
    public static final int setting_image_padding_start = 2131166422;
    public static final int setting_text_margin_bottom = 2131166423;
    public static final int setting_text_margin_top = 2131166424;
    public static final int setting_text_summary_size = 2131166425;
    public static final int setting_text_title_size = 2131166426;
    public static final int sheet_title_padding = 2131166436;
    public static final int shopping_panel_title_height = 2131166437;
    /**
     * A capital E sorts before a lowercase s, so margin_End comes before margin_start. The
     * mixed-case name must be written exactly as declared.
     */
    public static final int spinner_horizontal_margin_End = 2131166452;
    public static final int spinner_horizontal_margin_start = 2131166453;
    public static final int spinner_item_height = 2131166454;
    public static final int spinner_item_width = 2131166456;
    public static final int spinner_text_view_height = 2131166458;
    public static final int spinner_vertical_margin = 2131166459;
    /**
     * The four subtitle_ entries are consecutive, 2131166465 to 2131166468, and cover corner
     * radius, outline width and shadow offset and radius.
     */
    public static final int subtitle_corner_radius = 2131166465;
    public static final int subtitle_outline_width = 2131166466;
    public static final int subtitle_shadow_offset = 2131166467;
    public static final int subtitle_shadow_radius = 2131166468;
    public static final int switch_button_size = 2131166470;
    public static final int switch_layout_width = 2131166473;
    public static final int tab_title_text_height = 2131166476;
    public static final int tab_title_text_width = 2131166477;
    public static final int take_picture_button_margin = 2131166478;
    public static final int take_picture_button_outer_stroke = 2131166479;
    public static final int take_picture_button_size = 2131166480;
    public static final int terms_content_text = 2131166482;
    public static final int terms_disclaimer = 2131166483;
    public static final int terms_info_text = 2131166484;
    public static final int terms_text_spacing = 2131166485;
    /**
     * The test_ entries run without a break from 2131166486 to 2131166497, twelve fields, using
     * the same naming as any other key.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 2131166486;
    public static final int test_navigation_bar_active_item_max_width = 2131166487;
    public static final int test_navigation_bar_active_item_min_width = 2131166488;
    public static final int test_navigation_bar_active_text_size = 2131166489;
    public static final int test_navigation_bar_elevation = 2131166490;
    public static final int test_navigation_bar_height = 2131166491;
    public static final int test_navigation_bar_icon_size = 2131166492;
    public static final int test_navigation_bar_item_max_width = 2131166493;
    public static final int test_navigation_bar_item_min_width = 2131166494;
    public static final int test_navigation_bar_label_padding = 2131166495;
    public static final int test_navigation_bar_shadow_height = 2131166496;
    public static final int test_navigation_bar_text_size = 2131166497;
    /**
     * textSizeHeadline7 sorts after every test_ name because 'x' comes after 's'. Its value
     * 2131166498 follows straight on from the last test_ entry.
     */
    public static final int textSizeHeadline7 = 2131166498;
    public static final int text_default_spacing = 2131166499;
    public static final int text_fail_hint_dimen = 2131166500;
    /**
     * The translate spinner text sizes jump from 2131166503 to 2131166505. The _auto_step and _min
     * keys are separate values next to the base key.
     */
    public static final int text_size_translate_spinner = 2131166503;
    public static final int text_size_translate_vision_spinner = 2131166505;
    public static final int text_size_translate_vision_spinner_auto_step = 2131166506;
    public static final int text_size_translate_vision_spinner_min = 2131166507;
    public static final int text_space = 2131166508;
    /**
     * The tips_ entries are not consecutive: 2131166511 to 2131166513, then 2131166515, 2131166517
     * to 2131166520, and 2131166522.
     */
    public static final int tips_arrow_height = 2131166511;
    public static final int tips_arrow_width = 2131166512;
    public static final int tips_bubble_arrow_width = 2131166513;
    public static final int tips_margin_bottom = 2131166515;
    public static final int tips_padding_bottom = 2131166517;
    public static final int tips_padding_end = 2131166518;
    public static final int tips_padding_start = 2131166519;
    public static final int tips_padding_top = 2131166520;
    public static final int tips_up_marginend = 2131166522;
    public static final int toast_font_text_size = 2131166525;
    public static final int toast_text_paddingBottom = 2131166526;
    /**
     * The tooltip_ entries run without a break from 2131166531 to 2131166538. The y_offset keys
     * for touch and non-touch are separate fields.
     */
    public static final int tooltip_corner_radius = 2131166531;
    public static final int tooltip_horizontal_padding = 2131166532;
    public static final int tooltip_margin = 2131166533;
    public static final int tooltip_precise_anchor_extra_offset = 2131166534;
    public static final int tooltip_precise_anchor_threshold = 2131166535;
    public static final int tooltip_vertical_padding = 2131166536;
    public static final int tooltip_y_offset_non_touch = 2131166537;
    public static final int tooltip_y_offset_touch = 2131166538;
    public static final int top_cover_height = 2131166541;
    public static final int translate_button_margin = 2131166567;
    public static final int translator_description_margin_top = 2131166593;
    public static final int translator_description_text_size = 2131166594;
    public static final int translator_title_margin_top = 2131166595;
    /**
     * The ui_ entries sort by name as text, so ui_100_dp (2131166603) comes before ui_10_dp
     * (2131166606). The number in a name never decides a value. There are gaps where ui_14_dp and
     * ui_18_dp appear, and before ui_200_dp, so values here cannot be counted from ui_0_dp either.
     */
    public static final int ui_0_dp = 2131166602;
    public static final int ui_100_dp = 2131166603;
    public static final int ui_102_dp = 2131166604;
    public static final int ui_106_dp = 2131166605;
    public static final int ui_10_dp = 2131166606;
    public static final int ui_112_dp = 2131166607;
    public static final int ui_116_dp = 2131166608;
    public static final int ui_118_dp = 2131166609;
    public static final int ui_11_dp = 2131166610;
    public static final int ui_120_dp = 2131166611;
    public static final int ui_122_dp = 2131166612;
    public static final int ui_124_dp = 2131166613;
    public static final int ui_12_dp = 2131166614;
    public static final int ui_136_dp = 2131166615;
    public static final int ui_13_dp = 2131166616;
    public static final int ui_140_dp = 2131166617;
    /**
     * The value jumps over 2131166618 from ui_140_dp to this entry. It is one of the gaps inside
     * the ui_ run.
     */
    public static final int ui_14_dp = 2131166619;
    public static final int ui_150_dp = 2131166620;
    public static final int ui_15_dp = 2131166621;
    public static final int ui_160_dp = 2131166622;
    public static final int ui_163_dp = 2131166623;
    public static final int ui_16_dp = 2131166624;
    public static final int ui_176_dp = 2131166625;
    public static final int ui_17_dp = 2131166626;
    public static final int ui_180_dp = 2131166627;
    public static final int ui_182_dp = 2131166628;
    public static final int ui_184_dp = 2131166629;
    public static final int ui_187_dp = 2131166630;
    /**
     * The value jumps over 2131166631 from ui_187_dp to this entry, another gap inside the ui_
     * run.
     */
    public static final int ui_18_dp = 2131166632;
    public static final int ui_1_dp = 2131166633;
    public static final int ui_200_dp = 2131166635;
    public static final int ui_205_dp = 2131166636;
    public static final int ui_20_dp = 2131166637;
    public static final int ui_220_dp = 2131166638;
    public static final int ui_226_dp = 2131166639;
    public static final int ui_22_dp = 2131166640;
    public static final int ui_230_dp = 2131166641;
    public static final int ui_23_dp = 2131166642;
    public static final int ui_244_dp = 2131166643;
    public static final int ui_246_dp = 2131166644;
    public static final int ui_248_dp = 2131166645;
    public static final int ui_24_dp = 2131166646;
    public static final int ui_250_dp = 2131166647;
    public static final int ui_258_dp = 2131166648;
    public static final int ui_264_dp = 2131166649;
    public static final int ui_26_dp = 2131166650;
    public static final int ui_280_dp = 2131166651;
    public static final int ui_28_dp = 2131166652;
    public static final int ui_2_dp = 2131166653;
    /**
     * This is the only ui_ entry whose name ends in _px rather than _dp. As a key it is just the
     * next value after ui_2_dp, 2131166654.
     */
    public static final int ui_2_px = 2131166654;
    public static final int ui_30_dp = 2131166655;
    public static final int ui_311_dp = 2131166656;
    public static final int ui_320_dp = 2131166657;
    public static final int ui_328_dp = 2131166658;
    public static final int ui_32_dp = 2131166659;
    public static final int ui_336_dp = 2131166660;
    public static final int ui_34_dp = 2131166661;
    public static final int ui_35_dp = 2131166662;
    public static final int ui_36_dp = 2131166663;
    public static final int ui_378_dp = 2131166664;
    public static final int ui_38_dp = 2131166665;
    public static final int ui_3_dp = 2131166666;
    public static final int ui_40_dp = 2131166667;
    public static final int ui_42_dp = 2131166668;
    public static final int ui_43_dp = 2131166669;
    public static final int ui_44_dp = 2131166670;
    public static final int ui_45_dp = 2131166671;
    public static final int ui_46_dp = 2131166672;
    public static final int ui_47_dp = 2131166673;
    public static final int ui_48_dp = 2131166674;
    public static final int ui_4_dp = 2131166675;
    public static final int ui_50_dp = 2131166676;
    public static final int ui_52_dp = 2131166677;
    public static final int ui_54_dp = 2131166678;
    public static final int ui_56_dp = 2131166679;
    public static final int ui_58_dp = 2131166680;
    public static final int ui_5_dp = 2131166681;
    public static final int ui_60_dp = 2131166682;
    public static final int ui_62_dp = 2131166683;
    public static final int ui_640_dp = 2131166684;
    public static final int ui_64_dp = 2131166685;
    public static final int ui_68_dp = 2131166686;
    public static final int ui_69_dp = 2131166687;
    public static final int ui_6_dp = 2131166688;
    public static final int ui_70_dp = 2131166689;
    public static final int ui_72_dp = 2131166690;
    public static final int ui_73_dp = 2131166691;
    public static final int ui_77_dp = 2131166692;
    public static final int ui_78_dp = 2131166693;
    public static final int ui_7_dp = 2131166694;
    public static final int ui_80_dp = 2131166695;
    public static final int ui_88_dp = 2131166696;
    public static final int ui_8_dp = 2131166697;
    public static final int ui_90_dp = 2131166698;
    public static final int ui_92_dp = 2131166699;
    public static final int ui_94_dp = 2131166700;
    public static final int ui_96_dp = 2131166701;
    public static final int ui_9_dp = 2131166702;
    /**
     * This key is not the same as ui_24_dp: this one holds 2131166703, while ui_24_dp holds
     * 2131166646. Reordering the words in the name selects a different entry.
     */
    public static final int ui_dp_24 = 2131166703;
    /**
     * The ui_sp_ entries start after a jump of three and run to 2131166718. ui_sp_8 and ui_sp_9
     * come last because '8' and '9' sort after '3'.
     */
    public static final int ui_sp_0 = 2131166706;
    public static final int ui_sp_10 = 2131166707;
    public static final int ui_sp_11 = 2131166708;
    public static final int ui_sp_12 = 2131166709;
    public static final int ui_sp_13 = 2131166710;
    public static final int ui_sp_14 = 2131166711;
    public static final int ui_sp_15 = 2131166712;
    public static final int ui_sp_16 = 2131166713;
    public static final int ui_sp_18 = 2131166714;
    public static final int ui_sp_20 = 2131166715;
    public static final int ui_sp_30 = 2131166716;
    public static final int ui_sp_8 = 2131166717;
    public static final int ui_sp_9 = 2131166718;
    /**
     * The last entry holds the highest value in the table, 2131166719, one above ui_sp_9. An added
     * entry would have to keep the ascending order around it.
     */
    public static final int wordSize = 2131166719;

    /**
     * The empty private constructor is the only one declared, so code outside this class cannot
     * create an instance.
     */
    private R$dimen() {
    }

    static {
        // This runs once, during class initialization, and gives bubble_icon_width the only value
        // it will hold. The compiler requires a blank final to be assigned exactly once here, so
        // removing this line or assigning a second time would fail to build. Because the
        // assignment happens at run time, readers see the current value without being rebuilt.
        bubble_icon_width = 2131165316;
    }
}
