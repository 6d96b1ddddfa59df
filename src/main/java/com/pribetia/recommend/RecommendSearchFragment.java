/*
 * Searches recommended artworks by keyword and shows the results in a paged grid with
 * pull-to-refresh. Views are bound in onCreateView, then onActivityCreated attaches the adapter
 * and listeners. Every search, header refresh and footer refresh goes through loadData, which
 * posts the page number and keyword and merges the parsed results into the one list shared with
 * the adapter. mPage holds the next page to request: searches and header refreshes reset it to 1,
 * and each non-empty response advances it. Opening an item starts the detail screen for a result,
 * which can bump that item's view count locally.
 */
package com.pribetia.recommend;

import com.pribetia.network.RequestMapDev;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.pribetia.R;
import com.pribetia.baseui.BaseFragment;
import com.pribetia.customview.CustomProgressDialog;
import com.pribetia.customview.PullToRefreshView;
import com.pribetia.model.VideoAdapter;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.RecommendResponseModel;
import com.pribetia.utils.ToastUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class RecommendSearchFragment extends BaseFragment implements PullToRefreshView
        .OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    /**
     * Extra key under which the detail screen returns the id of the viewed item; onActivityResult
     * reads it.
     */
    public static final String VIEW_ID = "view_id";
    @InjectView(R.id.back)
    public ImageButton back;
    @InjectView(R.id.search)
    public TextView search;
    @InjectView(R.id.query)
    public EditText mQuery;
    @InjectView(R.id.search_clear)
    public ImageButton mSearchClear;
    @InjectView(R.id.recommendGridView)
    public GridView mGridView;
    @InjectView(R.id.pullToRefreshView)
    public PullToRefreshView mPullToRefreshView;
    @InjectView(R.id.empty)
    public TextView emptyView;
    private boolean mIsRefresh;

    /**
     * The adapter is built on this same list instance, so loadData changes it in place and then
     * notifies the adapter instead of assigning a new list.
     */
    private ArrayList<RecommendResponseModel> mRecommendResponseModels;
    private VideoAdapter mVideoAdapter;
    /**
     * Next page number to request; it starts at 1 and is only advanced by a non-empty response.
     */
    private int mPage = 1;
    private InputMethodManager inputMethodManager;

    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    public static final int REQUEST_RECOMMEND_DETAIL = 2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are created once per fragment instance, before initView attaches
        // the adapter to the grid.
        mRecommendResponseModels = new ArrayList<>();
        mVideoAdapter = new VideoAdapter(getActivity(), mRecommendResponseModels);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recomment_search, container, false);
        // Binding must happen here, because initView and initAction in onActivityCreated use the
        // injected fields.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initAction();
    }

    private void initData() {
        loadData(mPage);
    }

    /**
     * Sends page as a string parameter and adds keyword only when the query box has text, so an
     * empty box requests the page without a keyword. Results arrive asynchronously in the callback
     * below.
     */
    private void loadData(final int page) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("pageNumber", "" + page);
        if (mQuery != null && !TextUtils.isEmpty(mQuery.getText())) {
            ajaxParams.put("keyword", mQuery.getText().toString());
        }
        // Both callbacks dismiss the progress dialog and finish both refresh indicators, because
        // the caller may be a search, a header pull or a footer pull.
        FinalHttpUtil.post(RequestMapDev.SERVER + "yisuo/personalWork.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                CustomProgressDialog.dismissDialog();
                ArrayList<RecommendResponseModel> recommendResponseModels = GsonParser.get(s, new
                        TypeToken<ArrayList<RecommendResponseModel>>() {
                        }.getType());
                // A non-empty result replaces the list for page 1 and appends for later pages.
                // Example: a search sets mPage to 1 and gets 10 items, so the list becomes those
                // 10 and mPage becomes 2. A footer pull then requests page 2 and appends its
                // items.
                if (recommendResponseModels != null && recommendResponseModels.size() != 0) {
                    if (page == 1) {
                        mRecommendResponseModels.clear();
                    }
                    mRecommendResponseModels.addAll(recommendResponseModels);
                    mVideoAdapter.notifyDataSetChanged();
                    // Increments the field's current value, not the page argument.
                    mPage++;
                    mPullToRefreshView.showFooterView();
                } else {
                    mPullToRefreshView.hideFooterView();
                    if (page == 1) {
                        mRecommendResponseModels.clear();
                        mVideoAdapter.notifyDataSetChanged();
                        ToastUtil.show(getActivity(), "没有发现相关推荐哦~");
                    } else {
                        ToastUtil.show(getActivity(), "没有更多数据");
                    }
                }
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomProgressDialog.dismissDialog();
                // On failure the list and mPage are left unchanged, so a later footer pull asks
                // for the same page again.
                ToastUtil.show(getActivity(), R.string.request_net_failure);
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        });
    }

    private void initAction() {
        mSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires onTextChanged with length 0, which hides this clear
                // button.
                mQuery.setText("");
            }
        });
        mQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the query has at least one character.
                if (s.length() != 0) {
                    mSearchClear.setVisibility(View.VISIBLE);
                } else {
                    mSearchClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard whenever the grid is touched; getCurrentFocus can be null
                // when no view has focus, hence the check.
                if (getActivity().getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false leaves the touch unconsumed, so the grid still scrolls and
                // receives item clicks.
                return false;
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mRecommendResponseModels directly, which matches because the
                // adapter was built on that list.
                Intent artworkDetail = new Intent(getActivity(), ArtworkDetailActivity.class);
                artworkDetail.putExtra("name", mRecommendResponseModels.get(position).name);
                artworkDetail.putExtra("id", mRecommendResponseModels.get(position).id);
                // Started for a result so the detail screen can report which item was viewed.
                startActivityForResult(artworkDetail, REQUEST_RECOMMEND_DETAIL);
            }
        });
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    private void initView() {
        mQuery.setHint(R.string.recommend_search_bar_hint);
        mQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; it behaves the same as the
                // search button in onClick.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mQuery.getText())) {
                        ToastUtil.show(getActivity(), "请输入查找的艺术家或关键字~");
                    } else {
                        mPage = 1;
                        CustomProgressDialog.showDialog(getChildFragmentManager(), "查找中");
                        loadData(mPage);
                    }
                }
                // Returning false lets the editor's default action handling run as well.
                return false;
            }
        });
        mGridView.setAdapter(mVideoAdapter);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests mPage, which after a non-empty response already points at the following page.
        loadData(mPage);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Restarts from page 1 so the response replaces the list rather than appending to it.
        mPage = 1;
        loadData(mPage);
        mIsRefresh = true;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result with data from the detail request.
        if (requestCode == REQUEST_RECOMMEND_DETAIL && resultCode == Activity.RESULT_OK && data != null) {
            String id = data.getStringExtra(VIEW_ID);
            // Finds the first item whose id matches and increments its view count, which is stored
            // as a string: "41" becomes "42". The loop stops at the first match.
            for (int i = 0; i < mRecommendResponseModels.size(); i++) {
                if (mRecommendResponseModels.get(i).id.equals(id)) {
                    mRecommendResponseModels.get(i).viewCount = "" + (Integer.parseInt(mRecommendResponseModels.get(i).viewCount) + 1);
                    mVideoAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes the host activity; search repeats the keyboard search path, showing a
        // toast instead when the query is empty.
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.search:
                if (TextUtils.isEmpty(mQuery.getText())) {
                    ToastUtil.show(getActivity(), "请输入查找的艺术家或关键字~");
                } else {
                    mPage = 1;
                    CustomProgressDialog.showDialog(getChildFragmentManager(), "查找中");
                    loadData(mPage);
                }
                break;
        }
    }
}
