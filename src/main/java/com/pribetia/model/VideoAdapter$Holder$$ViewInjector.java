/*
 * Binds the three views of a VideoAdapter.Holder by id and clears them again. inject looks up
 * image, videoName and playTimes through the Finder, which fails with the given field description
 * when a view is missing. reset sets the same three fields back to null.
 */
package com.pribetia.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;

public class VideoAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VideoAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.videoName, "field 'videoName'");
    target.videoName = (TextView) view;
    view = finder.findRequiredView(source, R.id.playTimes, "field 'playTimes'");
    target.playTimes = (TextView) view;
  }

  public static void reset(VideoAdapter.Holder target) {
    target.image = null;
    target.videoName = null;
    target.playTimes = null;
  }
}
