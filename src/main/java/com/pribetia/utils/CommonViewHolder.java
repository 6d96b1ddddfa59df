/*
 * Finds a child view by id and returns it cast to whatever View subtype the caller assigns it to.
 */
package com.pribetia.utils;

import android.view.View;

/**
 * 列表项中查找控件的公共类
 */
public class CommonViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		return (T) view.findViewById(id);
	}

}
