/*
 * Records camera video with sound to an MP4 under the app's external movies folder, started and
 * stopped by one button. The length is capped by one of two static limits. Stopping, by the button
 * or on reaching the cap, saves a JPEG thumbnail beside the video. The video and thumbnail paths
 * are then either returned to the caller as the result or passed to FFmpegPreviewActivity.
 * mMediaRecorder is non-null only while a recording is running, which is how onClick tells start
 * from stop.
 */
package com.pribetia.me.MediaRecord;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.pribetia.R;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录制视频:发朋友圈时返回视频与缩略图,发布作品时进入预览界面
 */
public class FFmpegRecorderActivity extends BaseActivity implements View.OnClickListener, MediaRecorder.OnInfoListener {
    /**
     * Seconds, set from outside; this is the cap for recordings started with
     * startActivityForResult, while maxArtWorkVideoSec caps the rest.
     */
    public static float maxStatusVideoSec;
    public static float maxArtWorkVideoSec;

    private SurfaceView mSurfaceView;
    private Button mBtnRecord;
    private MediaRecorder mMediaRecorder;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ffmpeg_recorder);
        mSurfaceView = (SurfaceView) findViewById(R.id.sv_recorder_preview);
        mBtnRecord = (Button) findViewById(R.id.btn_recorder_record);
        mBtnRecord.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mMediaRecorder == null) {
            startRecord();
        } else {
            stopRecord();
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stopRecord();
        }
    }

    private void startRecord() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        path = new File(dir, new SimpleDateFormat("'VID'_yyyyMMdd_HHmmss").format(new Date()) + ".mp4").getAbsolutePath();
        //发朋友圈(需要返回结果)与发布作品的时长上限不同
        float maxSec = getCallingActivity() != null ? maxStatusVideoSec : maxArtWorkVideoSec;
        mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setOutputFile(path);
            mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            // For example, 15.5 seconds becomes 15500 ms; reaching it delivers
            // MAX_DURATION_REACHED to onInfo, which stops the recording.
            mMediaRecorder.setMaxDuration((int) (maxSec * 1000));
            mMediaRecorder.setOnInfoListener(this);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mBtnRecord.setText("停止");
        } catch (Exception e) {
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
            ToastUtil.show(this, "无法录制视频");
        }
    }

    private void stopRecord() {
        mMediaRecorder.stop();
        mMediaRecorder.release();
        mMediaRecorder = null;
        // Swaps the ".mp4" extension, so ".../VID_x.mp4" becomes ".../VID_x.jpg".
        String imagePath = path.substring(0, path.length() - 4) + ".jpg";
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumb == null) {
            // A blank 320×240 image is used when no frame can be extracted, so the write below
            // still has a bitmap to compress.
            thumb = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);
        }
        try {
            FileOutputStream out = new FileOutputStream(imagePath);
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, FFmpegPreviewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("imagePath", imagePath);
        // Started for a result, the intent only carries the two paths back; otherwise it opens the
        // preview screen.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, intent);
        } else {
            startActivity(intent);
        }
        // The recorder screen closes in both cases.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases a recorder that is still running when the screen is destroyed.
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
        }
        super.onDestroy();
    }
}
