/*
 * Shows server image paths as ImageViews, loading each one through the shared image loader.
 */
package com.pribetia.circle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribetia.R;
import com.pribetia.network.RequestMapDev;
import com.pribetia.utils.CommonViewHolder;

import java.util.List;

/**
 * 显示动态图片的Adapter
 */
public class ImageAdapter extends ArrayAdapter<String> {

    private Activity activity;

    public ImageAdapter(List<String> strings, Activity activity) {
        super(activity, 0, strings);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates only when it does not.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_image, parent, false);
        }
        ImageView image = CommonViewHolder.get(convertView, R.id.friendCircle_image);
        // Backslashes become forward slashes before the URL is built, e.g. "pics\a.jpg" loads
        // SERVER + "app/pics/a.jpg".
        String uri = getItem(position).replace("\\", "/");
        ImageLoader.getInstance().displayImage(RequestMapDev.SERVER + "app/" + uri, image);
        return convertView;
    }
}
