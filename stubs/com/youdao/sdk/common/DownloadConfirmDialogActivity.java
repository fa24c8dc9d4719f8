// Stand-in for the Youdao ad SDK (com.youdao.sdk.common), which no registry here serves: opened from a download's
// notification, it asks whether to go on with the paused download; going on resumes it, otherwise it is cancelled.
package com.youdao.sdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.youdao.sdk.other.AppDownloadManager;

public class DownloadConfirmDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DownloadCenter.DownloadTask task = DownloadCenter.getInstance().getTask(getIntent().getStringExtra("url"));
        if (task == null) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("继续下载？")
                .setMessage(task.getTitle())
                .setPositiveButton("继续", (dialog, which) -> {
                    task.resume();
                    new AppDownloadManager(getApplicationContext(), task).startDownload();
                })
                .setNegativeButton("取消", (dialog, which) -> task.cancel())
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
