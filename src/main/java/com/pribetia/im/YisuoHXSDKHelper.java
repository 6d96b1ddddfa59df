/*
 * Stores the chat account's id and password in a private SharedPreferences file, and exposes the
 * app-wide contact map held in the static YisuoApplication.userMap. onInit must run before any id
 * or password call, because it creates the preferences those calls read. Logout is passed straight
 * to EMChatManager with the caller's callback.
 */
package com.pribetia.im;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.pribetia.YisuoApplication;
import com.pribetia.model.User;

import java.util.Map;

/**
 * 环信的帐号与联系人：联系人就是 YisuoApplication.userMap
 */
public class YisuoHXSDKHelper {
    private static final String PREF_USERNAME = "username";
    private static final String PREF_PASSWORD = "pwd";
    private SharedPreferences preferences;

    public void onInit(Context context) {
        preferences = context.getSharedPreferences("hx_account", Context.MODE_PRIVATE);
    }

    public Map<String, User> getContactList() {
        return YisuoApplication.userMap;
    }

    public void setContactList(Map<String, User> contactList) {
        YisuoApplication.userMap = contactList;
    }

    public String getHXId() {
        // Returns null until an id has been stored.
        return preferences.getString(PREF_USERNAME, null);
    }

    public void setHXId(String hxId) {
        preferences.edit().putString(PREF_USERNAME, hxId).commit();
    }

    public String getPassword() {
        return preferences.getString(PREF_PASSWORD, null);
    }

    public void logout(EMCallBack callback) {
        EMChatManager.getInstance().logout(callback);
    }
}
