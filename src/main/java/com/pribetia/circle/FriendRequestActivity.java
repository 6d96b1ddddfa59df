/*
 * Sends a friend request to the user whose id arrives in the friendId intent extra, with an
 * editable greeting prefilled from the signed-in user's nickname. Tapping send posts the token and
 * message to that friend's add endpoint, then closes the screen at once. The server's reply later
 * only drives toasts.
 */
package com.pribetia.circle;

import com.pribetia.network.RequestMapDev;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pribetia.R;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.customview.TitleView;
import com.pribetia.model.ApplyResult;
import com.pribetia.network.response.GsonParser;
import com.pribetia.utils.ToastUtil;
import com.pribetia.utils.UserInfoUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 好友申请Activity
 */
public class FriendRequestActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "FriendRequestActivity";

    @InjectView(R.id.btn_friendRequestActivity_sendMessage)
    Button mBtnSendMessage;
    @InjectView(R.id.iv_friendRequestActivity_myNameDel)
    ImageView mIvMyNameDel;
    @InjectView(R.id.txt_friendRequestActivity_myName)
    EditText mTxtMyName;
    @InjectView(R.id.friendRequestActivity_titleView)
    TitleView mTitleView;

    /**
     * Read from the launching intent in onCreate and placed into the request path.
     */
    public String friendId;
    public String commentMsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_request);
        // Injection must come before any use of the annotated views, such as the listener set on
        // the next line.
        ButterKnife.inject(this);
        mBtnSendMessage.setOnClickListener(this);

        friendId = getIntent().getStringExtra("friendId");

        mTitleView.setTitle("申请关注");
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        UserInfoUtil.UserInfo mUserInfo = UserInfoUtil.getInfo(this);
        mTxtMyName.setText("我是" + mUserInfo.nickName + ",很高兴认识你!");
    }
    //发送好友申请
    public void requestAddFriend(String friendId,String reason) {
        UserInfoUtil.UserInfo mUserInfo = UserInfoUtil.getInfo(this);
        AjaxParams mAjaxParams = new AjaxParams();
        mAjaxParams.put("access_token", mUserInfo.value);
        //验证信息不为空才添加
        if(!TextUtils.equals(reason, "")){
            mAjaxParams.put("reason", reason);
        }
        FinalHttp finalHttp = new FinalHttp();
        // The friend id is placed in the path, so id 42 posts to SERVER +
        // yisuo/api/friend/42/add.mapi.
        finalHttp.post(RequestMapDev.SERVER + "yisuo/api/friend/"+friendId+"/add.mapi", mAjaxParams, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Transport failures show the shared network failure string.
                ToastUtil.show(FriendRequestActivity.this, R.string.request_net_failure);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i(TAG, "好友申请成功");
                ApplyResult mApplyResult= GsonParser.get(s,ApplyResult.class);
                Log.i(TAG, "申请结果"+mApplyResult.msg);
              // The reply's msg is compared with three exact English server strings, each mapped
              // to its own toast; any other text gets no feedback.
              switch (mApplyResult.msg){
                  case "Your request is sending.":
                      //发送成功
                      ToastUtil.show(FriendRequestActivity.this, "发送请求成功!");
                      break;
                      case "You are friends now.":
                      //互相添加成为好友
                          ToastUtil.show(FriendRequestActivity.this, "互相成为好友!");
                          break;
                          case "The user has been friend.":
                          //已经互为好友
                              ToastUtil.show(FriendRequestActivity.this, "已经互为好友!");
                              break;
                              default:break;
              }

            }
        });

    }
    @Override
   public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_friendRequestActivity_sendMessage:
                commentMsg = mTxtMyName.getText().toString();
                requestAddFriend(friendId, commentMsg);
                // The confirmation toast and finish happen right after the request is queued,
                // without waiting for the server, so the reply's toasts appear after this screen
                // has closed.
                ToastUtil.show(FriendRequestActivity.this, "已发送请求!");
                finish();
                break;
            default:break;
        }

    }
}
