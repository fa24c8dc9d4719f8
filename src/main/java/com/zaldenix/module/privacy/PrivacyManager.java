/*
 * Supplies the privacy hint dialog through a static Creator that can be replaced and defaults to
 * an AlertDialog-based PrivacyHintDialog. Callers set the agree and disagree listeners and then
 * call show. The built-in dialog records consent before it calls the agree listener.
 */
package com.zaldenix.module.privacy;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Makes the privacy hint dialog of PrivacyCheckUtil; an app may install its own creator.
 */
public class PrivacyManager {

    public interface Creator {
        IPrivacyHintDialog create(Context context);
    }

    /**
     * Public and mutable: an app assigns its own Creator before any dialog is made, and every
     * later create uses it.
     */
    public static Creator creator = PrivacyHintDialog::new;

    /**
     * Agreeing saves the consent, then runs the agree listener.
     */
    static class PrivacyHintDialog implements IPrivacyHintDialog {
        private final Context context;
        private Runnable onAgree;
        private Runnable onDisagree;

        PrivacyHintDialog(Context context) {
            this.context = context;
        }

        @Override
        public void setOnAgreeListener(Runnable onAgree) {
            this.onAgree = onAgree;
        }

        @Override
        public void setOnDisagreeListener(Runnable onDisagree) {
            this.onDisagree = onDisagree;
        }

        @Override
        public void show() {
            new AlertDialog.Builder(context)
                    .setTitle("个人信息保护政策")
                    .setMessage("使用此功能前，请阅读并同意《用户协议》和《隐私政策》。")
                    .setPositiveButton("同意", (dialog, which) -> {
                        // Consent is saved before onAgree runs, so the listener already sees
                        // getApproved() return true.
                        PrivacyInfoHelper.getInstance().setApproved(true);
                        // Both listeners are optional, and a null one is skipped.
                        if (onAgree != null) onAgree.run();
                    })
                    .setNegativeButton("不同意", (dialog, which) -> {
                        // Disagreeing saves nothing, so the stored consent stays as it was.
                        if (onDisagree != null) onDisagree.run();
                    })
                    .show();
        }
    }
}
