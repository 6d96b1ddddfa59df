/*
 * Puts the title bar found by id in the source into the activity's field. reset sets that field to
 * null again.
 */
package com.pribetia.me;

import android.view.View;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.TitleView;

public class MyHomePageActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.pribetia.me.MyHomePageActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.titleView, "field 'mTitleView'");
        target.mTitleView = (TitleView) view;
    }

    public static void reset(com.pribetia.me.MyHomePageActivity target)
    {
        target.mTitleView = null;
    }
}
