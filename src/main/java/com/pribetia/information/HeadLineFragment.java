/*
 * Shows a paged news list under an auto-scrolling banner of up to three items, inside a
 * pull-to-refresh scroll view. The first time onVisible fires it loads page mPage; a header pull
 * reloads page 1 and a footer pull asks for the next page. Every load goes through loadInfo, which
 * posts the page number and type. In its callback it fills the two shared lists: page 1 replaces
 * the list and takes the banner from its first items, while later pages append. Views are bound in
 * onCreateView, then initView and initAction set up adapters and listeners in onActivityCreated.
 */
package com.pribetia.information;

import com.pribetia.network.RequestMapDev;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.pribetia.R;
import com.pribetia.baseui.BaseFragment;
import com.pribetia.customview.AutoScrollViewPager.AutoScrollViewPager;
import com.pribetia.customview.PullToRefreshView;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.InfoModel;
import com.pribetia.utils.ToastUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class HeadLineFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    @InjectView(R.id.bannerViewPager)
    public AutoScrollViewPager mBannerViewPager;
    @InjectView(R.id.title)
    public TextView mTitle;
    @InjectView(R.id.circleGroup)
    public LinearLayout mCircleGroup;
    @InjectView(R.id.infoList)
    public ListView mInfoList;
    @InjectView(R.id.scrollView)
    public ScrollView mScrollView;
    @InjectView(R.id.pullToRefreshView)
    public PullToRefreshView mPullToRefreshView;
    /**
     * After initView this is mCircleGroup itself, holding three indicator views; onPageSelected
     * selects among its children 0 to 2.
     */
    public ViewGroup circles;
    /**
     * Set in onAttach, which runs before onActivityCreated, so initView can inflate the indicators
     * with it.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Null until the banner first has items; onResume and loadInfo test it to know whether the
     * banner pager has an adapter yet.
     */
    private BannerImagePagerAdapter mBannerImagePagerAdapter;
    private InfoListAdapter mInfoListAdapter;

    /**
     * Up to three items taken from the first page; the same objects also sit in mListInformations.
     * The banner adapter is built over this list object, so it is cleared and refilled in place
     * and then notified.
     */
    private ArrayList<InfoModel> mBannerInformations = new ArrayList<>();
    /**
     * All loaded pages in order; ListView positions index straight into it, both for rows and for
     * item clicks.
     */
    private ArrayList<InfoModel> mListInformations = new ArrayList<>();

    /**
     * Page numbers start at 1. Page 1 replaces both lists, and any later page is appended to the
     * list only. mPage is the last page that has arrived.
     */
    private int mPage = 1;
    /**
     * Sent as the type parameter; the subclasses ignore it and pass their own fixed type.
     */
    protected String type = "0";
    /**
     * Makes onVisible load only once; later loads come from the pull gestures.
     */
    private boolean isLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife.inject then fills the six @InjectView fields from
        // this view, and it must run before any of them is used.
        View view = inflater.inflate(R.layout.fragment_headline, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBannerImagePagerAdapter != null) {
            // The banner only scrolls once it has an adapter, made either in initView or by the
            // first page.
            mBannerViewPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopped unconditionally, which needs mBannerViewPager to be bound already.
        mBannerViewPager.stopAutoScroll();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initAction's page listener uses circles, which initView
        // sets.
        initView();
        initAction();
    }

    private void initAction() {
        mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the pager position onto the banner list. For example, with three banner
                // items, position 7 gives 7 % 3 = 1, so the second indicator and title are shown.
                int truePosition = position % mBannerInformations.size();
                // All three indicators are cleared first so only one stays selected.
                for (int i = 0; i < 3; i++) {
                    circles.getChildAt(i).setSelected(false);
                }
                circles.getChildAt(truePosition).setSelected(true);
                mTitle.setText(mBannerInformations.get(truePosition).title);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent infoDetailIntent = new Intent(getActivity(),InfoDetailActivity.class);
                // position indexes mListInformations directly; the item's id goes to
                // InfoDetailActivity under the key "id".
                infoDetailIntent.putExtra("id",mListInformations.get(position).id);
                getActivity().startActivity(infoDetailIntent);
            }
        });

        // The fragment itself answers both pulls through onHeaderRefresh and onFooterRefresh.
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    private void initView() {

        // Runs only when the banner already holds items; on a first build it is empty, and the
        // first page's response creates the adapter in loadInfo instead.
        if (mBannerInformations != null && mBannerInformations.size() > 0) {
            mBannerImagePagerAdapter = new BannerImagePagerAdapter(getActivity(), mBannerInformations);
            mBannerViewPager.setAdapter(mBannerImagePagerAdapter);
            mBannerImagePagerAdapter.notifyDataSetChanged();
            mBannerViewPager.startAutoScroll();
        }

        // Inflating with a root attaches each indicator and returns the circle group itself
        for (int i = 0; i < 3; i++) {
            circles = (ViewGroup) mLayoutInflater.inflate(R.layout.circle_view, mCircleGroup);
        }

        // The list adapter wraps mListInformations, so loadInfo only changes that list and calls
        // notifyDataSetChanged.
        mInfoListAdapter = new InfoListAdapter(getActivity(), mListInformations);
        mInfoList.setAdapter(mInfoListAdapter);
        // Keeps the list inside the scroll view from taking focus, and the scroll view is then
        // moved back to its top.
        mInfoList.setFocusable(false);
        mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Page 1 clears both lists, and sets mPage back to 1, once the response arrives.
        loadInfo(1,type);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Asks for the page after mPage; mPage moves on only once that page has arrived.
        loadInfo(mPage + 1,type);
    }

    @Override
    protected void onVisible() {
        if (!isLoad) {
            // Loads the page in mPage, which is 1 until a load succeeds. isLoad is set straight
            // away, before the response, so a second onVisible does not send it again even if this
            // one fails.
            loadInfo(mPage,type);
            isLoad = true;
        }
    }

    @Override
    protected void onInvisible() {

    }

    /**
     * pageNum is final because the callback reads it to choose between replacing and appending.
     * The callback touches views and both lists, and mPage moves only when a non-empty page
     * arrives.
     */
    protected void loadInfo(final int pageNum,String type){
        AjaxParams ajaxParams = new AjaxParams();
        // Both values go as strings; the page number is turned into text by concatenation.
        ajaxParams.put("pageNumber", "" + pageNum);
        ajaxParams.put("type", type);
        FinalHttpUtil.post(RequestMapDev.SERVER + "app/n.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                ArrayList<InfoModel> infoModels = GsonParser.get(content, new TypeToken<ArrayList<InfoModel>>() {
                }.getType());

                // A null or empty result is treated as the end of the data. Both refresh
                // indicators are closed and the footer hidden so no further page is requested; an
                // empty first page empties both lists.
                if (infoModels == null || infoModels.size() == 0) {
                    ToastUtil.show(getActivity(), "\u6570\u636e\u52a0\u8f7d\u5b8c\u6bd5\uff01");
                    if (pageNum == 1) {
                        mListInformations.clear();
                        mBannerInformations.clear();
                        mInfoListAdapter.notifyDataSetChanged();
                        if (mBannerImagePagerAdapter != null) {
                            mBannerImagePagerAdapter.notifyDataSetChanged();
                        }
                    }
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                    mPullToRefreshView.hideFooterView();
                } else {
                    // Set before the lists change, so a following footer pull asks for pageNum +
                    // 1.
                    mPage = pageNum;
                    if (pageNum == 1) {
                        mListInformations.clear();
                        mBannerInformations.clear();
                        mListInformations.addAll(infoModels);
                        // The banner shows the first three items of the first page
                        if (mListInformations.size() > 2) {
                            for (int i = 0; i < 3; i++) {
                                mBannerInformations.add(mListInformations.get(i));
                            }
                        } else {
                            mBannerInformations.addAll(infoModels);
                        }
                        // The first non-empty page creates the banner adapter and starts
                        // scrolling; later first pages only notify it, because its list was
                        // refilled in place.
                        if (mBannerImagePagerAdapter == null) {
                            mBannerImagePagerAdapter = new BannerImagePagerAdapter(getActivity(), mBannerInformations);
                            mBannerViewPager.setAdapter(mBannerImagePagerAdapter);
                            mBannerImagePagerAdapter.notifyDataSetChanged();
                            mBannerViewPager.startAutoScroll();
                        } else {
                            mBannerImagePagerAdapter.notifyDataSetChanged();
                        }
                        mPullToRefreshView.onHeaderRefreshComplete();
                        // Shows the footer again, since an earlier empty result may have hidden
                        // it.
                        mPullToRefreshView.showFooterView();
                    } else {
                        mListInformations.addAll(infoModels);
                        // An appended page ends only the footer pull; a later page never touches
                        // the banner.
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                    // Both branches change mListInformations, so the list adapter is notified
                    // either way.
                    mInfoListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Both indicators are closed since the request may have come from either pull.
                // mPage is left as it was, so a retry asks for the same page: with mPage 2, a
                // failed footer request for page 3 is asked for again as page 3.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                ToastUtil.show(getActivity(), R.string.request_net_failure);
            }
        });
    }
}
