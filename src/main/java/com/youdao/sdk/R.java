package com.youdao.sdk;

public final class R {
    private R() {}

    public static final class color {
        public static final int youdao_adsdk_color_black_60_trans = 2131100768;
        public static final int youdao_adsdk_color_touch_trace = 2131100769;
        public static final int youdao_adsdk_color_white = 2131100770;
        public static final int youdao_adsdk_color_white_10_trans = 2131100771;
        public static final int youdao_adsdk_color_white_70_trans = 2131100772;

        private color() {}
    }

    public static final class dimen {
        public static final int youdao_adsdk_splash_bottom_btn_margin = 2131166192;
        public static final int youdao_adsdk_touch_trace_stroke_width = 2131166193;

        private dimen() {}
    }

    public static final class drawable {
        public static final int youdao_adsdk_arrow = 2131233099;
        public static final int youdao_adsdk_bg_ad_rotation_anim = 2131233100;
        public static final int youdao_adsdk_bg_bar = 2131233101;
        public static final int youdao_adsdk_bg_close = 2131233102;
        public static final int youdao_adsdk_bg_continue_download_dialog_bottom_btn = 2131233103;
        public static final int youdao_adsdk_bg_continue_download_dialog_top_btn = 2131233104;
        public static final int youdao_adsdk_bg_cta_land = 2131233105;
        public static final int youdao_adsdk_bg_cta_port = 2131233106;
        public static final int youdao_adsdk_bg_dialog_download = 2131233107;
        public static final int youdao_adsdk_bg_download = 2131233108;
        public static final int youdao_adsdk_bg_mute_btn = 2131233109;
        public static final int youdao_adsdk_bg_rewarded_video_cta_info_land = 2131233110;
        public static final int youdao_adsdk_bg_rewarded_video_cta_info_port = 2131233111;
        public static final int youdao_adsdk_bg_rewarded_video_version = 2131233112;
        public static final int youdao_adsdk_close = 2131233113;
        public static final int youdao_adsdk_cta_arrow = 2131233114;
        public static final int youdao_adsdk_ic_nav_back = 2131233115;
        public static final int youdao_adsdk_mute = 2131233116;
        public static final int youdao_adsdk_splash_click_arrow = 2131233117;
        public static final int youdao_adsdk_splash_jump_bg = 2131233118;
        public static final int youdao_adsdk_splash_multi_link_anim = 2131233119;
        public static final int youdao_adsdk_splash_multi_link_click_guide = 2131233120;
        public static final int youdao_adsdk_splash_multi_link_jump_arrow = 2131233121;
        public static final int youdao_adsdk_unmute = 2131233122;
        public static final int youdao_adsdk_video_close = 2131233123;

        private drawable() {}
    }

    public static final class id {
        public static final int ad_info_view = 2131296389;
        public static final int app_des_tv = 2131296439;
        public static final int app_name_tv = 2131296441;
        public static final int back_iv = 2131296462;
        public static final int browser_view = 2131296585;
        public static final int cancel = 2131296697;
        public static final int click_and_start_slide_view = 2131296807;
        public static final int click_btn = 2131296808;
        public static final int click_btn_1 = 2131296809;
        public static final int click_btn_2 = 2131296810;
        public static final int click_btn_anim_iv = 2131296811;
        public static final int click_btn_anim_iv_1 = 2131296812;
        public static final int click_btn_anim_iv_2 = 2131296813;
        public static final int click_btn_area = 2131296814;
        public static final int click_guide_bg = 2131296816;
        public static final int click_guide_iv = 2131296817;
        public static final int click_tip_tv = 2131296819;
        public static final int close_iv = 2131296824;
        public static final int confirm = 2131296881;
        public static final int countdown_container = 2131296904;
        public static final int cta_tv = 2131296927;
        public static final int developer_tv = 2131296966;
        public static final int download_app_version_tv = 2131297010;
        public static final int download_tv = 2131297033;
        public static final int icon_iv = 2131297345;
        public static final int jump_tv = 2131297745;
        public static final int jump_tv_1 = 2131297746;
        public static final int jump_tv_2 = 2131297747;
        public static final int left_tv = 2131298450;
        public static final int loading_view = 2131298576;
        public static final int middle_tv = 2131298674;
        public static final int multi_link_view = 2131298717;
        public static final int mute_iv = 2131298721;
        public static final int permission_privacy_view = 2131298874;
        public static final int permission_tv = 2131298875;
        public static final int privacy_tv = 2131298914;
        public static final int progress_iv = 2131298928;
        public static final int right_iv = 2131299133;
        public static final int rotation_anim_container = 2131299227;
        public static final int rotation_area = 2131299228;
        public static final int rotation_iv = 2131299229;
        public static final int rotation_skip_tip = 2131299230;
        public static final int rotation_tip = 2131299231;
        public static final int shake_iv = 2131299393;
        public static final int shake_skip_tip = 2131299394;
        public static final int shake_tip_area = 2131299395;
        public static final int shake_tip_tv = 2131299396;
        public static final int slide_area = 2131299438;
        public static final int slide_guide_area = 2131299439;
        public static final int slide_guide_iv = 2131299440;
        public static final int slide_tip = 2131299441;
        public static final int slide_tip_1 = 2131299442;
        public static final int slide_view = 2131299443;
        public static final int splash_custom_view_container = 2131299473;
        public static final int splash_media_main_image_view = 2131299480;
        public static final int splash_media_player = 2131299481;
        public static final int splash_media_root_view = 2131299482;
        public static final int three_in_one_click_area = 2131299801;
        public static final int three_in_one_guide_area = 2131299802;
        public static final int three_in_one_guide_iv = 2131299803;
        public static final int three_in_one_slide_view = 2131299804;
        public static final int three_in_one_tip = 2131299805;
        public static final int three_in_one_tip_1 = 2131299806;
        public static final int title_tv = 2131299826;
        public static final int version_tv = 2131300284;
        public static final int video_control_view = 2131300289;
        public static final int video_play_view = 2131300291;
        public static final int web_view = 2131300348;
        public static final int youdao_adsdk_splash_ad_click_url = 2131300392;

