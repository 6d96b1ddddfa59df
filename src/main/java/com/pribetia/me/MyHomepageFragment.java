/*
 * Builds the personal home screen: a child MyInfoFragment in a container, plus five entries whose
 * clicks all go to one onClick switch on the view id. Four entries open activities. The logout
 * entry calls the application's logout and, only on success, opens the login screen in a fresh
 * task and finishes the host activity. updatePhoto reaches the same child through the child
 * fragment manager, so it works only after onCreateView has added it.
 */
package com.pribetia.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.EMCallBack;
import com.pribetia.R;
import com.pribetia.YisuoApplication;
import com.pribetia.baseui.BaseFragment;
import com.pribetia.circle.MyFriendActivity;
import com.pribetia.circle.PersonalMessageActivity;
import com.pribetia.login.LoginActivity;

/**
 * 我的主页：个人资料（MyInfoFragment）和我的作品、发布作品、我的动态、通讯录、退出登录
 */
public class MyHomepageFragment extends BaseFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_homepage, null);
        view.findViewById(R.id.myArtworks).setOnClickListener(this);
        view.findViewById(R.id.releaseArtwork).setOnClickListener(this);
        view.findViewById(R.id.myPosts).setOnClickListener(this);
        view.findViewById(R.id.myFriends).setOnClickListener(this);
        view.findViewById(R.id.logout).setOnClickListener(this);
        FragmentManager fm = getChildFragmentManager();
        // The child is added only when the container is empty, because after recreation the child
        // fragment manager restores the existing MyInfoFragment and an unconditional add would
        // stack a second one.
        if (fm.findFragmentById(R.id.myInfoContainer) == null) {
            fm.beginTransaction().add(R.id.myInfoContainer, new MyInfoFragment()).commit();
        }
        return view;
    }

    /**
     * 头像上传后刷新个人资料中的头像
     */
    public void updatePhoto() {
        ((MyInfoFragment) getChildFragmentManager().findFragmentById(R.id.myInfoContainer)).updatePhoto();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myArtworks:
                startActivity(new Intent(getActivity(), MyArtworkActivity.class));
                break;
            case R.id.releaseArtwork:
                startActivity(new Intent(getActivity(), ReleaseArtworkActivity.class));
                break;
            case R.id.myPosts:
                // The "type" extra set to "personal" tells PersonalMessageActivity which posts to
                // show.
                Intent intent = new Intent(getActivity(), PersonalMessageActivity.class);
                intent.putExtra("type", "personal");
                startActivity(intent);
                break;
            case R.id.myFriends:
                startActivity(new Intent(getActivity(), MyFriendActivity.class));
                break;
            case R.id.logout:
                YisuoApplication.getInstance().logout(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // The success callback moves its work onto the UI thread before it starts
                        // an activity or finishes one.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent login = new Intent(getActivity(), LoginActivity.class);
                                // NEW_TASK with CLEAR_TASK empties the back stack, so pressing
                                // back on the login screen cannot return to the logged-in screens.
                                login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(login);
                                getActivity().finish();
                            }
                        });
                    }

                    // On error nothing happens and the user stays on this screen, still logged in
                    // as far as the UI shows.
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
                break;
        }
    }
}
