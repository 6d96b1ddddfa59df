/*
 * Shows one gallery's name, address, phone and artist grid, above an artwork list that is loaded
 * page by page. newInstance supplies the model and the id as arguments, and onCreate reads them.
 * onCreateView injects the views, and initView fills them and starts page 1 behind a child loading
 * fragment. getArtworkList fetches one page per call. Page 1 swaps the loading fragment for an
 * ArtworkListFragment built from mArtworkModels. Later pages append to that list and notify the
 * list fragment's adapter. Pulling the footer asks for page mPage.
 */
package com.pribetia.map;

import com.pribetia.network.RequestMapDev;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.pribetia.R;
import com.pribetia.baseui.BaseFragment;
import com.pribetia.baseui.DefaultLoadingFragment;
import com.pribetia.customview.ExpendedGridView;
import com.pribetia.customview.PullToRefreshView;
import com.pribetia.network.FinalBitmapUtil;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.ArtworkModel;
import com.pribetia.network.response.model.GalleryModel;
import com.pribetia.recommend.ArtistHomepage;
import com.pribetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class GalleryDetailFragment extends BaseFragment {

    @InjectView(R.id.pullToRefreshView)
    PullToRefreshView mPullToRefreshView;


    /**
     * Next page to request, starting at 1. Only a non-empty reply increments it, so a failed page
     * is asked for again with the same number. initView starts loading only while it is still 1.
     */
    private int mPage = 1;
    private GalleryModel galleryModel;
    /**
     * Gathers artworks across pages. Page 1 clears it first; later pages append to it.
     */
    private ArrayList<ArtworkModel> mArtworkModels = new ArrayList<>();
    private ArrayList<GalleryModel.ArtistModel> artistModels;
    private String mID;
    /**
     * Bundle keys. INFO holds the serialized GalleryModel in the arguments and in saved state; ID
     * holds the gallery id in the arguments.
     */
    public static final String INFO = "info";
    public static final String ID = "id";
    private ArtworkListFragment artworkListFragment;
    private FragmentManager fm;
    /**
     * Created in onCreate and placed in the child container by initView. The page 1 callbacks
     * write their failure or empty message into it.
     */
    private DefaultLoadingFragment defaultLoadingFragment;

    @InjectView(R.id.txt_galleryDetailActivity_galleryName)
    TextView mTxtGalleryName;
    @InjectView(R.id.txt_galleryDetailActivity_galleryAddress)
    TextView mTxtGalleryAddress;
    @InjectView(R.id.txt_galleryDetailActivity_galleryPhone)
    TextView mTxtGalleryPhone;
    @InjectView(R.id.gv_galleryDetailActivity_artist)
    ExpendedGridView mGvArtist;
    @InjectView(R.id.layout_galleryActivity_more)
    LinearLayout mLayoutMore;
    private ArtistAdapter artistAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // On first creation the model comes from newInstance's arguments. On recreation it
            // must come from saved state, because the arguments had INFO removed.
            galleryModel = (GalleryModel) (savedInstanceState != null ? savedInstanceState : getArguments()).get(INFO);
            artistModels = galleryModel.artists;
            mID = getArguments().getString(ID);
            // After this line the arguments carry only the id, not the model; the saved state keeps it.
            getArguments().remove(INFO);
        }

        // Child fragment manager, so the loading and artwork list fragments go into the
        // fragmentContainer inside this fragment's own view.
        fm = getChildFragmentManager();
        defaultLoadingFragment = new DefaultLoadingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_gallery_detail, null);
        // Must follow the inflation and come before initView, which reads the injected fields
        // right away.
        ButterKnife.inject(this, view);
        initView();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the model under INFO so onCreate can restore it after the arguments have lost it.
        outState.putSerializable(INFO, galleryModel);
    }

    private void initView() {

        mTxtGalleryName.setText(galleryModel.name);
        mTxtGalleryAddress.setText(galleryModel.address);
        mTxtGalleryPhone.setText(galleryModel.phone);

        // At most 8 artists show at first. With 5 artists the full list is used and the more
        // layout is hidden. With 12, the grid gets a subList view of the first 8 and the more
        // layout stays visible.
        if (artistModels.size() <= 8) {
            mLayoutMore.setVisibility(View.GONE);
            artistAdapter = new ArtistAdapter(getActivity(), artistModels);
        } else {
            artistAdapter = new ArtistAdapter(getActivity(), artistModels.subList(0, 8));
        }

        // A tap gives the grid a new adapter over the full list and hides the layout.
        mLayoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                artistAdapter = new ArtistAdapter(getActivity(), artistModels);
                mGvArtist.setAdapter(artistAdapter);
                mLayoutMore.setVisibility(View.GONE);
            }
        });

        mGvArtist.setAdapter(artistAdapter);

        mGvArtist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the full list. Grid positions still match, because the grid shows
                // either the whole list or its first 8 entries in the same order.
                GalleryModel.ArtistModel artistModel = artistModels.get(position);
                Intent intent = new Intent(getActivity(), ArtistHomepage.class);
                // Uses the same empty-nickname placeholder as the grid cell text.
                intent.putExtra("name", TextUtils.isEmpty(artistModel.nickname) ? "未知" : artistModel.nickname);
                intent.putExtra("id", artistModel.id);
                startActivity(intent);
            }
        });

        // Only footer refresh is used: the header is hidden, and each footer pull requests page
        // mPage.
        mPullToRefreshView.hideHeaderView();
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                getArtworkList(mPage);
            }
        });

        // The loading fragment holds the container until page 1 returns. If page 1 is empty, it
        // shows the empty message instead. A rebuilt view after page 1 keeps the list.
        if (mPage == 1) {
            fm.beginTransaction().replace(R.id.fragmentContainer, defaultLoadingFragment).commit();
            getArtworkList(mPage);
        }
    }

    /**
     * Posts pageNumber as text (page 3 sends "3") to SERVER + "app/s/" + mID + "/artWorks.mapi"
     * and parses the reply as a list of ArtworkModel. page is final so each callback knows which
     * page it is answering, even if mPage has changed since.
     */
    private void getArtworkList(final int page) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("pageNumber", "" + page);
        FinalHttpUtil.post(RequestMapDev.SERVER + "app/s/" + mID + "/artWorks.mapi",
                ajaxParams, new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Stops once the fragment is detached, because getString, getActivity and
                        // the child manager need it attached.
                        if (!isAdded()) return;
                        // Only a failure on page 1 writes into the loading fragment. A later
                        // failure keeps the list, ends the footer spinner and shows a toast.
                        if (page == 1) {
                            defaultLoadingFragment.setInfo(getString(R.string.request_net_failure));
                            defaultLoadingFragment.showProgressBar(false);
                        }
                        mPullToRefreshView.onFooterRefreshComplete();
                        ToastUtil.show(getActivity(), R.string.request_net_failure);
                    }

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        if (!isAdded()) return;
                        ArrayList<ArtworkModel> artworkModels = GsonParser.get(s, new TypeToken<ArrayList<ArtworkModel>>() {
                        }.getType());
                        // A null parse result and an empty list are handled the same way, as the
                        // end of the artworks.
                        if (artworkModels != null && artworkModels.size() > 0) {
                            if (page == 1) {
                                mArtworkModels.clear();
                                mArtworkModels.addAll(artworkModels);
                                artworkListFragment = ArtworkListFragment.newInstance(mArtworkModels);
                                // commitAllowingStateLoss lets the list fragment go in even if the
                                // reply arrives after state was saved.
                                fm.beginTransaction().replace(R.id.fragmentContainer, artworkListFragment).commitAllowingStateLoss();
                            } else {
                                mArtworkModels.addAll(artworkModels);
                                if (artworkListFragment.getArtworkAdapter() != null) {
                                    artworkListFragment.getArtworkAdapter().notifyDataSetChanged();
                                }
                            }
                            mPullToRefreshView.onFooterRefreshComplete();
                            // Advances only after a non-empty page, so success on page 1 makes the
                            // next footer pull request page 2.
                            mPage++;
                        } else {
                            if (page == 1) {
                                defaultLoadingFragment.setInfo("该艺术馆暂时还没有艺术品");
                                defaultLoadingFragment.showProgressBar(false);
                            }
                            mPullToRefreshView.onFooterRefreshComplete();
                            // After an empty page the footer is hidden. On page 1 the loading
                            // fragment shows the empty message instead of a list.
                            mPullToRefreshView.hideFooterView();
                            ToastUtil.show(getActivity(), "艺术品列表加载完毕");
                        }
                    }
                });
    }

    /**
     * Grid adapter that reuses cells through a tagged holder, as the activity's artwork adapter
     * does. Each cell shows the nickname, or the placeholder when it is empty, and a photo from
     * SERVER + "app/" + picture; picture "a/b.jpg" loads SERVER + "app/a/b.jpg".
     */
    private class ArtistAdapter extends ArrayAdapter<GalleryModel.ArtistModel> {
        private LayoutInflater layoutInflater;

        public ArtistAdapter(Context context, List<GalleryModel.ArtistModel> artists) {
            super(context, 0, artists);
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ArtistViewHolder artistViewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.list_item_artist, null);
                artistViewHolder = new ArtistViewHolder(convertView);
                convertView.setTag(artistViewHolder);
            } else {
                artistViewHolder = (ArtistViewHolder) convertView.getTag();
            }

            GalleryModel.ArtistModel artist = getItem(position);
            artistViewHolder.artistName.setText(TextUtils.isEmpty(artist.nickname) ? "未知" : artist.nickname);
            FinalBitmapUtil.getFinalBitmap(getContext()).display(artistViewHolder.artistPhoto, RequestMapDev.SERVER + "app/" + artist.picture);

            return convertView;
        }
    }

    /**
     * Keeps one grid cell's photo and name views. The constructor fills them through the generated
     * injector.
     */
    class ArtistViewHolder {
        @InjectView(R.id.iv_artistPhoto)
        ImageView artistPhoto;
        @InjectView(R.id.txt_artistName)
        TextView artistName;

        public ArtistViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Stores the model under INFO and the id under ID. The model must not be null, because
     * onCreate reads its artists straight away.
     */
    public static GalleryDetailFragment newInstance(GalleryModel galleryModel, String id) {
        GalleryDetailFragment galleryDetailFragment = new GalleryDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(INFO, galleryModel);
        args.putString(ID, id);
        galleryDetailFragment.setArguments(args);
        return galleryDetailFragment;
    }
}
