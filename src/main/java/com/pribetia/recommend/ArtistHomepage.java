/*
 * Hosts an artist's home page. It reads the artist name and id from the launching intent, shows a
 * loading placeholder and fetches the first page of the artist's works. On success it replaces the
 * placeholder with an ArtistHomePageFragment built from that response. getName exposes the name
 * for the fragment's header.
 */
package com.pribetia.recommend;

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
import com.pribetia.network.RequestMapDev;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.ArtistInfoModel;
import com.pribetia.utils.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ArtistHomepage extends BaseActivity {
    @InjectView(R.id.titleView)
    public TitleView mTitleView;
    /**
     * Intent extra keys that callers use to pass the artist name and id.
     */
    public static final String NAME = "name";
    public static final String ID = "id";
    private String mName;
    private String mID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_homepage);
        ButterKnife.inject(this);

        mName = getIntent().getStringExtra(NAME);
        mID = getIntent().getStringExtra(ID);

        mTitleView.setTitle("艺术家" + mName);
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Requests page 1. The fragment treats these works as already loaded and continues from
        // page 2 when the list is non-empty.
        getArtistInfo(mID, 1);

        // show a loading placeholder until the artist info arrives
        fm = getSupportFragmentManager();
        // The placeholder is added only when the container is empty, because on recreation the
        // fragment manager has already restored whatever fragment was there.
        if (fm.findFragmentById(R.id.fragmentContainer) == null) {
            fm.beginTransaction().add(R.id.fragmentContainer, new DefaultLoadingFragment()).commit();
        }

    }

    FragmentManager fm;

    private void getArtistInfo(String id, int page) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("pageNumber", "" + page);
        FinalHttpUtil.post(RequestMapDev.BASE_URL + "user/" + id + "/personalWorks.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String content) {
                if (isFinishing()) return;
                super.onSuccess(content);
                ArtistInfoModel artistInfoModel = GsonParser.get(content, ArtistInfoModel.class);
                // A null body or missing list only shows a toast and leaves the loading
                // placeholder in place. An empty list still goes on to create the fragment.
                if (artistInfoModel == null || artistInfoModel.personalWorkRests == null) {
                    ToastUtil.show(ArtistHomepage.this, getString(R.string.get_failed_please_check));
                    return;
                }
                // commitAllowingStateLoss lets the swap go ahead even if the response arrives
                // after state has been saved, where a plain commit would throw.
                fm.beginTransaction().replace(R.id.fragmentContainer, ArtistHomePageFragment.getInstance(artistInfoModel)).commitAllowingStateLoss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtil.show(ArtistHomepage.this, getString(R.string.get_failed_please_check));
            }
        });

    }

    /**
     * Read by ArtistHomePageFragment.initView to fill its name header.
     */
    public String getName() {
        return mName;
    }
}
