/*
 * Maps 32 string names to fixed int identifiers, 2131558400 through 2131558431 in steps of one,
 * with names in character-code order and values rising in the same order. The fields are
 * compile-time constants, so classes that read them get the values copied in and see a change only
 * after recompiling.
 */
package com.ralralia;

public final class R$string {
    public static final int abc_action_bar_home_description = 2131558400;
    public static final int abc_action_bar_home_description_format = 2131558401;
    public static final int abc_action_bar_home_subtitle_description_format = 2131558402;
    public static final int abc_action_bar_up_description = 2131558403;
    public static final int abc_action_menu_overflow_description = 2131558404;
    public static final int abc_action_mode_done = 2131558405;
    public static final int abc_activity_chooser_view_see_all = 2131558406;
    public static final int abc_activitychooserview_choose_application = 2131558407;
    public static final int abc_capital_off = 2131558408;
    public static final int abc_capital_on = 2131558409;
    public static final int abc_search_hint = 2131558410;
    public static final int abc_searchview_description_clear = 2131558411;
    public static final int abc_searchview_description_query = 2131558412;
    public static final int abc_searchview_description_search = 2131558413;
    public static final int abc_searchview_description_submit = 2131558414;
    public static final int abc_searchview_description_voice = 2131558415;
    public static final int abc_shareactionprovider_share_with = 2131558416;
    public static final int abc_shareactionprovider_share_with_application = 2131558417;
    public static final int abc_toolbar_collapse_description = 2131558418;
    public static final int action_settings = 2131558419;
    /**
     * app_name and app_name_long are separate entries, 2131558420 and 2131558421; the _long suffix
     * sorts after the bare name and so takes the next value.
     */
    public static final int app_name = 2131558420;
    public static final int app_name_long = 2131558421;
    public static final int appbar_scrolling_view_behavior = 2131558422;
    public static final int bottom_sheet_behavior = 2131558423;
    public static final int character_counter_pattern = 2131558424;
    public static final int hello_world = 2131558425;
    public static final int ri_cheng = 2131558426;
    public static final int selectprovince = 2131558427;
    public static final int shou_ye = 2131558428;
    public static final int status_bar_notification_info_overflow = 2131558429;
    public static final int wo = 2131558430;
    /**
     * Last value, 2131558431, is the base 2131558400 plus 31, which matches 32 names with no gaps.
     */
    public static final int xiao_xi = 2131558431;

    public R$string() {
    }
}
