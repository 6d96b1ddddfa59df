/*
 * Binds ArtworkListFragment's artworkList field to the required GridView found by id through the
 * ButterKnife finder, and reset sets that field back to null.
 */
package com.pribetia.map;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.pribetia.R;

public class ArtworkListFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.pribetia.map.ArtworkListFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gv_galleryDetailActivity_artwork, "field 'artworkList'");
        target.artworkList = (GridView) view;
    }

    public static void reset(com.pribetia.map.ArtworkListFragment target) {
        target.artworkList = null;
    }
}
