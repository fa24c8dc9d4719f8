/*
 * Keeps one lazily created shared instance holding a DownloadFile list and the runtime context.
 */
package com.zaldenix.CET4bible.manager;

import android.content.Context;

import com.zaldenix.CET4bible.sqlite.mode.DownloadFile;
import com.zaldenix.configation.RuntimeManager;

import java.util.ArrayList;

public class DownloadManager {
	public static DownloadManager downloadManager = null;
	public ArrayList<DownloadFile> fileList;

	public DownloadManager(){
		fileList = new ArrayList<DownloadFile>();
	}

	public static synchronized DownloadManager Instance() {
		if (downloadManager == null) {
			downloadManager = new DownloadManager();
			// The context is fetched only when the shared instance is first created; instances
			// built directly through the public constructor leave it null.
			downloadManager.mContext= RuntimeManager.getContext();

		}
		return downloadManager;
	}


	Context mContext;


}
