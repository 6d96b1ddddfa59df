/*
 * Shows a grid of artworks; tapping one opens ArtworkDetailActivity with that artwork's id and
 * name. newInstance stores the list in the arguments. onCreate reads the list from the saved state
 * when there is one and from the arguments otherwise, builds the adapter over it, and then removes
 * the entry from the arguments. onSaveInstanceState writes the list back out, so a recreated
 * fragment finds it in the saved state. onCreateView injects the grid and attaches the adapter
 * built in onCreate.
 */
package com.pribetia.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pribetia.R;
import com.pribetia.baseui.BaseFragment;
import com.pribetia.network.response.model.ArtworkModel;

import java.util.ArrayList;

/**
 * 作品列表
 */
public class ArtworkListFragment extends BaseFragment {
    @InjectView(R.id.gv_galleryDetailActivity_artwork)
    public GridView artworkList;
    /**
     * Built in onCreate only when arguments exist. Otherwise it stays null and the grid is given a
     * null adapter.
     */
    private ArtworkAdapter artworkAdapter;
    private static final String ARTWORK_LIST = "artwork_list";
    private ArrayList<ArtworkModel> mArtworkModels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The saved state is preferred. After the first creation the arguments entry has been
            // removed, so on recreation the list comes only from the saved state.
            mArtworkModels = (ArrayList<ArtworkModel>) (savedInstanceState != null ? savedInstanceState : getArguments()).getSerializable(ARTWORK_LIST);
            artworkAdapter = new ArtworkAdapter(getActivity(), mArtworkModels);
            getArguments().remove(ARTWORK_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root_layout = inflater.inflate(R.layout.fragment_artwork_list, null);
        ButterKnife.inject(this, root_layout);
        artworkList.setAdapter(artworkAdapter);
        artworkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转作品详情页
                Intent intent = new Intent(getActivity(), ArtworkDetailActivity.class);
                // The clicked position indexes mArtworkModels directly, the same list the adapter
                // was built over.
                intent.putExtra("id", mArtworkModels.get(position).id);
                intent.putExtra("name", mArtworkModels.get(position).name);
                startActivity(intent);
            }
        });
        return root_layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the list here is what lets onCreate rebuild it after the arguments entry has been
        // removed.
        outState.putSerializable(ARTWORK_LIST, mArtworkModels);
    }

    public static ArtworkListFragment newInstance(ArrayList<ArtworkModel> artworkModels) {
        ArtworkListFragment artworkListFragment = new ArtworkListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARTWORK_LIST, artworkModels);
        artworkListFragment.setArguments(args);
        return artworkListFragment;
    }

    /**
     * Returns the adapter built in onCreate, or null when the fragment had no arguments.
     */
    public ArtworkAdapter getArtworkAdapter() {
        return artworkAdapter;
    }
}
