/*
 * Hosts the contact list screen by placing a ContactlistFragment in its container. The fragment is
 * added only when the container is empty, so after a recreation the restored fragment is reused
 * instead of a second one being stacked on it.
 */
package com.pribetia.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.pribetia.R;
import com.pribetia.im.activity.ContactlistFragment;

/**
    通讯录
 */
public class MyFriendActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.container_fragment_my_friend);
        if (fragment == null) {
            fragment = new ContactlistFragment();
            fm.beginTransaction().add(R.id.container_fragment_my_friend, fragment).commit();
        }
    }
}