        private id() {}
    }

    public static final class layout {
        public static final int youdao_adsdk_activity_browser = 2131493796;
        public static final int youdao_adsdk_activity_download = 2131493797;
        public static final int youdao_adsdk_activity_video = 2131493798;
        public static final int youdao_adsdk_dialog_download = 2131493799;
        public static final int youdao_adsdk_view_multi_link = 2131493800;
        public static final int youdao_adsdk_view_splash_media_v2 = 2131493801;
        public static final int youdao_adsdk_view_video_control_land = 2131493802;
        public static final int youdao_adsdk_view_video_control_port = 2131493803;
        public static final int youdao_adsdk_view_video_cta_info_view_download_land = 2131493804;
        public static final int youdao_adsdk_view_video_cta_info_view_download_port = 2131493805;
        public static final int youdao_adsdk_view_video_cta_info_view_land = 2131493806;
        public static final int youdao_adsdk_view_video_cta_info_view_port = 2131493807;

        private layout() {}
    }

    public static final class raw {
        public static final int youdao_adsdk_splash_ad_multi_link_click_guide = 2131755020;
        public static final int youdao_adsdk_splash_ad_rotation_phone_anim = 2131755021;
        public static final int youdao_adsdk_splash_ad_rotation_progress_anim = 2131755022;
        public static final int youdao_adsdk_splash_ad_shake_anim = 2131755023;
        public static final int youdao_adsdk_splash_ad_slide_guide_anim = 2131755024;
        public static final int youdao_adsdk_splash_ad_three_in_one = 2131755025;

        private raw() {}
    }

    public static final class string {
        public static final int app_name = 2131820622;
        public static final int youdao_adsdk_continue_download_dialog_cancel = 2131822983;
        public static final int youdao_adsdk_continue_download_dialog_confirm = 2131822984;
        public static final int youdao_adsdk_continue_download_dialog_title = 2131822985;
        public static final int youdao_adsdk_download_app_description = 2131822986;
        public static final int youdao_adsdk_download_app_detail = 2131822987;
        public static final int youdao_adsdk_download_app_developer = 2131822988;
        public static final int youdao_adsdk_download_app_name = 2131822989;
        public static final int youdao_adsdk_download_app_permission = 2131822990;
        public static final int youdao_adsdk_download_app_privacy = 2131822991;
        public static final int youdao_adsdk_download_app_version = 2131822992;
        public static final int youdao_adsdk_rewarded_video_countdown_tip = 2131822993;
        public static final int youdao_adsdk_rewarded_video_download_app_version = 2131822994;
        public static final int youdao_adsdk_splash_go_to_app_detail = 2131822995;
        public static final int youdao_adsdk_splash_go_to_detail_prefix = 2131822996;
        public static final int youdao_adsdk_splash_go_to_detail_with_click_text = 2131822997;
        public static final int youdao_adsdk_splash_go_to_h5_detail = 2131822998;
        public static final int youdao_adsdk_splash_multi_link_click_tip = 2131822999;
        public static final int youdao_adsdk_splash_rotation_tip = 2131823000;
        public static final int youdao_adsdk_splash_shake_tip = 2131823001;
        public static final int youdao_adsdk_splash_slide_tip = 2131823002;
        public static final int youdao_adsdk_splash_three_in_one_tip = 2131823003;
        public static final int youdao_adsdk_splash_three_in_one_tip_1 = 2131823004;

        private string() {}
    }

    public static final class style {
        public static final int YoudaoAdDownloadDialog = 2131887247;
        public static final int YoudaoAdRewardedVideo = 2131887248;

        private style() {}
    }

    public static final class xml {
        public static final int ad_download_paths = 2132017152;
        public static final int network_security_config = 2132017162;

        private xml() {}
    }
}
