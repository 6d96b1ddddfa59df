/*
 * Adapts a list of User items into rows built from list_item_add_friend, reusing recycled rows
 * through a ViewHolder kept in the row's tag and showing each user's name. Each row's add button
 * gets a listener that builds an Intent for FriendRequestActivity with the row user's id under the
 * "friendId" extra.
 */
package com.pribetia.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.pribetia.R;
import com.pribetia.circle.FriendRequestActivity;
import com.pribetia.model.User;

import java.util.List;

public class AddFriendAdapter extends ArrayAdapter<User> {

	LayoutInflater layoutInflater;
	/**
	 * Overwritten on every getView call, so it holds only the last bound item; the click listener
	 * re-reads getItem(position) instead of using it.
	 */
	User user;
	public AddFriendAdapter(Context context, int resource, List<User> objects) {
		super(context, resource, objects);
		layoutInflater = LayoutInflater.from(context);
	}
	class ViewHolder{
		TextView userName;
		ImageView userPhoto;
		Button userAdd;
		ViewAnimator viewAnimator;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views looked up once, then cached in the tag for later reuse.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_add_friend, null);
			holder = new ViewHolder();
			holder.userAdd = (Button) convertView.findViewById(R.id.btn_userAdd);
			holder.userName = (TextView) convertView.findViewById(R.id.txt_userName);
			holder.userPhoto = (ImageView)convertView.findViewById(R.id.iv_userPhoto);
			holder.viewAnimator = (ViewAnimator)convertView.findViewById(R.id.addFriend_viewAnimator);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		user = getItem(position);
		holder.userName.setText(user.name);
		holder.userAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 用户申请添加好友
				Intent intent=new Intent(getContext(), FriendRequestActivity.class);
				intent.putExtra("friendId", getItem(position).id);
			}
		});
		return convertView;
	}

}
