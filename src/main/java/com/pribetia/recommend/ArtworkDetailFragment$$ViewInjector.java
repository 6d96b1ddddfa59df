/*
 * Binds the widgets of ArtworkDetailFragment's layout to the fragment's fields and clears them
 * again. inject looks up each view by id in the given source, casts it to the field's widget type
 * and assigns it. reset sets the same fields back to null. Any code that reads these fields after
 * reset gets null.
 */
package com.pribetia.recommend;

import android.view.View;

import butterknife.ButterKnife;

import com.pribetia.R;

public class ArtworkDetailFragment$$ViewInjector {
  /**
   * Each lookup goes through ButterKnife's findRequiredView, which fails with a message built from
   * the quoted field description if the id is absent from the source. A view of a different class
   * fails at the cast with a ClassCastException. The order of lookups has no effect, because each
   * assignment is independent.
   */
  public static void inject(ButterKnife.Finder finder, final com.pribetia.recommend.ArtworkDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.size, "field 'size'");
    target.size = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.weight, "field 'weight'");
    target.weight = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.createDate, "field 'createDate'");
    target.createDate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.uploadDate, "field 'uploadDate'");
    target.uploadDate = (android.widget.TextView) view;
    // The id and the field name differ here (description becomes mDescription). The quoted text
    // names the field, so an error message points at the Java field, not at the layout id.
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.marketQuotation, "field 'marketQuotation'");
    target.marketQuotation = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
    target.mComment = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = (android.widget.Button) view;
    // The cast targets the project's own PullToRefreshView, so the layout must declare that custom
    // class at this id.
    view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (com.pribetia.customview.PullToRefreshView) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = (android.widget.ScrollView) view;
    view = finder.findRequiredView(source, R.id.artistAvatar, "field 'mArtistAvatar'");
    target.mArtistAvatar = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.artistName, "field 'mArtistName'");
    target.mArtistName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.artworkCover, "field 'artworkCover'");
    target.artworkCover = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
    target.mVideoView = (android.widget.VideoView) view;
    view = finder.findRequiredView(source, R.id.controlBtn, "field 'mControlBtn'");
    target.mControlBtn = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'");
    target.mSeekBar = (android.widget.SeekBar) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.artworkIntro, "field 'artworkIntro'");
    target.artworkIntro = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.introduce, "field 'introduce'");
    target.introduce = (android.widget.LinearLayout) view;
  }

  /**
   * Nulls every field that inject assigns, in the same order. After this, the fragment's listeners
   * and callbacks must not run, or they will dereference null widgets.
   */
  public static void reset(com.pribetia.recommend.ArtworkDetailFragment target) {
    target.top = null;
    target.next = null;
    target.author = null;
    target.size = null;
    target.weight = null;
    target.createDate = null;
    target.uploadDate = null;
    target.mDescription = null;
    target.marketQuotation = null;
    target.mComment = null;
    target.mSend = null;
    target.mPullToRefreshView = null;
    target.mScrollView = null;
    target.mArtistAvatar = null;
    target.mArtistName = null;
    target.artworkCover = null;
    target.mVideoView = null;
    target.mControlBtn = null;
    target.mSeekBar = null;
    target.time = null;
    target.artworkIntro = null;
    target.introduce = null;
  }
}
