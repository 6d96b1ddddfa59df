/*
 * Shows the signed-in user's artworks in a grid that reloads when the user pulls down. onCreate
 * builds the list and adapter once, and onCreateView inflates the layout, injects the views,
 * attaches the adapter and installs the listeners. onActivityCreated then starts the first
 * getArtworks request. getArtworks posts to the server with the saved token in the query string;
 * on success it replaces the contents of the shared list and notifies the adapter. Success and
 * failure both end the header refresh. Tapping an item opens the detail screen with that artwork's
 * name and id.
 */
package com.pribetia.me;

import com.pribetia.network.RequestMapDev;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.pribetia.R;
import com.pribetia.baseui.BaseFragment;
import com.pribetia.customview.PullToRefreshView;
import com.pribetia.model.VideoAdapter;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.RecommendResponseModel;
import com.pribetia.recommend.ArtworkDetailActivity;
import com.pribetia.utils.UserInfoUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.entity.StringEntity;

public class MyArtWorkFragment extends BaseFragment {
    /**
     * Static, so every instance and any other class share it; an item click sets it to false, and
     * nothing in this class sets it back to true.
     */
    public static boolean canOpenArtistPage = true;

    @InjectView(R.id.artworkList)
    public GridView mArtworkList;
    @InjectView(R.id.pullToRefreshView)
    public PullToRefreshView mPullToRefreshView;

    private Handler mHandler;

    private VideoAdapter mArtworkAdapter;

    /**
     * The same list is handed to the adapter, so getArtworks changes it in place and then notifies
     * the adapter instead of assigning a new list.
     */
    private ArrayList<RecommendResponseModel> mArtworks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        mArtworks = new ArrayList<RecommendResponseModel>();
        mArtworkAdapter = new VideoAdapter(getActivity(), mArtworks);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_artwork, null);
        // Injection has to come before initView and initAction, because both use the injected
        // fields and would throw on null otherwise.
        ButterKnife.inject(this, view);
        initView();
        initAction();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, once the fragment is attached, because getArtworks needs
        // getActivity() to read the token.
        getArtworks();
    }

    private void initAction() {
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // A footer pull sends no request; it only ends the footer indicator at once, so
                // pulling up never adds items.
                mPullToRefreshView.onFooterRefreshComplete();
            }
        });
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                getArtworks();
            }
        });
        mArtworkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               canOpenArtistPage=false;
                Intent intent=new Intent(getActivity(), ArtworkDetailActivity.class);
                // The click position indexes mArtworks directly, since the adapter was built on
                // that same list.
                intent.putExtra("name",mArtworks.get(position).name);
                intent.putExtra("id",mArtworks.get(position).id);
                startActivityForResult(intent,0);
            }
        });
    }

    private void initView() {
        mArtworkList.setAdapter(mArtworkAdapter);
    }

    private void getArtworks() {
        // The body stays empty; the token is the only parameter and travels in the URL query.
        String body="";
        //读取登录时候存储在手机里token值
        String token="access_token="+UserInfoUtil.getInfo(getActivity()).value;
        try {
            FinalHttp finalHttp = new FinalHttp();
            StringEntity se = new StringEntity(body, "UTF-8");
            se.setContentType("application/x-www-form-urlencoded");
            //设置post请求的路径
            finalHttp.post(RequestMapDev.SERVER + "yisuo/api/personalWork/mylist.mapi?"+token,se, "application/x-www-form-urlencoded", new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    //标识下拉加载结束加载
                   mPullToRefreshView.onHeaderRefreshComplete();
                    //解析下拉的数据设置到界面中显示
                    final ArrayList<RecommendResponseModel> artWork = GsonParser.get(s,
                            new TypeToken<ArrayList<RecommendResponseModel>>(){}.getType());

                    // An empty or unparseable response leaves the previous items on screen. For
                    // example, if the server returns an empty array after three items were shown,
                    // those three stay visible.
                    if (artWork != null && artWork.size() != 0) {
                       mArtworks.clear();
                       mArtworks.addAll(artWork);
                       mArtworkAdapter.notifyDataSetChanged();
                    }
                }
                /**
                 * 访问网络失败后
                 */
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // The header refresh is ended here as well as in onSuccess so the pull
                    // indicator does not keep spinning after a network error.
                    super.onFailure(t, errorNo, strMsg);
                    //标识下来刷新结束
                   mPullToRefreshView.onHeaderRefreshComplete();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported in Java, so this branch does not run in practice; if it
            // did, no request would be sent and the header refresh would not end.
            e.printStackTrace();
        }
    }
}
