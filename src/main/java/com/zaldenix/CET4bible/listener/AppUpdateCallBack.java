/*
 * Callback pair: one method signals a failure, the other delivers a URL and a message.
 */
package com.zaldenix.CET4bible.listener;

public interface AppUpdateCallBack {

    public void appUpdateFaild();

    public void appUpdateSave(String updateUrl, String updateMsg);

}
