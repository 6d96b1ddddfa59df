/*
 * Shows a swipeable full-screen pager of images whose URLs and starting index arrive together as
 * the "values" extra. The anonymous PagerAdapter makes one ImageView per page, has the universal
 * image loader fill it, and removes it when the pager discards that page. After the adapter is
 * set, the pager jumps to the stored index.
 */
package com.pribetia.utils;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribetia.R;
import com.pribetia.model.ListAndIndex;

/**
 * 全屏浏览图片，可左右滑动
 */
public class ImagePagerActivity extends FragmentActivity {

    private ListAndIndex mValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        mValues = (ListAndIndex) getIntent().getSerializableExtra("values");
        ViewPager pager = (ViewPager) findViewById(R.id.pager_imagePager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mValues.list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so an identity check is enough to match
                // a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                ImageLoader.getInstance().displayImage(mValues.list.get(position), image);
                // The view must be added to the container here, because the pager shows only the
                // views its adapter adds.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This is set after the adapter, so the index refers to pages that exist; with 3 URLs and
        // i = 1 the second image shows first.
        pager.setCurrentItem(mValues.i);
    }
}
