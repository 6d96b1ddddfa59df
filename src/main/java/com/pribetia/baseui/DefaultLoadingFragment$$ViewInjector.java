/*
 * Binds DefaultLoadingFragment's progressBar and info fields to the views with those ids in the
 * given source, and reset clears both fields.
 */
package com.pribetia.baseui;

import android.view.View;

import butterknife.ButterKnife;

import com.pribetia.R;

public class DefaultLoadingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pribetia.baseui.DefaultLoadingFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent, instead of leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = (android.widget.TextView) view;
  }

  public static void reset(com.pribetia.baseui.DefaultLoadingFragment target) {
    target.progressBar = null;
    target.info = null;
  }
}
