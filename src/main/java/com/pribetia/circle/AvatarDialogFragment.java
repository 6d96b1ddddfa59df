/*
 * Shows a title-less dialog with camera, album and cancel buttons. Camera starts a capture intent
 * told to write its picture to a fixed file in the external storage root. Album starts a pick
 * intent limited to images.
 */
package com.pribetia.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribetia.R;

import java.io.File;

/**
 * 选择头像：拍照或从相册中选择，结果由所在的 Activity 处理
 */
public class AvatarDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Public so other code can find the captured picture; each capture overwrites this same file.
     */
    public static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

    /** 无论 type 为何，都显示全部选项 */
    public static AvatarDialogFragment newInstance(String type) {
        return new AvatarDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and drops only the title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avatar_dialog, container, false);
        view.findViewById(R.id.btn_camera).setOnClickListener(this);
        view.findViewById(R.id.btn_album).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera app save the full image at this URI rather than
                // return a small copy in the result.
                camera.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
                startActivityForResult(camera, PHOTO_REQUEST_CAMERA);
                break;
            case R.id.btn_album:
                Intent album = new Intent(Intent.ACTION_PICK);
                album.setType("image/*");
                startActivityForResult(album, PHOTO_REQUEST_GALLERY);
                break;
        }
        // Runs for every button; cancel has no case of its own and only reaches this dismiss.
        dismiss();
    }
}
