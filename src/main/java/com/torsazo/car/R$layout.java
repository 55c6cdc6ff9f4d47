/*
 * Holds integer identifier constants for named layouts, with no methods or state. Each field is a
 * compile-time constant, so javac copies it into every class that uses it, and a changed value
 * only reaches classes that are recompiled. The values range from 2130903040
 * (actionbar_dial_customview) to 2130903097 (where_i_am_card), and the declaration order does not
 * follow them: the first field, activity_third_map_choose, is 2130903052, while activity_home on
 * the next line is 2130903048.
 */
package com.torsazo.car;

public final class R$layout {
    public static final int activity_third_map_choose = 2130903052;
    public static final int activity_home = 2130903048;
    public static final int general_list1_card = 2130903059;
    public static final int activity_about_us = 2130903042;
    public static final int activity_base = 2130903043;
    public static final int activity_browser = 2130903044;
    public static final int activity_confirm = 2130903045;
    public static final int activity_help = 2130903046;
    public static final int activity_help_items = 2130903047;
    public static final int activity_lock_screen = 2130903049;
    public static final int activity_setting = 2130903050;
    public static final int activity_slash = 2130903051;
    public static final int activity_weather_card = 2130903053;
    /**
     * actionbar_dial_customview (2130903040) and actionbar_title_view (2130903041) are the two
     * lowest values, yet they are declared far apart.
     */
    public static final int actionbar_dial_customview = 2130903040;
    public static final int navigation_card = 2130903070;
    public static final int home_dial_page = 2130903061;
    public static final int actionbar_title_view = 2130903041;
    public static final int feautre_weather_card = 2130903058;
    public static final int menu_item_layout = 2130903063;
    public static final int movie_detail_layout = 2130903064;
    public static final int speech_home = 2130903079;
    public static final int poi_card_layout = 2130903071;
    public static final int rc_list_items = 2130903074;
    public static final int road_condition_card = 2130903075;
    public static final int call_onepeople_card = 2130903054;
    public static final int sms_two_card = 2130903078;
    public static final int starbar_layout = 2130903082;
    public static final int where_i_am_card = 2130903097;
    public static final int poi_list_item = 2130903073;
    public static final int dialog_guide_layout = 2130903057;
    public static final int navi_info_title = 2130903067;
    public static final int navi_list_item = 2130903068;
    public static final int navi_progress_dialog_layout = 2130903069;
    public static final int card_default = 2130903055;
    public static final int icon1_text2_item = 2130903062;
    public static final int music_detail_layout = 2130903065;
    public static final int roadcondition_card_layout = 2130903076;
    public static final int simple_list_item = 2130903077;
    public static final int weather_card = 2130903093;
    public static final int poi_list_card = 2130903072;
    public static final int viewpager_layout = 2130903091;
    public static final int speech_new_home = 2130903080;
    public static final int home_dial_calllog_list_item = 2130903060;
    public static final int contact_items = 2130903056;
    public static final int warning_tips = 2130903092;
    public static final int weather_future_card = 2130903095;
    public static final int speech_view_layout = 2130903081;
    public static final int weather_new_item = 2130903096;
    public static final int weather_feature_item = 2130903094;
    public static final int music_list_item = 2130903066;
    /**
     * update_layout (2130903090) directly precedes the umeng_ layouts, which run from 2130903083
     * to 2130903089 in declaration order.
     */
    public static final int update_layout = 2130903090;
    public static final int umeng_common_download_notification = 2130903083;
    public static final int umeng_fb_activity_contact = 2130903084;
    public static final int umeng_fb_activity_conversation = 2130903085;
    public static final int umeng_fb_list_header = 2130903086;
    public static final int umeng_fb_list_item = 2130903087;
    public static final int umeng_fb_new_reply_alert_dialog = 2130903088;
    public static final int umeng_update_dialog = 2130903089;
}
