/*
 * Holds integer identifier constants for named strings, with no methods or state, each inlined by
 * javac into the classes that use it. The fields are declared mostly in alphabetical order, while
 * the values range from 2131099648 (app_name) to 2131099788 (umeng_fb_title). Related names are
 * therefore often spread through the list even where their values are adjacent.
 */
package com.torsazo.car;

public final class R$string {
    /**
     * The first values are app_name 2131099648, app_id 2131099649 and action_settings 2131099650,
     * so alphabetical declaration puts the third value first.
     */
    public static final int action_settings = 2131099650;
    public static final int add_to_subscript = 2131099662;
    public static final int after_tomorrow = 2131099743;
    public static final int app_id = 2131099649;
    public static final int app_name = 2131099648;
    public static final int are_you_sure_go_back = 2131099739;
    public static final int back_exit_tips = 2131099698;
    public static final int baidu_map_ak = 2131099654;
    public static final int beauty_more = 2131099687;
    public static final int blog = 2131099701;
    public static final int call = 2131099725;
    public static final int cancel = 2131099742;
    public static final int car_app_running = 2131099715;
    public static final int car_running_no_run_other_app = 2131099707;
    public static final int click_open_car_app = 2131099716;
    public static final int click_to_speak = 2131099655;
    public static final int communite_qq = 2131099703;
    public static final int copy_right = 2131099704;
    public static final int detail = 2131099688;
    public static final int email_share = 2131099667;
    /**
     * The errcode_ values are consecutive in the order success, cancel, deny, unknown (2131099672
     * to 2131099675), not in the alphabetical order declared.
     */
    public static final int errcode_cancel = 2131099673;
    public static final int errcode_deny = 2131099674;
    public static final int errcode_success = 2131099672;
    public static final int errcode_unknown = 2131099675;
    public static final int go_back_music = 2131099730;
    /**
     * home also exists in R$id (2131623951) and R$menu (2131558400) with different values, so only
     * the class name tells them apart.
     */
    public static final int home = 2131099700;
    public static final int inquiry_open_app = 2131099740;
    public static final int instruction = 2131099699;
    public static final int limit_car_num = 2131099713;
    public static final int limit_car_num_with_colon = 2131099712;
    public static final int local_music = 2131099714;
    public static final int local_music_button = 2131099729;
    public static final int make_call = 2131099669;
    /**
     * The three menu_navi_ values are drive 2131099679, bus 2131099680 and walk 2131099681.
     */
    public static final int menu_navi_bus = 2131099680;
    public static final int menu_navi_drive = 2131099679;
    public static final int menu_navi_walk = 2131099681;
    public static final int music_pause = 2131099720;
    public static final int music_pause_tip = 2131099686;
    public static final int music_play_tip = 2131099685;
    public static final int navigation = 2131099726;
    public static final int navigation_text = 2131099671;
    public static final int net_cannot_use = 2131099736;
    public static final int net_connect_resume = 2131099737;
    public static final int net_error = 2131099721;
    public static final int next = 2131099728;
    public static final int no_inner_navi_start_phone_navi = 2131099711;
    public static final int no_local_music = 2131099733;
    public static final int no_music_artist = 2131099718;
    public static final int no_music_name = 2131099717;
    public static final int now_buffering = 2131099719;
    public static final int ok = 2131099741;
    /**
     * phoen_error (2131099670) sits between make_call (2131099669) and navigation_text
     * (2131099671).
     */
    public static final int phoen_error = 2131099670;
    public static final int please_choose = 2131099738;
    public static final int please_choose_to_call = 2131099731;
    public static final int please_confirm = 2131099732;
    public static final int please_query_again = 2131099710;
    public static final int please_speak = 2131099723;
    /**
     * poi_list_empty, poi_list_null and poi_list_no_people are consecutive, 2131099657 to
     * 2131099659, in that order.
     */
    public static final int poi_list_empty = 2131099657;
    public static final int poi_list_no_people = 2131099659;
    public static final int poi_list_null = 2131099658;
    public static final int previous = 2131099727;
    public static final int qq = 2131099705;
    public static final int read_aloud = 2131099661;
    public static final int record_running = 2131099734;
    public static final int return_back = 2131099656;
    public static final int road_detail = 2131099678;
    /**
     * The setting_ values form one block from 2131099689 (setting_smstts) to 2131099697
     * (setting_userfeedback), but here they are sorted by name rather than value.
     */
    public static final int setting_aboutus = 2131099693;
    public static final int setting_checkoutupdate = 2131099692;
    public static final int setting_hf = 2131099690;
    public static final int setting_hotword = 2131099696;
    public static final int setting_map = 2131099694;
    public static final int setting_smstts = 2131099689;
    public static final int setting_tts = 2131099691;
    public static final int setting_userfeedback = 2131099697;
    public static final int setting_voiceselect = 2131099695;
    public static final int share_to = 2131099663;
    public static final int sms_share = 2131099668;
    public static final int sorry_no_support_query = 2131099709;
    public static final int sorry_query_result = 2131099708;
    public static final int sorry_unknow_to_call = 2131099735;
    public static final int sorry_unuse_navi = 2131099745;
    public static final int speak_for_record = 2131099724;
    public static final int start_activity_notfind = 2131099684;
    /**
     * start_navi and start_navi2 are 2131099676 and 2131099677. The two start_navi_fail values
     * come later, at 2131099682 and 2131099683, with road_detail and the menu_navi_ values between
     * them.
     */
    public static final int start_navi = 2131099676;
    public static final int start_navi2 = 2131099677;
    public static final int start_navi_fail = 2131099682;
    public static final int start_navi_fail_no_baidu = 2131099683;
    public static final int tie_ba = 2131099702;
    public static final int tomorrow = 2131099744;
    public static final int umeng_appkey = 2131099652;
    /**
     * The umeng_common_ values fill 2131099746 to 2131099760. Alphabetical declaration scatters
     * them, so, for example, info_exist (2131099746) appears after download_notification_prefix
     * (2131099751).
     */
    public static final int umeng_common_action_cancel = 2131099750;
    public static final int umeng_common_action_continue = 2131099749;
    public static final int umeng_common_action_info_exist = 2131099746;
    public static final int umeng_common_action_pause = 2131099748;
    public static final int umeng_common_download_failed = 2131099756;
    public static final int umeng_common_download_finish = 2131099757;
    public static final int umeng_common_download_notification_prefix = 2131099751;
    public static final int umeng_common_icon = 2131099760;
    public static final int umeng_common_info_interrupt = 2131099747;
    public static final int umeng_common_network_break_alert = 2131099755;
    public static final int umeng_common_patch_finish = 2131099758;
    public static final int umeng_common_pause_notification_prefix = 2131099752;
    public static final int umeng_common_silent_download_finish = 2131099759;
    public static final int umeng_common_start_download_notification = 2131099753;
    public static final int umeng_common_start_patch_notification = 2131099754;
    /**
     * The umeng_fb_ values are consecutive from 2131099775 to 2131099788, in the same order as
     * declared.
     */
    public static final int umeng_fb_back = 2131099775;
    public static final int umeng_fb_contact_info = 2131099776;
    public static final int umeng_fb_contact_info_hint = 2131099777;
    public static final int umeng_fb_contact_title = 2131099778;
    public static final int umeng_fb_contact_update_at = 2131099779;
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131099780;
    public static final int umeng_fb_notification_content_formatter_single_msg = 2131099781;
    public static final int umeng_fb_notification_ticker_text = 2131099782;
    public static final int umeng_fb_powered_by = 2131099783;
    public static final int umeng_fb_reply_content_default = 2131099784;
    public static final int umeng_fb_reply_content_hint = 2131099785;
    public static final int umeng_fb_reply_date_default = 2131099786;
    public static final int umeng_fb_send = 2131099787;
    public static final int umeng_fb_title = 2131099788;
    public static final int version_code = 2131099706;
    public static final int weather_broadcast = 2131099660;
    public static final int wechat_share = 2131099664;
    public static final int welcome = 2131099651;
    public static final int what_you_want_query = 2131099722;
    public static final int xwang_baidu_ak = 2131099653;
    public static final int yixin_msg_send = 2131099666;
    public static final int yixin_share = 2131099665;
    /**
     * The UM values run from 2131099762 to 2131099774 in declaration order. UMBreak_Network,
     * declared last, holds the lowest of the group, 2131099761.
     */
    public static final int UMUpdateTitle = 2131099762;
    public static final int UMNewVersion = 2131099763;
    public static final int UMUpdateContent = 2131099764;
    public static final int UMUpdateSize = 2131099765;
    public static final int UMTargetSize = 2131099766;
    public static final int UMGprsCondition = 2131099767;
    public static final int UMUpdateNow = 2131099768;
    public static final int UMAppUpdate = 2131099769;
    public static final int UMNotNow = 2131099770;
    public static final int UMIgnore = 2131099771;
    public static final int UMToast_IsUpdating = 2131099772;
    public static final int UMDialog_InstallAPK = 2131099773;
    public static final int UMUpdateCheck = 2131099774;
    public static final int UMBreak_Network = 2131099761;
}
