/*
 * Lazily creates one shared FinalBitmap from the first context passed, showing the default_pic
 * image while loading and on failure; later contexts are ignored.
 */
package com.pribetia.network;

import android.content.Context;

import com.pribetia.R;

import net.tsz.afinal.FinalBitmap;

public class FinalBitmapUtil {
    private static FinalBitmap finalBitmap;

    public static FinalBitmap getFinalBitmap(Context context) {
        if (finalBitmap == null) {
            finalBitmap = FinalBitmap.create(context);
            finalBitmap.configLoadingImage(R.mipmap.default_pic);
            finalBitmap.configLoadfailImage(R.mipmap.default_pic);
        }
        return finalBitmap;
    }
}
