/*
 * Runs the login screen, where a user either types a name and password or signs in through QQ,
 * WeChat or Weibo. Both paths end in the same password-grant token request. onClick checks input
 * and connectivity, then either calls login directly or calls authorize. The ShareSDK callbacks
 * from authorize post a message to mHandler, and handleMessage then registers the third-party
 * account on the server and calls login with a prefixed name. A successful token response is saved
 * and handed to getUserInfo. getUserInfo stores the profile, copies it into static fields of other
 * screens, starts the chat login and push alias, and opens the home screen.
 */
package com.pribetia.login;

import com.pribetia.network.RequestMapDev;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.google.gson.reflect.TypeToken;
import com.pribetia.R;
import com.pribetia.YisuoApplication;
import com.pribetia.YisuoHomeActivity;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.circle.FriendCircleActivity;
import com.pribetia.customview.CustomProgressDialog;
import com.pribetia.customview.TitleView;
import com.pribetia.findpassword.FindPasswordActivity;
import com.pribetia.im.db.UserDao;
import com.pribetia.me.MediaRecord.FFmpegRecorderActivity;
import com.pribetia.me.MyHomePageActivity;
import com.pribetia.me.MyInfoFragment;
import com.pribetia.model.User;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.AddThirdPartyAccountModel;
import com.pribetia.network.response.model.LoginResponseModel;
import com.pribetia.network.response.model.UserInfoModel;
import com.pribetia.register.RegisterActivity;
import com.pribetia.utils.NetUtils;
import com.pribetia.utils.NetWorkStateUtil;
import com.pribetia.utils.SafeUtil;
import com.pribetia.utils.SystemInfo;
import com.pribetia.utils.ToastUtil;
import com.pribetia.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
    @InjectView(R.id.loginActivity_titleView)
    TitleView mTitleView;
    @InjectView(R.id.edit_loginActivity_userName)
    EditText mEditUserName;
    @InjectView(R.id.edit_loginActivity_password)
    EditText mEditPassword;
    @InjectView(R.id.btn_loginActivity_forgetPassword)
    Button mBtnForgetPassword;
    @InjectView(R.id.btn_loginActivity_login)
    Button mBtnLogin;
    @InjectView(R.id.btn_loginActivity_register)
    Button mBtnRegister;
    @InjectView(R.id.layout_loginActivity_qq)
    LinearLayout mLayoutQQ;
    @InjectView(R.id.layout_loginActivity_wechat)
    LinearLayout mLayoutWechat;
    @InjectView(R.id.layout_loginActivity_weibo)
    LinearLayout mLayoutWeibo;
    /**
     * Created at the end of onCreate with this activity as its callback. The ShareSDK listeners
     * and setAlias post to it, so the follow-up work runs in handleMessage on the handler's
     * thread.
     */
    private Handler mHandler;
    /**
     * These codes share the Message.what space with MSG_SET_ALIAS and MSG_SET_TAGS, so every value
     * must stay distinct for the switch in handleMessage.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    private static final String TAG = "LoginActivity";
    /**
     * Static copy of the expiration string from the most recent successful token response. It
     * stays null until a login succeeds.
     */
    public static String time;
    /**
     * Set in getUserInfo just before chatLogin is called; chatLogin reads this field for the chat
     * server login.
     */
    String chatPassword;
    /**
     * Both fields are reassigned on every successful profile response and point at the
     * "preferences" file.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((YisuoApplication) getApplication()).addActivity(this);
        // Injection must follow setContentView so the views exist, and must precede the listener
        // calls below, which dereference the injected fields.
        ButterKnife.inject(this);
        // The request runs in the background, and onCreate continues without waiting for its
        // result.
        getSystemInfo();
        mEditUserName.setOnClickListener(this);
        mEditPassword.setOnClickListener(this);
        mBtnForgetPassword.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mLayoutQQ.setOnClickListener(this);
        mLayoutWechat.setOnClickListener(this);
        mLayoutWeibo.setOnClickListener(this);
        mTitleView.setTitle("示例登录");
        // Prefills the form from what UserInfoUtil last stored. login puts the name and password
        // into the saved info only for typed logins, where needSaveInfo is true.
        UserInfoUtil.UserInfo userInfo = UserInfoUtil.getInfo(this);
        mEditUserName.setText(userInfo.userName);
        mEditPassword.setText(userInfo.passWord);
        //初始化sharesdk
        ShareSDK.initSDK(this);
        mHandler = new Handler(this);
    }

    /**
     * Posts an empty form to the systeminfo endpoint. On success it parses the JSON into
     * SystemInfo and writes the two video-length limits into FFmpegRecorderActivity's static
     * fields. On failure nothing is changed, so those fields keep their earlier values.
     */
    public void getSystemInfo() {
        AjaxParams ajaxParams = new AjaxParams();
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(RequestMapDev.SERVER + "app/systeminfo.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                Log.e("获取时间点信息成功", o);
                // The anonymous TypeToken subclass captures the generic type so Gson knows the
                // target class at runtime.
                SystemInfo systemInfo = GsonParser.get(o, new TypeToken<SystemInfo>() {
                }.getType());
                FFmpegRecorderActivity.maxStatusVideoSec = systemInfo.maxStatusVideoSec;
                FFmpegRecorderActivity.maxArtWorkVideoSec = systemInfo.maxArtWorkVideoSec;
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Every branch except forgot-password checks NetUtils.isConnect first and shows the same
        // toast when offline.
        switch (v.getId()) {
            case R.id.btn_loginActivity_forgetPassword:
                Intent findPassword = new Intent(this, FindPasswordActivity.class);
                startActivity(findPassword);
                break;
            case R.id.btn_loginActivity_login:
                // The emptiness checks look at the raw text, but login receives trimmed text. A
                // password of only spaces passes this check and is sent as an empty string.
                if (TextUtils.isEmpty(mEditUserName.getText())) {
                    ToastUtil.show(this, "请输入用户名");
                } else if (TextUtils.isEmpty(mEditPassword.getText())) {
                    ToastUtil.show(this, "请输入密码");
                } else {
                    if (NetUtils.isConnect(this)) {
                        // The true argument tells login to keep the typed name and password in the
                        // saved user info.
                        login(mEditUserName.getText().toString().trim(), mEditPassword.getText().toString().trim(), true);
                    } else {
                        ToastUtil.show(this, "网络连接异常,请检查网络后再试!");
                    }
                }
                break;
            case R.id.btn_loginActivity_register:
                if (NetUtils.isConnect(this)) {
                    Intent register = new Intent(this, RegisterActivity.class);
                    startActivity(register);
                } else {
                    ToastUtil.show(this, "网络连接异常,请检查网络后再试!");
                }
                break;
            case R.id.layout_loginActivity_qq:
                if (NetUtils.isConnect(this)) {
                    Platform qzone = ShareSDK.getPlatform(QQ.NAME);
                    authorize(qzone);
                } else {
                    ToastUtil.show(this, "网络连接异常,请检查网络后再试!");
                }
                break;
            case R.id.layout_loginActivity_wechat:
                if (NetUtils.isConnect(this)) {
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    // WeChat authorization needs the installed client. When isClientValid is
                    // false, the method returns early with a long toast and authorize is never
                    // reached.
                    if (!wechat.isClientValid()) {
                        //      提示用户 微信不存在
                        Toast.makeText(this, "请先安装微信客户端!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    authorize(wechat);
                } else {
                    ToastUtil.show(this, "网络连接异常,请检查网络后再试!");
                }
                break;
            case R.id.layout_loginActivity_weibo:
                if (NetUtils.isConnect(this)) {
                    Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                    authorize(sina);
                } else {
                    ToastUtil.show(this, "网络连接异常,请检查网络后再试!");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers this activity as the platform listener, applies the SSO setting, and calls
     * showUser(null) to request the current account's profile. Results come back through
     * onComplete, onError or onCancel with action ACTION_USER_INFOR.
     */
    private void authorize(Platform plat) {
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    /**
     * Builds a map of chat contacts keyed by username, each given an index header by
     * setUserHeader. Two fixed rows are then added for notices and groups. The map is stored in
     * the application and in the database, and afterwards the blacklist and groups are fetched
     * from the server. An EaseMobException from any server call propagates to the catch in
     * chatLogin.
     */
    private void processContactsAndGroups() throws EaseMobException {
        List<String> usernames = EMContactManager.getInstance().getContactUserNames();
        EMLog.d("roster", "contacts size: " + usernames.size());
        Map<String, User> userlist = new HashMap<String, User>();
        for (String username : usernames) {
            User user = new User();
            user.setUsername(username);
            // No nick is set yet at this point, so setUserHeader derives the header from the
            // username.
            setUserHeader(username, user);
            userlist.put(username, user);
        }
        // 添加user"申请与通知"
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        String strChat = getResources().getString(
                com.pribetia.R.string.Application_and_notify);
        newFriends.setNick(strChat);

        // Keys are usernames, so a real contact named "item_new_friends" or "item_groups" would be
        // replaced by the fixed row.
        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = getResources().getString(com.pribetia.R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        // The fixed rows bypass setUserHeader and get an empty header directly.
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 存入内存
        YisuoApplication.getInstance().setContactList(userlist);
        System.out.println("----------------" + userlist.values().toString());
        // 存入db
        UserDao dao = new UserDao(this);
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);
        //获取黑名单列表
        List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
        //保存黑名单
        EMContactManager.getInstance().saveBlackList(blackList);
        EMGroupManager.getInstance().getGroupsFromServer();
    }

    /**
     * Produces a one-character index header from the nick, or from the username when the nick is
     * empty. The result is "" for item_new_friends and "#" when the first character is a digit.
     * Otherwise it is the uppercased first letter of the pinyin of the first character, falling
     * back to "#" outside A–Z. For example, "9lives" gives "#" and "张三" gives "Z". An empty name
     * throws at charAt(0).
     */
    protected void setUserHeader(String username, User user) {
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }

        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
                    .toUpperCase());
            // The header is lowercased before the range test, so the check against 'a'–'z' covers
            // the uppercase header.
            char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }

    /**
     * Packs the platform name, the raw profile map, and the user id, name and icon from the
     * platform DB into an Object[] in that order. handleMessage unpacks it by index, so the two
     * must change together.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[] {platform.getName(), res, platform.getDb().getUserId(), platform.getDb().getUserName
                    (), platform.getDb().getUserIcon()};
            // The values are read from the platform DB before removeAccount below discards the
            // stored account. The cookie and account are cleared so the next tap authorizes again.
            mHandler.sendMessage(msg);
            ShareSDK.removeCookieOnAuthorize(true);
            platform.removeAccount();
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            mHandler.sendEmptyMessage(MSG_AUTH_ERROR);
            ShareSDK.removeCookieOnAuthorize(true);
            platform.removeAccount();
        }
        // The stack trace is printed for every action, not only the user-info request.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
            platform.removeAccount();
            ShareSDK.removeCookieOnAuthorize(true);
        }
    }

    /**
     * Returns false for every message, so Handler also runs its own handleMessage afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                ToastUtil.show(this, "授权取消");
            }
            break;
            case MSG_AUTH_ERROR: {
                ToastUtil.show(this, "授权失败");
            }
            break;
            case MSG_AUTH_COMPLETE: {
                ToastUtil.show(this, "授权成功");
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                HashMap<String, Object> map = (HashMap<String, Object>) objs[1];
                String id = (String) objs[2];
                String name = (String) objs[3];
                String userIcon = (String) objs[4];
                thirdPartyAdd(platform, id, name, userIcon);
            }
            break;
            // Reached from setAlias; msg.obj carries the alias string passed to JPush.
            case MSG_SET_ALIAS: {
                Log.d(TAG, "Set alias in handler.");
                JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Maps the platform name to a type code and a user-name prefix: QQ gives "3"/"QQ-", Weibo
     * "2"/"WEIBO-", WeChat "1"/"WEIXIN-", and any other platform gives empty strings. It then
     * posts the open id, nickname and icon to user/add. For example, a QQ id "abc" leads to
     * login("QQ-abc", …, false).
     */
    private void thirdPartyAdd(String platform, final String id, final String name, final String userIcon) {
        // This dialog is dismissed in both callbacks before login shows its own.
        CustomProgressDialog.showDialog(getSupportFragmentManager(), "登录中");
        final String type;
        final String userNamePrefix;
        String openId = id;
        if (QQ.NAME.equals(platform)) {
            type = "3";
            userNamePrefix = "QQ-";
        } else if (SinaWeibo.NAME.equals(platform)) {
            type = "2";
            userNamePrefix = "WEIBO-";
        } else if (Wechat.NAME.equals(platform)) {
            type = "1";
            userNamePrefix = "WEIXIN-";
        } else {
            type = "";
            userNamePrefix = "";
        }
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("type", type);
        ajaxParams.put("openid", openId);
        ajaxParams.put("nickname", name);
        ajaxParams.put("img", userIcon);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(RequestMapDev.SERVER + "app/client/user/add", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                CustomProgressDialog.dismissDialog();
                AddThirdPartyAccountModel addThirdPartyAccountModel = GsonParser.get(o, AddThirdPartyAccountModel
                        .class);
                // Results "0" and "1" take the same login path with a fixed password and
                // needSaveInfo false. Any other result string is shown as-is in a toast.
                if ("0".equals(addThirdPartyAccountModel.result)) {
                    login(userNamePrefix + id, "YOUR_THIRD_PARTY_PASSWORD", false);
                } else if ("1".equals(addThirdPartyAccountModel.result)) {
                    login(userNamePrefix + id, "YOUR_THIRD_PARTY_PASSWORD", false);
                } else {
                    ToastUtil.show(LoginActivity.this, addThirdPartyAccountModel.result);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomProgressDialog.dismissDialog();
                ToastUtil.show(LoginActivity.this, "登录失败");
            }
        });
    }

    /**
     * Does nothing, not even a toast, when NetWorkStateUtil reports no network. Otherwise it posts
     * an OAuth password-grant form to oauth/token. On success it saves the access token,
     * expiration and refresh-token value, plus the name and password when needSaveInfo is true,
     * then chains getUserInfo with the token.
     */
    @Override
    protected void login(final String userName, final String password, final boolean needSaveInfo) {
        if (NetWorkStateUtil.isNetworkConnected(this)) {
            CustomProgressDialog.showDialog(getSupportFragmentManager(), "登录中");
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("client_id", "YOUR_CLIENT_ID");
            ajaxParams.put("client_secret", "YOUR_CLIENT_SECRET");
            ajaxParams.put("grant_type", "password");
            ajaxParams.put("username", userName);
            ajaxParams.put("password", password);
            FinalHttp finalHttp = new FinalHttp();
           finalHttp.post(RequestMapDev.SERVER + "app/oauth/token", ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    super.onSuccess(o);
                    CustomProgressDialog.dismissDialog();
                    LoginResponseModel loginResponseModel = GsonParser.get(o, LoginResponseModel.class);
                    UserInfoUtil.UserInfo userInfo = new UserInfoUtil.UserInfo();
                    if (needSaveInfo) {
                        userInfo.userName = userName;
                        userInfo.passWord = password;
                    }
                    userInfo.value = loginResponseModel.value;
                    userInfo.expiration = loginResponseModel.expiration;
                    userInfo.refreshToken = loginResponseModel.refreshToken.value;
                    // Mirrors the expiration into the static time field for readers that hold no
                    // UserInfo.
                    time = loginResponseModel.expiration;
                    UserInfoUtil.saveInfo(LoginActivity.this, userInfo, true);
                    // The next step needs the access token just saved, so the profile request is
                    // chained from inside this callback.
                    getUserInfo(userInfo.value);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    CustomProgressDialog.dismissDialog();
                    ToastUtil.show(LoginActivity.this, "登录失败，请检查用户名和密码是否正确");
                }
            });
        }
    }

    /**
     * Fetches the profile with the access token. On success it saves the profile fields and
     * mirrors them into static fields of MyInfoFragment, MyHomePageActivity and
     * FriendCircleActivity, and into the "preferences" file. It then starts the chat login and
     * push alias and opens the home screen. On failure it only logs, leaving the user on the login
     * screen.
     */
    private void getUserInfo(String token) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("access_token", token);
        FinalHttpUtil.post(RequestMapDev.SERVER + "app/api/userinfo.mapi", ajaxParams, new AjaxCallBack<String>
                () {
            @Override
            public void onSuccess(String o) {
                Log.i(TAG, "登录成功" + o);
                super.onSuccess(o);
                UserInfoModel userInfoModel = GsonParser.get(o, UserInfoModel.class);
                UserInfoUtil.UserInfo userInfo = new UserInfoUtil.UserInfo();
                userInfo.id = userInfoModel.id;
                userInfo.nickName = userInfoModel.nickname;
                userInfo.picture = userInfoModel.picture;
                userInfo.chatPassword = userInfoModel.chatPassword;
                userInfo.companyName=userInfoModel.companyName;
                userInfo.profession= userInfoModel.profession;
                userInfo.description=userInfoModel.description;
                UserInfoUtil.saveInfo(LoginActivity.this, userInfo, false);
                Log.e("登录界面",userInfo.companyName+"@@@@@@@@@@@"+userInfo.profession+"@@@@@@@@@@@@@@@"+userInfo.description);
                MyInfoFragment.name=userInfo.nickName;
                MyHomePageActivity.userphoto=userInfo.picture;
                MyInfoFragment.occupation=userInfo.profession;
                MyInfoFragment.company=userInfo.companyName;
                MyInfoFragment.introduction=userInfo.description;
                FriendCircleActivity.backgroundImage=userInfoModel.quanBgImg;//好友圈背景图
                sharedPreferences= getSharedPreferences("preferences", MODE_PRIVATE);
                editor = sharedPreferences.edit();
                editor.putString("zhiye",userInfo.profession);
                editor.putString("gongzuodanwei",userInfo.companyName);
                editor.putString("jianjie",userInfo.description);
                // commit writes synchronously, so the three values are stored before the home
                // screen starts.
                editor.commit();
                Log.e("初始化的的内容",userInfo.profession+"!!!!!!!!!!!!!!!"+userInfo.companyName+"!!!!!"+userInfo.description);
                // Any exception from decryption, chatLogin or setAlias is printed here, so the
                // home screen still opens. If decrypt throws, the chat login and alias are both
                // skipped.
                try {
                    chatPassword = SafeUtil.decrypt(userInfo.chatPassword, "YOUR_CHAT_PASSWORD_KEY");
                    chatLogin(userInfo.id, chatPassword);
                    setAlias(userInfo.id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The activity finishes after starting the home screen, so Back does not return to
                // the login form.
                Intent main = new Intent(LoginActivity.this, YisuoHomeActivity.class);
                startActivity(main);
                finish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.i(TAG, "登录失败" + strMsg);
            }
        });
    }
    /**
     * Logs into the chat server with nameid and the chatPassword field. On success it records the
     * text of the user-name box in the application, loads groups and conversations, and builds the
     * contact list. It then updates the server-side nickname from
     * YisuoApplication.currentUserNick. Errors are only logged.
     */
    public void chatLogin(String nameid,String password) {
        Log.i(TAG, "环信帐号"+nameid);
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(nameid, chatPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                YisuoApplication.getInstance().setUserName(mEditUserName.getText().toString());
                Log.i(TAG, "登录环信成功");
                try {
                    // 加载所有群聊
                    EMGroupManager.getInstance().loadAllGroups();
                    // conversations
                    EMChatManager.getInstance().loadAllConversations();
                    processContactsAndGroups();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here skips the nickname update whenever loading or contact
                    // processing throws.
                    return;
                }
                // 在服务器上更新当前用户的昵称
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(YisuoApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "环信登录失败" + message);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told about each resume in the matching lifecycle method, paired with onPause
        // below.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * An empty alias shows a short toast and stops. Otherwise the alias is posted as
     * MSG_SET_ALIAS, so setAliasAndTags runs from handleMessage.
     */
    private void setAlias(String alias) {
        // 检查 alias 的有效性
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(this, "别名不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            //调用JPush API设置Alias
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * Only logs the outcome. Code 0 is success, 6002 is logged as no network, and any other code
     * is logged as an error with that code. Tags are passed as null, so only the alias is set.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "No network";
                    Log.i(TAG, logs);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }

    };

}
