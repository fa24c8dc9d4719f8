package com.zaldenix.module.privacy;

import com.zaldenix.CET4bible.util.SPUtil;

/**
 * The user's privacy consent: the flag that PrivacyActivity saves on "同意".
 */
public class PrivacyInfoHelper {
    /**
     * Holds no state of its own: the flag lives in SPUtil storage, so every caller reads the same
     * saved value.
     */
    private static final PrivacyInfoHelper INSTANCE = new PrivacyInfoHelper();

    public static PrivacyInfoHelper getInstance() {
        return INSTANCE;
    }

    public boolean getApproved() {
        return SPUtil.Instance().loadBoolean(SPUtil.SP_IS_AGREE);
    }

    public void setApproved(boolean approved) {
        SPUtil.Instance().putBoolean(SPUtil.SP_IS_AGREE, approved);
    }
}
