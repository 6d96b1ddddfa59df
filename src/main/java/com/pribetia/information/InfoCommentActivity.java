/*
 * Runs one request per onCreate for page 1 of an item's comments, with the id from the intent
 * placed in the URL path. The fragment in the container starts as the loading fragment. The
 * success callback swaps it for an InfoCommentFragment built from the parsed list and the id. The
 * failure callback instead switches it to an error text with its progress bar hidden.
 */
package com.pribetia.information;

import com.pribetia.network.RequestMapDev;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.pribetia.R;
import com.pribetia.YisuoApplication;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.baseui.DefaultLoadingFragment;
import com.pribetia.customview.TitleView;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.InfoCommentModel;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Shows the comments for the item whose id arrives in the "id" extra. A loading fragment stays in
 * place until the first page of comments replaces it, or says that the request failed.
 */
public class InfoCommentActivity extends BaseActivity {

    /**
     * Intent extra key that callers must use for the item id.
     */
    public static final String ID = "id";
    @InjectView(R.id.titleView)
    public TitleView mTitleView;

    private FragmentManager fm;
    private String mID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_comment);
        ButterKnife.inject(this);
        // Read before loadComment, which builds the request path from it.
        mID = getIntent().getStringExtra(ID);
        mTitleView.setTitle(getResources().getString(R.string.information_comment));
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fm = getSupportFragmentManager();
        // Adds the loading fragment only when the container is empty, so a recreated activity
        // keeps the fragment restored with it and does not stack a second one.
        if (fm.findFragmentById(R.id.fragmentContainer) == null)
            fm.beginTransaction().add(R.id.fragmentContainer, new DefaultLoadingFragment()).commit();
        // The request is sent on every onCreate, recreation included.
        loadComment();
    }

    private void loadComment() {
        AjaxParams ajaxParams = new AjaxParams();
        // Only the first page is ever asked for.
        ajaxParams.put("pageNumber", "1");

        FinalHttpUtil.post(RequestMapDev.SERVER + "app/n/" + mID + "/comments.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Skip the fragment transaction once the activity is gone
                if(((YisuoApplication)getApplication()).getAllActivity().contains(InfoCommentActivity.this)) {
                    ArrayList<InfoCommentModel> infoCommentModels = GsonParser.get(content, new TypeToken<ArrayList<InfoCommentModel>>() {
                    }.getType());

                    // replace swaps out whatever fragment is shown; commitAllowingStateLoss lets
                    // it run even when the callback arrives after the activity's state was saved.
                    fm.beginTransaction().replace(R.id.fragmentContainer, InfoCommentFragment.newInstance(infoCommentModels,mID)).commitAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A recreated activity may already show the restored comments instead
                Fragment shown = fm.findFragmentById(R.id.fragmentContainer);
                if (shown instanceof DefaultLoadingFragment) {
                    DefaultLoadingFragment loadingFragment = (DefaultLoadingFragment) shown;
                    loadingFragment.setInfo(getString(R.string.request_net_failure));
                    loadingFragment.showProgressBar(false);
                }
            }
        });
    }
}
