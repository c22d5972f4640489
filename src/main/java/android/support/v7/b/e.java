/*
 * Holds a fixed table of named int constants, one per field, with no methods and no logic. Most
 * fields take their value inline, which makes them compile-time constants that javac copies into
 * every class that reads them. Six fields are blank finals that get their value only in the static
 * initializer at the bottom. Reading one of those six goes through the field at run time, and the
 * first such read runs that initializer. No two fields here share a value, and together they cover
 * 2131165184 through 2131165265 except 2131165255, 2131165256 and 2131165262.
 */
package android.support.v7.b;

/**
 * Final with only static members, so nothing extends it and instances carry no state.
 */
public final class e {
    /**
     * An inline constant like this one is copied into callers when they compile, so changing the
     * number here has no effect on an already compiled caller until that caller is rebuilt.
     */
    public static final int abc_action_bar_content_inset_material = 2131165196;
    public static final int abc_action_bar_content_inset_with_nav = 2131165197;
    public static final int abc_action_bar_default_height_material = 2131165185;
    public static final int abc_action_bar_default_padding_end_material = 2131165198;
    public static final int abc_action_bar_default_padding_start_material = 2131165199;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165201;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165202;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165203;
    public static final int abc_action_bar_progress_bar_size = 2131165186;
    /**
     * A blank final has no initializer here and is set once in the static block. It is not a
     * constant expression, so it cannot serve as a switch case label or an annotation value,
     * unlike the inline fields.
     */
    public static final int abc_action_bar_stacked_max_height;
    /**
     * Also blank and assigned in the static block, where it gets 2131165205, one above its
     * neighbour abc_action_bar_stacked_max_height at 2131165204.
     */
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165206;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165207;
    public static final int abc_action_button_min_height_material = 2131165208;
    public static final int abc_action_button_min_width_material = 2131165209;
    public static final int abc_action_button_min_width_overflow_material = 2131165210;
    /**
     * Declaration order does not follow value order: this field has the lowest value in the class,
     * 2131165184, yet it is declared after fields holding up to 2131165210.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131165184;
    public static final int abc_button_inset_horizontal_material = 2131165211;
    public static final int abc_button_inset_vertical_material = 2131165212;
    public static final int abc_button_padding_horizontal_material = 2131165213;
    public static final int abc_button_padding_vertical_material = 2131165214;
    /**
     * Blank final whose value, 2131165215, falls between the inline 2131165214 above and
     * 2131165216 below.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    /**
     * Blank final that receives 2131165189, which sits in the low run shared with the dialog sizes
     * declared further down.
     */
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131165216;
    public static final int abc_control_inset_material = 2131165217;
    public static final int abc_control_padding_material = 2131165218;
    public static final int abc_dialog_fixed_height_major = 2131165190;
    public static final int abc_dialog_fixed_height_minor = 2131165191;
    public static final int abc_dialog_fixed_width_major = 2131165192;
    public static final int abc_dialog_fixed_width_minor = 2131165193;
    public static final int abc_dialog_list_padding_vertical_material = 2131165219;
    public static final int abc_dialog_min_width_major = 2131165194;
    public static final int abc_dialog_min_width_minor = 2131165195;
    public static final int abc_dialog_padding_material = 2131165220;
    public static final int abc_dialog_padding_top_material = 2131165221;
    public static final int abc_disabled_alpha_material_dark = 2131165222;
    public static final int abc_disabled_alpha_material_light = 2131165223;
    public static final int abc_dropdownitem_icon_width = 2131165224;
    public static final int abc_dropdownitem_text_padding_left = 2131165225;
    public static final int abc_dropdownitem_text_padding_right = 2131165226;
    public static final int abc_edit_text_inset_bottom_material = 2131165227;
    public static final int abc_edit_text_inset_horizontal_material = 2131165228;
    public static final int abc_edit_text_inset_top_material = 2131165229;
    public static final int abc_floating_window_z = 2131165230;
    public static final int abc_list_item_padding_horizontal_material = 2131165231;
    public static final int abc_panel_menu_list_width = 2131165232;
    public static final int abc_progress_bar_height_material = 2131165233;
    /**
     * This field and the next are blank finals. The static block assigns width before height, but
     * the values run the other way: height gets 2131165234 and width gets 2131165235.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131165236;
    public static final int abc_seekbar_track_progress_height_material = 2131165237;
    public static final int abc_select_dialog_padding_start_material = 2131165238;
    public static final int abc_switch_padding = 2131165200;
    public static final int abc_text_size_body_1_material = 2131165239;
    public static final int abc_text_size_body_2_material = 2131165240;
    public static final int abc_text_size_button_material = 2131165241;
    public static final int abc_text_size_caption_material = 2131165242;
    public static final int abc_text_size_display_1_material = 2131165243;
    public static final int abc_text_size_display_2_material = 2131165244;
    public static final int abc_text_size_display_3_material = 2131165245;
    public static final int abc_text_size_display_4_material = 2131165246;
    public static final int abc_text_size_headline_material = 2131165247;
    public static final int abc_text_size_large_material = 2131165248;
    public static final int abc_text_size_medium_material = 2131165249;
    public static final int abc_text_size_menu_header_material = 2131165250;
    public static final int abc_text_size_menu_material = 2131165251;
    public static final int abc_text_size_small_material = 2131165252;
    public static final int abc_text_size_subhead_material = 2131165253;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165187;
    public static final int abc_text_size_title_material = 2131165254;
    public static final int abc_text_size_title_material_toolbar = 2131165188;
    /**
     * The values jump from 2131165254 to 2131165257 here, so no field in this class holds the two
     * values in between.
     */
    public static final int disabled_alpha_material_dark = 2131165257;
    public static final int disabled_alpha_material_light = 2131165258;
    public static final int highlight_alpha_material_colored = 2131165259;
    public static final int highlight_alpha_material_dark = 2131165260;
    public static final int highlight_alpha_material_light = 2131165261;
    /**
     * Another single gap follows: 2131165261 is followed by 2131165263, so 2131165262 is unused
     * here.
     */
    public static final int notification_large_icon_height = 2131165263;
    public static final int notification_large_icon_width = 2131165264;
    public static final int notification_subtext_size = 2131165265;

    static {
        // Each of the six blank finals must be assigned exactly once on every path through this
        // block, or compilation fails. The order of the assignments does not matter, because no
        // field reads another.
        abc_action_bar_stacked_tab_max_width = 2131165205;
        abc_action_bar_stacked_max_height = 2131165204;
        abc_config_prefDialogWidth = 2131165189;
        abc_cascading_menus_min_smallest_width = 2131165215;
        // Both search-view sizes get their numbers only when this initializer runs, which happens
        // on the first use of a field that is not an inline constant.
        abc_search_view_preferred_width = 2131165235;
        abc_search_view_preferred_height = 2131165234;
    }
}
