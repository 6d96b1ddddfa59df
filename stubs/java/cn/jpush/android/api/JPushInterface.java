// Stand-in for JPush's cn.jpush.android.api.JPushInterface: no push service, alias setting always succeeds.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushStandIn";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        // Only logs; unlike JPush, no push service is started.
        Log.d(TAG, "init");
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
