/*
 * Lists news items; each row shows the item's picture, loaded from the server's "app/" path, along
 * with its title and content. Rows are recycled with a Holder kept in the view's tag, so the three
 * child lookups run only when a row is first inflated.
 */
package com.pribetia.information;

import com.pribetia.network.RequestMapDev;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribetia.R;
import com.pribetia.network.FinalBitmapUtil;
import com.pribetia.network.response.model.InfoModel;

import java.util.List;

/**
 * One news item per row: picture, title and content.
 */
public class InfoListAdapter extends ArrayAdapter<InfoModel> {

    private LayoutInflater mLayoutInflater;

    public InfoListAdapter(Context context, List<InfoModel> objects) {
        super(context, 0, objects);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_info_list, null);
            // Caching the children in the tag is what lets recycled rows skip findViewById.
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        InfoModel infoModel = getItem(position);
        // Every bind requests the image again, so a recycled row gets its new item's picture.
        FinalBitmapUtil.getFinalBitmap(getContext()).display(holder.picture, RequestMapDev.SERVER + "app/" + infoModel.picture);
        holder.title.setText(infoModel.title);
        holder.content.setText(infoModel.content);
        return convertView;
    }

    /**
     * Holds the three child views of one row.
     */
    class Holder {
        public ImageView picture;
        public TextView title;
        public TextView content;

        Holder(View view) {
            picture = (ImageView) view.findViewById(R.id.infoPicture);
            title = (TextView) view.findViewById(R.id.infoTitle);
            content = (TextView) view.findViewById(R.id.infoContent);
        }
    }
}
