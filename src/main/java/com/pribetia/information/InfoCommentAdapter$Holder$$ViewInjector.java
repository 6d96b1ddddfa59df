/*
 * Binds the four views of one comment row (avatar, name, time and content) into an
 * InfoCommentAdapter.Holder, looking each up by id in source, the inflated row. A missing id makes
 * findRequiredView fail with the field name in its message; reset nulls the four fields.
 */
package com.pribetia.information;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;

public class InfoCommentAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, InfoCommentAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.commentContent, "field 'commentContent'");
    target.commentContent = (TextView) view;
  }
  public static void reset(InfoCommentAdapter.Holder target) {
    target.avatar = null;
    target.name = null;
    target.time = null;
    target.commentContent = null;
  }
}
