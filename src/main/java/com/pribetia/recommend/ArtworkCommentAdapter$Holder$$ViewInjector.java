/*
 * Binds the four views of a comment row to a Holder: inject looks up avatar, name, time and
 * comment content by id inside the given source and stores each in the matching field, and reset
 * sets those fields back to null.
 */
package com.pribetia.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;

public class ArtworkCommentAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArtworkCommentAdapter.Holder target, Object source) {
    View view;
    // Each lookup is required, so the row layout must contain all four ids or injection fails
    // naming the missing field.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.commentContent, "field 'commentContent'");
    target.commentContent = (TextView) view;
  }

  public static void reset(ArtworkCommentAdapter.Holder target) {
    target.avatar = null;
    target.name = null;
    target.time = null;
    target.commentContent = null;
  }
}
