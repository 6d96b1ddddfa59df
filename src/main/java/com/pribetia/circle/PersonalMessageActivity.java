/*
 * Shows the signed-in user's own posts in a pull-to-refresh list, paging by post id. onCreate
 * binds the views and wires the back, header and footer listeners. For a "personal" type extra it
 * creates an empty shared list, hands it to PersonalAdapter and loads the first page.
 * getpersonalmessage posts the stored access token and a start id; its callback appends the parsed
 * posts to the shared list, records the last post's id in startid and notifies the adapter.
 */
package com.pribetia.circle;

import com.pribetia.network.RequestMapDev;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pribetia.R;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.customview.PullToRefreshView;
import com.pribetia.customview.TitleView;
import com.pribetia.model.CircleMessageList;
import com.pribetia.model.CirclePersonalMessage;
import com.pribetia.network.response.GsonParser;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;

public class PersonalMessageActivity extends BaseActivity {
    @InjectView(R.id.friendCirceActivity_titleView)
    TitleView mTitleView;
    /**
     * The same instance the adapter reads, so appending here and notifying the adapter updates the
     * list. It is only created when type is "personal", yet both refresh listeners use it.
     */
    public static CircleMessageList circlePersonalMessageList;
    public static CircleMessageList results;
    /**
     * Id of the last post in the most recent non-empty response. An empty page leaves it
     * unchanged, so the next footer pull asks for the same start again.
     */
    public static int startid;
    @InjectView(R.id.lv_friendCircleActivity_content)
    ListView mListView;
    @InjectView(R.id.friendCircleActivity_refresh)
    PullToRefreshView mPullToRefreshView;
    public PersonalAdapter personalAdapter;
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_message);
        ButterKnife.inject(this);
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.empty_photo)
                .showImageForEmptyUri(R.mipmap.empty_photo)
                .showImageOnLoading(R.mipmap.empty_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .build();
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Clearing first makes the reload from an empty start replace the rows, since
                // onSuccess only appends.
                circlePersonalMessageList.result.clear();
                getpersonalmessage("");
                view.onHeaderRefreshComplete();
            }
        });
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // If the last loaded post had id 57, this sends from="57".
                getpersonalmessage(startid + "");
                view.onFooterRefreshComplete();
            }
        });

        // The intent must carry extras with a "type" string, otherwise these calls throw a
        // NullPointerException.
        Bundle bundle = getIntent().getExtras();
        String type = bundle.getString("type");
        bundle.getString("id");
        if (type.equals("personal")) {
            circlePersonalMessageList = new CircleMessageList(new ArrayList<CirclePersonalMessage>());
            personalAdapter = new PersonalAdapter(circlePersonalMessageList, this);
            mListView.setAdapter(personalAdapter);
            getpersonalmessage("");
        }
    }

    public void getpersonalmessage(String from) {
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // A missing token is sent as an empty string.
        String tok = sharedPreferences.getString("value", "");
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("from", from);
        ajaxParams.put("access_token", tok);
        FinalHttp finalHttp = new FinalHttp();
        // The request is asynchronous; the list changes only in onSuccess, and onFailure leaves it
        // as it was.
        finalHttp.post(RequestMapDev.SERVER + "yisuo/api/post/myList.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                results = GsonParser.get(s, new TypeToken<CircleMessageList>() {
                }.getType());
                // the id of the last loaded post is where the next page starts
                if (!results.result.isEmpty()) {
                    startid = results.result.get(results.result.size() - 1).id;
                }
                results = GsonParser.get(s, new TypeToken<CircleMessageList>() {
                }.getType());
                if (!results.result.isEmpty()) {
                    startid = results.result.get(results.result.size() - 1).id;
                }
                // New posts are appended in response order after the rows already loaded.
                for (int i = 0; i < results.result.size(); i++) {
                    circlePersonalMessageList.result.add(results.result.get(i));
                }
                personalAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
