/*
 * Hosts the artwork list fragment under a title bar whose back button finishes the activity. The
 * fragment is added to the container only when the container is empty.
 */
package com.pribetia.me;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pribetia.R;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.customview.TitleView;

public class MyArtworkActivity extends BaseActivity {
    @InjectView(R.id.titleView)
    public TitleView mTitleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_artwork);
        ButterKnife.inject(this);
        mTitleView.setTitle(getResources().getString(R.string.myArtworks));
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager restores the earlier fragment into
        // the container, so this check stops a second copy from being added.
        if (fm.findFragmentById(R.id.fragmentContainer) == null) {
            fm.beginTransaction().add(R.id.fragmentContainer, new MyArtWorkFragment()).commit();
        }
    }
}
