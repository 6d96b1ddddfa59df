/*
 * Lists art galleries returned for the device's stored longitude and latitude, showing each one's
 * name, distance and address. A tap opens GalleryDetailActivity with the gallery's id. The request
 * runs from onVisible once the adapter exists, or from onActivityCreated if the tab was already
 * visible, so the list reloads on each visit. A reply replaces the shared mGalleries contents in
 * place and notifies the adapter; a failure shows a network-error toast.
 */
package com.pribetia.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pribetia.R;
import com.pribetia.YisuoApplication;
import com.pribetia.baseui.BaseFragment;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.RequestMapDev;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.ArtGalleryModel;
import com.pribetia.utils.ToastUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Galleries near the device's location, nearest first; a tap opens the gallery.
 */
public class NearbyGalleryFragment extends BaseFragment {
    /**
     * Shared by the adapter, the click handler and the request callback; it is cleared and
     * refilled but never replaced, so the adapter keeps seeing it.
     */
    private ArrayList<ArtGalleryModel> mGalleries = new ArrayList<>();
    private ArrayAdapter<ArtGalleryModel> mGalleryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_gallery, container, false);
        ListView galleryList = (ListView) view.findViewById(R.id.lv_nearbyGallery);
        // The empty view shows while the list has no galleries, including before the first reply
        // arrives.
        galleryList.setEmptyView(view.findViewById(R.id.empty));
        // Resource 0 is passed because getView inflates its own row layout.
        mGalleryAdapter = new ArrayAdapter<ArtGalleryModel>(getActivity(), 0, mGalleries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_nearby_gallery, null);
                }
                ArtGalleryModel gallery = getItem(position);
                ((TextView) convertView.findViewById(R.id.txt_galleryName)).setText(gallery.name);
                ((TextView) convertView.findViewById(R.id.txt_galleryDistance)).setText(gallery.distance);
                ((TextView) convertView.findViewById(R.id.txt_galleryAddress)).setText(gallery.address);
                return convertView;
            }
        };
        galleryList.setAdapter(mGalleryAdapter);
        galleryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GalleryDetailActivity.class);
                // The position matches mGalleries because the adapter wraps that same list.
                intent.putExtra(GalleryDetailActivity.ID, mGalleries.get(position).id);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager may show this tab before it is attached; then onVisible found no view to fill.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Before onCreateView has built the adapter, the reply would have nothing to notify, so
        // that case is loaded from onActivityCreated instead.
        if (mGalleryAdapter != null) {
            loadData();
        }
    }

    private void loadData() {
        AjaxParams ajaxParams = new AjaxParams();
        // Longitude is sent as "x" and latitude as "y", both as text.
        ajaxParams.put("x", "" + YisuoApplication.lon);
        ajaxParams.put("y", "" + YisuoApplication.lat);
        FinalHttpUtil.post(RequestMapDev.NEARBY_STADIUM, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                ArrayList<ArtGalleryModel> galleries = GsonParser.get(s, new TypeToken<ArrayList<ArtGalleryModel>>() {
                }.getType());
                mGalleries.clear();
                // A null parse result leaves the list empty rather than keeping the old galleries.
                if (galleries != null) {
                    mGalleries.addAll(galleries);
                }
                mGalleryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtil.show(getActivity(), R.string.request_net_failure);
            }
        });
    }
}
