/*
 * Maps names to fixed int values in a table of static final fields, with no methods. Fields given
 * a value inline are compile-time constants, inlined into callers when those callers compile. The
 * remaining fields are blank finals set in the trailing static initializer, so they are read at
 * run time and are not constant expressions. Every value but one falls in the unbroken run
 * 2130837506 through 2130837581, with no repeats. The exception is notification_template_icon_bg
 * at 2130837828.
 */
package android.support.v7.b;

/**
 * Final with static fields only, so its state is just this fixed table, set once during class
 * initialization.
 */
public final class f {
    /**
     * Blank final, given 2130837506 in the static block. That is the lowest value in the class,
     * one below the inline abc_action_bar_item_background_material.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * Inline constant: callers compiled against it keep 2130837507 in their own class files even
     * if this line later changes.
     */
    public static final int abc_action_bar_item_background_material = 2130837507;
    /**
     * Blank final. Like every field assigned in the static block, it cannot be a switch case
     * label, because its value is not a constant expression.
     */
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    /**
     * The numbered pairs such as _000 and _015 hold consecutive inline values, here 2130837510 and
     * 2130837511, so they sit right after abc_btn_check_material at 2130837509.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2130837510;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130837511;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    /**
     * The radio pair follows the same pattern: 2130837515 and 2130837516 come just after
     * abc_btn_radio_material, which the static block sets to 2130837514.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837515;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837516;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837517;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837518;
    /**
     * The three cab fields are declared internal, top material, then top alpha, and get the
     * consecutive values 2130837519, 2130837520 and 2130837521 in that order, though the static
     * block assigns them out of order.
     */
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2130837522;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2130837526;
    public static final int abc_ic_clear_material = 2130837527;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2130837529;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2130837532;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2130837536;
    public static final int abc_ic_star_black_16dp = 2130837537;
    public static final int abc_ic_star_black_36dp = 2130837538;
    public static final int abc_ic_star_black_48dp = 2130837539;
    public static final int abc_ic_star_half_black_16dp = 2130837540;
    public static final int abc_ic_star_half_black_36dp = 2130837541;
    public static final int abc_ic_star_half_black_48dp = 2130837542;
    public static final int abc_ic_voice_search_api_material = 2130837543;
    /**
     * Fields from here to abc_list_selector_holo_light are mostly inline, and their values climb
     * by one per line. The exception is abc_list_divider_mtrl_alpha at 2130837546, which fills the
     * only hole, from the static block.
     */
    public static final int abc_item_background_holo_dark = 2130837544;
    public static final int abc_item_background_holo_light = 2130837545;
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2130837547;
    public static final int abc_list_longpressed_holo = 2130837548;
    public static final int abc_list_pressed_holo_dark = 2130837549;
    public static final int abc_list_pressed_holo_light = 2130837550;
    public static final int abc_list_selector_background_transition_holo_dark = 2130837551;
    public static final int abc_list_selector_background_transition_holo_light = 2130837552;
    public static final int abc_list_selector_disabled_holo_dark = 2130837553;
    public static final int abc_list_selector_disabled_holo_light = 2130837554;
    public static final int abc_list_selector_holo_dark = 2130837555;
    public static final int abc_list_selector_holo_light = 2130837556;
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    /**
     * The five scrubber fields are inline and consecutive, 2130837562 to 2130837566. They sit
     * between the static-block values for the rating bars, ending at 2130837561, and the seek bar
     * thumb at 2130837567.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 2130837562;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2130837563;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2130837564;
    public static final int abc_scrubber_primary_mtrl_alpha = 2130837565;
    public static final int abc_scrubber_track_mtrl_alpha = 2130837566;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    /**
     * The only inline field near the end of the run: 2130837575 lies between
     * abc_tab_indicator_material at 2130837574 and abc_text_cursor_material at 2130837576, both
     * assigned in the static block.
     */
    public static final int abc_tab_indicator_mtrl_alpha = 2130837575;
    public static final int abc_text_cursor_material;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * This value, 2130837828, lies far outside the 2130837506–2130837581 run of every other field
     * here.
     */
    public static final int notification_template_icon_bg = 2130837828;

    static {
        // Assigns each blank final exactly once, as the compiler requires for a static final with
        // no initializer. The order here is unrelated to declaration or value order, which is
        // harmless because no assignment depends on another field.
        abc_ab_share_pack_mtrl_alpha = 2130837506;
        abc_btn_check_material = 2130837509;
        abc_btn_radio_material = 2130837514;
        abc_btn_colored_material = 2130837512;
        abc_btn_default_mtrl_shape = 2130837513;
        abc_btn_borderless_material = 2130837508;
        abc_cab_background_top_mtrl_alpha = 2130837521;
        abc_tab_indicator_material = 2130837574;
        abc_textfield_search_default_mtrl_alpha = 2130837580;
        abc_textfield_default_mtrl_alpha = 2130837578;
        abc_textfield_activated_mtrl_alpha = 2130837577;
        abc_textfield_search_activated_mtrl_alpha = 2130837579;
        abc_textfield_search_material = 2130837581;
        abc_cab_background_top_material = 2130837520;
        abc_text_cursor_material = 2130837576;
        abc_edit_text_material = 2130837524;
        abc_ic_commit_search_api_mtrl_alpha = 2130837528;
        abc_ic_ab_back_material = 2130837525;
        abc_ic_menu_cut_mtrl_alpha = 2130837531;
        abc_ic_menu_selectall_mtrl_alpha = 2130837534;
        abc_ic_menu_paste_mtrl_am_alpha = 2130837533;
        abc_ic_menu_copy_mtrl_am_alpha = 2130837530;
        abc_ic_menu_share_mtrl_alpha = 2130837535;
        abc_seekbar_thumb_material = 2130837567;
        abc_seekbar_tick_mark_material = 2130837568;
        abc_seekbar_track_material = 2130837569;
        abc_ratingbar_indicator_material = 2130837559;
        abc_ratingbar_small_material = 2130837561;
        // These three rating bar values are 2130837559, 2130837560 and 2130837561, assigned as
        // indicator, small, then default. By value the order is indicator, default, small.
        abc_ratingbar_material = 2130837560;
        abc_spinner_mtrl_am_alpha = 2130837570;
        abc_spinner_textfield_background_material = 2130837571;
        abc_switch_thumb_material = 2130837572;
        abc_switch_track_mtrl_alpha = 2130837573;
        abc_cab_background_internal_bg = 2130837519;
        abc_menu_hardkey_panel_mtrl_mult = 2130837557;
        abc_popup_background_mtrl_mult = 2130837558;
        abc_list_divider_mtrl_alpha = 2130837546;
        // The last assignment fills 2130837523, between the inline abc_control_background_material
        // at 2130837522 and abc_edit_text_material at 2130837524. It completes the unbroken value
        // run.
        abc_dialog_material_background = 2130837523;
    }
}
