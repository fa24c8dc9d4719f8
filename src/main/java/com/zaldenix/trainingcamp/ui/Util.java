/*
 * Holds small helpers shared by the UI: a VIP check and a short toast.
 */
package com.zaldenix.trainingcamp.ui;

import android.content.Context;
import android.widget.Toast;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.trainingcamp.TrainingManager;

class Util {

    static boolean isVip() {
        String vipStatus = IyuUserManager.getInstance().getVipStatus();
        // True only when the VIP status is not "0" and equals TrainingManager.productId.
        return !"0".equals(vipStatus) && TrainingManager.productId.equals(vipStatus);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
