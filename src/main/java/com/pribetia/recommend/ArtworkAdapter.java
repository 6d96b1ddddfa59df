/*
 * Supplies row views for a list of ArtistInfoModel.PersonalArtwork using the shared item_video row
 * layout. Each getView call reuses the recycled view when one is given and otherwise inflates a
 * new one. It then looks up the three child views by id on every call and fills them from the item
 * at that position.
 */
package com.pribetia.recommend;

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
import com.pribetia.network.response.model.ArtistInfoModel;

import java.util.List;

/**
 * The artist page's works grid: cover, name and view count of each work.
 */
public class ArtworkAdapter extends ArrayAdapter<ArtistInfoModel.PersonalArtwork> {

    public ArtworkAdapter(Context context, List<ArtistInfoModel.PersonalArtwork> artworks) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // superclass's.
        super(context, 0, artworks);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_video, null);
        }
        ArtistInfoModel.PersonalArtwork artwork = getItem(position);
        ((TextView) convertView.findViewById(R.id.videoName)).setText(artwork.name);
        ((TextView) convertView.findViewById(R.id.playTimes)).setText(artwork.viewCount);
        // Here the cover URL is the server base, then "yisuo/", then the picture path, a different
        // prefix from VideoAdapter's "app/".
        FinalBitmapUtil.getFinalBitmap(getContext()).display((ImageView) convertView.findViewById(R.id.image), RequestMapDev.SERVER + "yisuo/" + artwork.picture);
        return convertView;
    }
}
