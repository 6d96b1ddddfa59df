/*
 * Feeds a ViewPager a fresh centre-cropped ImageView for each position. Each view loads its item's
 * picture from the server's "app/" path through FinalBitmapUtil. Whenever there is any item the
 * count is Integer.MAX_VALUE, so the pager can keep scrolling while positions wrap through the
 * list by modulo.
 */
package com.pribetia.information;

import com.pribetia.network.RequestMapDev;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pribetia.network.FinalBitmapUtil;
import com.pribetia.network.response.model.InfoModel;

import java.util.List;

/**
 * Banner pictures, endless: position p shows item p % size.
 */
public class BannerImagePagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<InfoModel> mInformations;

    public BannerImagePagerAdapter(Context context, List<InfoModel> informations) {
        mContext = context;
        mInformations = informations;
    }

    @Override
    public int getCount() {
        // An empty list reports zero pages, so instantiateItem never takes a modulo by zero.
        return mInformations.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With 3 items, position 7 shows item 1.
        InfoModel infoModel = mInformations.get(position % mInformations.size());
        FinalBitmapUtil.getFinalBitmap(mContext).display(imageView, RequestMapDev.SERVER + "app/" + infoModel.picture);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own ImageView, which is also what destroyItem removes.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reloaded banners are drawn again
        return POSITION_NONE;
    }
}
