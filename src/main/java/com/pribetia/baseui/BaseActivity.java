/*
 * Base activity that registers itself with the application's activity list for exit() and tracks
 * whether it is in the foreground. login posts a password grant to the OAuth token endpoint. On
 * success it saves the token, and optionally the credentials, then requests the user profile and
 * calls the loginSuccess hook. The profile request is asynchronous, so loginSuccess runs before
 * the profile has been saved. Subclasses override loginSuccess to react to a completed login.
 */
package com.pribetia.baseui;

import com.pribetia.network.RequestMapDev;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pribetia.YisuoApplication;
import com.pribetia.customview.CustomProgressDialog;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.LoginResponseModel;
import com.pribetia.network.response.model.UserInfoModel;
import com.pribetia.utils.NetWorkStateUtil;
import com.pribetia.utils.ToastUtil;
import com.pribetia.utils.UserInfoUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BaseActivity extends FragmentActivity {
    /**
     * True only between onResume and onPause.
     */
    protected boolean isVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((YisuoApplication) getApplication()).addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((YisuoApplication) getApplication()).removeActivity(this);
    }

    protected void login(final String name, final String passWord, final boolean isNeedRemember) {
        // When offline, nothing happens: no dialog is shown, no request is sent and no message
        // appears.
        if (NetWorkStateUtil.isNetworkConnected(this)) {
            CustomProgressDialog.showDialog(getSupportFragmentManager(), "登录中");
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("client_id", "YOUR_CLIENT_ID");
            ajaxParams.put("client_secret", "YOUR_CLIENT_SECRET");
            ajaxParams.put("grant_type", "password");
            ajaxParams.put("username", name);
            ajaxParams.put("password", passWord);
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post(RequestMapDev.SERVER + "app/oauth/token", ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    super.onSuccess(o);
                    CustomProgressDialog.dismissDialog();
                    // The value field of the token response is used as the access token both here
                    // and in getUserInfo.
                    LoginResponseModel loginResponseModel = GsonParser.get(o, LoginResponseModel.class);
                    UserInfoUtil.UserInfo info = new UserInfoUtil.UserInfo();
                    // Name and password are only set when remembering is requested; otherwise
                    // those fields keep their defaults.
                    if (isNeedRemember) {
                        info.userName = name;
                        info.passWord = passWord;
                    }
                    info.value = loginResponseModel.value;
                    UserInfoUtil.saveInfo(BaseActivity.this, info, true);
                    // This call returns before the profile arrives, so loginSuccess cannot rely on
                    // the nickname, id or picture being stored.
                    getUserInfo(loginResponseModel.value);
                    loginSuccess();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    CustomProgressDialog.dismissDialog();
                    // Every failure shows the same message, whether it came from bad credentials
                    // or from the network.
                    ToastUtil.show(BaseActivity.this, "登录失败，请检查用户名和密码是否正确");
                }
            });
        }
    }

    private void getUserInfo(String token) {
        // 获取用户基本信息
        AjaxParams ajaxParams = new AjaxParams();
        // The token is sent as a form parameter, not as a header.
        ajaxParams.put("access_token", token);
        FinalHttpUtil.post(RequestMapDev.SERVER + "app/api/userinfo.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                UserInfoModel userInfoModel = GsonParser.get(o, UserInfoModel.class);
                UserInfoUtil.UserInfo info = new UserInfoUtil.UserInfo();
                info.id = userInfoModel.id;
                info.nickName = userInfoModel.nickname;
                info.picture = userInfoModel.picture;
                UserInfoUtil.saveInfo(BaseActivity.this, info, false);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed profile request is silent and leaves the stored profile unchanged.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Empty hook; subclasses override it to continue after the token has been saved.
     */
    protected void loginSuccess() {
    }

}
