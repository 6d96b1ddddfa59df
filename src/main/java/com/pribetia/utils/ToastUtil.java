/*
 * Shows short toasts and does nothing when the context is null; the int overload takes a string
 * resource id.
 */
package com.pribetia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示公共类
 */
public class ToastUtil {

	public static void show(Context context, String content) {
		if (context == null) {
			return;
		}
		Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void show(Context context, int content) {
		if (context == null) {
			return;
		}
		Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		toast.show();
	}

}
