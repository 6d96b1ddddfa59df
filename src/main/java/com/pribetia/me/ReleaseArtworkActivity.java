/*
 * Hosts ReleaseArtworkFragment in a titled screen and passes the back key to it. onCreate sets the
 * layout, binds the title bar, wires its back button to finish, and adds the fragment once.
 * onBackPressed forwards to the fragment whenever the container holds one.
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

public class ReleaseArtworkActivity extends BaseActivity {
    @InjectView(R.id.titleView)
    public TitleView mTitleView;
    private FragmentManager fm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_artwork);
        ButterKnife.inject(this);
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleView.setTitle(getResources().getString(R.string.releaseArtwork));
        fm = getSupportFragmentManager();
        // The null check skips adding when the container already holds a fragment, such as one
        // restored after recreation, so no second copy is stacked.
        if (fm.findFragmentById(R.id.fragmentContainer) == null){
            fm.beginTransaction()
                    .add(R.id.fragmentContainer, new ReleaseArtworkFragment())
                    .commit();
        }
    }
    @Override
    public void onBackPressed() {
        // The container's fragment is cast to ReleaseArtworkFragment, so only that type may be
        // placed there. The activity's own back handling runs only when the container is empty.
        if (fm.findFragmentById(R.id.fragmentContainer)!=null){
            ((ReleaseArtworkFragment)fm.findFragmentById(R.id.fragmentContainer)).onBackPressed();
        }else{
            super.onBackPressed();
        }
    }
}
