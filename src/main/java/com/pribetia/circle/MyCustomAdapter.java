/*
 * Adapter for a friend picker that mixes letter header rows and check-box rows in one flat list.
 * Callers fill it with addSeparatorItem and addItem in display order. Each header's position is
 * remembered so getItemViewType can tell the two row kinds apart. Check state lives on the User
 * objects, looked up by the same position as the row text.
 */
package com.pribetia.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pribetia.R;
import com.pribetia.model.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @好友列表:段标题(首字母)与可勾选的好友行,行的位置与contactRows一一对应
 */
public class MyCustomAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    private LayoutInflater mInflater;
    private List<User> mUsers;
    private List<String> mData = new ArrayList<String>();
    /**
     * Positions in mData that are headers, e.g. addSeparatorItem("A") then addItem("Ann") stores 0
     * here, so row 0 is a header and row 1 is a check box.
     */
    private Set<Integer> mSeparators = new HashSet<Integer>();

    public MyCustomAdapter(Context context, List<User> users) {
        mInflater = LayoutInflater.from(context);
        mUsers = users;
    }

    public void addItem(String item) {
        mData.add(item);
    }

    public void addSeparatorItem(String item) {
        // The size is read before the add, so it equals the index the header is about to take.
        mSeparators.add(mData.size());
        mData.add(item);
    }

    /**
     * Clears rows and header positions together; mUsers is left as it is.
     */
    public void clean() {
        mData.clear();
        mSeparators.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return mSeparators.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Two recycled view kinds, so a header view is never handed back for a check-box row.
        return 2;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_SEPARATOR) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_friend_header, parent, false);
            }
            ((TextView) convertView).setText(mData.get(position));
            return convertView;
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_friend_check, parent, false);
        }
        // mUsers must line up with mData index by index, because the same position reads both
        // lists.
        final User user = mUsers.get(position);
        CheckBox checkBox = (CheckBox) convertView;
        // Drops the old listener first, because setChecked on a recycled view would otherwise fire
        // it and write this row's state into the previous row's User.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(mData.get(position));
        checkBox.setChecked(user.ischecked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                user.ischecked = isChecked;
            }
        });
        return convertView;
    }
}
