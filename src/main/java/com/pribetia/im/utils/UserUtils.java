/*
 * Resolves user ids to User objects, display names and avatar images using the application's
 * contact data and the Picasso image loader. Avatar paths are turned into URLs as
 * RequestMapDev.SERVER plus "yisuo/" plus the stored picture, with the default_avatar drawable
 * used as placeholder or fallback.
 */
package com.pribetia.im.utils;

import com.pribetia.network.RequestMapDev;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.pribetia.R;
import com.pribetia.YisuoApplication;
import com.pribetia.model.User;
import com.pribetia.utils.UserInfoUtil;

public class UserUtils {
    /**
     * 根据id获取用户信息
     */
    public static User getUserInfo(String username) {
        // Falls back to a new User built from the id when the contact list has no entry, then
        // fills an empty nickname with the id, so a User is always returned.
        User user = YisuoApplication.getInstance().getContactList().get(username);
        if (user == null) {
            user = new User(username);
        }

        if (user != null && TextUtils.isEmpty(user.getNick())) {
            user.setNick(username);
        }
        return user;
    }

    /**
     * 设置用户头像
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        // Looks up YisuoApplication.userMap rather than getContactList as getUserInfo does; an
        // unknown id or an empty picture shows the default avatar.
        User user = YisuoApplication.userMap.get(username);
        if (user != null) {
            String username_picture = user.picture;
            if (TextUtils.isEmpty(username_picture)) {
                Picasso.with(context).load(R.mipmap.default_avatar).into(imageView);
            } else {

                Picasso.with(context).load(RequestMapDev.SERVER + "yisuo/" + username_picture).placeholder(R.mipmap.default_avatar).into(imageView);
            }
        } else {
            Picasso.with(context).load(R.mipmap.default_avatar).into(imageView);
        }

    }

    /**
     * 设置用户icon
     */
    public static void setUserIcon(Context context, String userpicture, ImageView imageView) {
        // Only a single-space string selects the default avatar; any other value, the empty string
        // included, is appended to the server path.
        if (TextUtils.equals(userpicture, " ")) {
            Picasso.with(context).load(R.mipmap.default_avatar).into(imageView);
        } else {
            Picasso.with(context).load(RequestMapDev.SERVER + "yisuo/" + userpicture).placeholder(R.mipmap.default_avatar).into(imageView);
        }
    }

    /**
     * 设置本人的头像
     */
    public static void setMyIcon(Context context, String id, ImageView imageView) {
        UserInfoUtil.UserInfo userInfo = UserInfoUtil.getInfo(context);
        String userpicture = userInfo.picture;
        if (TextUtils.equals(userpicture, " ")) {
            Picasso.with(context).load(R.mipmap.default_avatar).into(imageView);
        } else {
            Picasso.with(context).load(RequestMapDev.SERVER + "yisuo/" + userpicture).placeholder(R.mipmap.default_avatar).into(imageView);

        }
    }

    /**
     * 将用户id转成昵称
     */
    public static String idToName(String id) {
        User user = YisuoApplication.userMap.get(id);
        String name = "";
        if (user != null) {
            name = user.nickname;
            // An unknown id and an empty nickname both fall back to the id itself.
            if (TextUtils.isEmpty(name)) {
                name = id;
            }
        } else {
            name = id;
        }
        return name;
    }

}
