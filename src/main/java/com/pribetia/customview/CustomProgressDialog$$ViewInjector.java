/*
 * Binds the dialog's message TextView into mDialogMessage by id through the ButterKnife finder,
 * failing with the field's name when the id is missing. reset clears that field.
 */
package com.pribetia.customview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;

public class CustomProgressDialog$$ViewInjector {
  @SuppressWarnings("unchecked")
  public static void inject(ButterKnife.Finder finder, final com.pribetia.customview.CustomProgressDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressDialog_message, "field 'mDialogMessage'");
    target.mDialogMessage = (TextView) view;
  }

  @SuppressWarnings("unchecked")
  public static void reset(com.pribetia.customview.CustomProgressDialog target) {
    target.mDialogMessage = null;
  }
}
