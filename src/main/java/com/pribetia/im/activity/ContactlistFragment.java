/*
 * Builds the contacts screen. It copies the application's contact map into a list, sorts it by
 * header letter and display name, and puts the two special entries on top. It then hands the list
 * to ContactAdapter, whose sections the Sidebar uses to jump. The title bar's back button finishes
 * the host activity, and its right button opens AddFriendActivity. The list is built only when the
 * view is created.
 */
package com.pribetia.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pribetia.R;
import com.pribetia.YisuoApplication;
import com.pribetia.circle.AddFriendActivity;
import com.pribetia.customview.TitleView;
import com.pribetia.im.adapter.ContactAdapter;
import com.pribetia.im.widget.Sidebar;
import com.pribetia.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 通讯录:申请与通知、群聊,以及按首字母分组的好友
 */
public class ContactlistFragment extends Fragment {

    /**
     * Backs the adapter directly, so refilling it in place keeps the adapter pointing at the same
     * list.
     */
    private List<User> contactList = new ArrayList<User>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        TitleView titleView = (TitleView) view.findViewById(R.id.titleView_contactList);
        titleView.setTitle("通讯录");
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddFriendActivity.class));
            }
        }, R.mipmap.add_friend);

        // Must run before the adapter is created so that the first draw already shows the sorted
        // contacts.
        getContactList();
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(new ContactAdapter(getActivity(), R.layout.row_contact, contactList));
        ((Sidebar) view.findViewById(R.id.sidebar)).setListView(listView);
        return view;
    }

    /**
     * 按首字母("#"最后)和名字排序,"群聊"与"申请与通知"在最前
     */
    private void getContactList() {
        contactList.clear();
        Map<String, User> users = YisuoApplication.getInstance().getContactList();
        for (Map.Entry<String, User> entry : users.entrySet()) {
            // The two special entries are held back so the sort cannot move them; they are put at
            // the front afterwards.
            if (!entry.getKey().equals("item_new_friends") && !entry.getKey().equals("item_groups")) {
                contactList.add(entry.getValue());
            }
        }
        Collections.sort(contactList, new Comparator<User>() {
            @Override
            public int compare(User lhs, User rhs) {
                // Mapping "#" to "{" sorts it after every letter, since "{" follows both "Z" and
                // "z" in character order; headers "#" and "B" compare as "{" against "B", so "B"
                // comes first.
                String l = lhs.getHeader().equals("#") ? "{" : lhs.getHeader();
                String r = rhs.getHeader().equals("#") ? "{" : rhs.getHeader();
                if (!l.equals(r)) {
                    return l.compareTo(r);
                }
                // Within one letter, name() picks the nick, or the username when the nick is
                // empty.
                return name(lhs).compareTo(name(rhs));
            }
        });
        if (users.containsKey("item_groups")) {
            // Groups is inserted at index 0 before new friends is, so the final order is new
            // friends, groups, then the sorted contacts.
            contactList.add(0, users.get("item_groups"));
        }
        if (users.containsKey("item_new_friends")) {
            contactList.add(0, users.get("item_new_friends"));
        }
    }

    private static String name(User user) {
        return TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick();
    }
}
