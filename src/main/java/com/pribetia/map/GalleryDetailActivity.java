/*
 * Shows one gallery's details. onCreate reads the gallery id from the intent, sets a titled bar
 * whose back button finishes the activity, and puts a loading fragment in the container. It then
 * calls loadData, which posts a request for that id. On success the reply is parsed into a
 * GalleryModel and handed to a GalleryDetailFragment, which replaces the loading fragment. On
 * failure the loading fragment stays and shows the failure text with its progress bar hidden.
 */
package com.pribetia.map;

import com.pribetia.network.RequestMapDev;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pribetia.R;
import com.pribetia.YisuoApplication;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.baseui.DefaultLoadingFragment;
import com.pribetia.customview.TitleView;
import com.pribetia.model.Artist;
import com.pribetia.model.Artwork;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.GalleryModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class GalleryDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the gallery id. onCreate reads it into mID, and loadData puts it into
     * the request path.
     */
    public static final String ID = "id";

    @InjectView(R.id.galleryDetailActivity_titleView)
    TitleView mTitleView;

    private List<Artwork> mArtworks;
    private List<Artist> mArtists;
    private ArtworkAdapter mArtworkAdapter;
    private FragmentManager mFragmentManager;

    private String mID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);
        ((YisuoApplication) getApplication()).addActivity(this);
        ButterKnife.inject(this);
        mID = getIntent().getStringExtra(ID);
        mArtists = new ArrayList<>();
        mTitleView.setTitle("详细信息");
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mArtworkAdapter = new ArtworkAdapter(mArtworks);
        mFragmentManager = getSupportFragmentManager();
        // The loading fragment holds the container until loadData succeeds. The failure callback
        // does not replace it; it shows the failure there.
        mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, new DefaultLoadingFragment()).commit();
        // Must run after the loading fragment's commit, because the failure callback finds that
        // fragment by the container id and casts it.
        loadData();
    }


    /**
     * Posts an empty parameter set to SERVER + "app/s/" + id + "/view.mapi", so id "12" gives a
     * path ending in "app/s/12/view.mapi". The callbacks run later and return at once if the
     * activity is finishing, so no fragment work is done on a closing activity.
     */
    private void loadData() {
        AjaxParams ajaxParams = new AjaxParams();
        FinalHttpUtil.post(RequestMapDev.SERVER + "app/s/" + mID + "/view.mapi", ajaxParams,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (isFinishing()) return;
                        GalleryModel galleryModel = GsonParser.get(result, GalleryModel.class);
                        // commitAllowingStateLoss lets the swap go ahead even when the reply
                        // arrives after the activity saved its state. The cost is that the change
                        // can be lost if that state is restored.
                        mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, GalleryDetailFragment.newInstance(galleryModel, mID)).commitAllowingStateLoss();
                    }

                    @Override
                    public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                        super.onFailure(throwable, errorNo, strMsg);
                        if (isFinishing()) return;
                        DefaultLoadingFragment defaultLoadingFragment = (DefaultLoadingFragment) mFragmentManager.findFragmentById(R.id.fragmentContainer);
                        defaultLoadingFragment.setInfo(getString(R.string.request_net_failure));
                        defaultLoadingFragment.showProgressBar(false);
                    }
                });
    }

    /**
     * Adapter that reuses rows. A new row is inflated and its holder is stored as the view's tag;
     * a recycled row gets its holder back from the tag, so each row's views are looked up only
     * once. Resource id 0 is passed because getView builds the rows itself. Only the name is
     * bound.
     */
    private class ArtworkAdapter extends ArrayAdapter<Artwork> {
        public ArtworkAdapter(List<Artwork> artworks) {
            super(GalleryDetailActivity.this, 0, artworks);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ArtworkViewHolder artworkViewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_artwork, null);
                artworkViewHolder = new ArtworkViewHolder(convertView);
                convertView.setTag(artworkViewHolder);
            } else {
                artworkViewHolder = (ArtworkViewHolder) convertView.getTag();
            }
            Artwork artwork = getItem(position);
            artworkViewHolder.artworkName.setText(artwork.name);
            return convertView;
        }
    }

    /**
     * Keeps one row's photo and name views. The constructor fills them through the generated
     * injector.
     */
    class ArtworkViewHolder {
        @InjectView(R.id.iv_artworkPhoto)
        ImageView artworkPhoto;
        @InjectView(R.id.txt_artworkName)
        TextView artworkName;

        public ArtworkViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
