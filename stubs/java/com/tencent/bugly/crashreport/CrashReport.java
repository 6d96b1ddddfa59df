// Stand-in for Bugly's com.tencent.bugly.crashreport.CrashReport: only logs.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("BuglyStandIn", "initCrashReport " + appId);
    }
}
