// Stand-in for the EaseMob SDK's EMLog (hands on to android.util.Log).
package com.easemob.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
