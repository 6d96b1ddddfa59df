/*
 * Lets the user find people to add as friends. Each edit of the query box either makes a
 * placeholder User from a numeric id or posts the text to the user-list endpoint. Either way the
 * result goes into mUsers, the list behind the adapter. The adapter marks each row as self,
 * already added (present in YisuoApplication.userMap) or addable. Tapping an addable row's button
 * opens FriendRequestActivity with that user's id.
 */
package com.pribetia.circle;

import com.pribetia.network.RequestMapDev;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.pribetia.R;
import com.pribetia.YisuoApplication;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.customview.TitleView;
import com.pribetia.im.utils.UserUtils;
import com.pribetia.model.User;
import com.pribetia.network.response.GsonParser;
import com.pribetia.utils.ToastUtil;
import com.pribetia.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AddFriendActivity extends BaseActivity{
    @InjectView(R.id.addFriendActivity_titleView)
    TitleView mTitleView;
    @InjectView(R.id.layout_search)
    RelativeLayout mLayoutSearch;
    @InjectView(R.id.query)
    EditText mEditQuery;
    @InjectView(R.id.search_clear)
    ImageButton mBtnSearchClear;
    @InjectView(R.id.lv_addFriendActivity_friends)
    ListView mLvFriends;
    private AddFriendAdapter addFriendAdapter;
    /**
     * Replaced by each successful search with the parsed server list, whose items are then copied
     * into mUsers.
     */
    public List<User> contactList;//好友信息集合
    /**
     * ArrayAdapter keeps this exact list, so it is only cleared and refilled in place, never
     * reassigned; a new list would leave the adapter showing the old one.
     */
    private List<User> mUsers;
    /**
     * Holds one row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    class ViewHolder{
        Button userAdd;
        TextView userName;
        ImageView userPhoto;
        ViewAnimator viewAnimator;
    }
    public static final String TAG = "AddFriendActivity";
    public String reasons = "";
    /**
     * Set to the trimmed query while typing, and again to the numeric text when the query is all
     * digits.
     */
    public String friendId = "";
    public String friendMsg = "";
    private List<User> userList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        ButterKnife.inject(this);

        contactList = new ArrayList<>();
        mUsers = new ArrayList<>();
        addFriendAdapter = new AddFriendAdapter(mUsers);
        mLvFriends.setAdapter(addFriendAdapter);
        mTitleView.setTitle("添加朋友");
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLayoutSearch.setBackgroundColor(getResources().getColor(R.color.add_friend_search));
        mEditQuery.setHint("手机号/QQ号/艺索号");
        mEditQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty query hides the clear button; any other text shows it.
                if (TextUtils.isEmpty(charSequence)) {
                    mBtnSearchClear.setVisibility(View.INVISIBLE);
                } else {
                    mBtnSearchClear.setVisibility(View.VISIBLE);
                    friendId = mEditQuery.getText().toString().trim();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i(TAG,"好友名字:"+editable);
                friendMsg = mEditQuery.getText().toString().trim();
                // Empty text changes nothing, so clearing the box leaves the previous results on
                // screen.
                if (!friendMsg.equals("")) {
                    // One to nine digits is taken as a user id. Nine digits at most (999,999,999)
                    // stays below Integer.MAX_VALUE, so parseInt cannot overflow. A ten-digit
                    // number falls through to the name search.
                    boolean result = friendMsg.matches("[0-9]{1,9}");//判断是否用户id
                    if (result) {
                        mUsers.clear();
                        friendId = friendMsg;
                        // No server call is made for an id. For "12345" the list shows a single
                        // User with id 12345 whose nickname and name are both "12345".
                        User user = new User();
                        user.id = Integer.parseInt(friendId);
                        user.nickname = friendId;
                        user.name = friendId;//搜索的好友信息
                        mUsers.add(user);
                        addFriendAdapter.notifyDataSetChanged();//刷新列表
                    } else {//根据好友姓名搜素
                        // Every edit with non-numeric text sends its own asynchronous request.
                        search(friendMsg);//获取好友信息成功,显示出来
                    }
                }
            }
        });
        mBtnSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditQuery.setText("");
                mBtnSearchClear.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Posts the access token and the query as "s" to the user-list endpoint. On failure it only
     * calls super, so the list stays as it was.
     */
    private void search(String friendMsg) {
        UserInfoUtil.UserInfo userInfo = UserInfoUtil.getInfo(AddFriendActivity.this);
        /**
         * 获取好友信息
         */
        AjaxParams mAjaxParams = new AjaxParams();
        mAjaxParams.put("access_token", userInfo.value);
        mAjaxParams.put("s", friendMsg);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(RequestMapDev.SERVER + "app/api/user/list.mapi", mAjaxParams, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Bodies of five characters or fewer are ignored and the current list stays.
                if (s.length()>5) {
                    // The clear empties the old list object before contactList is pointed at the
                    // newly parsed one.
                    contactList.clear();
                    contactList = GsonParser.get(s, new TypeToken<List<User>>() {}.getType());
                    mUsers.clear();
                    mUsers.addAll(contactList);//好友信息集合
                    Log.i(TAG,"获取好友成功,好友个数:" + mUsers.size());
                    addFriendAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Passes 0 as the layout resource because getView inflates its own row layout.
     */
    public class AddFriendAdapter extends ArrayAdapter<User>{
        public AddFriendAdapter(List<User> users) {
            super(AddFriendActivity.this, 0, users);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(null == convertView){
                convertView = getLayoutInflater().inflate(R.layout.list_item_add_friend,null);
                holder = new ViewHolder();
                holder.userAdd = (Button)convertView.findViewById(R.id.btn_userAdd);
                holder.userName = (TextView) convertView.findViewById(R.id.txt_userName);
                holder.userPhoto = (ImageView)convertView.findViewById(R.id.iv_userPhoto);
                holder.viewAnimator = (ViewAnimator)convertView.findViewById(R.id.addFriend_viewAnimator);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Binding runs on every call, whether the row is new or recycled, so stale data from
            // another position is overwritten.
            final User user = getItem(position);
            holder.userName.setText(user.nickname);
            // Ids are compared as strings: user.id 42 becomes "42" before being matched against
            // the logged-in id and the keys of userMap.
            UserInfoUtil.UserInfo userInfo = UserInfoUtil.getInfo(AddFriendActivity.this);
            // The self check comes first, so the user's own row reads self even if their id is
            // also in userMap.
            if (userInfo.id.equals(user.id + "")) {
                holder.userAdd.setText("自己");
            } else if (YisuoApplication.userMap.containsKey(user.id + "")) {
                holder.userAdd.setText("已添加");
            } else {
                holder.userAdd.setText("添加");
            }
            UserUtils.setUserIcon(AddFriendActivity.this,user.picture,holder.userPhoto);
            // The listener is replaced on each bind so that it captures this position's user, not
            // one left over from a recycled row.
            holder.userAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run again at tap time, because userMap or the logged-in user may
                    // have changed since the row was bound.
                    UserInfoUtil.UserInfo userInfo = UserInfoUtil.getInfo(AddFriendActivity.this);
                    if (userInfo.id.equals(user.id + "")) {
                        Toast.makeText(AddFriendActivity.this, "不能添加自己为好友!", Toast.LENGTH_SHORT).show();
                    } else if (YisuoApplication.userMap.containsKey(user.id + "")) {
                        ToastUtil.show(AddFriendActivity.this, "该好友已添加!");
                    } else {
                        Intent request = new Intent(AddFriendActivity.this, FriendRequestActivity.class);
                        // The id is passed as a String extra under "friendId".
                        request.putExtra("friendId", user.id + "");
                        startActivity(request);
                    }
                }
            });
            return convertView;
        }
    }
}
