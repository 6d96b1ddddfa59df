/*
 * Shows one artwork's detail screen. onCreate reads the id and name from the launching intent,
 * sets the title and back action, puts a loading fragment in the container and starts loadDetail.
 * When the server answer parses, the loading fragment is replaced by ArtworkDetailFragment. The id
 * is returned as the activity result so the caller can update its view count.
 */
package com.pribetia.recommend;

import com.pribetia.network.RequestMapDev;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pribetia.R;
import com.pribetia.YisuoApplication;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.baseui.DefaultLoadingFragment;
import com.pribetia.customview.TitleView;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.ArtworkCommentModel;
import com.pribetia.network.response.model.ArtworkDetailModel;
import com.pribetia.utils.ToastUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ArtworkDetailActivity extends BaseActivity {

    /**
     * Intent extra keys: callers put the title under NAME and the artwork id under ID.
     */
    public static final String NAME = "name";
    public static final String ID = "id";
    @InjectView(R.id.titleView)
    public TitleView mTitleView;
    private String mName;
    private String mID;
    private FragmentManager fm;
    private ArrayList<ArtworkCommentModel> mArtworkCommentModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artwork_detail);
        ButterKnife.inject(this);
        mID = getIntent().getStringExtra(ID);
        mName = getIntent().getStringExtra(NAME);
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArtworkDetailActivity.this.finish();
            }
        });
        mTitleView.setTitle(mName);
        fm = getSupportFragmentManager();
        // After recreation the fragment manager restores what was in the container, so the loading
        // fragment is added only when the container is empty, which avoids a second copy.
        if (fm.findFragmentById(R.id.fragmentContainer) == null) {
            fm.beginTransaction().add(R.id.fragmentContainer, new DefaultLoadingFragment()).commit();
        }
        loadDetail(mID);
    }

    private void loadDetail(String id) {
        AjaxParams ajaxParams = new AjaxParams();
        // The id goes into the URL path, and the request parameters are empty.
        FinalHttpUtil.post(RequestMapDev.SERVER + "app/personalWork/" + id + "/view.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String detailResponse) {
                super.onSuccess(detailResponse);
                // The answer may arrive after this screen has gone; the fragment work runs only
                // while the application still lists this activity.
                if (((YisuoApplication) getApplication()).getAllActivity().contains(ArtworkDetailActivity.this)) {
                    ArtworkDetailModel artworkDetailModel = GsonParser.get(detailResponse, ArtworkDetailModel.class);
                    if (artworkDetailModel == null) {
                        ToastUtil.show(ArtworkDetailActivity.this, "详情加载失败");
                        return;
                    }
                    // commitAllowingStateLoss lets the replace go through even after state has
                    // been saved, where commit would throw.
                    fm.beginTransaction().replace(R.id.fragmentContainer, ArtworkDetailFragment.getInstance(artworkDetailModel)).commitAllowingStateLoss();
                    Intent data = new Intent();
                    // RecommendFragment reads VIEW_ID in onActivityResult and adds one to the
                    // matching item's view count.
                    data.putExtra(RecommendFragment.VIEW_ID, mID);
                    setResult(Activity.RESULT_OK, data);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtil.show(ArtworkDetailActivity.this, "详情加载失败");
            }
        });
    }

    public ArrayList<ArtworkCommentModel> getArtworkCommentModels() {
        return mArtworkCommentModels;
    }
}
