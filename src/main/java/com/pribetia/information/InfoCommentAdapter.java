/*
 * Turns a list of comment models into rows showing avatar, nickname, content and a reformatted
 * time. getView inflates a row only when no recycled view is given. It binds the row's views once
 * into a Holder kept in the view's tag, and on reuse reads that Holder back from the tag.
 */
package com.pribetia.information;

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
import com.pribetia.network.response.model.InfoCommentModel;
import com.pribetia.utils.DateFormatUtil;

import java.util.List;

public class InfoCommentAdapter extends ArrayAdapter<InfoCommentModel> {

    private LayoutInflater mLayoutInflater;

    public InfoCommentAdapter(Context context, List<InfoCommentModel> objects) {
        // No row resource is given to the base class; rows come from the getView override below.
        super(context, 0, objects);
        mLayoutInflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_info_comment, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The comment and its author must not be null, since the author's fields are read without
        // checks.
        InfoCommentModel informationComment = getItem(position);
        // Relative avatar paths are resolved against the server root
        if(!TextUtils.isEmpty(informationComment.author.picture)&&
                informationComment.author.picture.startsWith("http://"))
            FinalBitmapUtil.getFinalBitmap(getContext()).display(holder.avatar, informationComment.author.picture);
        else
            FinalBitmapUtil.getFinalBitmap(getContext()).display(holder.avatar, RequestMapDev.SERVER + "app/" + informationComment.author.picture);
        holder.name.setText(informationComment.author.nickname);
        holder.commentContent.setText(informationComment.content);
        // createTime must match the pattern yyyy-MM-dd HH:mm:ss:SSS, with a colon before the
        // milliseconds, before it is reformatted to month, day, hours and minutes.
        holder.time.setText(DateFormatUtil.dateToMyStr(DateFormatUtil.strToDate("yyyy-MM-dd HH:mm:ss:SSS", informationComment.createTime),"MM\u6708dd\u65e5  HH:mm"));

        return convertView;
    }

    /**
     * Caches one row's four views so a recycled row needs no new lookups; the constructor binds
     * them at once.
     */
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
