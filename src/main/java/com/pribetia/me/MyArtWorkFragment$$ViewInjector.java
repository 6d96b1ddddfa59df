/*
 * Copies the grid view and the pull-to-refresh container, each found by resource id in the source,
 * into the fragment's public fields. reset sets both fields back to null so the fragment stops
 * holding those views.
 */
package com.pribetia.me;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.PullToRefreshView;

public class MyArtWorkFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.pribetia.me.MyArtWorkFragment target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.artworkList, "field 'mArtworkList'");
        target.mArtworkList = (GridView) view;

        view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'mPullToRefreshView'");
        target.mPullToRefreshView = (PullToRefreshView)view;
    }

    public static void reset(com.pribetia.me.MyArtWorkFragment target)
    {
        target.mArtworkList = null;
        target.mPullToRefreshView = null;
    }
}
