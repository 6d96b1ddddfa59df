/*
 * A plain ArrayAdapter of users that adds no behaviour; ArrayAdapter's default rows come from the
 * given resource.
 */
package com.pribetia.im.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pribetia.model.User;

import java.util.List;

/**
 * 好友列表适配器
 */
public class FriendAdapter extends ArrayAdapter<User> {

    public FriendAdapter(Context context, int resource, List<User> objects) {
        super(context, resource, objects);
    }
}
