/*
 * Binds the twelve views of MyInfoFragment's layout to its package-private fields, and later
 * clears them. inject looks up each id in source through the finder and casts the result to the
 * field's type. Each row becomes a RelativeLayout holder paired with the ImageView or TextView
 * that shows its value. reset nulls every field that inject set.
 */
package com.pribetia.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribetia.R;

public class MyInfoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pribetia.me.MyInfoFragment target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from
    // source, so a layout missing any of these rows stops binding at that row.
    view = finder.findRequiredView(source, R.id.picpersonalphoto, "field 'picpersonalphoto'");
    target.picpersonalphoto = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.picpersonalphotos, "field 'picpersonalphotos'");
    target.picpersonalphotos = (ImageView) view;
    view = finder.findRequiredView(source, R.id.nikename, "field 'nikename'");
    target.nikename = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.nikenames, "field 'nikenames'");
    target.nikenames = (TextView) view;
    view = finder.findRequiredView(source, R.id.yisuohao, "field 'yisuohao'");
    target.yisuohao = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.yisuohaos, "field 'yisuohaos'");
    target.yisuohaos = (TextView) view;
    view = finder.findRequiredView(source, R.id.zhiye, "field 'zhiye'");
    target.zhiye = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.zhiyes, "field 'zhiyes'");
    target.zhiyes = (TextView) view;
    // The id Igongzuodanwei differs from the field name gongzuodanwei; the description string
    // names the field, not the id.
    view = finder.findRequiredView(source, R.id.Igongzuodanwei, "field 'gongzuodanwei'");
    target.gongzuodanwei = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.gongzuodanweis, "field 'gongzuodanweis'");
    target.gongzuodanweis = (TextView) view;
    view = finder.findRequiredView(source, R.id.jianjie, "field 'jianjie'");
    target.jianjie = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.jianjies, "field 'jianjies'");
    target.jianjies = (TextView) view;
  }

  public static void reset(com.pribetia.me.MyInfoFragment target) {
    // Nulls each reference so the fragment stops holding views from the bound layout; inject must
    // run again before any of these fields is used.
    target.picpersonalphoto = null;
    target.picpersonalphotos = null;
    target.nikename = null;
    target.nikenames = null;
    target.yisuohao = null;
    target.yisuohaos = null;
    target.zhiye = null;
    target.zhiyes = null;
    target.gongzuodanwei = null;
    target.gongzuodanweis = null;
    target.jianjie = null;
    target.jianjies = null;
  }
}
