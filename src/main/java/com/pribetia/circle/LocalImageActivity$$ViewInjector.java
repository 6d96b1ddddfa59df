/*
 * Binds the title bar, image grid, selection count label and send button of the image picker into
 * the activity's fields. inject fetches each required view by id from source and casts it, and
 * reset nulls the same four fields.
 */
package com.pribetia.circle;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;

public class LocalImageActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.pribetia.circle.LocalImageActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.showImageActivity_titleViw, "field 'mTitleView'");
        target.mTitleView = (TitleView) view;
        view = finder.findRequiredView(source, R.id.gridViewImageAcitivty, "field 'mGridView'");
        target.mGridView = (GridView) view;
        view = finder.findRequiredView(source, R.id.txt_imageActivity_imageCount, "field 'mImageCount'");
        target.mImageCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_imageActivity_send, "field 'mBtnSend'");
        target.mBtnSend = (Button) view;
    }

    /**
     * Clears exactly the fields inject set, in the same order.
     */
    public static void reset(com.pribetia.circle.LocalImageActivity target) {
        target.mTitleView = null;
        target.mGridView = null;
        target.mImageCount = null;
        target.mBtnSend = null;
    }
}
