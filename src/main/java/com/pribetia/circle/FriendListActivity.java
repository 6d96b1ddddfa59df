/*
 * Shows the signed-in user's friends as a searchable list, split into sections by each friend's
 * header letter. On creation it wires up the title bar, search box and list. When the network is
 * up, it posts the access token to the friend list endpoint and stores the parsed users in
 * contactList. The response handler and filterUsers rebuild the same two parallel structures: the
 * adapter's separator and item rows, and contactRows, where a blank User stands in for each
 * separator. Every change to the search text reruns filterUsers over contactList.
 */
package com.pribetia.circle;

import com.pribetia.network.RequestMapDev;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.pribetia.R;
import com.pribetia.YisuoApplication;
import com.pribetia.customview.TitleView;
import com.pribetia.im.adapter.ContactAdapter;
import com.pribetia.im.adapter.FriendAdapter;
import com.pribetia.im.widget.Sidebar;
import com.pribetia.model.Result;
import com.pribetia.model.User;
import com.pribetia.network.response.GsonParser;
import com.pribetia.utils.NetWorkStateUtil;
import com.pribetia.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FriendListActivity extends Activity {
    /**
     * Receives one separator per header group and one item per user, and its rows line up position
     * by position with contactRows.
     */
    MyCustomAdapter adapter;
    ListView listview;
    private ContactAdapter adp;
    private FriendAdapter mAdapter;
    /**
     * 好友列表
     */
    public List<User> contactList;
    /**
     * 好友头像昵称
     */
    public Map<String, User> users;
    /**
     * 通讯录展示,段标题
     */
    public static List<User> contactRows;

    /**
     * Scratch list of the users being laid out: filterUsers clears it before each search, and the
     * network response appends to it.
     */
    ArrayList<User> newValues;
    private Sidebar mSidebar;

    private TitleView mTitleView;
    private String[] string = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z"};
    
    EditText mQuery;
    ImageButton mClearSearch;
    private InputMethodManager mInputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        newValues = new ArrayList<User>();

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mTitleView = (TitleView) findViewById(R.id.titleView_myFriendFragment);
        mTitleView.setTitle("@好友");

        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right title button closes the screen with result code 0, the same value as
        // RESULT_CANCELED, and an empty intent.
        mTitleView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(0, intent);
                finish();
            }
        }, R.mipmap.sureatfriend);

        listview = (ListView) findViewById(R.id.listview);
        contactList = new ArrayList<User>();
        contactRows = new ArrayList<User>();
        mSidebar = (Sidebar) findViewById(R.id.friendsidebar);
        mSidebar.setVisibility(View.GONE);

        mQuery = (EditText) findViewById(R.id.query);
        mQuery.setHint("搜索");
        mClearSearch = (ImageButton) findViewById(R.id.search_clear);
        mQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filtering runs on every change before the clear button is shown or hidden, so
                // each keystroke rebuilds the list from contactList.
                filterUsers(s);
                if (s.length() > 0) {
                    mClearSearch.setVisibility(View.VISIBLE);

                } else {
                    mClearSearch.setVisibility(View.INVISIBLE);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mClearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty query, and since every
                // nickname starts with the empty string, the full list is rebuilt before the
                // keyboard is hidden.
                mQuery.getText().clear();
                hideSoftKeyboard();
            }
        });
        adapter = new MyCustomAdapter(FriendListActivity.this, contactRows);
        listview.setAdapter(adapter);
     
        getContactList();
    }

    /**
     * Hides the keyboard only when the window's soft input mode is not already STATE_HIDDEN and
     * some view holds focus, because the window token is taken from that focused view.
     */
    private void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager
                        .HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取联系人列表
     */
    private void getContactList() {

        // 获取设置contactlist
        contactList.clear();

        // Both lists are emptied first so the load does not mix with rows from an earlier call.
        contactRows.clear();
        // 获取本地好友列表
    users = YisuoApplication.getInstance()
				.getContactList();

		// Without a connection nothing is requested and the list stays empty; with one, the access
		// token is posted and the reply parsed below.
		if (!NetWorkStateUtil.isNetworkConnected(FriendListActivity.this)) {
			// 只有手机连接网络才会执行刷新,其他不进行更新
        } else {
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("access_token", UserInfoUtil.getInfo(FriendListActivity.this).value);
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post(RequestMapDev.SERVER + "yisuo/api/friend/list.mapi", ajaxParams,
                    new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            TypeToken<Result> mTypeToken = new TypeToken<Result>() {
                            };
                            Result ret = GsonParser.get(s, mTypeToken.getType());
                            String lastChar;
                            // contactList now points at the parsed list, which filterUsers later
                            // searches; with a null result nothing is added and the adapter is not
                            // notified.
                            contactList = ret.result;
                            if (contactList != null) {
                                if (contactList.size() > 0) {
                                    for (int i = 0; i < contactList.size(); i++) {
                                        newValues.add(contactList.get(i));
                                    }
                                    int leng = newValues.size();
                                    Log.e("好友信息", "" + s);
                                    Log.e("leng", "" + leng);
                                    // Sectioning assumes users arrive grouped by header. The first
                                    // header opens a section here, and the loop adds a new
                                    // separator plus a blank User placeholder each time the header
                                    // changes; since lastChar already holds the first user's
                                    // header, that user gets no second separator. Example: headers
                                    // A, A, B give adapter rows separator A, user 1, user 2,
                                    // separator B, user 3, and contactRows blank, user 1, user 2,
                                    // blank, user 3. Headers A, B, A would open three sections.
                                    lastChar = newValues.get(0).header;
                                    adapter.addSeparatorItem(lastChar);
                                    contactRows.add(new User());
                                    for (int i = 0; i < leng; i++) {
                                        if (!newValues.get(i).header.equals(lastChar)) {
                                            adapter.addSeparatorItem(newValues.get(i).header);
                                            contactRows.add(new User());
                                            lastChar = newValues.get(i).header;
                                        }
                                        contactRows.add(newValues.get(i));
                                        adapter.addItem(newValues.get(i).nickname);
                                    }
                                }
                                // Called whenever the result is non-null, including an empty list.
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            // A failed request is only logged, and the list stays as it was.
                            Log.i("好友获取", "好友获取失败" + strMsg);
                        }
                    });
    }
    }
    /**
     * Refills contactList from YisuoApplication.userMap, looking entries up by the keys 0 through
     * size minus one and inserting each at the same index.
     */
    private void getFriendList() {
        contactList.clear();

        for (int i=0;i<YisuoApplication.userMap.size();i++){
            User message = YisuoApplication.userMap.get(i);
            contactList.add(i, message);
        }
    }
    /**
     * Rebuilds the sectioned list from the users in contactList whose nickname matches the query,
     * keeping their order. A user matches when the whole nickname, or any space-separated word in
     * it, starts with the query, with case counted. Example: query "mi" against "li ming" fails
     * the first check, then splits into "li" and "ming" and matches on the second word.
     */
    public void filterUsers(CharSequence s) {
        // The adapter, the match list and contactRows are cleared together so their positions stay
        // aligned after the rebuild.
        adapter.clean();//清除adapter列表
        newValues.clear();//清除搜索到的值
        contactRows.clear();//清除联系人列表

        String query = s.toString();
        int leng = contactList.size();
        User user = null;
        for (int i = 0; i < leng; i++) {
            user = contactList.get(i);
            String name = user.nickname;
            if (name.startsWith(query)) {
                newValues.add(user);
            } else {
                final String[] words = name.split(" ");
                final int wordCount = words.length;
                // Start at index 0, in case the name starts with space(s)
                for (int k = 0; k < wordCount; k++) {
                    if (words[k].startsWith(query)) {
                        newValues.add(user);
                        // Stopping at the first matching word adds each user at most once.
                        break;
                    }
                }
            }
        }
        if (newValues != null) {
            if (newValues.size() > 0) {
                String lastChar;
                int matchCount = newValues.size();
                Log.e("leng", "" + matchCount);
                // Same section layout as the network response: a separator and a blank placeholder
                // open the first group, and another pair is added on each header change.
                lastChar = newValues.get(0).header;
                adapter.addSeparatorItem(lastChar);
                contactRows.add(new User());
                for (int i = 0; i < matchCount; i++) {
                    if (!newValues.get(i).header.equals(lastChar)) {
                        adapter.addSeparatorItem(newValues.get(i).header);
                        contactRows.add(new User());
                        lastChar = newValues.get(i).header;
                    }
                    contactRows.add(newValues.get(i));
                    adapter.addItem(newValues.get(i).nickname);
                }
            }
            // Also runs with zero matches, so the emptied list is shown.
            adapter.notifyDataSetChanged();
        }
    }

}
