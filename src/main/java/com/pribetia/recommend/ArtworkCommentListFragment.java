/*
 * Shows a list of artwork comments passed in as a serializable list. newInstance puts the list in
 * the arguments, and onCreate moves it into a field, taking it from saved state when recreating
 * and from the arguments otherwise. onSaveInstanceState writes the field back out, and
 * onCreateView wraps that same list object in an ArtworkCommentAdapter. Callers reach the adapter
 * through getArtworkCommentAdapter and scroll with setSelection, and both need the view to exist
 * first.
 */
package com.pribetia.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pribetia.R;
import com.pribetia.baseui.BaseFragment;
import com.pribetia.network.response.model.ArtworkCommentModel;

import java.util.ArrayList;

public class ArtworkCommentListFragment extends BaseFragment {

    private static final String ARTWORK_COMMENTS = "artwork_comments";
    @InjectView(R.id.commentList)
    public ListView mCommentList;
    @InjectView(R.id.empty)
    public TextView empty;
    private ArrayList<ArtworkCommentModel> mArtworkCommentModels;
    private ArtworkCommentAdapter mArtworkCommentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is checked first: after recreation the arguments no longer hold the list,
        // because it is removed below, so the saved copy is the only source.
        if (savedInstanceState != null) {
            mArtworkCommentModels = (ArrayList<ArtworkCommentModel>) savedInstanceState.getSerializable(ARTWORK_COMMENTS);
        } else if (getArguments() != null) {
            mArtworkCommentModels = (ArrayList<ArtworkCommentModel>) getArguments().get(ARTWORK_COMMENTS);
            getArguments().remove(ARTWORK_COMMENTS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARTWORK_COMMENTS, mArtworkCommentModels);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artwork_comment_list, null);
        ButterKnife.inject(this, view);
        // The empty text view takes the list's place whenever the adapter has no rows.
        mCommentList.setEmptyView(empty);
        // The adapter is built on the same list object the fragment saves, so items added to it
        // show up after notifyDataSetChanged on the adapter.
        mArtworkCommentAdapter = new ArtworkCommentAdapter(getActivity(), mArtworkCommentModels);
        mCommentList.setAdapter(mArtworkCommentAdapter);
        return view;
    }

    public void setSelection(int position) {
        mCommentList.setSelection(position);
    }

    public static ArtworkCommentListFragment newInstance(ArrayList<ArtworkCommentModel> artworkCommentModels) {
        ArtworkCommentListFragment artworkCommentListFragment = new ArtworkCommentListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARTWORK_COMMENTS, artworkCommentModels);
        artworkCommentListFragment.setArguments(args);
        return artworkCommentListFragment;
    }

    public ArtworkCommentAdapter getArtworkCommentAdapter() {
        return mArtworkCommentAdapter;
    }
}
