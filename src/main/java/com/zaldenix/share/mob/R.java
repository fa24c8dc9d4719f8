package com.zaldenix.share.mob;

public final class R {
    private R() {
    }

    public static final class color {

        public static final int color_primary = 0x7f06006e;
        public static final int color_primary_dark = 0x7f06006f;

        private color() {
        }
    }

    public static final class drawable {

        public static final int iyu_share_ic_qq = 0x7f080451;
        public static final int iyu_share_ic_qzone = 0x7f080452;
        public static final int iyu_share_ic_sinaweibo = 0x7f080453;
        public static final int iyu_share_ic_wechat = 0x7f080454;
        public static final int iyu_share_ic_wechatfavorite = 0x7f080455;
        public static final int iyu_share_ic_wechatmoments = 0x7f080456;
        public static final int retry_btn_default = 0x7f08069a;
        public static final int retry_btn_press = 0x7f08069b;
        public static final int retry_btn_selector = 0x7f08069c;
        public static final int ssdk_oks_classic_accountkit = 0x7f080771;
        public static final int ssdk_oks_classic_alipay = 0x7f080772;
        public static final int ssdk_oks_classic_alipaymoments = 0x7f080773;
        public static final int ssdk_oks_classic_bluetooth = 0x7f080774;
        public static final int ssdk_oks_classic_check_checked = 0x7f080775;
        public static final int ssdk_oks_classic_check_default = 0x7f080776;
        public static final int ssdk_oks_classic_cmcc = 0x7f080777;
        public static final int ssdk_oks_classic_dingding = 0x7f080778;
        public static final int ssdk_oks_classic_douban = 0x7f080779;
        public static final int ssdk_oks_classic_douyin = 0x7f08077a;
        public static final int ssdk_oks_classic_dropbox = 0x7f08077b;
        public static final int ssdk_oks_classic_email = 0x7f08077c;
        public static final int ssdk_oks_classic_evernote = 0x7f08077d;
        public static final int ssdk_oks_classic_facebook = 0x7f08077e;
        public static final int ssdk_oks_classic_facebookmessenger = 0x7f08077f;
        public static final int ssdk_oks_classic_flickr = 0x7f080780;
        public static final int ssdk_oks_classic_foursquare = 0x7f080781;
        public static final int ssdk_oks_classic_googleplus = 0x7f080782;
        public static final int ssdk_oks_classic_hwaccount = 0x7f080784;
        public static final int ssdk_oks_classic_instagram = 0x7f080785;
        public static final int ssdk_oks_classic_instapaper = 0x7f080786;
        public static final int ssdk_oks_classic_kaixin = 0x7f080787;
        public static final int ssdk_oks_classic_kakaostory = 0x7f080788;
        public static final int ssdk_oks_classic_kakaotalk = 0x7f080789;
        public static final int ssdk_oks_classic_kuaishou = 0x7f08078a;
        public static final int ssdk_oks_classic_laiwang = 0x7f08078b;
        public static final int ssdk_oks_classic_laiwangmoments = 0x7f08078c;
        public static final int ssdk_oks_classic_line = 0x7f08078d;
        public static final int ssdk_oks_classic_linkedin = 0x7f08078e;
        public static final int ssdk_oks_classic_littleredbook = 0x7f08078f;
        public static final int ssdk_oks_classic_meipai = 0x7f080790;
        public static final int ssdk_oks_classic_mingdao = 0x7f080791;
        public static final int ssdk_oks_classic_oasis = 0x7f080792;
        public static final int ssdk_oks_classic_pinterest = 0x7f080793;
        public static final int ssdk_oks_classic_platform_cell_back = 0x7f080794;
        public static final int ssdk_oks_classic_platfrom_cell_back_nor = 0x7f080795;
        public static final int ssdk_oks_classic_platfrom_cell_back_sel = 0x7f080796;
        public static final int ssdk_oks_classic_pocket = 0x7f080797;
        public static final int ssdk_oks_classic_progressbar = 0x7f080798;
        public static final int ssdk_oks_classic_qq = 0x7f080799;
        public static final int ssdk_oks_classic_qzone = 0x7f08079a;
        public static final int ssdk_oks_classic_reddit = 0x7f08079b;
        public static final int ssdk_oks_classic_renren = 0x7f08079c;
        public static final int ssdk_oks_classic_shortmessage = 0x7f08079d;
        public static final int ssdk_oks_classic_sinaweibo = 0x7f08079e;
        public static final int ssdk_oks_classic_snapchat = 0x7f08079f;
        public static final int ssdk_oks_classic_telecom = 0x7f0807a1;
        public static final int ssdk_oks_classic_telegram = 0x7f0807a2;
        public static final int ssdk_oks_classic_tencentweibo = 0x7f0807a3;
        public static final int ssdk_oks_classic_tiktok = 0x7f0807a5;
        public static final int ssdk_oks_classic_tumblr = 0x7f0807a6;
        public static final int ssdk_oks_classic_twitter = 0x7f0807a7;
        public static final int ssdk_oks_classic_vkontakte = 0x7f0807a8;
        public static final int ssdk_oks_classic_watermelonvideo = 0x7f0807a9;
        public static final int ssdk_oks_classic_wechat = 0x7f0807aa;
        public static final int ssdk_oks_classic_wechatfavorite = 0x7f0807ab;
        public static final int ssdk_oks_classic_wechatmoments = 0x7f0807ac;
        public static final int ssdk_oks_classic_wework = 0x7f0807ad;
        public static final int ssdk_oks_classic_whatsapp = 0x7f0807ae;
        public static final int ssdk_oks_classic_xmaccount = 0x7f0807af;
        public static final int ssdk_oks_classic_yixin = 0x7f0807b1;
        public static final int ssdk_oks_classic_yixinmoments = 0x7f0807b2;
        public static final int ssdk_oks_classic_youdao = 0x7f0807b3;
        public static final int ssdk_oks_classic_youtube = 0x7f0807b4;
        public static final int ssdk_oks_ptr_ptr = 0x7f0807b5;
        public static final int weibosdk_common_shadow_top = 0x7f080914;
        public static final int weibosdk_empty_failed = 0x7f080915;

        private drawable() {
        }
    }

    public static final class string {

        public static final int ssdk_oks_cancel = 0x7f110770;
        public static final int ssdk_oks_confirm = 0x7f110771;
        public static final int ssdk_oks_contacts = 0x7f110772;
        public static final int ssdk_oks_multi_share = 0x7f110773;
        public static final int ssdk_oks_pull_to_refresh = 0x7f110774;
        public static final int ssdk_oks_refreshing = 0x7f110775;
        public static final int ssdk_oks_release_to_refresh = 0x7f110776;
        public static final int ssdk_oks_share = 0x7f110777;
        public static final int ssdk_oks_share_canceled = 0x7f110778;
        public static final int ssdk_oks_share_completed = 0x7f110779;
        public static final int ssdk_oks_share_failed = 0x7f11077a;
        public static final int ssdk_oks_sharing = 0x7f11077b;

        private string() {
        }
    }

    public static final class xml {

        public static final int filepaths = 0x7f140006;

        private xml() {
        }
    }
}
