/*
 * Maps names of strings to fixed int identifiers held in public static final fields, with no logic
 * beyond setting them. Of the 101 fields, 64 get their value in the declaration and are constant
 * variables. The other 37 are blank finals assigned in the static block at the end, and reading
 * one from another class first runs that block. Values rise strictly in declaration order,
 * including the ones set in the static block, so no two fields share a value.
 */
package app.player;

public final class StringIds {
    /**
     * Blank final: it cannot be a switch case label or part of a constant expression. It gets
     * 2131623936, the smallest value in the class, from the first assignment in the static block.
     */
    public static final int N_A;
    /**
     * The TrackType_* run climbs by one per line from 2131623937 to 2131623942, directly after the
     * value N_A receives.
     */
    public static final int TrackType_audio = 2131623937;
    public static final int TrackType_metadata = 2131623938;
    public static final int TrackType_subtitle = 2131623939;
    public static final int TrackType_timedtext = 2131623940;
    public static final int TrackType_unknown = 2131623941;
    public static final int TrackType_video = 2131623942;
    /**
     * These nine VideoView_ar_* and VideoView_error_* blank finals take 2131623943 to 2131623951
     * in the static block. That exactly fills the gap between TrackType_video and
     * VideoView_player_AndroidMediaPlayer at 2131623952.
     */
    public static final int VideoView_ar_16_9_fit_parent;
    public static final int VideoView_ar_4_3_fit_parent;
    public static final int VideoView_ar_aspect_fill_parent;
    public static final int VideoView_ar_aspect_fit_parent;
    public static final int VideoView_ar_aspect_wrap_content;
    public static final int VideoView_ar_match_parent;
    public static final int VideoView_error_button;
    public static final int VideoView_error_text_invalid_progressive_playback;
    public static final int VideoView_error_text_unknown;
    public static final int VideoView_player_AndroidMediaPlayer = 2131623952;
    public static final int VideoView_player_IjkExoMediaPlayer = 2131623953;
    public static final int VideoView_player_IjkMediaPlayer = 2131623954;
    public static final int VideoView_render_none = 2131623955;
    public static final int VideoView_render_surface_view = 2131623956;
    public static final int VideoView_render_texture_view = 2131623957;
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
    public static final int adjust_play_progress = 2131623985;
    /**
     * Here the in-line and static-block values interleave. app_name gets 2131623986 in the static
     * block, between adjust_play_progress at 2131623985 and audio at 2131623988.
     */
    public static final int app_name;
    public static final int audio = 2131623988;
    public static final int brightness = 2131623990;
    public static final int brightness_hint;
    public static final int cancel = 2131623992;
    public static final int close;
    /**
     * Values jump from 2131623998 for close to 2131624005 here. The four *_minutes fields are
     * spread apart: 2131624005, 2131624007, 2131624088 and 2131624144.
     */
    public static final int fifteen_minutes = 2131624005;
    public static final int forty_five_minutes = 2131624007;
    public static final int loading;
    public static final int lock_screen_btn;
    public static final int loop_all = 2131624017;
    public static final int next;
    public static final int night_mode;
    public static final int normal_mode;
    public static final int ok = 2131624055;
    public static final int on = 2131624056;
    public static final int order = 2131624057;
    public static final int parse_file_path_error;
    public static final int pause;
    public static final int play;
    public static final int play_current = 2131624066;
    public static final int play_speed = 2131624067;
    /**
     * The 13 pref_key_* fields mix both forms. pref_key_last_directory has an in-line value of
     * 2131624073, while the other twelve are blank finals assigned 2131624068 to 2131624072 and
     * 2131624074 to 2131624080.
     */
    public static final int pref_key_enable_background_play;
    public static final int pref_key_enable_detached_surface_texture;
    public static final int pref_key_enable_no_view;
    public static final int pref_key_enable_surface_view;
    public static final int pref_key_enable_texture_view;
    public static final int pref_key_last_directory = 2131624073;
    public static final int pref_key_media_codec_handle_resolution_change;
    public static final int pref_key_pixel_format;
    public static final int pref_key_player;
    public static final int pref_key_using_media_codec;
    public static final int pref_key_using_media_codec_auto_rotate;
    public static final int pref_key_using_mediadatasource;
    public static final int pref_key_using_opensl_es;
    public static final int previous;
    public static final int repeat_current = 2131624083;
    public static final int repeat_mode = 2131624084;
    public static final int search_menu_title = 2131624085;
    public static final int share_video = 2131624086;
    public static final int shuffle_all = 2131624087;
    public static final int sixty_minutes = 2131624088;
    public static final int sound_off;
    public static final int sound_on;
    public static final int status_bar_notification_info_overflow = 2131624091;
    public static final int stop_when_play_end = 2131624092;
    /**
     * thirty_minutes follows stop_when_play_end at 2131624092 after a gap of 52. From here the
     * last five fields climb by one to 2131624148, with unlocked_screen_btn taking 2131624147 from
     * the static block.
     */
    public static final int thirty_minutes = 2131624144;
    public static final int time_off = 2131624145;
    public static final int timer = 2131624146;
    public static final int unlocked_screen_btn;
    public static final int volume = 2131624148;

    static {
        // Assigns all 37 blank finals exactly once, in declaration order. Each value fits between
        // its neighbours' in-line values, so the class stays strictly increasing. Removing or
        // repeating an assignment makes the class fail to compile.
        N_A = 2131623936;
        VideoView_ar_16_9_fit_parent = 2131623943;
        VideoView_ar_4_3_fit_parent = 2131623944;
        VideoView_ar_aspect_fill_parent = 2131623945;
        VideoView_ar_aspect_fit_parent = 2131623946;
        VideoView_ar_aspect_wrap_content = 2131623947;
        VideoView_ar_match_parent = 2131623948;
        VideoView_error_button = 2131623949;
        VideoView_error_text_invalid_progressive_playback = 2131623950;
        VideoView_error_text_unknown = 2131623951;
        app_name = 2131623986;
        brightness_hint = 2131623991;
        close = 2131623998;
        loading = 2131624015;
        lock_screen_btn = 2131624016;
        next = 2131624052;
        night_mode = 2131624053;
        normal_mode = 2131624054;
        parse_file_path_error = 2131624058;
        pause = 2131624064;
        play = 2131624065;
        pref_key_enable_background_play = 2131624068;
        pref_key_enable_detached_surface_texture = 2131624069;
        pref_key_enable_no_view = 2131624070;
        pref_key_enable_surface_view = 2131624071;
        pref_key_enable_texture_view = 2131624072;
        pref_key_media_codec_handle_resolution_change = 2131624074;
        pref_key_pixel_format = 2131624075;
        pref_key_player = 2131624076;
        pref_key_using_media_codec = 2131624077;
        pref_key_using_media_codec_auto_rotate = 2131624078;
        pref_key_using_mediadatasource = 2131624079;
        pref_key_using_opensl_es = 2131624080;
        previous = 2131624081;
        sound_off = 2131624089;
        sound_on = 2131624090;
        unlocked_screen_btn = 2131624147;
    }
}
