/*
 * Plays a recorded video file in a loop on a TextureView and lets the user publish it with a
 * required work name and an optional description. The file path comes from the launching Intent.
 * The MediaPlayer is created in onCreate, prepared only once the texture's surface exists, and
 * released in onDestroy. Publishing makes two requests in order: the file is uploaded as a form,
 * and the server path it returns is passed to releaseWork, which posts a signed form body. The
 * progress dialog stays up across both requests and is dismissed on either failure or the final
 * success.
 */
package com.pribetia.me.MediaRecord;

import com.pribetia.network.RequestMapDev;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pribetia.R;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.customview.CustomProgressDialog;
import com.pribetia.customview.TitleView;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.utils.Md5Encrypt;
import com.pribetia.utils.ToastUtil;
import com.pribetia.utils.UserInfoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.entity.StringEntity;

/**
 * 录制视频的预览与发布界面
 */
public class FFmpegPreviewActivity extends BaseActivity implements TextureView.SurfaceTextureListener, View.OnClickListener, MediaPlayer.OnCompletionListener {

    private final static String TAG = "FFmpegPreviewActivity";

    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    /**
     * Local file path from the "path" extra; it is both the player's data source and the file that
     * is uploaded.
     */
    private String path;
    private TitleView mTitleView;
    private EditText mEtDesc;
    private EditText mEtWorkName;
    private Button mRelease;
    private Button mCancel;
    private String imagePath;
    private String mDescription;
    private ImageView imagePlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ffmpeg_preview);
        mTitleView = (TitleView) findViewById(R.id.titleView);
        mEtDesc = (EditText) findViewById(R.id.et_add_content);
        mEtWorkName = (EditText) findViewById(R.id.et_workName);
        mRelease = (Button) findViewById(R.id.play_next);
        mRelease.setOnClickListener(this);

        mTitleView.setTitle(getResources().getString(R.string.releaseArtwork));
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });


        textureView = (TextureView) findViewById(R.id.preview_video);
        textureView.setSurfaceTextureListener(this);
        textureView.setOnClickListener(this);
        path = getIntent().getStringExtra("path");
        imagePath = getIntent().getStringExtra("imagePath");
        imagePlay = (ImageView) findViewById(R.id.previre_play);
        imagePlay.setOnClickListener(this);
        // The player is created here but cannot be prepared yet, because onSurfaceTextureAvailable
        // has to supply a Surface first.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    protected void onStop() {
        // Pauses when the activity is hidden and shows the play icon, so the user resumes by
        // tapping it.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            imagePlay.setVisibility(View.VISIBLE);
        }
        super.onStop();
    }


    private void prepare(Surface surface) {
        try {
            // reset returns the player to idle, which setDataSource needs if this runs a second
            // time. Any failure here, such as a missing or unreadable file, only shows a toast.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(true);
            // Synchronous prepare on the calling thread. With looping on, playback restarts at the
            // end instead of stopping.
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
        } catch (Exception e) {
            ToastUtil.show(this, "无法播放视频");
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        // A new Surface wraps the texture each time it becomes available, and that Surface is
        // handed to the player.
        Surface s = new Surface(surfaceTexture);
        this.prepare(s);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // By the TextureView contract, returning false means the TextureView does not release the
        // SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_video:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    imagePlay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.previre_play:
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                // The icon is hidden even when the player was already playing.
                imagePlay.setVisibility(View.GONE);
                break;
            case R.id.play_next:
                // Only the work name is required; the description may be left empty.
                if (TextUtils.isEmpty(mEtWorkName.getText())) {
                    ToastUtil.show(FFmpegPreviewActivity.this, "请输入作品名称！");
                } else {
                    getWorkUrl();
                }
                break;
        }
    }

    //上传视频，获取视频路径
    private void getWorkUrl() {
        // The dialog is dismissed only in the callbacks below.
        CustomProgressDialog.showDialog(getSupportFragmentManager(), "正在发布...");
        AjaxParams params = new AjaxParams();
        try {
            // If the file is missing, the trace is printed and the request is still sent without a
            // file part.
            params.put("file", new File(path));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        FinalHttpUtil.post(RequestMapDev.SERVER + "app/common/video.mapi", params,
                new AjaxCallBack<String>() {

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        SimpleResult simpleResult = null;
                        try {
                            // A parse error leaves simpleResult null, which is handled just below.
                            simpleResult = GsonParser.get(s, new TypeToken<SimpleResult>() {
                            }.getType());
                        } catch (JsonParseException e) {
                        }
                        if (simpleResult == null || simpleResult.result == null) {
                            // A bad or empty reply goes through onFailure, so the dialog is
                            // dismissed and the failure toast is shown.
                            onFailure(null, 0, s);
                            return;
                        }
                        String url = simpleResult.result;
                        // Server paths may use backslashes; for example "videos\a.mp4" becomes
                        // "videos/a.mp4" before it is sent on.
                        url = url.replace("\\", "/");
                        releaseWork(url);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        CustomProgressDialog.dismissDialog();
                        ToastUtil.show(FFmpegPreviewActivity.this, "发布失败");
                    }
                });
    }

    private void releaseWork(String videoUrl) {
        // The token goes in the query string, but it is also part of the signed text below.
        String token = "access_token=" + UserInfoUtil.getInfo(this).value;
        StringBuilder builder = new StringBuilder();
        // The desc field is added with its trailing "&" only when present, so that name always
        // follows a separator or starts the body.
        if (!TextUtils.isEmpty(mEtDesc.getText())) {
            builder.append("desc=" + mEtDesc.getText().toString() + "&");
        }
        builder.append("name=" + mEtWorkName.getText().toString());
        builder.append("&video=" + videoUrl);
        String body = builder.toString();
        // The MD5 covers the token plus the body in this exact field order. For example, with body
        // "name=A&video=v/a.mp4", the signed text is "access_token=T&name=A&video=v/a.mp4" and the
        // sent body is "name=A&video=v/a.mp4&sign=<md5>".
        String sign = Md5Encrypt.md5(token + "&" + body);
        String param = body + "&sign=" + sign;
        try {
            // Encodes the body as UTF-8 bytes, so non-ASCII names and descriptions reach the
            // server in that encoding.
            StringEntity stringEntity = new StringEntity(param, "UTF-8");
            stringEntity.setContentType("application/x-www-form-urlencoded");
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post(RequestMapDev.SERVER + "app/api/sec/personalWork/add.mapi?" + token, stringEntity,
                    "application/x-www-form-urlencoded", new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            CustomProgressDialog.dismissDialog();
                            ToastUtil.show(FFmpegPreviewActivity.this, "发布成功");
                            // Success closes the preview without returning to the recorder.
                            finish();
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            CustomProgressDialog.dismissDialog();
                            ToastUtil.show(FFmpegPreviewActivity.this, "发布失败");
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops playback, reopens the recorder and finishes this activity; the player itself is
     * released later in onDestroy.
     */
    private void stop() {
        mediaPlayer.stop();
        Intent intent = new Intent(this, FFmpegRecorderActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The system back key does the same as the title bar's back button.
     */
    @Override
    public void onBackPressed() {
        stop();
    }

    @Override
    protected void onDestroy() {
        // Releases the player's native resources; the player must not be used after this.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Shows the play icon again when playback completes.
        imagePlay.setVisibility(View.VISIBLE);
    }

    /**
     * Shape of the upload reply, which Gson fills by field name; result holds the server-side
     * video path.
     */
    private class SimpleResult {
        public String result;
    }

}
