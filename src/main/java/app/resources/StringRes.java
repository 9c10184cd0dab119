/*
 * Maps each string name to a fixed int identifier. The fields are compile-time constants that
 * javac inlines into callers, so a value change takes effect there only after those callers are
 * recompiled.
 */
package app.resources;

/**
 * Its range, 2131623958 to 2131624091, lies above the layout table's, which keeps string
 * identifiers distinct from layout identifiers.
 */
public final class StringRes {
    /**
     * The 27 names from here through abc_toolbar_collapse_description hold the consecutive values
     * 2131623958 to 2131623984, in alphabetical order.
     */
    public static final int abc_action_bar_home_description = 2131623958;
    public static final int abc_action_bar_up_description = 2131623959;
    public static final int abc_action_menu_overflow_description = 2131623960;
    public static final int abc_action_mode_done = 2131623961;
    public static final int abc_activity_chooser_view_see_all = 2131623962;
    public static final int abc_activitychooserview_choose_application = 2131623963;
    public static final int abc_capital_off = 2131623964;
    public static final int abc_capital_on = 2131623965;
    public static final int abc_menu_alt_shortcut_label = 2131623966;
    public static final int abc_menu_ctrl_shortcut_label = 2131623967;
    public static final int abc_menu_delete_shortcut_label = 2131623968;
    public static final int abc_menu_enter_shortcut_label = 2131623969;
    public static final int abc_menu_function_shortcut_label = 2131623970;
    public static final int abc_menu_meta_shortcut_label = 2131623971;
    public static final int abc_menu_shift_shortcut_label = 2131623972;
    public static final int abc_menu_space_shortcut_label = 2131623973;
    public static final int abc_menu_sym_shortcut_label = 2131623974;
    public static final int abc_prepend_shortcut_label = 2131623975;
    public static final int abc_search_hint = 2131623976;
    public static final int abc_searchview_description_clear = 2131623977;
    public static final int abc_searchview_description_query = 2131623978;
    public static final int abc_searchview_description_search = 2131623979;
    public static final int abc_searchview_description_submit = 2131623980;
    public static final int abc_searchview_description_voice = 2131623981;
    public static final int abc_shareactionprovider_share_with = 2131623982;
    public static final int abc_shareactionprovider_share_with_application = 2131623983;
    public static final int abc_toolbar_collapse_description = 2131623984;
    /**
     * The 100 values after 2131623984 are unnamed, so search_menu_title lands at 2131624085, which
     * is 2131623984 plus 101.
     */
    public static final int search_menu_title = 2131624085;
    /**
     * Five more values, 2131624086 through 2131624090, are skipped before this last constant at
     * 2131624091.
     */
    public static final int status_bar_notification_info_overflow = 2131624091;
}
