/*
 * Binds TitleView's back, right and title views from the source by id through the ButterKnife
 * finder, casting each to its field type; a missing id fails with the field's name. reset sets the
 * three fields back to null.
 */
package com.pribetia.customview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;

public class TitleView$$ViewInjector {
  @SuppressWarnings("unchecked")
  public static void inject(ButterKnife.Finder finder, final com.pribetia.customview.TitleView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
  }

  @SuppressWarnings("unchecked")
  public static void reset(com.pribetia.customview.TitleView target) {
    target.back = null;
    target.right = null;
    target.title = null;
  }
}
