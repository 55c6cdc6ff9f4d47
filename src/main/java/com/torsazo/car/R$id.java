/*
 * Holds integer identifier constants, one public static final int per name, with no methods and no
 * instance state. Callers use a name such as R$id.call_btn and get its literal number. Each field
 * is a compile-time constant, so javac copies the value into every class that refers to it, and a
 * changed value only takes effect in classes that are recompiled. Names from different screens are
 * interleaved and the values do not follow declaration order, so code should look ids up by name
 * rather than compute one from another. The values run from 2131623936 (none) to 2131624189
 * (poi_detail).
 */
package com.torsazo.car;

/**
 * The class is final and has only static constants, so it is always used through the class name
 * and no instance is needed.
 */
public final class R$id {
    public static final int action_back_image = 2131623956;
    /**
     * The same name in R$string has a different value (2131099650), so the class name decides
     * which constant is meant.
     */
    public static final int action_settings = 2131624186;
    public static final int actionbar_relativelayout1 = 2131623957;
    public static final int about_us = 2131623987;
    public static final int acbuwa_page = 2131624028;
    public static final int baidu_imageview = 2131623991;
    public static final int baidu_linearlayout = 2131623990;
    /**
     * The five star ids are consecutive in star order, 2131624132 for bar_star1 up to 2131624136
     * for bar_star5, even though bar_star2 and bar_star3 are declared further down beside
     * progress1.
     */
    public static final int bar_star1 = 2131624132;
    public static final int bar_star4 = 2131624135;
    public static final int bar_star5 = 2131624136;
    public static final int base_content = 2131623959;
    public static final int base_title = 2131623955;
    public static final int blog = 2131623952;
    public static final int bohaopan_content = 2131624033;
    public static final int bohaopan_parent = 2131624032;
    public static final int call_btn = 2131624027;
    public static final int call_log_list = 2131624029;
    public static final int contact_list = 2131624030;
    public static final int keyboard_show = 2131624031;
    public static final int call_people = 2131624014;
    public static final int call_phonenum = 2131624015;
    public static final int delete = 2131624046;
    /**
     * Keypad digits do not map linearly to values: dialNum1 to dialNum3 are 2131624034 to
     * 2131624036, dialx takes 2131624037, dialNum4 to dialNum6 follow, and dialNum0 is 2131624041.
     * Adding a digit to dialNum0 gives the wrong id; for example 2131624041 + 5 = 2131624046,
     * which is delete.
     */
    public static final int dialNum0 = 2131624041;
    public static final int dialNum1 = 2131624034;
    public static final int dialNum2 = 2131624035;
    public static final int dialNum3 = 2131624036;
    public static final int dialNum4 = 2131624038;
    public static final int dialNum5 = 2131624039;
    public static final int dialNum6 = 2131624040;
    public static final int dialNum7 = 2131624042;
    public static final int dialNum8 = 2131624043;
    public static final int dialNum9 = 2131624044;
    /**
     * dialj (2131624045) and dialx (2131624037) sit inside the dialNum block, so a range check
     * over the digit ids also matches these two.
     */
    public static final int dialj = 2131624045;
    public static final int dialx = 2131624037;
    public static final int dialog_guide_layout = 2131624016;
    public static final int dialog_guide_next = 2131624017;
    public static final int dialog_guide_ikonow = 2131624018;
    /**
     * The five navi_ ids are consecutive from 2131623944 to 2131623948, in the order navi_info,
     * navi_address, navi_tips, navi_time, navi_dis rather than the order declared here.
     */
    public static final int navi_address = 2131623945;
    public static final int navi_dis = 2131623948;
    public static final int navi_info = 2131623944;
    public static final int navi_tips = 2131623946;
    public static final int navi_time = 2131623947;
    public static final int card_title = 2131624012;
    public static final int card_image = 2131624013;
    /**
     * home here (2131623951) is unrelated to the home_ prefixed ids below, which form their own
     * block from 2131624115 (home_micview) to 2131624128 (home_iv_nearby).
     */
    public static final int home = 2131623951;
    public static final int home_four_button_layout = 2131624124;
    public static final int home_iv_back = 2131624119;
    public static final int home_iv_call = 2131624125;
    public static final int home_iv_navi = 2131624126;
    public static final int home_iv_nearby = 2131624128;
    public static final int home_iv_road = 2131624127;
    public static final int home_location_layout = 2131624117;
    public static final int home_micview = 2131624115;
    public static final int home_setting_layout = 2131624120;
    public static final int home_speech_help_layout = 2131624123;
    public static final int home_speech_nearby_layout = 2131624122;
    public static final int home_speech_result_layout = 2131624121;
    public static final int home_tips = 2131624116;
    public static final int home_tv_location = 2131624118;
    public static final int imageview = 2131623989;
    public static final int google_imageview = 2131623995;
    public static final int google_linearlayout = 2131623994;
    public static final int gaode_imageview = 2131623993;
    public static final int gaode_linearlayout = 2131623992;
    public static final int indicator = 2131623972;
    public static final int lock_image = 2131623976;
    public static final int phone_view = 2131624047;
    public static final int my_location_map = 2131624091;
    public static final int micview1 = 2131623943;
    public static final int movie_title = 2131624048;
    public static final int movie_bar = 2131624049;
    public static final int movie_detail_pic = 2131624051;
    public static final int movie_detail_title = 2131624052;
    public static final int music_detail_singer = 2131624060;
    public static final int music_detail_title = 2131624059;
    public static final int music_time = 2131624067;
    public static final int music_title = 2131624066;
    public static final int navi_item_name = 2131624069;
    public static final int navi_item_distance = 2131624070;
    public static final int name = 2131624024;
    public static final int no = 2131624023;
    public static final int pinyin = 2131624025;
    public static final int pager = 2131623971;
    public static final int pgb = 2131623960;
    /**
     * The settings ids are interleaved with controls of other names: wiperSwitch_hf (2131623978)
     * follows setting_iv_hf (2131623977), spinner_map (2131623980) follows setting_iv_map, and
     * about_us (2131623987) comes just before setting_iv_aboutus (2131623988).
     */
    public static final int setting_iv_hf = 2131623977;
    public static final int setting_iv_hotword = 2131623981;
    public static final int setting_iv_map = 2131623979;
    public static final int setting_iv_update = 2131623986;
    public static final int setting_iv_aboutus = 2131623988;
    public static final int setting_iv_user_feedback = 2131623984;
    public static final int setting_title = 2131623958;
    public static final int setting_update_parent = 2131623985;
    public static final int setting_user_feedback = 2131623983;
    public static final int spinner1 = 2131623982;
    public static final int spinner_map = 2131623980;
    public static final int wiperSwitch_hf = 2131623978;
    public static final int icon1 = 2131623942;
    public static final int speak_tip = 2131624110;
    public static final int speech_component = 2131624111;
    public static final int speek_mic = 2131624112;
    public static final int templature_max = 2131624020;
    public static final int templature_min = 2131624021;
    public static final int text1 = 2131623941;
    public static final int tie_ba = 2131623953;
    public static final int time = 2131624026;
    /**
     * title1 through textInput are declared in value order and are consecutive, 2131623963 to
     * 2131623970.
     */
    public static final int title1 = 2131623963;
    public static final int title2 = 2131623964;
    public static final int message = 2131623965;
    public static final int confirm_btn = 2131623966;
    public static final int confirm_text = 2131623967;
    public static final int cancel_btn = 2131623968;
    public static final int cancel_text = 2131623969;
    public static final int textInput = 2131623970;
    /**
     * none, triangle, underline, bottom and top hold the five lowest values, 2131623936 to
     * 2131623940, in that order.
     */
    public static final int none = 2131623936;
    public static final int bottom = 2131623939;
    public static final int top = 2131623940;
    public static final int triangle = 2131623937;
    public static final int underline = 2131623938;
    public static final int qq = 2131623954;
    public static final int container = 2131623961;
    /**
     * The weather card ids run from 2131623996 to 2131624008 in declaration order, one apart.
     */
    public static final int weather_card_layout_parent = 2131623996;
    public static final int weather_null = 2131623997;
    public static final int weather_zone = 2131623998;
    public static final int weather_date = 2131623999;
    public static final int weather_date_week = 2131624000;
    public static final int weather_icon = 2131624001;
    public static final int weather_real_templature = 2131624002;
    public static final int weather_wind = 2131624003;
    public static final int weather_pm_layout = 2131624004;
    public static final int weather_pm_title = 2131624005;
    public static final int weather_pm_num = 2131624006;
    public static final int weather_pm_tips = 2131624007;
    public static final int weather_future_list = 2131624008;
    /**
     * Numbered text ids are not ordered by their suffix: text4 is 2131624056 while text5 is
     * 2131624055, and text2 (2131624009) sits far below text3 (2131624054).
     */
    public static final int text2 = 2131624009;
    public static final int text3 = 2131624054;
    public static final int text4 = 2131624056;
    public static final int text5 = 2131624055;
    public static final int btn1 = 2131624010;
    public static final int btn2 = 2131624011;
    public static final int textview0 = 2131624109;
    public static final int poi_list = 2131624086;
    public static final int poi_list_help = 2131624087;
    /**
     * progress1 (2131624131) sits just below bar_star1 (2131624132) and is not part of the star
     * run.
     */
    public static final int progress1 = 2131624131;
    public static final int bar_star2 = 2131624133;
    public static final int bar_star3 = 2131624134;
    public static final int poi_no = 2131624088;
    public static final int rc_num1 = 2131624089;
    public static final int rc_where1 = 2131624090;
    /**
     * The sms ids are consecutive from 2131624101 (sms_list_help) to 2131624106
     * (sms_contact_list), but they are declared mostly in reverse order.
     */
    public static final int sms_list_slider = 2131624105;
    public static final int sms_text = 2131624104;
    public static final int sms_text1 = 2131624103;
    public static final int sms_content_parent = 2131624102;
    public static final int sms_list_help = 2131624101;
    public static final int sms_contact_list = 2131624106;
    public static final int relativelayout0 = 2131624107;
    public static final int ic_launcher = 2131623949;
    public static final int imageview0 = 2131623973;
    public static final int imageview1 = 2131623974;
    public static final int imageview2 = 2131623975;
    public static final int instruction = 2131623950;
    public static final int linearlayout1 = 2131623962;
    public static final int linearlayout2 = 2131624019;
    public static final int listView = 2131624022;
    public static final int mapview_wrapper1 = 2131624085;
    public static final int navi_map = 2131624073;
    public static final int progress_dialog_tv = 2131624072;
    public static final int loading = 2131624071;
    /**
     * The three iv_weahter_ ids are 2131624180 to 2131624182, and iv_weahter_and (2131624185) is
     * declared at the end with the other late weather ids.
     */
    public static final int iv_weahter_icon = 2131624180;
    public static final int iv_weahter_te_max = 2131624181;
    public static final int iv_weahter_te_min = 2131624182;
    public static final int ring_imageview = 2131624113;
    public static final int live_imageview = 2131624114;
    public static final int menu_item_tips = 2131624050;
    public static final int main_player_tips = 2131624053;
    public static final int music_detail_pic = 2131624057;
    public static final int relativelayout1 = 2131624058;
    public static final int music_detail_play = 2131624061;
    public static final int music_detail_pause = 2131624062;
    public static final int music_detail_progressbar = 2131624063;
    public static final int music_current_time = 2131624064;
    public static final int music_totle_time = 2131624065;
    /**
     * The poi card ids are consecutive from poi_card_parent (2131624075) through poi_btn2
     * (2131624084), while btn_navi (2131624074), declared further down, sits just below them.
     */
    public static final int poi_btn1 = 2131624083;
    public static final int poi_btn2 = 2131624084;
    public static final int poi_name = 2131624076;
    public static final int poi_addr = 2131624077;
    public static final int poi_other_tips = 2131624078;
    public static final int poi_score = 2131624079;
    public static final int poi_distance = 2131624080;
    public static final int poi_price_title = 2131624081;
    public static final int poi_price = 2131624082;
    public static final int poi_card_parent = 2131624075;
    /**
     * btn_rc_detail through rc_detail_list are declared in value order, 2131624092 to 2131624099.
     */
    public static final int btn_rc_detail = 2131624092;
    public static final int rc_arrow_l = 2131624093;
    public static final int rc_arrow_r = 2131624094;
    public static final int rc_pic_layout = 2131624095;
    public static final int rc_pic = 2131624096;
    public static final int rc_title = 2131624097;
    public static final int rc_change = 2131624098;
    public static final int rc_detail_list = 2131624099;
    public static final int btn_navi = 2131624074;
    public static final int btn_setting = 2131624108;
    public static final int speech_theme_bg = 2131624129;
    public static final int speech_imageview = 2131624130;
    public static final int list_item1 = 2131624100;
    public static final int text_result = 2131624068;
    /**
     * The umeng_common_ ids (2131624137 to 2131624144) and the umeng_fb_ ids (2131624145 to
     * 2131624159) are declared in value order with no gaps between them.
     */
    public static final int umeng_common_icon_view = 2131624137;
    public static final int umeng_common_notification_controller = 2131624138;
    public static final int umeng_common_rich_notification_continue = 2131624139;
    public static final int umeng_common_rich_notification_cancel = 2131624140;
    public static final int umeng_common_notification = 2131624141;
    public static final int umeng_common_title = 2131624142;
    public static final int umeng_common_progress_text = 2131624143;
    public static final int umeng_common_progress_bar = 2131624144;
    public static final int umeng_fb_contact_header = 2131624145;
    public static final int umeng_fb_back = 2131624146;
    public static final int umeng_fb_save = 2131624147;
    public static final int umeng_fb_contact_info = 2131624148;
    public static final int umeng_fb_contact_update_at = 2131624149;
    public static final int umeng_fb_conversation_header = 2131624150;
    public static final int umeng_fb_conversation_contact_entry = 2131624151;
    public static final int umeng_fb_conversation_list_wrapper = 2131624152;
    public static final int umeng_fb_reply_list = 2131624153;
    public static final int umeng_fb_reply_content_wrapper = 2131624154;
    public static final int umeng_fb_send = 2131624155;
    public static final int umeng_fb_reply_content = 2131624156;
    public static final int umeng_fb_conversation_umeng_logo = 2131624157;
    public static final int umeng_fb_list_reply_header = 2131624158;
    public static final int umeng_fb_reply_date = 2131624159;
    /**
     * The umeng_update_ ids continue at 2131624160 to 2131624166, and the update_ ids after them
     * take 2131624167 to 2131624171.
     */
    public static final int umeng_update_wifi_indicator = 2131624160;
    public static final int umeng_update_id_close = 2131624161;
    public static final int umeng_update_content = 2131624162;
    public static final int umeng_update_id_check = 2131624163;
    public static final int umeng_update_id_ok = 2131624164;
    public static final int umeng_update_id_cancel = 2131624165;
    public static final int umeng_update_id_ignore = 2131624166;
    public static final int update_title = 2131624167;
    public static final int update_bottom = 2131624168;
    public static final int update_btn1 = 2131624169;
    public static final int update_btn2 = 2131624170;
    public static final int update_list = 2131624171;
    /**
     * warning_layout, warning_icon and warning_tip are 2131624172 to 2131624174, but warning_info
     * (2131624175) is declared after weather_tip (2131624176).
     */
    public static final int warning_layout = 2131624172;
    public static final int warning_icon = 2131624173;
    public static final int warning_tip = 2131624174;
    public static final int weather_tip = 2131624176;
    public static final int warning_info = 2131624175;
    public static final int weather_air = 2131624177;
    public static final int tv_weather_date = 2131624178;
    public static final int tv_weather_day = 2131624179;
    public static final int weather_scroll1 = 2131624183;
    public static final int weather_layout = 2131624184;
    public static final int iv_weahter_and = 2131624185;
    /**
     * poi_goto, poi_call and poi_detail hold the three highest values, 2131624187 to 2131624189,
     * directly after action_settings (2131624186).
     */
    public static final int poi_goto = 2131624187;
    public static final int poi_call = 2131624188;
    public static final int poi_detail = 2131624189;
}
