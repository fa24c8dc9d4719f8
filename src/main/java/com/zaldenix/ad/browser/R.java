package com.zaldenix.ad.browser;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int ad_activity_browser = 2131492948;

        private layout() {
        }
    }

    public static final class id {
        public static final int image_button_close = 2131297369;
        public static final int image_button_left = 2131297371;
        public static final int image_button_refresh = 2131297372;
        public static final int image_button_right = 2131297373;
        public static final int webview = 2131300350;

        private id() {
        }
    }

    public static final class drawable {
        public static final int ad_close = 2131230807;
        public static final int ad_left_arrow = 2131230808;
        public static final int ad_refresh = 2131230810;
        public static final int ad_right_arrow = 2131230811;
        public static final int ad_unleft_arrow = 2131230812;
        public static final int ad_unright_arrow = 2131230813;

        private drawable() {
        }
    }
}
