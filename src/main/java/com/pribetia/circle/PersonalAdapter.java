/*
 * Adapts a CircleMessageList's result entries into list rows, each showing a creation time, a
 * message text and a grid of at most nine images. Rows are recycled: a ViewHolder caches the three
 * child views in the row's tag, so findViewById runs only when a row is first inflated. Every call
 * reads the list passed to the constructor, so the owner changes that same list and then calls
 * notifyDataSetChanged to refresh.
 */
package com.pribetia.circle;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribetia.R;
import com.pribetia.customview.ExpendedGridView;
import com.pribetia.model.CircleMessageList;

import java.util.ArrayList;
import java.util.List;

public class PersonalAdapter extends BaseAdapter {
    public CircleMessageList circleMessageList;
    public Activity activity;

    public PersonalAdapter(CircleMessageList circleMessageList, Activity activity) {
        this.circleMessageList = circleMessageList;
        this.activity = activity;

    }

    @Override
    public int getCount() {
        // The row count follows the live result list, since no copy of it is kept.
        return circleMessageList.result.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    ViewHolder holder;

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater mInflater = activity.getLayoutInflater();
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.personalmessage_layout, null);
            holder.time = (TextView) view.findViewById(R.id.time_personal);
            holder.expendedGridView = (ExpendedGridView) view.findViewById(R.id.personal_images);
            holder.message = (TextView) view.findViewById(R.id.message_personal);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.time.setText(circleMessageList.result.get(position).createTime);
        // A new ImageAdapter is built on every bind. For 12 images only indexes 0 to 8 pass the
        // check, so 9 are shown. With no images the grid is set to GONE so it takes no space,
        // which also hides a grid left visible by a recycled row.
        if (circleMessageList.result.get(position).images.size() > 0) {
            holder.expendedGridView.setVisibility(View.VISIBLE);
            List<String> images = new ArrayList<String>();
            // at most nine images are shown
            for (int i = 0; i < circleMessageList.result.get(position).images.size(); i++) {
                if (i < 9)
                    images.add(circleMessageList.result.get(position).images.get(i));
            }
            ImageAdapter imageAdapter = new ImageAdapter(images, activity);
            holder.expendedGridView.setAdapter(imageAdapter);
        } else {
            holder.expendedGridView.setVisibility(View.GONE);
        }
        holder.message.setText(circleMessageList.result.get(position).text);

        return view;
    }

    /**
     * Holds the row's child views so a recycled row can be rebound without searching its hierarchy
     * again.
     */
    final class ViewHolder {
        public TextView time;

        public ExpendedGridView expendedGridView;
        public TextView message;
    }
}
