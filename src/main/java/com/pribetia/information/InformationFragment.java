/*
 * Builds a four-page tabbed screen: a ViewPager of child fragments with an underline indicator,
 * and four text labels acting as tabs. Labels and pages are matched by position, so the label
 * order in initView must follow the page order in initFragments. Clicking a label moves the
 * indicator to that page, and each page change marks only its label as selected. Setup runs in
 * onActivityCreated, after onCreateView has bound the views.
 */
package com.pribetia.information;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pribetia.FragmentAdapter;
import com.pribetia.R;
import com.pribetia.baseui.BaseFragment;
import com.pribetia.customview.TitleView;
import com.pribetia.customview.toolbar.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment extends BaseFragment {

    @InjectView(R.id.titleView)
    public TitleView titleView;
    @InjectView(R.id.indicator)
    public UnderlinePageIndicator mIndicator;
    @InjectView(R.id.pager)
    public ViewPager mPager;
    @InjectView(R.id.headline)
    public TextView mHeadline;
    @InjectView(R.id.artist)
    public TextView mArtist;
    @InjectView(R.id.artwork)
    public TextView mArtwork;
    @InjectView(R.id.auction)
    public TextView mAuction;
    private FragmentAdapter mFragmentAdapter;
    private ArrayList<TextView> mNavigations;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information, null,false);
        ButterKnife.inject(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initAction();
    }

    private void initAction() {
        // The listener is set on the indicator rather than on the pager because setViewPager makes
        // the indicator the pager's listener, and the indicator passes page events on.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every label is cleared first so exactly one stays selected; e.g. selecting page
                // 2 leaves only the artwork label selected.
                for(TextView view:mNavigations) {
                    view.setSelected(false);
                }
                mNavigations.get(position).setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        for (int i = 0; i < mNavigations.size(); i++) {
            // finalI copies the loop index so each listener keeps its own position.
            final int finalI = i;
            mNavigations.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIndicator.setCurrentItem(finalI);
                }
            });
        }
    }

    private void initView() {
        titleView.setTitle(getResources().getString(R.string.information_yisuo));
        // The child fragment manager is used because these pages are nested inside this fragment.
        mFragmentAdapter = new FragmentAdapter(initFragments(),getChildFragmentManager());
        mPager.setAdapter(mFragmentAdapter);
        mIndicator.setViewPager(mPager);
        // Turning fading off keeps the underline drawn instead of letting it fade out.
        mIndicator.setFades(false);
        // mNavigations is built here and read by initAction, so initView must run first.
        mNavigations = new ArrayList<>();
        mNavigations.add(mHeadline);
        mNavigations.add(mArtist);
        mNavigations.add(mArtwork);
        mNavigations.add(mAuction);

    }

    /**
     * Creates a new fragment for each page in the order headline, artist, artwork, auction, and
     * gives each one its title string.
     */
    private List<BaseFragment> initFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        /**
         * add header line fragment
         */
        HeadLineFragment headlineFragment = new HeadLineFragment();
        headlineFragment.setTitle(getResources().getString(R.string.headline));
        fragments.add(headlineFragment);
        /**
         * add artist fragment
         */
        ArtistFragment artistFragment = new ArtistFragment();
        artistFragment.setTitle(getResources().getString(R.string.artist));
        fragments.add(artistFragment);
        /**
         * add artwork fragment
         */
        ArtworkFragment artworkFragment = new ArtworkFragment();
        artworkFragment.setTitle(getResources().getString(R.string.artwork));
        fragments.add(artworkFragment);
        /**
         * add auction fragment
         */
        AuctionFragment auctionFragment = new AuctionFragment();
        auctionFragment.setTitle(getResources().getString(R.string.auction));
        fragments.add(auctionFragment);
        return fragments;
    }

    @Override
    protected void onInvisible() {
          // Visibility changes only reach BaseFragment; this screen does no work of its own on
          // them.
          super.onInvisible();

    }

    @Override
    protected void onVisible() {
        super.onVisible();

    }
}
