/*
 * Shows an artist's profile header and a paged grid of their artworks, starting from an
 * ArtistInfoModel whose first page is already loaded. getInstance puts the model in the arguments.
 * onCreate reads it back from the arguments or from saved state, then requests the next page. Each
 * footer pull requests one more page and appends it to the list the adapter shows. mPage and the
 * model are saved together, so a recreated fragment continues from where it stopped. The hosting
 * activity must be ArtistHomepage, whose getName fills the header.
 */
package com.pribetia.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pribetia.R;
import com.pribetia.baseui.BaseFragment;
import com.pribetia.customview.PullToRefreshView;
import com.pribetia.network.FinalBitmapUtil;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.RequestMapDev;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.ArtistInfoModel;
import com.pribetia.utils.ToastUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ArtistHomePageFragment extends BaseFragment {
    @InjectView(R.id.artworkList)
    public GridView mArtworkList;
    @InjectView(R.id.pullToRefreshView)
    public PullToRefreshView mPullToRefreshView;

    /**
     * This is the same list object as mArtistInfoModel.personalWorkRests, so pages appended here
     * are also inside the model that onSaveInstanceState stores.
     */
    private ArrayList<ArtistInfoModel.PersonalArtwork> mArtworks;

    private ArtworkAdapter mArtworkAdapter;
    /**
     * Number of the last page requested: it starts at 1, is raised before each request and is
     * lowered again when a request fails.
     */
    private int mPage = 1;
    public ArtistInfoModel mArtistInfoModel;
    public static final String ARTIST_INFO = "artist_info";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the saved model already holds every page loaded so far, so no request is
        // sent here.
        if (savedInstanceState != null) {
            mArtistInfoModel = (ArtistInfoModel) savedInstanceState.getSerializable(ARTIST_INFO);
            mArtworks = mArtistInfoModel.personalWorkRests;
            mPage = savedInstanceState.getInt("page");
        } else if (getArguments() != null) {
            mArtistInfoModel = (ArtistInfoModel) getArguments().get(ARTIST_INFO);
            mArtworks = mArtistInfoModel.personalWorkRests;
            if (mArtworks.size() > 0) {
                // the first page came with the arguments, so continue with the next one
                ++mPage;
            }
            // Example: a first page of 10 items makes mPage 2 and page 2 is fetched at once. With
            // an empty first page, mPage stays 1 and page 1 is asked for again.
            getArtistInfo(mArtistInfoModel.id, mPage);
            // Removing the model after use means later recreations restore it only from the state
            // saved in onSaveInstanceState.
            getArguments().remove(ARTIST_INFO);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARTIST_INFO, mArtistInfoModel);
        outState.putInt("page", mPage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_artist_homepage, null);
        // Binding has to come before initView and initAction, because both use the injected views.
        ButterKnife.inject(this, view);

        initView();
        initAction();

        return view;
    }

    private void initAction() {
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // onFailure lowers mPage again, so a failed pull is retried with the same page
                // number next time.
                ++mPage;
                getArtistInfo(mArtistInfoModel.id, mPage);
            }
        });
        mArtworkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the artwork detail screen, passing the tapped artwork's name and id as
                // extras.
                Intent artworkDetail = new Intent(getActivity(), ArtworkDetailActivity.class);
                artworkDetail.putExtra("name",mArtworks.get(position).name);
                artworkDetail.putExtra("id",mArtworks.get(position).id);
                startActivity(artworkDetail);
            }
        });
    }

    private void initView() {
        mArtworkAdapter = new ArtworkAdapter(getActivity(), mArtworks);
        mArtworkList.setAdapter(mArtworkAdapter);
        mPullToRefreshView.hideHeaderView();

        // Casts the host activity, so this fragment only works inside ArtistHomepage.
        name.setText(((ArtistHomepage)getActivity()).getName());
        // An empty or null profession or company name shows a fallback text instead of a blank
        // value.
        profession.setText("职业："+(TextUtils.isEmpty(mArtistInfoModel.profession)? "未知":mArtistInfoModel.profession));
        company.setText("工作单位："+(TextUtils.isEmpty(mArtistInfoModel.comanyName)? "未知":mArtistInfoModel.comanyName));
        // The avatar URL is BASE_URL with the model's picture value appended.
        FinalBitmapUtil.getFinalBitmap(getActivity()).display(
                avatar, RequestMapDev.BASE_URL + mArtistInfoModel.picture);
    }

    @InjectView(R.id.name)
    public TextView name;
    @InjectView(R.id.avatar)
    public ImageView avatar;
    @InjectView(R.id.profession)
    public TextView profession;
    @InjectView(R.id.company)
    public TextView company;

    /**
     * Factory used by ArtistHomepage: it stores the model in the arguments under ARTIST_INFO for
     * onCreate to read.
     */
    public static ArtistHomePageFragment getInstance(ArtistInfoModel model) {
        ArtistHomePageFragment artistHomePageFragment = new ArtistHomePageFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARTIST_INFO, model);
        artistHomePageFragment.setArguments(args);
        return artistHomePageFragment;
    }

    private void getArtistInfo(String id, int page) {
        AjaxParams ajaxParams = new AjaxParams();
        // The page number is sent as a string form parameter, while the artist id goes into the
        // URL path.
        ajaxParams.put("pageNumber", "" + page);
        FinalHttpUtil.post(RequestMapDev.BASE_URL + "user/" + id + "/personalWorks.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                ArtistInfoModel artistInfoModel = GsonParser.get(content, ArtistInfoModel.class);
                // A null body, a missing list or an empty list all count as the end of the
                // artworks. The footer is hidden so no further pulls happen, and mPage keeps the
                // number of the empty page.
                if (artistInfoModel == null || artistInfoModel.personalWorkRests == null || artistInfoModel.personalWorkRests.size() == 0) {
                    ToastUtil.show(getActivity(), "个人作品加载完毕！");
                    mPullToRefreshView.onFooterRefreshComplete();
                    mPullToRefreshView.hideFooterView();
                    return;
                }
                // Appending here also grows the model's list, which is what gets saved for
                // recreation.
                mArtworks.addAll(artistInfoModel.personalWorkRests);
                mArtworkAdapter.notifyDataSetChanged();
                mPullToRefreshView.onFooterRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Example: if page 3 fails, mPage drops back to 2, and the next pull requests page
                // 3 again.
                mPage--;
                mPullToRefreshView.onFooterRefreshComplete();
                ToastUtil.show(getActivity(), R.string.get_failed_please_check);
            }
        });

    }
}
