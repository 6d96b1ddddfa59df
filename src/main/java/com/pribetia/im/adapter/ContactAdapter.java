/*
 * Shows each contact row with a default avatar, the nick or username, and a letter header only
 * where a new letter starts. As a SectionIndexer it collects section letters and their first
 * positions from the items' headers in list order. It therefore relies on the list already being
 * grouped by letter. getSections must run before getPositionForSection, because only getSections
 * fills the positions list.
 */
package com.pribetia.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pribetia.R;
import com.pribetia.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人列表,同一首字母的第一行显示字母
 */
public class ContactAdapter extends ArrayAdapter<User> implements SectionIndexer {

    private int res;
    private LayoutInflater layoutInflater;
    /**
     * Parallel lists: sections.get(i) is a letter and positions.get(i) is the first row with that
     * letter.
     */
    private List<String> sections = new ArrayList<String>();
    private List<Integer> positions = new ArrayList<Integer>();

    public ContactAdapter(Context context, int resource, List<User> objects) {
        super(context, resource, objects);
        res = resource;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(res, parent, false);
        }
        TextView header = (TextView) convertView.findViewById(R.id.header);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        User user = getItem(position);
        String letter = user.getHeader();
        // A header shows on the first row and wherever the letter differs from the row above; rows
        // with an empty header never show one.
        if (!TextUtils.isEmpty(letter) && (position == 0 || !letter.equals(getItem(position - 1).getHeader()))) {
            header.setVisibility(View.VISIBLE);
            header.setText(letter);
        } else {
            header.setVisibility(View.GONE);
        }
        name.setText(TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick());
        avatar.setImageResource(R.mipmap.default_avatar);
        return convertView;
    }

    @Override
    public Object[] getSections() {
        sections.clear();
        positions.clear();
        for (int i = 0; i < getCount(); i++) {
            String letter = getItem(i).getHeader();
            // Only a letter's first occurrence counts, so headers A, A, B give sections A and B at
            // positions 0 and 2.
            if (!TextUtils.isEmpty(letter) && !sections.contains(letter)) {
                sections.add(letter);
                positions.add(i);
            }
        }
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Indexes into the positions built by the most recent getSections call.
        return positions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
