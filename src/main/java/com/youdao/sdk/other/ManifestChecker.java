/*
 * Checks that the activities the SDK needs are declared in the host app's manifest. The static
 * block fills both lists from the browser landing-page option once, when the class loads, so later
 * changes to that option do not alter them. checkActivities resolves an Intent for each class and
 * logs the names that cannot be resolved. In a debuggable app with the option on, it also shows a
 * long toast.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YouDaoBrowser;
import com.youdao.sdk.common.logging.YouDaoLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ManifestChecker {
    public static final List requiredActivities;
    public static final List landingPageActivities = new ArrayList(4);

    // 该类负责检查在AndroidManifest.xml中注册的Activity是否存在
    static {
        // With the option off, both lists stay empty, so checkRequiredActivities finds nothing
        // missing and neither logs nor shows a toast.
        if(YouDaoAd.getYouDaoOptions().isSdkBrowserOpenLandpageEnabled()) {
            landingPageActivities.add(YouDaoBrowser.class);
        }
        requiredActivities = new ArrayList(1);
        // landing page activities
        if(YouDaoAd.getYouDaoOptions().isSdkBrowserOpenLandpageEnabled()) {
            requiredActivities.add(YouDaoBrowser.class);
        }
    }

    public static void checkRequiredActivities(Context context) {
        checkActivities(context, requiredActivities);
    }

    public static void checkActivities(Context context, List requiredActivities) {
        // A null context skips the check without any message.
        if (context != null) {
            List missingActivities = findMissingActivities(context, requiredActivities);
            if (!missingActivities.isEmpty()) {
                if (isDebuggable(context) && YouDaoAd.getYouDaoOptions().isSdkBrowserOpenLandpageEnabled()) {
                    Toast toast = Toast.makeText(context, "ERROR: YOUR YOUDAO INTEGRATION IS INCOMPLETE.\nCheck logcat and update your AndroidManifest.xml with the correct activities.", Toast.LENGTH_LONG);
                    toast.setGravity(7, 0, 0);
                    toast.show();
                }

                // The warning is logged whenever something is missing, even when no toast is
                // shown.
                logMissingActivities(missingActivities);
            }
        }
    }

    public static List findMissingActivities(Context context, List requiredActivities) {
        List missingActivities = new ArrayList();
        Iterator iterator = requiredActivities.iterator();

        while(iterator.hasNext()) {
            Class activityClass = (Class)iterator.next();
            Intent intent = new Intent(context, activityClass);
            // 是否能够到达这个intent
            if (!DeepLinkHandler.canResolveIntent(context, intent)) {
                missingActivities.add(activityClass.getName());
            }
        }

        return missingActivities;
    }

    public static void logMissingActivities(List missingActivities) {
        StringBuilder sb = new StringBuilder("AndroidManifest permissions for the following required Youdao activities are missing:\n");
        Iterator iterator = missingActivities.iterator();

        while(iterator.hasNext()) {
            String missingActivity = (String)iterator.next();
            // Each missing name goes on its own tab-indented line below the header.
            sb.append("\n\t").append(missingActivity);
        }

        sb.append("\n\nPlease update your manifest to include them.");
        YouDaoLog.w(sb.toString());
    }

    public static boolean isDebuggable(Context context) {
        // flag 2 is ApplicationInfo.FLAG_DEBUGGABLE
        return context != null && context.getApplicationInfo() != null ? HashUtils.hasFlag(context.getApplicationInfo().flags, 2) : false;
    }
}
