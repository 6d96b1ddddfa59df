/*
 * Binds the three views of the phone-entry screen into FindPasswordActivity's fields, and clears
 * them again on reset.
 */
package com.pribetia.findpassword;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;

public class FindPasswordActivity$$ViewInjector {
    /**
     * Each view is found by id within source and cast to its field's type. findRequiredView is
     * given the field name for the error it raises when the id is absent.
     */
    public static void inject(ButterKnife.Finder finder, final FindPasswordActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.findPasswordActivity_titleView, "field 'mTitleView'");
        target.mTitleView = ((TitleView) (view));
        view = finder.findRequiredView(source, R.id.edit_findPasswordActivity_phone, "field 'mEditPhone'");
        target.mEditPhone = ((EditText) (view));
        view = finder.findRequiredView(source, R.id.btn_findPasswordActivity_next, "field 'mBtnNext'");
        target.mBtnNext = ((Button) (view));
    }

    public static void reset(FindPasswordActivity target) {
        target.mTitleView = null;
        target.mEditPhone = null;
        target.mBtnNext = null;
    }
}
