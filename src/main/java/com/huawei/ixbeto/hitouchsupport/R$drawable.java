/*
 * Holds 733 public static final int constants, each tying a drawable name to a fixed integer value
 * that other code reads by name; there are no methods and nothing changes at run time. Every field
 * is a compile-time constant, so the Java compiler copies its value into each class that reads it,
 * and an edited value only reaches a caller once that caller is recompiled too. The values rise
 * strictly from the first declaration to the last, so no two are equal, but some integers are
 * skipped, so a constant must always be reached by its name and never by adding an offset to
 * another.
 */
package com.huawei.ixbeto.hitouchsupport;

/**
 * Marking the class final, together with its single private constructor, leaves it as a plain
 * namespace: callers write the class name, a dot and the field name, and never hold an instance.
 * The `$` in the class name is a legal Java identifier character, so that qualified form compiles
 * as written.
 */
public final class R$drawable {
    /**
     * This is the smallest value in the class, 2131230729, and the last field, wb_logo, holds the
     * largest, 2131231612. That is a span of 883 values for 733 names, so the set cannot be
     * contiguous. Every value is positive and well below Integer.MAX_VALUE (2147483647 minus
     * 2131231612 leaves 16252035), so it fits an int with no sign issues, and a caller that uses 0
     * or -1 to mean "no drawable" can never collide with a constant here.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230729;
    public static final int abc_action_bar_item_background_material = 2131230730;
    public static final int abc_btn_borderless_material = 2131230731;
    public static final int abc_btn_check_material = 2131230732;
    public static final int abc_btn_check_material_anim = 2131230733;
    /**
     * The trailing digits in a name are part of the name, not a count.
     * abc_btn_check_to_on_mtrl_000 is 2131230734 and abc_btn_check_to_on_mtrl_015 is 2131230735,
     * so they differ by 1, not 15. Code that steps through such frames must list each constant by
     * name.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230734;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230735;
    public static final int abc_btn_colored_material = 2131230736;
    public static final int abc_btn_default_mtrl_shape = 2131230737;
    public static final int abc_btn_radio_material = 2131230738;
    public static final int abc_btn_radio_material_anim = 2131230739;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230740;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230741;
    /**
     * The same rule holds for the five-digit suffixes: _00001 is 2131230742 and _00012 is
     * 2131230743, one apart. Computing the second as the first plus 11 would land on 2131230753,
     * which is abc_ic_commit_search_api_mtrl_alpha instead.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230742;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230743;
    public static final int abc_cab_background_internal_bg = 2131230744;
    public static final int abc_cab_background_top_material = 2131230745;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230746;
    public static final int abc_control_background_material = 2131230747;
    public static final int abc_dialog_material_background = 2131230748;
    public static final int abc_edit_text_material = 2131230749;
    public static final int abc_ic_ab_back_material = 2131230750;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230751;
    public static final int abc_ic_clear_material = 2131230752;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230753;
    public static final int abc_ic_go_search_api_material = 2131230754;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230755;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230756;
    public static final int abc_ic_menu_overflow_material = 2131230757;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230758;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230759;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230760;
    public static final int abc_ic_search_api_material = 2131230761;
    public static final int abc_ic_voice_search_api_material = 2131230762;
    public static final int abc_item_background_holo_dark = 2131230763;
    public static final int abc_item_background_holo_light = 2131230764;
    public static final int abc_list_divider_material = 2131230765;
    public static final int abc_list_divider_mtrl_alpha = 2131230766;
    public static final int abc_list_focused_holo = 2131230767;
    public static final int abc_list_longpressed_holo = 2131230768;
    public static final int abc_list_pressed_holo_dark = 2131230769;
    public static final int abc_list_pressed_holo_light = 2131230770;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
    public static final int abc_list_selector_background_transition_holo_light = 2131230772;
    public static final int abc_list_selector_disabled_holo_dark = 2131230773;
    public static final int abc_list_selector_disabled_holo_light = 2131230774;
    public static final int abc_list_selector_holo_dark = 2131230775;
    public static final int abc_list_selector_holo_light = 2131230776;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
    public static final int abc_popup_background_mtrl_mult = 2131230778;
    public static final int abc_ratingbar_indicator_material = 2131230779;
    public static final int abc_ratingbar_material = 2131230780;
    public static final int abc_ratingbar_small_material = 2131230781;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
    /**
     * As above, _000 at 2131230783 and _005 at 2131230784 sit one apart, whatever the digits in
     * their names say.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
    public static final int abc_seekbar_thumb_material = 2131230787;
    public static final int abc_seekbar_tick_mark_material = 2131230788;
    public static final int abc_seekbar_track_material = 2131230789;
    public static final int abc_spinner_mtrl_am_alpha = 2131230790;
    public static final int abc_spinner_textfield_background_material = 2131230791;
    public static final int abc_star_black_48dp = 2131230792;
    public static final int abc_star_half_black_48dp = 2131230793;
    public static final int abc_switch_thumb_material = 2131230794;
    public static final int abc_switch_track_mtrl_alpha = 2131230795;
    public static final int abc_tab_indicator_material = 2131230796;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230797;
    public static final int abc_text_cursor_material = 2131230798;
    public static final int abc_text_select_handle_left_mtrl = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl = 2131230800;
    public static final int abc_text_select_handle_right_mtrl = 2131230801;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_material = 2131230806;
    /**
     * Names alone say nothing about use. This constant follows the same pattern as its neighbours,
     * and its value 2131230807 is the last of the unbroken abc_ run that starts at 2131230729,
     * with 79 fields covering 79 consecutive values.
     */
    public static final int abc_vector_test = 2131230807;
    public static final int alert_dialog_card = 2131230808;
    /**
     * Neighbouring fields need not differ by one. ar_translate_button_background is 2131230809 and
     * avd_hide_password is 2131230811, so 2131230810 appears nowhere in this class. A loop from
     * one constant to the next by incrementing would reach a value that names none of these
     * fields.
     */
    public static final int ar_translate_button_background = 2131230809;
    public static final int avd_hide_password = 2131230811;
    public static final int avd_show_password = 2131230812;
    /**
     * A second skip: baike_default is 2131230814 and bg_ixbeto_selected_box is 2131230816, and the
     * next field, btn_checkbox_checked_mtrl, jumps again to 2131230819.
     */
    public static final int baike_default = 2131230814;
    public static final int bg_ixbeto_selected_box = 2131230816;
    /**
     * These four values are consecutive, 2131230819 to 2131230822, and each state or animation has
     * its own constant. Swapping the checked and unchecked names in a caller would still compile,
     * since both are plain ints, so the type system gives no protection against a mix-up here.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230819;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230820;
    public static final int btn_checkbox_unchecked_mtrl = 2131230821;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230822;
    public static final int btn_radio_off_mtrl = 2131230824;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230825;
    public static final int btn_radio_on_mtrl = 2131230826;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230827;
    /**
     * The three button_selector_ constants run 2131230828 to 2131230830, then card_view_bg jumps
     * to 2131230833. Grouping by prefix is a matter of names only; no field or method ties a group
     * together.
     */
    public static final int button_selector_icon_bg = 2131230828;
    public static final int button_selector_left_bg = 2131230829;
    public static final int button_selector_right_bg = 2131230830;
    /**
     * The five card_view_bg constants are consecutive, 2131230833 through 2131230837, but their
     * suffixes (_bottom, _middle, _pressed, _up) sort by name, not by any order of position or
     * state, so callers choose among them explicitly.
     */
    public static final int card_view_bg = 2131230833;
    public static final int card_view_bg_bottom = 2131230834;
    public static final int card_view_bg_middle = 2131230835;
    public static final int card_view_bg_pressed = 2131230836;
    public static final int card_view_bg_up = 2131230837;
    public static final int chipgroup_bg = 2131230838;
    public static final int circle = 2131230839;
    public static final int default_tapped_icon = 2131230840;
    public static final int default_upload_image = 2131230841;
    public static final int design_fab_background = 2131230842;
    public static final int design_ic_visibility = 2131230843;
    public static final int design_ic_visibility_off = 2131230844;
    public static final int design_password_eye = 2131230845;
    public static final int design_snackbar_background = 2131230846;
    public static final int divider = 2131230847;
    public static final int dot_bg = 2131230848;
    public static final int drawer_shape_bg = 2131230849;
    /**
     * Each plain name here is followed at the next value by the same name ending in _dark, for
     * example 2131230850 and 2131230851. That pairing is only how these eight fields are laid out;
     * any code switching between the two must name both constants rather than add 1.
     */
    public static final int emui_horizontal_bolded_divider = 2131230850;
    public static final int emui_horizontal_bolded_divider_dark = 2131230851;
    public static final int emui_horizontal_bolded_divider_no_padding = 2131230852;
    public static final int emui_horizontal_bolded_divider_no_padding_dark = 2131230853;
    public static final int emui_horizontal_divider = 2131230854;
    public static final int emui_horizontal_divider_dark = 2131230855;
    public static final int emui_horizontal_divider_nopadding = 2131230856;
    public static final int emui_horizontal_divider_nopadding_dark = 2131230857;
    public static final int error_dialog_icon = 2131230858;
    /**
     * error_network is 2131230859 and error_network_160 is 2131230860. The 160 in the name is not
     * reflected in the value, and the next field, fastapp_download_bg, skips to 2131230862.
     */
    public static final int error_network = 2131230859;
    public static final int error_network_160 = 2131230860;
    public static final int fastapp_download_bg = 2131230862;
    public static final int footer_shape_bg = 2131230863;
    public static final int full_screen_language_bar_bg = 2131230864;
    public static final int full_screen_loading_background = 2131230865;
    /**
     * Declaration order does not follow alphabetical order of the names. These ixbeto_ fields
     * (2131230866 to 2131230873) come after full_screen_ and before the hwadvancednumberpicker_
     * fields that start at 2131230875. Any search over names must not assume a sorted order.
     */
    public static final int ixbeto_hand_circle = 2131230866;
    public static final int ixbeto_new_hand_circle = 2131230867;
    public static final int ixbeto_oobe_image_03 = 2131230868;
    public static final int ixbeto_oobe_image_03_dxd = 2131230869;
    public static final int ixbeto_oobe_image_03_pad = 2131230870;
    public static final int ixbeto_oobe_image_04 = 2131230871;
    public static final int ixbeto_oobe_image_04_dxd = 2131230872;
    public static final int ixbeto_oobe_image_04_pad = 2131230873;
    /**
     * The twelve hwadvancednumberpicker_ constants, 2131230875 to 2131230886, come in sets of
     * three: plain, then _dark, then _translucent. A caller that selects one of three themes gets
     * a different int for each and must map each case to its own constant.
     */
    public static final int hwadvancednumberpicker_shape_focused = 2131230875;
    public static final int hwadvancednumberpicker_shape_focused_dark = 2131230876;
    public static final int hwadvancednumberpicker_shape_focused_translucent = 2131230877;
    public static final int hwadvancednumberpicker_shape_hovered_or_pressed = 2131230878;
    public static final int hwadvancednumberpicker_shape_hovered_or_pressed_dark = 2131230879;
    public static final int hwadvancednumberpicker_shape_hovered_or_pressed_translucent = 2131230880;
    public static final int hwadvancednumberpicker_shape_pressed = 2131230881;
    public static final int hwadvancednumberpicker_shape_pressed_dark = 2131230882;
    public static final int hwadvancednumberpicker_shape_pressed_translucent = 2131230883;
    public static final int hwadvancednumberpicker_state_middle_selector = 2131230884;
    public static final int hwadvancednumberpicker_state_middle_selector_dark = 2131230885;
    public static final int hwadvancednumberpicker_state_middle_selector_translucent = 2131230886;
    /**
     * This block of twenty hwbutton_borderless_ constants runs from 2131230887 to 2131230906. The
     * names mix two axes, a normal or _small size and a plain, _dark or _translucent form, and the
     * position of _dark differs from the position of _translucent within the names, so the exact
     * spelling of each field matters to any lookup by name.
     */
    public static final int hwbutton_borderless = 2131230887;
    public static final int hwbutton_borderless_dark_focused = 2131230888;
    public static final int hwbutton_borderless_dark_hovered_or_pressed = 2131230889;
    public static final int hwbutton_borderless_dark_pressed = 2131230890;
    public static final int hwbutton_borderless_focused = 2131230891;
    public static final int hwbutton_borderless_hovered_or_pressed = 2131230892;
    public static final int hwbutton_borderless_pressed = 2131230893;
    public static final int hwbutton_borderless_small = 2131230894;
    public static final int hwbutton_borderless_small_dark_focused = 2131230895;
    public static final int hwbutton_borderless_small_dark_hovered_or_pressed = 2131230896;
    public static final int hwbutton_borderless_small_dark_pressed = 2131230897;
    public static final int hwbutton_borderless_small_focused = 2131230898;
    public static final int hwbutton_borderless_small_hovered_or_pressed = 2131230899;
    public static final int hwbutton_borderless_small_pressed = 2131230900;
    public static final int hwbutton_borderless_small_translucent_focused = 2131230901;
    public static final int hwbutton_borderless_small_translucent_hovered_or_pressed = 2131230902;
    public static final int hwbutton_borderless_small_translucent_pressed = 2131230903;
    public static final int hwbutton_borderless_translucent_focused = 2131230904;
    public static final int hwbutton_borderless_translucent_hovered_or_pressed = 2131230905;
    public static final int hwbutton_borderless_translucent_pressed = 2131230906;
    /**
     * Within each hwbutton_default_ block the value for the name ending in _translucent is not a
     * fixed step from the others. The base name is 2131230907, its _dark form 2131230908, and its
     * _translucent form 2131230918, eleven above the base and ten above _dark. Callers must name
     * each of these constants.
     */
    public static final int hwbutton_default_emui = 2131230907;
    public static final int hwbutton_default_emui_dark = 2131230908;
    public static final int hwbutton_default_emui_disable_drawable = 2131230909;
    public static final int hwbutton_default_emui_disable_drawable_dark = 2131230910;
    public static final int hwbutton_default_emui_disable_drawable_translucent = 2131230911;
    public static final int hwbutton_default_emui_drawable = 2131230912;
    public static final int hwbutton_default_emui_drawable_dark = 2131230913;
    public static final int hwbutton_default_emui_drawable_translucent = 2131230914;
    public static final int hwbutton_default_emui_pressed_layer = 2131230915;
    public static final int hwbutton_default_emui_pressed_layer_dark = 2131230916;
    public static final int hwbutton_default_emui_pressed_layer_translucent = 2131230917;
    public static final int hwbutton_default_emui_translucent = 2131230918;
    /**
     * The small block repeats the same inner order twelve values later: the base is 2131230919,
     * _dark is 2131230920 and _translucent is 2131230930. Those steps happen to match the block
     * above, but nothing in the code enforces it, so relying on the 12-value stride would break if
     * a field were added to either block.
     */
    public static final int hwbutton_default_small_emui = 2131230919;
    public static final int hwbutton_default_small_emui_dark = 2131230920;
    public static final int hwbutton_default_small_emui_disable_drawable = 2131230921;
    public static final int hwbutton_default_small_emui_disable_drawable_dark = 2131230922;
    public static final int hwbutton_default_small_emui_disable_drawable_translucent = 2131230923;
    public static final int hwbutton_default_small_emui_drawable = 2131230924;
    public static final int hwbutton_default_small_emui_drawable_dark = 2131230925;
    public static final int hwbutton_default_small_emui_drawable_translucent = 2131230926;
    public static final int hwbutton_default_small_emui_pressed_layer = 2131230927;
    public static final int hwbutton_default_small_emui_pressed_layer_dark = 2131230928;
    public static final int hwbutton_default_small_emui_pressed_layer_translucent = 2131230929;
    public static final int hwbutton_default_small_emui_translucent = 2131230930;
    /**
     * A third block of twelve, 2131230931 to 2131230942, with the same inner order as the two
     * above, followed at 2131230943 by the small form of this block, which ends at 2131230954.
     */
    public static final int hwbutton_emphasize_emui = 2131230931;
    public static final int hwbutton_emphasize_emui_dark = 2131230932;
    public static final int hwbutton_emphasize_emui_disable_drawable = 2131230933;
    public static final int hwbutton_emphasize_emui_disable_drawable_dark = 2131230934;
    public static final int hwbutton_emphasize_emui_disable_drawable_translucent = 2131230935;
    public static final int hwbutton_emphasize_emui_drawable = 2131230936;
    public static final int hwbutton_emphasize_emui_drawable_dark = 2131230937;
    public static final int hwbutton_emphasize_emui_drawable_translucent = 2131230938;
    public static final int hwbutton_emphasize_emui_pressed_layer = 2131230939;
    public static final int hwbutton_emphasize_emui_pressed_layer_dark = 2131230940;
    public static final int hwbutton_emphasize_emui_pressed_layer_translucent = 2131230941;
    public static final int hwbutton_emphasize_emui_translucent = 2131230942;
    public static final int hwbutton_emphasize_small_emui = 2131230943;
    public static final int hwbutton_emphasize_small_emui_dark = 2131230944;
    public static final int hwbutton_emphasize_small_emui_disable_drawable = 2131230945;
    public static final int hwbutton_emphasize_small_emui_disable_drawable_dark = 2131230946;
    public static final int hwbutton_emphasize_small_emui_disable_drawable_translucent = 2131230947;
    public static final int hwbutton_emphasize_small_emui_drawable = 2131230948;
    public static final int hwbutton_emphasize_small_emui_drawable_dark = 2131230949;
    public static final int hwbutton_emphasize_small_emui_drawable_translucent = 2131230950;
    public static final int hwbutton_emphasize_small_emui_pressed_layer = 2131230951;
    public static final int hwbutton_emphasize_small_emui_pressed_layer_dark = 2131230952;
    public static final int hwbutton_emphasize_small_emui_pressed_layer_translucent = 2131230953;
    public static final int hwbutton_emphasize_small_emui_translucent = 2131230954;
    /**
     * The six outer stroke constants, 2131230955 to 2131230960, place _small at the end of the
     * name in every case, after _dark or _translucent where those appear, which differs from the
     * button blocks above where _small comes before the theme part.
     */
    public static final int hwbutton_focused_outer_stroke = 2131230955;
    public static final int hwbutton_focused_outer_stroke_dark = 2131230956;
    public static final int hwbutton_focused_outer_stroke_dark_small = 2131230957;
    public static final int hwbutton_focused_outer_stroke_small = 2131230958;
    public static final int hwbutton_focused_outer_stroke_translucent = 2131230959;
    public static final int hwbutton_focused_outer_stroke_translucent_small = 2131230960;
    /**
     * Six selector constants, 2131230961 to 2131230966, close the hwbutton_ range. The _small
     * forms sit in the middle of the set by value, so the plain and _translucent forms for the
     * normal size are not adjacent.
     */
    public static final int hwbutton_selector_borderless_emui = 2131230961;
    public static final int hwbutton_selector_borderless_emui_dark = 2131230962;
    public static final int hwbutton_selector_borderless_emui_small = 2131230963;
    public static final int hwbutton_selector_borderless_emui_small_dark = 2131230964;
    public static final int hwbutton_selector_borderless_emui_small_translucent = 2131230965;
    public static final int hwbutton_selector_borderless_emui_translucent = 2131230966;
    /**
     * The hwcheckbox_ focused and hovered background blocks each hold nine constants: three sizes,
     * large, normal and small, each with plain, _dark and _translucent forms. The focused set runs
     * 2131230967 to 2131230975 and the hovered set 2131230976 to 2131230984.
     */
    public static final int hwcheckbox_focused_bg_large = 2131230967;
    public static final int hwcheckbox_focused_bg_large_dark = 2131230968;
    public static final int hwcheckbox_focused_bg_large_translucent = 2131230969;
    public static final int hwcheckbox_focused_bg_normal = 2131230970;
    public static final int hwcheckbox_focused_bg_normal_dark = 2131230971;
    public static final int hwcheckbox_focused_bg_normal_translucent = 2131230972;
    public static final int hwcheckbox_focused_bg_small = 2131230973;
    public static final int hwcheckbox_focused_bg_small_dark = 2131230974;
    public static final int hwcheckbox_focused_bg_small_translucent = 2131230975;
    public static final int hwcheckbox_hovered_bg_large = 2131230976;
    public static final int hwcheckbox_hovered_bg_large_dark = 2131230977;
    public static final int hwcheckbox_hovered_bg_large_translucent = 2131230978;
    public static final int hwcheckbox_hovered_bg_normal = 2131230979;
    public static final int hwcheckbox_hovered_bg_normal_dark = 2131230980;
    public static final int hwcheckbox_hovered_bg_normal_translucent = 2131230981;
    public static final int hwcheckbox_hovered_bg_small = 2131230982;
    public static final int hwcheckbox_hovered_bg_small_dark = 2131230983;
    public static final int hwcheckbox_hovered_bg_small_translucent = 2131230984;
    /**
     * Transition constants come in nine-field sets as well. The off2on set runs 2131230985 to
     * 2131230993, and its on2off counterpart starts at 2131231039, 54 values later; that gap holds
     * other fields, so one direction cannot be derived from the other by arithmetic.
     */
    public static final int hwcheckbox_off2on_large = 2131230985;
    public static final int hwcheckbox_off2on_large_dark = 2131230986;
    public static final int hwcheckbox_off2on_large_translucent = 2131230987;
    public static final int hwcheckbox_off2on_normal = 2131230988;
    public static final int hwcheckbox_off2on_normal_dark = 2131230989;
    public static final int hwcheckbox_off2on_normal_translucent = 2131230990;
    public static final int hwcheckbox_off2on_small = 2131230991;
    public static final int hwcheckbox_off2on_small_dark = 2131230992;
    public static final int hwcheckbox_off2on_small_translucent = 2131230993;
    /**
     * In these three names _dark sits before the size, hwcheckbox_off_dark_large at 2131230994,
     * while in later sets such as hwcheckbox_off_focused_large_dark at 2131231016 it comes after
     * the size. Any name built or matched as a string has to follow the exact form of each field.
     */
    public static final int hwcheckbox_off_dark_large = 2131230994;
    public static final int hwcheckbox_off_dark_normal = 2131230995;
    public static final int hwcheckbox_off_dark_small = 2131230996;
    public static final int hwcheckbox_off_disable_dark_large = 2131230997;
    public static final int hwcheckbox_off_disable_dark_normal = 2131230998;
    public static final int hwcheckbox_off_disable_dark_small = 2131230999;
    /**
     * This set pairs each size with only a plain and a _translucent form, six constants from
     * 2131231000 to 2131231005. The dark disabled forms are the separate
     * hwcheckbox_off_disable_dark_ fields just above, at 2131230997 to 2131230999.
     */
    public static final int hwcheckbox_off_disable_large = 2131231000;
    public static final int hwcheckbox_off_disable_large_translucent = 2131231001;
    public static final int hwcheckbox_off_disable_normal = 2131231002;
    public static final int hwcheckbox_off_disable_normal_translucent = 2131231003;
    public static final int hwcheckbox_off_disable_small = 2131231004;
    public static final int hwcheckbox_off_disable_small_translucent = 2131231005;
    public static final int hwcheckbox_off_disabled_focused_large = 2131231006;
    public static final int hwcheckbox_off_disabled_focused_large_dark = 2131231007;
    public static final int hwcheckbox_off_disabled_focused_large_translucent = 2131231008;
    public static final int hwcheckbox_off_disabled_focused_normal = 2131231009;
    public static final int hwcheckbox_off_disabled_focused_normal_dark = 2131231010;
    public static final int hwcheckbox_off_disabled_focused_normal_translucent = 2131231011;
    public static final int hwcheckbox_off_disabled_focused_small = 2131231012;
    public static final int hwcheckbox_off_disabled_focused_small_dark = 2131231013;
    public static final int hwcheckbox_off_disabled_focused_small_translucent = 2131231014;
    /**
     * The off focused and off hover sets each hold nine constants in the size-then-theme order,
     * 2131231015 to 2131231023 and 2131231024 to 2131231032; the six plain and _translucent off
     * constants follow from 2131231033.
     */
    public static final int hwcheckbox_off_focused_large = 2131231015;
    public static final int hwcheckbox_off_focused_large_dark = 2131231016;
    public static final int hwcheckbox_off_focused_large_translucent = 2131231017;
    public static final int hwcheckbox_off_focused_normal = 2131231018;
    public static final int hwcheckbox_off_focused_normal_dark = 2131231019;
    public static final int hwcheckbox_off_focused_normal_translucent = 2131231020;
    public static final int hwcheckbox_off_focused_small = 2131231021;
    public static final int hwcheckbox_off_focused_small_dark = 2131231022;
    public static final int hwcheckbox_off_focused_small_translucent = 2131231023;
    public static final int hwcheckbox_off_hover_large = 2131231024;
    public static final int hwcheckbox_off_hover_large_dark = 2131231025;
    public static final int hwcheckbox_off_hover_large_translucent = 2131231026;
    public static final int hwcheckbox_off_hover_normal = 2131231027;
    public static final int hwcheckbox_off_hover_normal_dark = 2131231028;
    public static final int hwcheckbox_off_hover_normal_translucent = 2131231029;
    public static final int hwcheckbox_off_hover_small = 2131231030;
    public static final int hwcheckbox_off_hover_small_dark = 2131231031;
    public static final int hwcheckbox_off_hover_small_translucent = 2131231032;
    public static final int hwcheckbox_off_large = 2131231033;
    public static final int hwcheckbox_off_large_translucent = 2131231034;
    public static final int hwcheckbox_off_normal = 2131231035;
    public static final int hwcheckbox_off_normal_translucent = 2131231036;
    public static final int hwcheckbox_off_small = 2131231037;
    public static final int hwcheckbox_off_small_translucent = 2131231038;
    /**
     * The on2off set mirrors off2on in layout, nine constants from 2131231039 to 2131231047, and
     * the on_ state sets that follow repeat the off_ layout, so each off_ constant has an on_
     * counterpart exactly 54 values higher in this range, for example hwcheckbox_off_dark_large
     * 2131230994 and hwcheckbox_on_dark_large 2131231048.
     */
    public static final int hwcheckbox_on2off_large = 2131231039;
    public static final int hwcheckbox_on2off_large_dark = 2131231040;
    public static final int hwcheckbox_on2off_large_translucent = 2131231041;
    public static final int hwcheckbox_on2off_normal = 2131231042;
    public static final int hwcheckbox_on2off_normal_dark = 2131231043;
    public static final int hwcheckbox_on2off_normal_translucent = 2131231044;
    public static final int hwcheckbox_on2off_small = 2131231045;
    public static final int hwcheckbox_on2off_small_dark = 2131231046;
    public static final int hwcheckbox_on2off_small_translucent = 2131231047;
    public static final int hwcheckbox_on_dark_large = 2131231048;
    public static final int hwcheckbox_on_dark_normal = 2131231049;
    public static final int hwcheckbox_on_dark_small = 2131231050;
    public static final int hwcheckbox_on_disable_dark_large = 2131231051;
    public static final int hwcheckbox_on_disable_dark_normal = 2131231052;
    public static final int hwcheckbox_on_disable_dark_small = 2131231053;
    public static final int hwcheckbox_on_disable_large = 2131231054;
    public static final int hwcheckbox_on_disable_large_translucent = 2131231055;
    public static final int hwcheckbox_on_disable_normal = 2131231056;
    public static final int hwcheckbox_on_disable_normal_translucent = 2131231057;
    public static final int hwcheckbox_on_disable_small = 2131231058;
    public static final int hwcheckbox_on_disable_small_translucent = 2131231059;
    public static final int hwcheckbox_on_disabled_focused_large = 2131231060;
    public static final int hwcheckbox_on_disabled_focused_large_dark = 2131231061;
    public static final int hwcheckbox_on_disabled_focused_large_translucent = 2131231062;
    public static final int hwcheckbox_on_disabled_focused_normal = 2131231063;
    public static final int hwcheckbox_on_disabled_focused_normal_dark = 2131231064;
    public static final int hwcheckbox_on_disabled_focused_normal_translucent = 2131231065;
    public static final int hwcheckbox_on_disabled_focused_small = 2131231066;
    public static final int hwcheckbox_on_disabled_focused_small_dark = 2131231067;
    public static final int hwcheckbox_on_disabled_focused_small_translucent = 2131231068;
    public static final int hwcheckbox_on_focused_large = 2131231069;
    public static final int hwcheckbox_on_focused_large_dark = 2131231070;
    public static final int hwcheckbox_on_focused_large_translucent = 2131231071;
    public static final int hwcheckbox_on_focused_normal = 2131231072;
    public static final int hwcheckbox_on_focused_normal_dark = 2131231073;
    public static final int hwcheckbox_on_focused_normal_translucent = 2131231074;
    public static final int hwcheckbox_on_focused_small = 2131231075;
    public static final int hwcheckbox_on_focused_small_dark = 2131231076;
    public static final int hwcheckbox_on_focused_small_translucent = 2131231077;
    public static final int hwcheckbox_on_hover_large = 2131231078;
    public static final int hwcheckbox_on_hover_large_dark = 2131231079;
    public static final int hwcheckbox_on_hover_large_translucent = 2131231080;
    public static final int hwcheckbox_on_hover_normal = 2131231081;
    public static final int hwcheckbox_on_hover_normal_dark = 2131231082;
    public static final int hwcheckbox_on_hover_normal_translucent = 2131231083;
    public static final int hwcheckbox_on_hover_small = 2131231084;
    public static final int hwcheckbox_on_hover_small_dark = 2131231085;
    public static final int hwcheckbox_on_hover_small_translucent = 2131231086;
    public static final int hwcheckbox_on_large = 2131231087;
    public static final int hwcheckbox_on_large_translucent = 2131231088;
    public static final int hwcheckbox_on_normal = 2131231089;
    public static final int hwcheckbox_on_normal_translucent = 2131231090;
    public static final int hwcheckbox_on_small = 2131231091;
    public static final int hwcheckbox_on_small_translucent = 2131231092;
    /**
     * The selector names add a _v21 form, giving six constants per size. For the large size the
     * base is 2131231093 and the plain _v21 form is 2131231098, the last of the six, while
     * large_dark_v21 is 2131231095, so the _v21 forms are not a fixed step from their bases.
     */
    public static final int hwcheckbox_selector_emui_large = 2131231093;
    public static final int hwcheckbox_selector_emui_large_dark = 2131231094;
    public static final int hwcheckbox_selector_emui_large_dark_v21 = 2131231095;
    public static final int hwcheckbox_selector_emui_large_translucent = 2131231096;
    public static final int hwcheckbox_selector_emui_large_translucent_v21 = 2131231097;
    public static final int hwcheckbox_selector_emui_large_v21 = 2131231098;
    public static final int hwcheckbox_selector_emui_normal = 2131231099;
    public static final int hwcheckbox_selector_emui_normal_dark = 2131231100;
    public static final int hwcheckbox_selector_emui_normal_dark_v21 = 2131231101;
    public static final int hwcheckbox_selector_emui_normal_translucent = 2131231102;
    public static final int hwcheckbox_selector_emui_normal_translucent_v21 = 2131231103;
    public static final int hwcheckbox_selector_emui_normal_v21 = 2131231104;
    public static final int hwcheckbox_selector_emui_small = 2131231105;
    public static final int hwcheckbox_selector_emui_small_dark = 2131231106;
    public static final int hwcheckbox_selector_emui_small_dark_v21 = 2131231107;
    public static final int hwcheckbox_selector_emui_small_translucent = 2131231108;
    public static final int hwcheckbox_selector_emui_small_translucent_v21 = 2131231109;
    public static final int hwcheckbox_selector_emui_small_v21 = 2131231110;
    /**
     * The vector constants fill 36 values, 2131231111 to 2131231146, which equals two states (off,
     * on) times two conditions (plain, _disable) times three sizes times three theme forms. Each
     * field is still a separate int and must be named directly.
     */
    public static final int hwcheckbox_vector_off_disable_large = 2131231111;
    public static final int hwcheckbox_vector_off_disable_large_dark = 2131231112;
    public static final int hwcheckbox_vector_off_disable_large_translucent = 2131231113;
    public static final int hwcheckbox_vector_off_disable_normal = 2131231114;
    public static final int hwcheckbox_vector_off_disable_normal_dark = 2131231115;
    public static final int hwcheckbox_vector_off_disable_normal_translucent = 2131231116;
    public static final int hwcheckbox_vector_off_disable_small = 2131231117;
    public static final int hwcheckbox_vector_off_disable_small_dark = 2131231118;
    public static final int hwcheckbox_vector_off_disable_small_translucent = 2131231119;
    public static final int hwcheckbox_vector_off_large = 2131231120;
    public static final int hwcheckbox_vector_off_large_dark = 2131231121;
    public static final int hwcheckbox_vector_off_large_translucent = 2131231122;
    public static final int hwcheckbox_vector_off_normal = 2131231123;
    public static final int hwcheckbox_vector_off_normal_dark = 2131231124;
    public static final int hwcheckbox_vector_off_normal_translucent = 2131231125;
    public static final int hwcheckbox_vector_off_small = 2131231126;
    public static final int hwcheckbox_vector_off_small_dark = 2131231127;
    public static final int hwcheckbox_vector_off_small_translucent = 2131231128;
    public static final int hwcheckbox_vector_on_disable_large = 2131231129;
    public static final int hwcheckbox_vector_on_disable_large_dark = 2131231130;
    public static final int hwcheckbox_vector_on_disable_large_translucent = 2131231131;
    public static final int hwcheckbox_vector_on_disable_normal = 2131231132;
    public static final int hwcheckbox_vector_on_disable_normal_dark = 2131231133;
    public static final int hwcheckbox_vector_on_disable_normal_translucent = 2131231134;
    public static final int hwcheckbox_vector_on_disable_small = 2131231135;
    public static final int hwcheckbox_vector_on_disable_small_dark = 2131231136;
    public static final int hwcheckbox_vector_on_disable_small_translucent = 2131231137;
    public static final int hwcheckbox_vector_on_large = 2131231138;
    public static final int hwcheckbox_vector_on_large_dark = 2131231139;
    public static final int hwcheckbox_vector_on_large_translucent = 2131231140;
    public static final int hwcheckbox_vector_on_normal = 2131231141;
    public static final int hwcheckbox_vector_on_normal_dark = 2131231142;
    public static final int hwcheckbox_vector_on_normal_translucent = 2131231143;
    public static final int hwcheckbox_vector_on_small = 2131231144;
    public static final int hwcheckbox_vector_on_small_dark = 2131231145;
    public static final int hwcheckbox_vector_on_small_translucent = 2131231146;
    /**
     * Two bubble constants at 2131231147 and 2131231148 precede the progress bar set, which starts
     * at 2131231149 with a single _common_ form before the three-theme groups.
     */
    public static final int hwedittext_default_bubble_emui = 2131231147;
    public static final int hwedittext_default_bubble_emui_white = 2131231148;
    public static final int hwprogressbar_bg_common_emui = 2131231149;
    public static final int hwprogressbar_bg_emui = 2131231150;
    public static final int hwprogressbar_bg_emui_dark = 2131231151;
    public static final int hwprogressbar_bg_emui_translucent = 2131231152;
    /**
     * The progress bar names follow bg, horizontal, primary and secondary groups. The bg, primary
     * and secondary groups each open with a _common_ form, and horizontal has none, so the groups
     * are not all the same size: bg and primary and secondary hold four constants each, horizontal
     * holds three.
     */
    public static final int hwprogressbar_horizontal_emui = 2131231153;
    public static final int hwprogressbar_horizontal_emui_dark = 2131231154;
    public static final int hwprogressbar_horizontal_emui_translucent = 2131231155;
    public static final int hwprogressbar_primary_common_emui = 2131231156;
    public static final int hwprogressbar_primary_emui = 2131231157;
    public static final int hwprogressbar_primary_emui_dark = 2131231158;
    public static final int hwprogressbar_primary_emui_translucent = 2131231159;
    public static final int hwprogressbar_secondary_common_emui = 2131231160;
    public static final int hwprogressbar_secondary_emui = 2131231161;
    public static final int hwprogressbar_secondary_emui_dark = 2131231162;
    public static final int hwprogressbar_secondary_emui_translucent = 2131231163;
    /**
     * The hwradiobutton_ range runs from 2131231164 to 2131231232, 69 consecutive values. Unlike
     * the checkbox sets there is no size axis, and _dark may sit mid-name
     * (hwradiobutton_checked_dark_bg at 2131231167) or at the end (hwradiobutton_off_dark at
     * 2131231186).
     */
    public static final int hwradiobutton_checked_bg = 2131231164;
    public static final int hwradiobutton_checked_bg_focused = 2131231165;
    public static final int hwradiobutton_checked_bg_hover = 2131231166;
    public static final int hwradiobutton_checked_dark_bg = 2131231167;
    public static final int hwradiobutton_checked_dark_bg_focused = 2131231168;
    public static final int hwradiobutton_checked_dark_bg_hover = 2131231169;
    public static final int hwradiobutton_checked_disable_bg = 2131231170;
    public static final int hwradiobutton_checked_disable_dark_bg = 2131231171;
    public static final int hwradiobutton_checked_disable_translucent_bg = 2131231172;
    public static final int hwradiobutton_checked_translucent_bg = 2131231173;
    public static final int hwradiobutton_checked_translucent_bg_focused = 2131231174;
    public static final int hwradiobutton_checked_translucent_bg_hover = 2131231175;
    public static final int hwradiobutton_focused_bg = 2131231176;
    public static final int hwradiobutton_focused_bg_dark = 2131231177;
    public static final int hwradiobutton_focused_bg_translucent = 2131231178;
    public static final int hwradiobutton_hovered_bg = 2131231179;
    public static final int hwradiobutton_hovered_bg_dark = 2131231180;
    public static final int hwradiobutton_hovered_bg_translucent = 2131231181;
    /**
     * hwradiobutton_off at 2131231182 is followed directly by hwradiobutton_off2on at 2131231183,
     * so the plain off state and the off-to-on transition are adjacent values with different
     * meanings; a caller that adds 1 by mistake still gets a valid-looking int.
     */
    public static final int hwradiobutton_off = 2131231182;
    public static final int hwradiobutton_off2on = 2131231183;
    public static final int hwradiobutton_off2on_dark = 2131231184;
    public static final int hwradiobutton_off2on_translucent = 2131231185;
    public static final int hwradiobutton_off_dark = 2131231186;
    public static final int hwradiobutton_off_disable = 2131231187;
    public static final int hwradiobutton_off_disable_dark = 2131231188;
    public static final int hwradiobutton_off_disable_focused = 2131231189;
    public static final int hwradiobutton_off_disable_focused_dark = 2131231190;
    public static final int hwradiobutton_off_disable_focused_translucent = 2131231191;
    public static final int hwradiobutton_off_disable_translucent = 2131231192;
    public static final int hwradiobutton_off_focused = 2131231193;
    public static final int hwradiobutton_off_focused_dark = 2131231194;
    public static final int hwradiobutton_off_focused_translucent = 2131231195;
    public static final int hwradiobutton_off_hover = 2131231196;
    public static final int hwradiobutton_off_hover_dark = 2131231197;
    public static final int hwradiobutton_off_hover_translucent = 2131231198;
    public static final int hwradiobutton_off_translucent = 2131231199;
    /**
     * The on_ constants start at 2131231200, eighteen above hwradiobutton_off at 2131231182, and
     * repeat the off_ layout across the eighteen fields, so hwradiobutton_on_translucent at
     * 2131231217 sits eighteen above hwradiobutton_off_translucent at 2131231199.
     */
    public static final int hwradiobutton_on = 2131231200;
    public static final int hwradiobutton_on2off = 2131231201;
    public static final int hwradiobutton_on2off_dark = 2131231202;
    public static final int hwradiobutton_on2off_translucent = 2131231203;
    public static final int hwradiobutton_on_dark = 2131231204;
    public static final int hwradiobutton_on_disable = 2131231205;
    public static final int hwradiobutton_on_disable_dark = 2131231206;
    public static final int hwradiobutton_on_disable_focused = 2131231207;
    public static final int hwradiobutton_on_disable_focused_dark = 2131231208;
    public static final int hwradiobutton_on_disable_focused_translucent = 2131231209;
    public static final int hwradiobutton_on_disable_translucent = 2131231210;
    public static final int hwradiobutton_on_focused = 2131231211;
    public static final int hwradiobutton_on_focused_dark = 2131231212;
    public static final int hwradiobutton_on_focused_translucent = 2131231213;
    public static final int hwradiobutton_on_hover = 2131231214;
    public static final int hwradiobutton_on_hover_dark = 2131231215;
    public static final int hwradiobutton_on_hover_translucent = 2131231216;
    public static final int hwradiobutton_on_translucent = 2131231217;
    public static final int hwradiobutton_selector_emui = 2131231218;
    public static final int hwradiobutton_selector_emui_dark = 2131231219;
    public static final int hwradiobutton_selector_emui_translucent = 2131231220;
    public static final int hwradiobutton_unchecked_bg = 2131231221;
    public static final int hwradiobutton_unchecked_bg_focused = 2131231222;
    public static final int hwradiobutton_unchecked_bg_hover = 2131231223;
    public static final int hwradiobutton_unchecked_dark_bg = 2131231224;
    public static final int hwradiobutton_unchecked_dark_bg_focused = 2131231225;
    public static final int hwradiobutton_unchecked_dark_bg_hover = 2131231226;
    public static final int hwradiobutton_unchecked_disable_bg = 2131231227;
    public static final int hwradiobutton_unchecked_disable_dark_bg = 2131231228;
    public static final int hwradiobutton_unchecked_disable_translucent_bg = 2131231229;
    public static final int hwradiobutton_unchecked_translucent_bg = 2131231230;
    public static final int hwradiobutton_unchecked_translucent_bg_focused = 2131231231;
    public static final int hwradiobutton_unchecked_translucent_bg_hover = 2131231232;
    /**
     * From here to hwsubtab_underline at 2131231281 the scroll bar, search view, spinner and sub
     * tab constants are consecutive values with no skips, 49 fields over 49 values.
     */
    public static final int hwscrollbarview_selector_thumb = 2131231233;
    public static final int hwsearchview_shape_normal = 2131231234;
    public static final int hwsearchview_shape_normal_white = 2131231235;
    public static final int hwspinner_bg_focused = 2131231236;
    public static final int hwspinner_bg_focused_dark = 2131231237;
    public static final int hwspinner_bg_focused_translucent = 2131231238;
    public static final int hwspinner_bg_hovered_or_pressed = 2131231239;
    public static final int hwspinner_bg_hovered_or_pressed_dark = 2131231240;
    public static final int hwspinner_bg_hovered_or_pressed_translucent = 2131231241;
    public static final int hwspinner_default_emui = 2131231242;
    public static final int hwspinner_disabled_emui = 2131231243;
    public static final int hwspinner_divider_horizontal_gray_emui = 2131231244;
    public static final int hwspinner_divider_horizontal_gray_emui_dark = 2131231245;
    public static final int hwspinner_item_card_bg = 2131231246;
    public static final int hwspinner_item_card_bg_dark = 2131231247;
    public static final int hwspinner_list_selector_background_focused = 2131231248;
    public static final int hwspinner_list_selector_background_focused_dark = 2131231249;
    public static final int hwspinner_list_selector_background_hovered_or_pressed = 2131231250;
    public static final int hwspinner_list_selector_background_hovered_or_pressed_dark = 2131231251;
    public static final int hwspinner_list_selector_background_pressed = 2131231252;
    public static final int hwspinner_list_selector_background_pressed_dark = 2131231253;
    public static final int hwspinner_list_selector_background_selected = 2131231254;
    public static final int hwspinner_list_selector_background_selected_dark = 2131231255;
    public static final int hwspinner_list_selector_emui = 2131231256;
    public static final int hwspinner_list_selector_emui_dark = 2131231257;
    public static final int hwspinner_menu = 2131231258;
    public static final int hwspinner_menu_bg = 2131231259;
    public static final int hwspinner_menu_bg_dark = 2131231260;
    public static final int hwspinner_menu_bg_translucent = 2131231261;
    public static final int hwspinner_menu_dark = 2131231262;
    public static final int hwspinner_menu_translucent = 2131231263;
    public static final int hwspinner_selector_background_emui = 2131231264;
    public static final int hwspinner_selector_background_emui_dark = 2131231265;
    /**
     * The spinner selector set holds four names, and the one ending in _translate at 2131231266
     * sits between _dark at 2131231265 and _translucent at 2131231267; the two similar suffixes
     * name different constants.
     */
    public static final int hwspinner_selector_background_emui_translate = 2131231266;
    public static final int hwspinner_selector_background_emui_translucent = 2131231267;
    public static final int hwsubtab_imagespan = 2131231268;
    public static final int hwsubtab_item_focus = 2131231269;
    public static final int hwsubtab_item_focus_dark = 2131231270;
    public static final int hwsubtab_item_focus_translucent = 2131231271;
    public static final int hwsubtab_item_hovered_or_pressed = 2131231272;
    public static final int hwsubtab_item_hovered_or_pressed_dark = 2131231273;
    public static final int hwsubtab_item_hovered_or_pressed_translucent = 2131231274;
    public static final int hwsubtab_item_shape = 2131231275;
    public static final int hwsubtab_item_shape_dark = 2131231276;
    public static final int hwsubtab_item_shape_translucent = 2131231277;
    public static final int hwsubtab_selector_item_bg = 2131231278;
    public static final int hwsubtab_selector_item_bg_dark = 2131231279;
    public static final int hwsubtab_selector_item_bg_translucent = 2131231280;
    public static final int hwsubtab_underline = 2131231281;
    /**
     * Here the values jump from 2131231281 to 2131231338, a step of 57, the widest between
     * neighbours in this class. Code that treats the constants as one dense range, for example as
     * array indexes after subtracting the first value, would need 884 slots for 733 fields.
     */
    public static final int ic_add = 2131231338;
    public static final int ic_appmarket = 2131231339;
    public static final int ic_back = 2131231340;
    public static final int ic_back_white = 2131231341;
    public static final int ic_big_default_photo = 2131231342;
    public static final int ic_bottomsheet_close = 2131231343;
    public static final int ic_bottomsheet_handle_normal = 2131231344;
    public static final int ic_box_selection = 2131231345;
    public static final int ic_browser = 2131231347;
    public static final int ic_btn_cancel = 2131231348;
    public static final int ic_cancel_circle = 2131231350;
    public static final int ic_chose_bg = 2131231351;
    public static final int ic_chose_bg_dark = 2131231352;
    public static final int ic_circle_bg = 2131231353;
    public static final int ic_circle_center = 2131231354;
    public static final int ic_clock_black_24dp = 2131231355;
    public static final int ic_code = 2131231356;
    public static final int ic_code_nocontent = 2131231357;
    public static final int ic_compass = 2131231358;
    public static final int ic_confirm_circle = 2131231359;
    public static final int ic_contacts = 2131231360;
    public static final int ic_copy_text = 2131231363;
    public static final int ic_default_photo = 2131231365;
    public static final int ic_delete = 2131231366;
    public static final int ic_doc_scan_shortcut = 2131231367;
    public static final int ic_docrectify_crop = 2131231368;
    public static final int ic_docrectify_effect = 2131231369;
    public static final int ic_docrectify_rotate = 2131231370;
    public static final int ic_email = 2131231371;
    public static final int ic_eraser = 2131231372;
    public static final int ic_hiboard_express_cngg = 2131231374;
    /**
     * Another break from alphabetical order: ic_ixbeto_privacy_logo at 2131231376 precedes
     * ic_hivision at 2131231377, so sorting by name and sorting by value give different sequences.
     */
    public static final int ic_ixbeto_privacy_logo = 2131231376;
    public static final int ic_hivision = 2131231377;
    public static final int ic_hivision_knowresult_nopicture = 2131231378;
    public static final int ic_hivision_lite_bubble = 2131231379;
    public static final int ic_hivoice_scan = 2131231381;
    public static final int ic_keyboard_black_24dp = 2131231383;
    public static final int ic_launcher_background = 2131231386;
    public static final int ic_launcher_ixbeto = 2131231387;
    public static final int ic_launcher_hivision = 2131231388;
    public static final int ic_mark_hide = 2131231392;
    public static final int ic_mark_selected = 2131231394;
    public static final int ic_mark_unselected = 2131231395;
    public static final int ic_message_point = 2131231396;
    public static final int ic_more = 2131231397;
    public static final int ic_mtrl_checked_circle = 2131231398;
    public static final int ic_mtrl_chip_checked_black = 2131231399;
    public static final int ic_mtrl_chip_checked_circle = 2131231400;
    public static final int ic_mtrl_chip_close_circle = 2131231401;
    public static final int ic_next = 2131231402;
    public static final int ic_ok = 2131231406;
    public static final int ic_ok_small = 2131231407;
    public static final int ic_pic_back = 2131231409;
    public static final int ic_public_copy = 2131231411;
    public static final int ic_public_dictionaries = 2131231412;
    public static final int ic_public_dictionaries_click = 2131231413;
    public static final int ic_public_more_no_projection = 2131231415;
    public static final int ic_public_refresh = 2131231416;
    public static final int ic_public_select_all = 2131231417;
    public static final int ic_public_share = 2131231418;
    public static final int ic_qr_code_text = 2131231419;
    public static final int ic_query = 2131231420;
    public static final int ic_read_later_shortcut = 2131231421;
    public static final int ic_recognize_new = 2131231423;
    public static final int ic_rectangle = 2131231424;
    public static final int ic_rectangle_pad = 2131231425;
    public static final int ic_retake = 2131231426;
    public static final int ic_save_picture = 2131231427;
    /**
     * ic_scan is 2131231428 and ic_scan_sel is 2131231434, six apart, even though the names differ
     * only by a suffix; the related-looking pair cannot be linked by an offset.
     */
    public static final int ic_scan = 2131231428;
    public static final int ic_scan_sel = 2131231434;
    public static final int ic_schedule = 2131231437;
    public static final int ic_screenshot_shopping_bubble = 2131231438;
    public static final int ic_screenshot_text_detect_bubble = 2131231439;
    public static final int ic_search = 2131231440;
    public static final int ic_select_iv_qr_code = 2131231452;
    public static final int ic_share = 2131231454;
    public static final int ic_share_picture = 2131231455;
    public static final int ic_sheet_no_network = 2131231456;
    public static final int ic_sheet_object_unrecognize = 2131231457;
    public static final int ic_shortcut = 2131231461;
    public static final int ic_small_arrow = 2131231463;
    public static final int ic_smartassistant = 2131231464;
    public static final int ic_smartassistant_honor = 2131231465;
    public static final int ic_sms = 2131231466;
    public static final int ic_tel = 2131231467;
    public static final int ic_text_translate = 2131231468;
    public static final int ic_timeout = 2131231469;
    public static final int ic_tips_down_arrow = 2131231470;
    public static final int ic_tool_scroll_screen = 2131231471;
    public static final int ic_tool_trans = 2131231472;
    public static final int ic_trans_black = 2131231473;
    public static final int ic_trans_switch = 2131231474;
    public static final int ic_trans_switch_lower = 2131231475;
    public static final int ic_trans_switch_upper = 2131231476;
    public static final int ic_wifi = 2131231479;
    public static final int ic_worldclock = 2131231480;
    public static final int ic_xiaoyi = 2131231481;
    public static final int ic_yoyo = 2131231482;
    public static final int ic_zhifubao = 2131231483;
    public static final int ic_zoom_in = 2131231484;
    public static final int ic_zoom_out = 2131231485;
    /**
     * The four constants here run 2131231487 to 2131231490; handle_down and handle_up are
     * adjacent, as are picture_add and picture_remove, but the pairing comes from names only.
     */
    public static final int icon_bottomsheet_handle_down = 2131231487;
    public static final int icon_bottomsheet_handle_up = 2131231488;
    public static final int icon_feedback_picture_add = 2131231489;
    public static final int icon_feedback_picture_remove = 2131231490;
    public static final int image_circle = 2131231494;
    public static final int img_station_normal = 2131231495;
    public static final int language_bar_bg = 2131231498;
    public static final int language_bar_bg_unable = 2131231499;
    public static final int left_bubble_bg = 2131231500;
    /**
     * The material_ and mtrl_ constants form one run from 2131231513 to 2131231532. The two popup
     * menu backgrounds, 2131231530 and 2131231531, differ only by a _dark suffix.
     */
    public static final int material_cursor_drawable = 2131231513;
    public static final int material_ic_calendar_black_24dp = 2131231514;
    public static final int material_ic_clear_black_24dp = 2131231515;
    public static final int material_ic_edit_black_24dp = 2131231516;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231517;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231518;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231519;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231520;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231521;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231522;
    public static final int mtrl_dialog_background = 2131231523;
    public static final int mtrl_dropdown_arrow = 2131231524;
    public static final int mtrl_ic_arrow_drop_down = 2131231525;
    public static final int mtrl_ic_arrow_drop_up = 2131231526;
    public static final int mtrl_ic_cancel = 2131231527;
    public static final int mtrl_ic_error = 2131231528;
    public static final int mtrl_navigation_bar_item_background = 2131231529;
    public static final int mtrl_popupmenu_background = 2131231530;
    public static final int mtrl_popupmenu_background_dark = 2131231531;
    public static final int mtrl_tabs_default_indicator = 2131231532;
    public static final int native_car_background = 2131231533;
    public static final int navigation_empty_icon = 2131231534;
    /**
     * The twelve notification_ and notify_ constants are consecutive, 2131231535 to 2131231546,
     * with the _low, _normal and _pressed forms of notification_bg each holding its own value.
     */
    public static final int notification_action_background = 2131231535;
    public static final int notification_bg = 2131231536;
    public static final int notification_bg_low = 2131231537;
    public static final int notification_bg_low_normal = 2131231538;
    public static final int notification_bg_low_pressed = 2131231539;
    public static final int notification_bg_normal = 2131231540;
    public static final int notification_bg_normal_pressed = 2131231541;
    public static final int notification_icon_background = 2131231542;
    public static final int notification_template_icon_bg = 2131231543;
    public static final int notification_template_icon_low_bg = 2131231544;
    public static final int notification_tile_bg = 2131231545;
    public static final int notify_panel_notification_icon_bg = 2131231546;
    public static final int phone_background = 2131231548;
    public static final int point = 2131231549;
    public static final int qr_code_card_result_bg = 2131231550;
    public static final int right_bubble_bg = 2131231551;
    public static final int scalable_image_card_bg = 2131231553;
    /**
     * Twenty consecutive scankit_ constants, 2131231556 to 2131231575. The on and off forms of
     * each flashlight pair are adjacent, off first, for example 2131231565 and 2131231566, but
     * callers must still choose by name.
     */
    public static final int scankit_appbar_pressed_selected = 2131231556;
    public static final int scankit_appbar_pressed_shape = 2131231557;
    public static final int scankit_back = 2131231558;
    public static final int scankit_dialog_bg = 2131231559;
    public static final int scankit_divider_h = 2131231560;
    public static final int scankit_flash_selected_selector2 = 2131231561;
    public static final int scankit_flash_selector = 2131231562;
    public static final int scankit_flashlight_layer_off = 2131231563;
    public static final int scankit_flashlight_layer_on = 2131231564;
    public static final int scankit_flashlight_off = 2131231565;
    public static final int scankit_flashlight_on = 2131231566;
    public static final int scankit_hivision_light = 2131231567;
    public static final int scankit_ic_back = 2131231568;
    public static final int scankit_ic_back_mirroring = 2131231569;
    public static final int scankit_ic_light_off = 2131231570;
    public static final int scankit_ic_light_on = 2131231571;
    public static final int scankit_ic_photo = 2131231572;
    public static final int scankit_photo = 2131231573;
    public static final int scankit_scan_light = 2131231574;
    public static final int scankit_scan_tail = 2131231575;
    /**
     * From here the step between neighbours varies again, for example 2131231578 to 2131231579 and
     * then 2131231579 to 2131231581, so the final section is not contiguous either.
     */
    public static final int segemnt_card_footer_bg = 2131231576;
    public static final int selection_exactly_menu_bg = 2131231577;
    public static final int selection_menu_bg = 2131231578;
    public static final int selector_bg = 2131231579;
    public static final int sheet_content_action_bg = 2131231581;
    public static final int sheet_shape_bg = 2131231582;
    public static final int sheet_shape_blur_bg = 2131231583;
    public static final int single_line_preference_selector = 2131231589;
    public static final int spinner_item_card_bg = 2131231590;
    public static final int spinner_list_selector_background_hovered_or_pressed = 2131231591;
    public static final int spinner_list_selector_background_pressed = 2131231592;
    public static final int spinner_translate_card_bg = 2131231593;
    public static final int sub_sheet_bg = 2131231596;
    /**
     * test_custom_background at 2131231603 is as much a constant as any other here; the compiler
     * inlines it like the rest, so removing it breaks compilation of any class that names it.
     */
    public static final int test_custom_background = 2131231603;
    public static final int text_press_bg = 2131231604;
    public static final int thumbnail = 2131231605;
    public static final int tips_bg_board = 2131231606;
    public static final int toast_frame_background_emui = 2131231608;
    public static final int tooltip_frame_dark = 2131231609;
    public static final int tooltip_frame_light = 2131231610;
    /**
     * The last and largest value, 2131231612. Because the values rise strictly, a new field placed
     * after it with a larger value keeps that order, while reusing any value already here would
     * make two case labels equal in a switch that names both, which the compiler rejects.
     */
    public static final int wb_logo = 2131231612;

    /**
     * The only constructor is private and empty, so no code outside this class can create an
     * instance; with no instance fields there would be nothing for one to hold.
     */
    private R$drawable() {
    }
}
