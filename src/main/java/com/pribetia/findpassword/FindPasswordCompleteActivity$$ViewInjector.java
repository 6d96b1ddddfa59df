/*
 * Binds the title bar, the two password fields and the commit button of the reset screen into
 * FindPasswordCompleteActivity, and clears them on reset.
 */
package com.pribetia.findpassword;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;

public class FindPasswordCompleteActivity$$ViewInjector {
    /**
     * Looks up each view by id in source and casts the result to the field's type.
     * findRequiredView takes the field name for the message of the error raised when the id is
     * missing.
     */
    public static void inject(ButterKnife.Finder finder, final FindPasswordCompleteActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.findPasswordCompleteActivity_titleView, "field 'mTitleView'");
        target.mTitleView = ((TitleView) (view));
        view = finder.findRequiredView(source, R.id.edit_findPasswordCompleteActivity_newPassword,
                "field 'mEditNewPassword'");
        target.mEditNewPassword = ((EditText) (view));
        view = finder.findRequiredView(source, R.id.edit_findPasswordCompleteActivity_confirmPassword,
                "field 'mEditConfirmPassword'");
        target.mEditConfirmPassword = ((EditText) (view));
        view = finder.findRequiredView(source, R.id.btn_findPasswordCompleteActivity_commit, "field 'mBtnCommit'");
        target.mBtnCommit = ((Button) (view));
    }

    /**
     * Undoes inject, so afterwards the activity keeps no reference to these four views.
     */
    public static void reset(FindPasswordCompleteActivity target) {
        target.mTitleView = null;
        target.mEditNewPassword = null;
        target.mEditConfirmPassword = null;
        target.mBtnCommit = null;
    }
}
