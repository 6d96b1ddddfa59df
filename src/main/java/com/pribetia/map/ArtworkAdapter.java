/*
 * Binds each artwork to a grid cell showing its name and its picture, loaded through
 * FinalBitmapUtil from the server's "app/" path. A cell passed back by the grid is reused, and
 * both child views are looked up again on every bind.
 */
package com.pribetia.map;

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
import com.pribetia.network.response.model.ArtworkModel;

import java.util.List;

/**
 * The gallery's works grid: picture and name of each work.
 */
public class ArtworkAdapter extends ArrayAdapter<ArtworkModel> {

    public ArtworkAdapter(Context context, List<ArtworkModel> artworks) {
        super(context, 0, artworks);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_artwork, null);
        }
        ArtworkModel artwork = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_artworkName)).setText(artwork.name);
        // The image is requested on every bind, so a reused cell shows its new artwork's picture.
        FinalBitmapUtil.getFinalBitmap(getContext()).display((ImageView) convertView.findViewById(R.id.iv_artworkPhoto), RequestMapDev.SERVER + "app/" + artwork.picture);
        return convertView;
    }
}
