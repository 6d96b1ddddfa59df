/*
 * Shows one news article. The id given to newInstance is read back from the arguments when the
 * view is created. A POST to that article's view.mapi address then fills the title, time and
 * content text and loads the picture. The request runs again each time the view is created.
 */
package com.pribetia.information;

import com.pribetia.network.RequestMapDev;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribetia.R;
import com.pribetia.baseui.BaseFragment;
import com.pribetia.network.FinalBitmapUtil;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.InfoDetailModel;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The article of one news item: title, time, picture and content.
 */
public class InfoDetailFragment extends BaseFragment {

    private static final String ID = "id";
    private TextView mTitle;
    private TextView mTime;
    private ImageView mPicture;
    private TextView mContent;

    /**
     * Keeps the id in the arguments bundle so it is there again when the system recreates the
     * fragment.
     */
    public static InfoDetailFragment newInstance(String id) {
        InfoDetailFragment fragment = new InfoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_detail, null);
        mTitle = (TextView) view.findViewById(R.id.infoTitle);
        mTime = (TextView) view.findViewById(R.id.infoTime);
        mPicture = (ImageView) view.findViewById(R.id.infoPicture);
        mContent = (TextView) view.findViewById(R.id.infoContent);
        // The four fields above must be set first, because the request callback writes into them.
        loadDetail(getArguments().getString(ID));
        return view;
    }

    private void loadDetail(String id) {
        FinalHttpUtil.post(RequestMapDev.SERVER + "yisuo/n/" + id + "/view.mapi", new AjaxParams(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The response text is parsed into an InfoDetailModel whose title, createTime,
                // content and picture fill the views.
                InfoDetailModel infoDetailModel = GsonParser.get(s, InfoDetailModel.class);
                mTitle.setText(infoDetailModel.title);
                mTime.setText(infoDetailModel.createTime);
                mContent.setText(infoDetailModel.content);
                // The picture is loaded from the server's "yisuo/" path, unlike the list and
                // banner, which use "app/".
                FinalBitmapUtil.getFinalBitmap(mPicture.getContext()).display(mPicture, RequestMapDev.SERVER + "yisuo/" + infoDetailModel.picture);
            }
        });
    }
}
