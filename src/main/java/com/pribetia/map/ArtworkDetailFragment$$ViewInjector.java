/*
 * Binds twelve view fields of ArtworkDetailFragment to views looked up by id in a given source,
 * and can clear them again. inject asks the ButterKnife finder for each required id and then casts
 * the view to the field's widget type. A view of another class fails the cast with a
 * ClassCastException. reset sets the same twelve fields back to null.
 */
package com.pribetia.map;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.pribetia.R;
import com.pribetia.customview.PullToRefreshView;

public class ArtworkDetailFragment$$ViewInjector {
    /**
     * Each lookup passes a quoted field name with the id, so ButterKnife's findRequiredView can
     * name the field when that view is absent. The order of the lookups does not matter, since
     * each field is set independently from its own id.
     */
    public static void inject(ButterKnife.Finder finder, final com.pribetia.map.ArtworkDetailFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
        target.mDescription = (TextView) view;
        view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
        target.mComment = (EditText) view;
        view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
        target.mSend = (Button) view;
        view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'mPullToRefreshView'");
        target.mPullToRefreshView = (PullToRefreshView) view;
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.artistAvatar, "field 'mArtistAvatar'");
        target.mArtistAvatar = (ImageView) view;
        view = finder.findRequiredView(source, R.id.artistName, "field 'mArtistName'");
        target.mArtistName = (TextView) view;
        view = finder.findRequiredView(source, R.id.artworkCover, "field 'artworkCover'");
        target.artworkCover = (ImageView) view;
        view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
        target.mVideoView = (VideoView) view;
        view = finder.findRequiredView(source, R.id.controlBtn, "field 'mControlBtn'");
        target.mControlBtn = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'");
        target.mSeekBar = (SeekBar) view;
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) view;
    }

    /**
     * After this runs, every injected field is null, so code that touches these views must not run
     * until inject is called again with a new source.
     */
    public static void reset(com.pribetia.map.ArtworkDetailFragment target) {
        target.mDescription = null;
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
    }
}
