/*
 * Forwards to NetWorkStateUtil.isNetworkConnected and adds no logic of its own.
 */
package com.pribetia.utils;

import android.content.Context;

public class NetUtils {
    public static boolean isConnect(Context context) {
        return NetWorkStateUtil.isNetworkConnected(context);
    }
}
