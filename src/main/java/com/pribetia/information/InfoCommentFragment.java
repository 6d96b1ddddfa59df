/*
 * Shows a paged list of comments for one item and lets the user post new ones. The list starts
 * from the comment models and item id passed through newInstance and is kept across recreation
 * through the saved state. The list is shared by reference with the adapter, so every change is
 * made in place and followed by notifyDataSetChanged. A header pull reloads page 1 and a footer
 * pull asks for the page after mPage. A successful post puts a locally built comment at the top
 * and reports the running count of the user's posts to the hosting activity as its result.
 */
package com.pribetia.information;

import com.pribetia.network.RequestMapDev;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.pribetia.R;
import com.pribetia.baseui.BaseFragment;
import com.pribetia.customview.CustomProgressDialog;
import com.pribetia.customview.PullToRefreshView;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.InfoCommentModel;
import com.pribetia.network.response.model.StringResultModel;
import com.pribetia.utils.DateFormatUtil;
import com.pribetia.utils.Md5Encrypt;
import com.pribetia.utils.ToastUtil;
import com.pribetia.utils.UserInfoUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class InfoCommentFragment extends BaseFragment {

    private InfoCommentAdapter mInfoCommentAdapter;
    @InjectView(R.id.commentList)
    public ListView mCommentList;
    @InjectView(R.id.comment)
    public EditText mComment;
    @InjectView(R.id.send)
    public Button send;
    @InjectView(R.id.pullToRefreshView)
    public PullToRefreshView mPullToRefreshView;
    @InjectView(R.id.empty)
    public TextView empty;
    @InjectView(R.id.scrollView)
    public ScrollView scrollView;
    private ArrayList<InfoCommentModel> mInformationComments;
    private static final String COMMENT_LIST = "comment_list"; //评论数据
    private static final String ID = "id";
    private InputMethodManager mInputMethodManager;
    /**
     * Last page that returned comments. It only moves when a load brings back at least one item,
     * so after an empty page the next footer pull asks for the same following page again.
     */
    private int mPage = 1;
    private String mID;
    private int myCommentsNum;  //自己评论的数量

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInformationComments = new ArrayList<>();
        if (getArguments() != null) {
            // The arguments supply the first list and the item id. The list is removed from the
            // arguments after it is read, so on recreation the value read here is null and the
            // saved state below supplies the list.
            mInformationComments = (ArrayList<InfoCommentModel>) getArguments().get(COMMENT_LIST);
            mID = getArguments().getString(ID);
            getArguments().remove(COMMENT_LIST);
        }
        // Saved state, when present, replaces the list from the arguments, so comments loaded or
        // posted before recreation are kept.
        if (savedInstanceState != null) {
            mInformationComments = (ArrayList<InfoCommentModel>) savedInstanceState.getSerializable(COMMENT_LIST);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(COMMENT_LIST, mInformationComments);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View completeView = inflater.inflate(R.layout.fragment_info_comment, null);
        ButterKnife.inject(this, completeView);
        initView();
        initAction();
        return completeView;
    }

    private void initView() {
        // The adapter holds this same list object, which is why later code clears and fills it in
        // place instead of assigning a new list.
        mInfoCommentAdapter = new InfoCommentAdapter(getActivity(), mInformationComments);
        mCommentList.setAdapter(mInfoCommentAdapter);
        mCommentList.setEmptyView(empty);
    }

    private void initAction() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发表评论
                if (mComment.getText().toString().trim().length() == 0) {
                    ToastUtil.show(getActivity(), "发帖内容不可以为空~");
                } else {
                    sendComment(mComment.getText().toString().trim());
                }
            }
        });
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // A footer pull asks for the page after the last one that loaded, e.g. page 3 when
                // mPage is 2.
                loadComment(mPage + 1);
            }
        });
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadComment(1);
            }
        });
    }

    private void sendComment(final String comment) {
        // The length check runs before any dialog or request, so an over-long comment only shows a
        // toast: 201 characters after trimming is refused, and 200 is sent.
        if (comment.length() > 200) { //评论不能超过200字
            ToastUtil.show(getActivity(), "评论内容不能超过200字哦");
            return;
        }
        // The sign string is access_token=<token>, followed by &body=<comment> when the comment is
        // not empty. Its MD5 is sent in the sign parameter next to the plain body and token.
        String sign = "access_token=" + UserInfoUtil.getInfo(getActivity()).value;
        if (comment != null && !comment.equals("")) {
            sign += ("&body=" + comment);
        }

        CustomProgressDialog.showDialog(getFragmentManager(),"发送评论中");
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("body", comment);
        ajaxParams.put("access_token", UserInfoUtil.getInfo(getActivity()).value);
        ajaxParams.put("sign", Md5Encrypt.md5(sign));
        FinalHttpUtil.post(RequestMapDev.SERVER + "yisuo/api/sec/n/" + mID + "/comment/add.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Returns before touching any view or getActivity() once the fragment is no longer
                // added to its activity.
                if (!isAdded()) return;
                super.onSuccess(s);
                CustomProgressDialog.dismissDialog();
                StringResultModel stringResultModel = GsonParser.get(s, StringResultModel.class);
                // Only a result of "1" counts as success. Any other result shows the failure toast
                // and leaves the typed text in place.
                if("1".equals(stringResultModel.result)){
                    mComment.setText("");
                    InfoCommentModel infoCommentModel = new InfoCommentModel();
                    infoCommentModel.content = comment;
                    // The new comment is built here from the current time and the signed-in user's
                    // id, nickname and picture rather than being fetched again from the server.
                    infoCommentModel.createTime = DateFormatUtil.dateToStr(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SSS");
                    InfoCommentModel.Author author = new InfoCommentModel.Author();
                    author.id = UserInfoUtil.getInfo(getActivity()).id;
                    author.nickname = UserInfoUtil.getInfo(getActivity()).nickName;
                    author.picture = UserInfoUtil.getInfo(getActivity()).picture;
                    infoCommentModel.author = author;
                    // Inserting at index 0 puts the new comment first, and scrolling to 0,0 brings
                    // it into view.
                    mInformationComments.add(0, infoCommentModel);
                    mInfoCommentAdapter.notifyDataSetChanged();
                    scrollView.smoothScrollTo(0,0);
                    ToastUtil.show(getActivity(),"评论成功");

                    Intent intent = new Intent();
                    // The count goes up before it is stored, so after two posts the result extra
                    // is 2. Each post replaces the earlier result intent instead of adding to it.
                    intent.putExtra(InfoDetailActivity.ADD_COMMENTS_NUM,++myCommentsNum);
                    getActivity().setResult(Activity.RESULT_OK,intent);
                }else {
                    ToastUtil.show(getActivity(),"评论失败，请稍后再试");
                }
                hideKeyBoard();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (!isAdded()) return;
                super.onFailure(t, errorNo, strMsg);
                CustomProgressDialog.dismissDialog();
                ToastUtil.show(getActivity(),getString(R.string.request_net_failure));
                hideKeyBoard();
            }
        });
    }

    /**
     * 发表评论之后，让隐藏输入法
     */
    private void hideKeyBoard() {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if(getActivity().getCurrentFocus()!=null){
            mInputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private void loadComment(final int page) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("pageNumber", page + "");
        FinalHttpUtil.post(RequestMapDev.SERVER + "yisuo/n/" + mID + "/comments.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                ArrayList<InfoCommentModel> comments = GsonParser.get(s, new TypeToken<ArrayList<InfoCommentModel>>() {
                }.getType());
                if (comments != null && comments.size() > 0) {
                    if (page == 1) {
                        mInformationComments.clear();
                    }
                    mInformationComments.addAll(comments);
                    // mPage moves only here, after a page brought back items. Both indicators are
                    // stopped because either pull may have started this load.
                    mPage = page;
                    mInfoCommentAdapter.notifyDataSetChanged();
                    mPullToRefreshView.onFooterRefreshComplete();
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.showFooterView();
                } else {
                    // An empty first page still clears the old comments so the empty view appears.
                    // For later pages the list stays as it was, and the footer is hidden.
                    if (page == 1) {
                        mInformationComments.clear();
                        mInfoCommentAdapter.notifyDataSetChanged();
                    }
                    mPullToRefreshView.onFooterRefreshComplete();
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.hideFooterView();
                    ToastUtil.show(getActivity(), "评论已全部加载完毕");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failure only stops both indicators. mPage and the list stay as they were, so
                // the same pull can be tried again.
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                ToastUtil.show(getActivity(), R.string.request_net_failure);
            }
        });
    }

    /**
     * The list and the id travel in the arguments bundle, so the list must be Serializable.
     * onCreate reads both back.
     */
    public static InfoCommentFragment newInstance(ArrayList<InfoCommentModel> infoCommentModels, String id) {
        InfoCommentFragment myInfoCommentFragment = new InfoCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(COMMENT_LIST, infoCommentModels);
        bundle.putString(ID, id);
        myInfoCommentFragment.setArguments(bundle);
        return myInfoCommentFragment;
    }


}
