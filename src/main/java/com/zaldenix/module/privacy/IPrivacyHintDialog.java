package com.zaldenix.module.privacy;

/**
 * Dialog that asks for the privacy consent before a task that needs it.
 */
public interface IPrivacyHintDialog {
    /**
     * The built-in dialog saves the consent before this runs.
     */
    void setOnAgreeListener(Runnable onAgree);

    /**
     * In the built-in dialog, refusing leaves the saved consent unchanged.
     */
    void setOnDisagreeListener(Runnable onDisagree);

    void show();
}
