/*
 * Binds the four views of the friend request screen into the activity's fields and clears them
 * again. inject asks the finder for each required view by id within source and casts it to the
 * field's type. reset sets the same four fields back to null.
 */
package com.pribetia.circle;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;

public class FriendRequestActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.pribetia.circle.FriendRequestActivity target, Object source) {
        View view;
        // The quoted text names the target field in the error raised when the id is missing from
        // the layout.
        view = finder.findRequiredView(source, R.id.friendRequestActivity_titleView, "field 'mTitleView'");
        target.mTitleView = (TitleView) view;
        view = finder.findRequiredView(source, R.id.txt_friendRequestActivity_myName, "field 'mTxtMyName'");
        target.mTxtMyName = (EditText) view;
        view = finder.findRequiredView(source, R.id.iv_friendRequestActivity_myNameDel, "field 'mIvMyNameDel'");
        target.mIvMyNameDel = (ImageView) view;
        view = finder.findRequiredView(source, R.id.btn_friendRequestActivity_sendMessage, "field 'mBtnSendMessage'");
        target.mBtnSendMessage = (Button) view;
    }

    public static void reset(com.pribetia.circle.FriendRequestActivity target) {
        target.mTitleView = null;
        target.mTxtMyName = null;
        target.mIvMyNameDel = null;
        target.mBtnSendMessage = null;
    }
}
