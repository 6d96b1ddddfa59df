/*
 * Keeps a user's profile fields and tokens in the private "userInfo" SharedPreferences file.
 * saveInfo writes a UserInfo, first wiping the file through clearInfo when asked. getInfo rebuilds
 * a UserInfo from the same keys, and clearInfo empties the file. All three reassign the static
 * sharedPreferences field, so it points at whichever instance was used last.
 */
package com.pribetia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserInfoUtil {

    private static SharedPreferences sharedPreferences;
    /**
     * Set only by saveInfo and kept after it returns; clearInfo builds its own editor.
     */
    private static SharedPreferences.Editor editor;


    /**
     * 本地存储用户信息
     */

    public static void saveInfo(Context context,UserInfo userInfo,boolean isNeedClear) {
        // With isNeedClear the file is emptied first, so only fields written below remain; without
        // it, fields left empty here keep their earlier stored values.
        if(isNeedClear){
            clearInfo(context);
        }
        sharedPreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        // userInfo must not be null. Each field is written only when it is non-null and non-empty,
        // so an empty string never overwrites a stored value.
        if(!TextUtils.isEmpty(userInfo.userName)){
            editor.putString("userName", userInfo.userName);
        }
        if(!TextUtils.isEmpty(userInfo.passWord)){
            editor.putString("passWord", userInfo.passWord);

        }
        if(!TextUtils.isEmpty(userInfo.value)){
            editor.putString("value", userInfo.value);

        }
        if(!TextUtils.isEmpty(userInfo.id)){
            editor.putString("id",userInfo.id);
        }
        if(!TextUtils.isEmpty(userInfo.nickName)){
            editor.putString("nickName",userInfo.nickName);
        }
        if(!TextUtils.isEmpty(userInfo.picture)){
            editor.putString("picture",userInfo.picture);
        }
        if(!TextUtils.isEmpty(userInfo.profession)){
            editor.putString("profession",userInfo.profession);
        }
        if(!TextUtils.isEmpty(userInfo.companyName)){
            editor.putString("companyName",userInfo.companyName);
        }
        if(!TextUtils.isEmpty(userInfo.description)){
            editor.putString("description",userInfo.description);
        }
        if(!TextUtils.isEmpty(userInfo.expiration)){
            editor.putString("expiration",userInfo.expiration);
        }
        if(!TextUtils.isEmpty(userInfo.refreshToken)){
            editor.putString("refreshToken",userInfo.refreshToken);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getInfo call right after already sees these values.
        editor.apply();
    }




    /**
     * 获取用户信息
     */
    public static UserInfo getInfo(Context context) {
        sharedPreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();
        // Missing keys read as empty strings, so the fields set here are never null.
        userInfo.userName=sharedPreferences.getString("userName", "");
        userInfo.passWord = sharedPreferences.getString("passWord", "");
        userInfo.value = sharedPreferences.getString("value", "");
        userInfo.id = sharedPreferences.getString("id", "");
        userInfo.picture=sharedPreferences.getString("picture", "");
        userInfo.nickName=sharedPreferences.getString("nickName", "");
        userInfo.profession=sharedPreferences.getString("profession", "");
        userInfo.companyName=sharedPreferences.getString("companyName", "");
        userInfo.description=sharedPreferences.getString("description", "");
        userInfo.expiration=sharedPreferences.getString("expiration", "");
        userInfo.refreshToken=sharedPreferences.getString("refreshToken", "");

        return userInfo;
    }


    public static void clearInfo(Context context) {
        sharedPreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }



    /**
     * chatPassword is neither saved by saveInfo nor read by getInfo, so it stays null on objects
     * returned by getInfo.
     */
    public static class UserInfo {
        public String userName;
        public String passWord;
        public String value;
        public String id;
        public String picture;
        public String nickName;
        public String profession;
        public String companyName;
        public String description;
        public String expiration;
        public String refreshToken;
        public String chatPassword;
    }
}
