/*
 * Runs a caller's task at once when the stored privacy approval flag is set, and otherwise builds
 * a hint dialog through the shared creator in PrivacyManager and shows it. On the dialog path the
 * ifAgree task is not run here. What happens after the user answers is left to the listeners wired
 * onto the dialog.
 */
package com.zaldenix.module.privacy;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class PrivacyCheckUtil {
    /**
     * Broadcasts agreement on the default EventBus, so any subscriber to PrivacyAgreeEvent can
     * resume the work that was held back.
     */
    public static void postPrivacyAgreeEvent() {
        EventBus.getDefault().post(new PrivacyAgreeEvent());
    }

    /**
     * 获取用户隐私协议许可后执行任务
     *
     * @param context Activity
     * @param ifAgree Runnable
     */
    public static void checkThenDo(Context context, Runnable ifAgree) {
        boolean isApproved = PrivacyInfoHelper.getInstance().getApproved();
        if (isApproved) {
            ifAgree.run();
        } else {
            // ifAgree is dropped on this path: agreeing only posts PrivacyAgreeEvent, so a caller
            // that needs the task to run must listen for that event.
            IPrivacyHintDialog dialog = PrivacyManager.creator.create(context);
            dialog.setOnAgreeListener(PrivacyCheckUtil::postPrivacyAgreeEvent);
            dialog.show();
        }
    }

    /**
     * 获取用户隐私协议许可后执行任务
     *
     * @param context Activity
     * @param ifAgree Runnable
     * @param check   onAgree
     */
    public static void checkThenDo(Context context, Runnable ifAgree, Runnable check) {
        boolean isApproved = PrivacyInfoHelper.getInstance().getApproved();
        if (isApproved) {
            ifAgree.run();
        } else {
            IPrivacyHintDialog dialog = PrivacyManager.creator.create(context);
            // The caller's own callback replaces the event broadcast, so nothing is posted on
            // agreement unless check posts it.
            dialog.setOnAgreeListener(check);
            dialog.show();
        }
    }


    /**
     * Same as the three-argument form, and also wires a callback for refusal.
     */
    public static void checkThenDo(Context context, Runnable ifAgree, Runnable onCheck, Runnable disagree) {
        boolean isApproved = PrivacyInfoHelper.getInstance().getApproved();
        if (isApproved) {
            ifAgree.run();
        } else {
            IPrivacyHintDialog dialog = PrivacyManager.creator.create(context);
            dialog.setOnAgreeListener(onCheck);
            dialog.setOnDisagreeListener(disagree);
            dialog.show();
        }
    }
}
