/*
 * Shows an artwork's comments in a list, with a text view shown instead when the list has no rows.
 * newInstance puts the list in the arguments, onCreate takes it from there or from saved state,
 * onCreateView wraps it in an ArtworkCommentAdapter, and onSaveInstanceState writes it back so it
 * survives recreation. getArtworkCommentAdapter returns the adapter from the latest onCreateView
 * and is null before the first one.
 */
package com.pribetia.map;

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

    @InjectView(R.id.commentList)
    public ListView                      mCommentList;

    @InjectView(R.id.empty)
    public TextView                      empty;

    /**
     * ArrayAdapter keeps this same list, so changes to it show in the rows once the adapter is
     * notified.
     */
    private ArrayList<ArtworkCommentModel>   mArtworkCommentModels;
    private static final String          ARTWORK_COMMENTS = "artwork_comments";
    private ArtworkCommentAdapter mArtworkCommentAdapter;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is read only when arguments exist; when saved state is also present, it wins
		// over them.
		if (getArguments() != null) {
            // The list is read once and then removed from the arguments, so a later onCreate reads
            // it from the saved state instead.
            mArtworkCommentModels = (ArrayList<ArtworkCommentModel>) (savedInstanceState != null ? savedInstanceState : getArguments()).get(
                            ARTWORK_COMMENTS);
			getArguments().remove(ARTWORK_COMMENTS);
        }
	}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artwork_comment_list, null);
        ButterKnife.inject(this, view);
        // Must follow inject, since empty is null until then.
        mCommentList.setEmptyView(empty);
        // A new adapter is made on every view creation, replacing the one getArtworkCommentAdapter
        // returned before.
        mArtworkCommentAdapter = new ArtworkCommentAdapter(getActivity(), mArtworkCommentModels);
        mCommentList.setAdapter(mArtworkCommentAdapter);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After the first onCreate the arguments no longer hold the list, so this saved copy is
        // what a recreated fragment reads.
        outState.putSerializable(ARTWORK_COMMENTS, mArtworkCommentModels);
    }

    /**
     * Stores the list under ARTWORK_COMMENTS, the key onCreate reads and then removes.
     */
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
