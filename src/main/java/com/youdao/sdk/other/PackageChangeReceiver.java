/*
 * Listens for app installs through one shared receiver, and for app removals too when the app-list
 * option is on. Each install passes its package name to DataTracker. When the option is enabled,
 * every received broadcast also restarts the app info check.
 */
package com.youdao.sdk.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.youdao.sdk.common.AppInfoManager;
import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.logging.YouDaoLog;

public class PackageChangeReceiver extends BroadcastReceiver{

	public static void register(Context context){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// The option is read at registration, so the removal action is added or dropped only when
		// register runs again.
		if(YouDaoAd.getYouDaoOptions().isAppListEnabled()){
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		}
		filter.addDataScheme("package");
		context.registerReceiver(InstanceHolder.getInstance(), filter);
	}

	public static void unregister(Context context){
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is logged here instead of propagated.
			context.unregisterReceiver(InstanceHolder.getInstance());
		}catch(Exception e){
			YouDaoLog.e("YoudaoPackageChangeReceiver unregisterReceiver error ",e);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null){
			String dataString = intent.getDataString();
			if(!TextUtils.isEmpty(dataString)){
				// data string has the form "package:<package name>"
				dataString = dataString.replace("package:","");
				DataTracker.reportPackageInstalled(dataString);
			}
		}
		// Read again on every broadcast, so a removal event still triggers the check only while
		// the option stays on.
		if(YouDaoAd.getYouDaoOptions().isAppListEnabled()){
			AppInfoManager.getInstance().startAppInfoCheck();
		}
	}
	public static abstract class InstanceHolder{
		public static final PackageChangeReceiver instance = new PackageChangeReceiver();

		public static PackageChangeReceiver getInstance(){
			return instance;
		}
	}
}
