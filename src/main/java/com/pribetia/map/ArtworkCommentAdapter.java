/*
 * Turns comment models into list rows showing the commenter's avatar, nickname, comment text and a
 * reformatted creation time. getView reuses recycled rows by keeping a Holder in each row's tag,
 * so the ButterKnife lookups in the Holder constructor run once per inflated row rather than once
 * per bind. Avatars load through FinalBitmapUtil, either from an absolute http or https address or
 * from a path under the server's yisuo/ folder.
 */
package com.pribetia.map;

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
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view creation.
        super(context, 0, objects);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // With a null parent the row root's layout params are not applied; the tag set below
            // is what later calls read when this row returns as convertView.
            convertView = mLayoutInflater.inflate(R.layout.item_info_comment, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            // Every row this adapter inflates gets a Holder tag, so a recycled row can be cast
            // back without a check.
            holder = (Holder) convertView.getTag();
        }
        ArtworkCommentModel artworkComment = getItem(position);
        // Relative avatar paths are resolved against the server base address
        if (!TextUtils.isEmpty(artworkComment.user.picture)
                && (artworkComment.user.picture.startsWith("http://") || artworkComment.user.picture.startsWith("https://"))) {
            FinalBitmapUtil.getFinalBitmap(getContext()).display(holder.avatar, artworkComment.user.picture);
        } else {
            // For example a picture of img/a.jpg becomes SERVER + yisuo/img/a.jpg; an empty
            // picture also lands here and yields yisuo/, and a null one yields yisuo/null.
            FinalBitmapUtil.getFinalBitmap(getContext()).display(holder.avatar,
                    RequestMapDev.SERVER + "yisuo/" + artworkComment.user.picture);
        }
        holder.name.setText(artworkComment.user.nickname);
        holder.commentContent.setText(artworkComment.content);
        // createTime is parsed with a colon before the milliseconds and shown as month, day, hour
        // and minute, dropping the year and seconds.
        holder.time.setText(
                DateFormatUtil.dateToMyStr(DateFormatUtil.strToDate("yyyy-MM-dd HH:mm:ss:SSS", artworkComment.createTime),
                        "MM月dd日  HH:mm"));
        return convertView;
    }

    /**
     * Holds one row's views; ArtworkCommentAdapter$Holder$$ViewInjector fills these fields when
     * the constructor calls inject.
     */
    class Holder {

        Holder(View root) {
            ButterKnife.inject(this, root);
        }

        @InjectView(R.id.avatar)
        public ImageView avatar;

        @InjectView(R.id.name)
        public TextView name;

        @InjectView(R.id.time)
        public TextView time;

        @InjectView(R.id.commentContent)
        public TextView commentContent;
    }
}
