/*
 * Bottom dialog that offers short video recording, taking a photo or picking local images. Each
 * choice starts its screen for a result with its own request code and then dismisses the dialog.
 * The photo choice first records in sCurrentUri where the camera should write, so the picture can
 * be found after the camera returns.
 */
package com.pribetia.circle;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.pribetia.R;
import com.pribetia.me.MediaRecord.FFmpegRecorderActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发表朋友圈的底部对话框:小视频、拍照、相册
 */
public class SendContentDialogFragment extends DialogFragment implements View.OnClickListener {

    /** 拍照时图片的地址 **/
    public static Uri sCurrentUri;

    /**
     * Request codes 0, 1 and 2 tell the three launched screens apart in the result.
     */
    private static final int REQUEST_VIDEO = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICTURE = 2;

    /** 无论 show 为何，都显示全部选项 */
    public static SendContentDialogFragment newInstance(String show) {
        return new SendContentDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the view goes into the Dialog built below.
        View view = getActivity().getLayoutInflater().inflate(R.layout.mediadialog, null);
        view.findViewById(R.id.tv_sendContentDialogFragment_video).setOnClickListener(this);
        view.findViewById(R.id.tv_sendContentDialogFragment_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_sendContentDialogFragment_picture).setOnClickListener(this);
        view.findViewById(R.id.tv_sendContentDialogFragment_cancel).setOnClickListener(this);
        Dialog dialog = new Dialog(getActivity(), R.style.AlertDialog_AppCompat_Light);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // A transparent background, bottom gravity, and full width with wrapped height make the
        // dialog sit along the bottom edge; the animation style applies on show and hide.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.mystyle);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sendContentDialogFragment_video:
                startActivityForResult(new Intent(getActivity(), FFmpegRecorderActivity.class), REQUEST_VIDEO);
                break;
            case R.id.tv_sendContentDialogFragment_photo:
                // The app's own pictures folder on external storage.
                File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // The name is IMG_ plus the current time to the second and .jpg, so two photos
                // taken within the same second get the same name.
                String name = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                // Kept static so the host can read where the photo went once the camera returns.
                sCurrentUri = Uri.fromFile(new File(dir, name));
                Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, sCurrentUri);
                startActivityForResult(takePhoto, REQUEST_CAMERA);
                break;
            case R.id.tv_sendContentDialogFragment_picture:
                startActivityForResult(new Intent(getActivity(), LocalImageActivity.class), REQUEST_PICTURE);
                break;
            default:
                break;
        }
        // Runs for every click, cancel included.
        dismiss();
    }
}
