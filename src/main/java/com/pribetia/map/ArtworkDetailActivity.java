/*
 * Opens an artwork's detail page from an id and name passed in the intent: the name becomes the
 * title, a loading fragment fills the container, and a POST to the artwork's view.mapi address
 * fetches the detail. On success the JSON is parsed into GalleryArtworkDetailModel and
 * ArtworkDetailFragment replaces the loading fragment; on failure a toast is shown and the loading
 * fragment stays. Fragments can reach the activity's comment list through getArtworkCommentModels.
 */
package com.pribetia.map;

import com.pribetia.network.RequestMapDev;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pribetia.R;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.baseui.DefaultLoadingFragment;
import com.pribetia.customview.TitleView;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.ArtworkCommentModel;
import com.pribetia.network.response.model.GalleryArtworkDetailModel;
import com.pribetia.utils.ToastUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ArtworkDetailActivity extends BaseActivity {
    @InjectView(R.id.titleView)
    public TitleView                             mTitleView;
    private String                       mID;
    private String                       mName;

    public static final String           ID = "id";
    public static final String           NAME = "name";
    // Set here too: super.onCreate attaches restored fragments, which read it, before onCreate sets it.
    private ArrayList<ArtworkCommentModel> mArtworkCommentModels = new ArrayList<ArtworkCommentModel>();
    private FragmentManager              fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artwork_detail);
        ButterKnife.inject(this);
        mID = getIntent().getStringExtra(ID);
        mName = getIntent().getStringExtra(NAME);
        mArtworkCommentModels = new ArrayList<ArtworkCommentModel>();
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleView.setTitle(mName);
        fm = getSupportFragmentManager();

        // Show a loading placeholder until the detail has been fetched
        if (fm.findFragmentById(R.id.fragmentContainer) == null) {
            fm.beginTransaction().add(R.id.fragmentContainer, new DefaultLoadingFragment())
                            .commit();
        }
        loadDetail(mID);
    }

    private void loadDetail(String id) {
        // The params are empty because the id travels in the path, e.g. id 42 posts to SERVER +
        // yisuo/a/42/view.mapi.
        AjaxParams ajaxParams = new AjaxParams();
        FinalHttpUtil.post(RequestMapDev.SERVER + "yisuo/a/" + id + "/view.mapi", ajaxParams,
                        new AjaxCallBack<String>() {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                // The response can arrive after the user has left, and this return
                                // skips the fragment transaction on an activity that is closing.
                                if (isFinishing()) return;

                                GalleryArtworkDetailModel artworkDetailModel = GsonParser.get(t,
                                                GalleryArtworkDetailModel.class);
                                // commitAllowingStateLoss lets the replace go through even when
                                // the response arrives after the activity's state was saved, where
                                // commit would throw; the price is that this change may be missing
                                // after a restore.
                                fm.beginTransaction().replace(R.id.fragmentContainer, ArtworkDetailFragment.getInstance(artworkDetailModel))
                                                .commitAllowingStateLoss();
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                // The loading fragment stays in place and nothing retries the
                                // request.
                                ToastUtil.show(ArtworkDetailActivity.this, "详情加载失败");
                            }
                        });
    }

    /**
     * Returns the field itself, so callers and the activity share one list.
     */
    public ArrayList<ArtworkCommentModel> getArtworkCommentModels() {
        return mArtworkCommentModels;
    }
}
