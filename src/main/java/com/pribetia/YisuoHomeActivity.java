/*
 * Builds the home screen: three fragment pages in a swipeable pager plus five tab views. The first
 * three tabs switch the pager to the page at the index where its fragment was added. The circle
 * and me tabs open separate activities rather than pages. The back key hands off to the
 * application's exit.
 */
package com.pribetia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pribetia.baseui.BaseActivity;
import com.pribetia.baseui.BaseFragment;
import com.pribetia.circle.FriendCircleActivity;
import com.pribetia.information.InformationFragment;
import com.pribetia.map.NearbyGalleryFragment;
import com.pribetia.me.MyHomePageActivity;
import com.pribetia.recommend.RecommendFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：推荐、资讯、附近三个页签，朋友圈和我两个入口
 */
public class YisuoHomeActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The add order fixes page indexes 0, 1 and 2, which onClick relies on.
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new RecommendFragment());
        fragments.add(new InformationFragment());
        fragments.add(new NearbyGalleryFragment());
        mPager = (ViewPager) findViewById(R.id.home_pager);
        // A limit equal to the page count (3) keeps every page's fragment alive, so switching tabs
        // does not rebuild their views.
        mPager.setOffscreenPageLimit(fragments.size());
        mPager.setAdapter(new FragmentAdapter(fragments, getSupportFragmentManager()));
        findViewById(R.id.home_tab_recommend).setOnClickListener(this);
        findViewById(R.id.home_tab_information).setOnClickListener(this);
        findViewById(R.id.home_tab_nearby).setOnClickListener(this);
        findViewById(R.id.home_tab_circle).setOnClickListener(this);
        findViewById(R.id.home_tab_me).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_tab_recommend:
                mPager.setCurrentItem(0);
                break;
            case R.id.home_tab_information:
                mPager.setCurrentItem(1);
                break;
            case R.id.home_tab_nearby:
                mPager.setCurrentItem(2);
                break;
            case R.id.home_tab_circle:
                startActivity(new Intent(this, FriendCircleActivity.class));
                break;
            case R.id.home_tab_me:
                startActivity(new Intent(this, MyHomePageActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the default back behaviour: the application-level exit runs instead of only
     * finishing this activity.
     */
    @Override
    public void onBackPressed() {
        ((YisuoApplication) getApplication()).exit();
    }
}
