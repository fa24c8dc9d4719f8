package com.zaldenix.core.util;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;

/**
 * Tells whether the signed-in account is a temporary (tourist) one.
 */
public class TouristUtil {

    /** True only when a user is signed in and that user is a temporary account. */
    public static boolean isTourist() {
        User user = IyuUserManager.getInstance().getCurrentUser();
        // No signed-in user counts as not a tourist.
        return user != null && user.isTempUser();
    }
}
