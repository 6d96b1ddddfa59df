/*
 * Lists recommended artworks page by page in a grid with pull-to-refresh. loadData serves every
 * request: onCreate fetches page 1, a header pull resets to page 1, a footer pull fetches mPage,
 * and a search action resets to page 1 with the current keyword. An answer for page 1 replaces the
 * list, later pages append, and mPage advances only when a page brings items. Tapping an item
 * opens ArtworkDetailActivity for a result, and a returned id bumps that item's view count in
 * place.
 */
package com.pribetia.recommend;

import com.pribetia.network.RequestMapDev;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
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
import com.pribetia.customview.TitleView;
import com.pribetia.model.VideoAdapter;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.RecommendResponseModel;
import com.pribetia.utils.ToastUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class RecommendFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Result extra key for the viewed artwork's id; ArtworkDetailActivity sets it after a
     * successful load.
     */
    public static final String VIEW_ID = "view_id";
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int REQUEST_RECOMMEND_DETAIL = 2;
    @InjectView(R.id.titleView)
    public TitleView mTitleView;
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
    /**
     * Next page to request. It starts at 1, is set to 1 by refresh and search, and grows by one
     * after each non-empty page.
     */
    private int mPage = 1;
    private InputMethodManager inputMethodManager;
    /**
     * True while a header refresh is in flight; the success callback uses it to choose whether to
     * finish the header or the footer indicator, then clears it.
     */
    private boolean mIsRefresh;
    /**
     * The list handed to mVideoAdapter; this class changes it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<RecommendResponseModel> mRecommendResponseModels;
    private VideoAdapter mVideoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecommendResponseModels = new ArrayList<>();
        mVideoAdapter = new VideoAdapter(getActivity(), mRecommendResponseModels);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This runs before onCreateView, so mQuery is still null and the first request carries no
        // keyword and pageNumber 1.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        ButterKnife.inject(this, view);
        return view;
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

    private void loadData(final int page) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("pageNumber", "" + page);
        // The keyword is sent only when the field holds text, so an empty field requests the
        // unfiltered list.
        if (mQuery != null && !TextUtils.isEmpty(mQuery.getText())) {
            ajaxParams.put("keyword", mQuery.getText().toString());
        }
        FinalHttpUtil.post(RequestMapDev.SERVER + "app/personalWork.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Dismissed on every answer, success or failure, because a search shows the dialog
                // before calling loadData.
                CustomProgressDialog.dismissDialog();
                ArrayList<RecommendResponseModel> recommendResponseModels = GsonParser.get(response, new TypeToken<ArrayList<RecommendResponseModel>>() {
                }.getType());
                // Null and empty results are handled alike: the footer is hidden so no further
                // paging is offered, and on page 1 the old items are cleared and the empty view is
                // shown, as for a search with no matches.
                if (recommendResponseModels == null || recommendResponseModels.size() == 0) {
                    ToastUtil.show(getActivity(), "没有更多数据");
                    mPullToRefreshView.hideFooterView();
                    if (page == 1) {
                        mRecommendResponseModels.clear();
                        mVideoAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For page 1 the old items are dropped before the new ones are added, so a
                    // refresh or search replaces the grid instead of appending to it.
                    if (page == 1) {
                        mRecommendResponseModels.clear();
                        emptyView.setVisibility(View.GONE);
                    }
                    mRecommendResponseModels.addAll(recommendResponseModels);
                    mVideoAdapter.notifyDataSetChanged();
                    // Example: with mPage at 2, a page of 20 items makes the list 20 longer and
                    // mPage 3, so the next footer pull asks for page 3; an empty page leaves mPage
                    // unchanged.
                    mPage++;
                    mPullToRefreshView.showFooterView();
                }
                if (mIsRefresh) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mIsRefresh = false;
                } else {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomProgressDialog.dismissDialog();
                ToastUtil.show(getActivity(), R.string.request_net_failure);
                // On failure both indicators are finished and mIsRefresh is cleared, since the
                // failed call may have come from either pull; mPage is left as it was, so the next
                // pull asks for the same page again.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                mIsRefresh = false;
            }
        });
    }

    private void initAction() {
        mSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged below with length 0, which hides this
                // button again.
                mQuery.setText("");
            }
        });
        mQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
                // Hides the soft keyboard when the grid is touched and some view has focus;
                // returning false lets the grid still scroll and handle clicks.
                if (getActivity().getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(getActivity()
                            .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent artworkDetail = new Intent(getActivity(), ArtworkDetailActivity.class);
                // The name becomes the detail screen's title and the id its request path; the same
                // id comes back through VIEW_ID.
                artworkDetail.putExtra(ArtworkDetailActivity.NAME, mRecommendResponseModels.get(position).name);
                artworkDetail.putExtra(ArtworkDetailActivity.ID, mRecommendResponseModels.get(position).id);
                startActivityForResult(artworkDetail, REQUEST_RECOMMEND_DETAIL);
            }
        });
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
    }

    private void initView() {
        mTitleView.setTitle(getResources().getString(R.string.recommend_yisuo));
        mQuery.setHint(R.string.recommend_search_bar_hint);
        // TYPE_NULL keeps the soft keyboard from opening. A tap opens RecommendSearchActivity
        // instead.
        mQuery.setInputType(InputType.TYPE_NULL);
        mQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RecommendSearchActivity.class);
                startActivity(intent);
            }
        });
        mQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search action resets paging to 1 and shows a progress dialog that loadData's
                // callbacks dismiss; returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPage = 1;
                    CustomProgressDialog.showDialog(getChildFragmentManager(), "查找中");
                    loadData(mPage);
                }
                return false;
            }
        });
        // Set here rather than in onCreate because the grid exists only after injection in
        // onCreateView.
        mGridView.setAdapter(mVideoAdapter);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // mPage already points one past the last page that brought items.
        loadData(mPage);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPage = 1;
        loadData(mPage);
        // Marks this request as a header refresh for the callbacks that complete it.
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
        switch (requestCode) {
            case REQUEST_RECOMMEND_DETAIL:
                // Acts only on RESULT_OK with data, which the detail screen sets only after its
                // detail loaded.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String id = data.getStringExtra(VIEW_ID);
                    // Finds the first item with the returned id; viewCount is stored as a string,
                    // so it is parsed, incremented and written back, e.g. "41" becomes "42", and
                    // the grid is refreshed once.
                    for (int i = 0; i < mRecommendResponseModels.size(); i++) {
                        if (mRecommendResponseModels.get(i).id.equals(id)) {
                            mRecommendResponseModels.get(i).viewCount = "" + (Integer.parseInt(mRecommendResponseModels.get(i).viewCount) + 1);
                            mVideoAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
        }
    }

}
