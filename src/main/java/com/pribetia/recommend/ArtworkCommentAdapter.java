/*
 * Fills each row of a comment list from an ArtworkCommentModel. getView reuses a recycled row when
 * one is offered, keeping its Holder in the row's tag so the four child views are looked up once
 * per inflated row. It then sets the avatar image, nickname, comment text and a reformatted
 * timestamp.
 */
package com.pribetia.recommend;

import com.pribetia.network.RequestMapDev;
import android.content.Context;
import android.text.TextUtils;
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
import com.pribetia.network.response.model.ArtworkCommentModel;
import com.pribetia.utils.DateFormatUtil;

import java.util.List;

public class ArtworkCommentAdapter extends ArrayAdapter<ArtworkCommentModel> {

    private LayoutInflater mLayoutInflater;

    public ArtworkCommentAdapter(Context context, List<ArtworkCommentModel> objects) {
        // Resource id 0 is passed because getView inflates the row layout itself and never lets
        // ArrayAdapter create rows.
        super(context, 0, objects);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_info_comment, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ArtworkCommentModel artworkComment = getItem(position);

        if (!TextUtils.isEmpty(artworkComment.user.picture) && artworkComment.user.picture.startsWith("http://")) {
            FinalBitmapUtil.getFinalBitmap(getContext()).display(holder.avatar, artworkComment.user.picture);
        } else {
            FinalBitmapUtil.getFinalBitmap(getContext()).display(holder.avatar, RequestMapDev.SERVER + "app/" + artworkComment.user.picture);
        }
        holder.name.setText(artworkComment.user.nickname);
        holder.commentContent.setText(artworkComment.content);
        // createTime is parsed with the pattern "yyyy-MM-dd HH:mm:ss:SSS", with a colon before the
        // milliseconds, and printed again as month, day, hour and minute, dropping year, seconds
        // and milliseconds.
        holder.time.setText(DateFormatUtil.dateToMyStr(DateFormatUtil.strToDate("yyyy-MM-dd HH:mm:ss:SSS", artworkComment.createTime), "MM月dd日  HH:mm"));
        return convertView;
    }

    class Holder {
        @InjectView(R.id.avatar)
        public ImageView avatar;
        @InjectView(R.id.name)
        public TextView name;
        @InjectView(R.id.time)
        public TextView time;

        @InjectView(R.id.commentContent)
        public TextView commentContent;

        Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
