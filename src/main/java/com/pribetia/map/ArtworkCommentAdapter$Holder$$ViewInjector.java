/*
 * Binds the four views of one comment row to an ArtworkCommentAdapter.Holder: inject looks each id
 * up in source through the finder and casts it to the field's type, and reset clears the same four
 * fields.
 */
package com.pribetia.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;

/** A class that injects views for com.pribetia.map.ArtworkCommentAdapter$Holder */
public class ArtworkCommentAdapter$Holder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ArtworkCommentAdapter.Holder target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is absent, and the quoted
    // text names the field in that error.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.commentContent, "field 'commentContent'");
    target.commentContent = (TextView) view;
  }

  /**
   * Nulls every field that inject set, so the holder drops its view references.
   */
  public static void reset(ArtworkCommentAdapter.Holder target) {
    target.avatar = null;
    target.name = null;
    target.time = null;
    target.commentContent = null;
  }
}
