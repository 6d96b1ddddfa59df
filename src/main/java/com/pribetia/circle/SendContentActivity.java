/*
 * Screen for writing a friend-circle post with text, either a set of pictures or one video, and
 * friends to mention. Pictures come in by intent and from the local picker, and mentions come from
 * the friend list's shared contactRows. Sending shows a progress dialog and uploads files one at a
 * time, collecting the server's returned paths in order. It then posts the message as JSON with
 * location and access token and closes with RESULT_OK. A failed upload clears the collected paths
 * and leaves the screen open.
 */
package com.pribetia.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribetia.R;
import com.pribetia.YisuoApplication;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.customview.CustomProgressDialog;
import com.pribetia.customview.TitleView;
import com.pribetia.model.PicUrl;
import com.pribetia.model.SendCircleMessage;
import com.pribetia.model.User;
import com.pribetia.network.RequestMapDev;
import com.pribetia.network.response.GsonParser;
import com.pribetia.utils.SendPostMessage;
import com.pribetia.utils.ToastUtil;
import com.pribetia.utils.UserInfoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 发表朋友圈:文字、图片或视频、@好友
 */
public class SendContentActivity extends BaseActivity implements View.OnClickListener {

    /** 已选的图片数量,选图界面据此限制张数 **/
    public static int picsize;

    /**
     * Request codes that send onActivityResult to the picture branch or the mention branch.
     */
    private static final int REQUEST_ADD_PICTURE = 1;
    private static final int REQUEST_AT_FRIEND = 2;

    private EditText mEtText;
    private GridView mGvPictures;
    private ImageView mIvAdd;
    private TextView mTvAt;
    /**
     * Picture URIs shown in the grid and uploaded by index; they back mAdapter, so adding here and
     * calling notifyDataSetChanged shows the new pictures.
     */
    private ArrayList<String> mUris = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Server paths returned by successful uploads, in the same order as mUris; its size is the
     * next index to upload.
     */
    private List<String> mImages = new ArrayList<String>();
    /**
     * Ids of the mentioned friends, rebuilt on each return from the friend list.
     */
    private List<Integer> mAt = new ArrayList<Integer>();
    private boolean isVideo;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_content);
        TitleView titleView = (TitleView) findViewById(R.id.titleView_sendContent);
        titleView.setTitle("发表");
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtText = (EditText) findViewById(R.id.et_sendContent_text);
        mGvPictures = (GridView) findViewById(R.id.gv_sendContent_pictures);
        mIvAdd = (ImageView) findViewById(R.id.iv_sendContent_add);
        mTvAt = (TextView) findViewById(R.id.tv_sendContent_at);
        ImageView ivVideo = (ImageView) findViewById(R.id.iv_sendContent_video);
        Button btnSend = (Button) findViewById(R.id.btn_sendContent_send);
        mIvAdd.setOnClickListener(this);
        mTvAt.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        // Calling equals on the constant makes a missing type extra fall into picture mode.
        isVideo = FriendCircleActivity.CONTENT_SEND_VIDEO.equals(getIntent().getStringExtra(FriendCircleActivity.CONTENT_SEND_TYPE));
        if (isVideo) {
            // In video mode the file at path is uploaded on send, and the imagePath preview is
            // loaded as a local file URI.
            path = getIntent().getStringExtra("path");
            ivVideo.setVisibility(View.VISIBLE);
            mGvPictures.setVisibility(View.GONE);
            mIvAdd.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("file://" + getIntent().getStringExtra("imagePath"), ivVideo);
        } else {
            // Picture mode relies on the launching intent to carry the URI list.
            mUris.addAll(getIntent().getStringArrayListExtra(LocalImageActivity.SEND_IMAGE_URIS));
        }
        mAdapter = new ArrayAdapter<String>(this, 0, mUris) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.list_item_send_picture, parent, false);
                }
                ImageLoader.getInstance().displayImage(getItem(position), (ImageView) convertView);
                return convertView;
            }
        };
        mGvPictures.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sendContent_add:
                // Tells the picker how many pictures are already chosen before it opens.
                picsize = mUris.size();
                startActivityForResult(new Intent(this, LocalImageActivity.class), REQUEST_ADD_PICTURE);
                break;
            case R.id.tv_sendContent_at:
                startActivityForResult(new Intent(this, FriendListActivity.class), REQUEST_AT_FRIEND);
                break;
            case R.id.btn_sendContent_send:
                // The dialog is closed later by sendMessage on success or by onFailure.
                CustomProgressDialog.showDialog(getSupportFragmentManager(), "发布中");
                if (isVideo) {
                    upload(path, RequestMapDev.SENT_VIDEO);
                } else {
                    uploadPicture(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_PICTURE && resultCode == RESULT_OK) {
            mUris.addAll(data.getStringArrayListExtra(LocalImageActivity.SEND_IMAGE_URIS));
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_AT_FRIEND && FriendListActivity.contactRows != null) {
            mAt.clear();
            // E.g. checked users with nicknames Ann and Bo give the text "@Ann @Bo " and their ids
            // in list order.
            String names = "";
            for (User user : FriendListActivity.contactRows) {
                if (user.ischecked) {
                    mAt.add(user.id);
                    names += "@" + user.nickname + " ";
                }
            }
            mTvAt.setText(names);
        }
    }

    private void uploadPicture(int index) {
        // Uploads the picture at index, or posts the message once index passes the end. With three
        // pictures the calls go 0, 1, 2, and then 3 posts. With no pictures the first call posts
        // at once.
        if (index < mUris.size()) {
            // getPath drops the scheme, so a file URI becomes a plain file path.
            upload(Uri.parse(mUris.get(index)).getPath(), RequestMapDev.SENT_PHOTO);
        } else {
            sendMessage(null);
        }
    }

    private void upload(String file, String url) {
        AjaxParams ajaxParams = new AjaxParams();
        try {
            ajaxParams.put("file", new File(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        new FinalHttp().post(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                PicUrl picUrl = GsonParser.get(s, PicUrl.class);
                if (isVideo) {
                    sendMessage(picUrl.result);
                } else {
                    mImages.add(picUrl.result);
                    // Each success adds exactly one path, so mImages.size() is the next index in
                    // the chain.
                    uploadPicture(mImages.size());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Cleared so a later send starts again from index 0 with no stale paths.
                mImages.clear();
                CustomProgressDialog.dismissDialog();
                ToastUtil.show(SendContentActivity.this, "发布失败");
            }
        });
    }

    private void sendMessage(String video) {
        // A video post sends no image list and the uploaded video path; a picture post sends
        // mImages and no video. Location is sent as strings.
        SendCircleMessage message = new SendCircleMessage(mEtText.getText().toString(), isVideo ? null : mImages, video,
                YisuoApplication.lat + "", YisuoApplication.lon + "", null, mAt);
        // The access token rides in the query string and the message goes as the JSON body.
        SendPostMessage.sendMessageToHost(RequestMapDev.SENT_CIRCLE_MESSAGE + "?access_token="
                + UserInfoUtil.getInfo(this).value, GsonParser.mGson.toJson(message));
        CustomProgressDialog.dismissDialog();
        // Tells the caller that a post was sent.
        setResult(RESULT_OK);
        finish();
    }
}
