/*
 * Shows the detail screen for one item. It hosts the detail fragment, loads the item to show its
 * comment count, and opens the comment screen for that item. The count text becomes clickable only
 * once the detail load succeeds. The comment screen's result adds the number of new posts to the
 * stored count.
 */
package com.pribetia.information;

import com.pribetia.network.RequestMapDev;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pribetia.R;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.customview.TitleView;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.InfoDetailModel;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class InfoDetailActivity extends BaseActivity {

    @InjectView(R.id.titleView)
    public TitleView mTitleView;
    @InjectView(R.id.comment)
    public TextView mComment;
    private String mID;
    public static final String ID = "id";
    public static final int REQUEST_INFO_COMMENT_CODE = 2;
    public static final String ADD_COMMENTS_NUM = "add_comments_num";     //添加评论的条数
    private InfoDetailModel infoDetailModel;  //息页详情

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
        ButterKnife.inject(this);
        // The item id comes from the launching intent under ID. It is reused for the fragment, the
        // detail request and the comment screen.
        mID = getIntent().getStringExtra(ID);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
        // After recreation the fragment manager has already restored the fragment in the
        // container. A new one is added only when none is found, which avoids stacking two copies.
        if (fragment == null) {
            fragment = InfoDetailFragment.newInstance(mID);
            fm.beginTransaction()
                    .add(R.id.fragmentContainer, fragment)
                    .commit();
        }
        mTitleView.setTitle(getResources().getString(R.string.information_detail));
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadDetail(mID);
    }

    private void loadDetail(final String id) {
        AjaxParams ajaxParams = new AjaxParams();
        FinalHttpUtil.post(RequestMapDev.SERVER + "yisuo/n/" + id + "/view.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                infoDetailModel = GsonParser.get(s, InfoDetailModel.class);
                mComment.setText(infoDetailModel.commentCount + "跟帖");
                // The click listener is set only after the detail arrives, so before a successful
                // load tapping the count does nothing.
                mComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(InfoDetailActivity.this,InfoCommentActivity.class);
                        intent.putExtra(ID,id);
                        startActivityForResult(intent, REQUEST_INFO_COMMENT_CODE);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A recreated activity whose detail is still loading takes the new count from that load
        if(requestCode == REQUEST_INFO_COMMENT_CODE && resultCode == RESULT_OK && data != null && infoDetailModel != null){
            int add_comments_num = data.getIntExtra(ADD_COMMENTS_NUM,0);
            // commentCount is held as a string, so it is parsed, summed and turned back into text;
            // e.g. "12" with 3 new posts becomes "15".
            infoDetailModel.commentCount = (Integer.parseInt(infoDetailModel.commentCount) + add_comments_num) + "";
            mComment.setText(infoDetailModel.commentCount + "跟帖");
        }
    }
}
