/*
 * Key names read from adapter extras; EXPRESS chooses express or non-express draw feed loading.
 */
package com.yd.saas.tt;

public interface TtExtraKeys {

    String MEDIA_EXTRA = "media_extra";
    String SUPPORT_DEEPLINK = "support_deep_link";
    String IMAGE_ACCEPTED_WIDTH = "image_accepted_width";
    String IMAGE_ACCEPTED_HEIGHT = "image_accepted_height";
    String EXPRESS = "tt_express_load";
}
