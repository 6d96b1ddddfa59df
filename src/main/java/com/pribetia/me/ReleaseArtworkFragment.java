/*
 * Shows the release screen, whose record button opens the recorder with a plain startActivity, so
 * no result ever comes back here. onBackPressed finishes the host activity.
 */
package com.pribetia.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribetia.R;
import com.pribetia.baseui.BaseFragment;
import com.pribetia.me.MediaRecord.FFmpegRecorderActivity;

/**
 * 发布作品：录制作品视频（录好后录像界面进入预览发布界面）
 */
public class ReleaseArtworkFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_release_artwork, null);
        view.findViewById(R.id.btn_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不等待结果启动录像界面即为录制作品
                startActivity(new Intent(getActivity(), FFmpegRecorderActivity.class));
            }
        });
        return view;
    }

    /**
     * This does not override a framework method, so the host must call it; it closes the whole
     * activity instead of popping this fragment.
     */
    public void onBackPressed() {
        getActivity().finish();
    }
}
