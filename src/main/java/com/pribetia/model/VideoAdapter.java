/*
 * Fills each list row with a recommended video's cover, name and view count, and reuses row views
 * through a Holder kept in each view's tag. When a row view is first made, the Holder binds its
 * three child views by annotation. Later calls for a recycled view read the Holder back from the
 * tag and only rebind the data.
 */
package com.pribetia.model;

import com.pribetia.network.RequestMapDev;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pribetia.R;
import com.pribetia.network.FinalBitmapUtil;
import com.pribetia.network.response.model.RecommendResponseModel;

import java.util.List;

public class VideoAdapter extends ArrayAdapter<RecommendResponseModel> {

    /**
     * Holds only the item of the most recent getView call; each call overwrites it.
     */
    private RecommendResponseModel recommendResponseModel;

    private Context mContext;

    public VideoAdapter(Context ctx, List<RecommendResponseModel> videoList) {
        super(ctx, 0, videoList);
        this.mContext = ctx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        // A new view is inflated only when the list has none to recycle; otherwise the tag set
        // here on an earlier call supplies the Holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video, null);

            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        recommendResponseModel = getItem(position);  // 根据指定位置显示数据
        holder.videoName.setText(recommendResponseModel.name);
        holder.playTimes.setText(recommendResponseModel.viewCount);
        // The cover URL is the server base, then "app/", then the item's picture path.
        FinalBitmapUtil.getFinalBitmap(mContext).display(holder.image, RequestMapDev.SERVER + "app/"+recommendResponseModel.picture);
        return convertView;
    }

    /**
     * An inner, non-static class, so each Holder keeps a reference to its adapter.
     */
    class Holder {
        @InjectView(R.id.image)
        public ImageView image;
        @InjectView(R.id.videoName)
        public TextView videoName;
        @InjectView(R.id.playTimes)
        public TextView playTimes;

        Holder(View view) {
            ButterKnife.inject(this, view);

        }
    }

}
