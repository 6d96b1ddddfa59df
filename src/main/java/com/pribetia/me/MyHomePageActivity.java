/*
 * Changes the user's avatar. A child fragment starts the camera or gallery, and the result comes
 * back here and is sent to the system crop screen. The cropped bitmap is saved as a JPEG under a
 * fixed folder, uploaded, and the image path the server returns is posted with the profile fields
 * to the user-info update. When that update succeeds, the path is stored in userphoto and the user
 * info, and the hosted fragment is asked to redraw the photo. onCreate also loads saved profile
 * strings into MyInfoFragment's static fields, which sendpic later reads.
 */
package com.pribetia.me;

import com.pribetia.network.RequestMapDev;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pribetia.R;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.circle.AvatarDialogFragment;
import com.pribetia.customview.TitleView;
import com.pribetia.model.PicUrl;
import com.pribetia.network.response.GsonParser;
import com.pribetia.utils.Md5Encrypt;
import com.pribetia.utils.UserInfoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyHomePageActivity extends BaseActivity {
    /**
     * Set only when a profile update succeeds, with backslashes turned into forward slashes; it is
     * static so other classes can read it.
     */
    public static String userphoto="";
    /**
     * The folder is created if needed by saveMyBitmap through mkdirs.
     */
    private static final String PATH = "/sdcard/test/";
    private Bitmap bitmap;
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * Request code for the crop screen that this activity starts itself, so onActivityResult
     * receives it as it was sent.
     */
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * Assigned only in the camera branch.
     */
    private File tempFile;
    private String picname="";
    /**
     * Filled from the upload response in sendpic and read again in the profile-update callback, so
     * that callback depends on the upload having run first.
     */
    PicUrl picUrl;
    private SharedPreferences sharedPreferences;
    @InjectView(R.id.titleView)
    public TitleView mTitleView;

    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_homepage);
        ButterKnife.inject(this);
         // The name is fixed once per activity instance, so every later crop in the same instance
         // overwrites the same file.
         picname=createFileName();
         sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);
         // These static fields supply the company, introduction and occupation for the second
         // profile update in sendpic.
         MyInfoFragment.occupation = sharedPreferences.getString("zhiye", "");
         MyInfoFragment.company=sharedPreferences.getString("gongzuodanwei", "");
         MyInfoFragment.introduction=sharedPreferences.getString("jianjie", "");

        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleView.setTitle(getResources().getString(R.string.me));
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.fragmentContainer) == null) {
            fm.beginTransaction().add(R.id.fragmentContainer, new MyHomepageFragment()).commit();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 从相册中选择（由子Fragment发起的请求码）
            case 131074:
                // data is null when the user backs out of the picker; in this branch only data is
                // checked, not resultCode.
                if (data != null) {
                    // 得到图片的全路径
                    Uri uri = data.getData();
                    crop(uri);
                }

                break;
            // 拍照（由子Fragment发起的请求码）
            case 131073:
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (hasSdcard()) {
                    tempFile = new File(Environment.getExternalStorageDirectory(),
                            AvatarDialogFragment.PHOTO_FILE_NAME);
                    crop(Uri.fromFile(tempFile));
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }

                break;
            case PHOTO_REQUEST_CUT:
                try {
                    // The crop intent asks for the bitmap inline in the "data" extra. If cropping
                    // is cancelled and data is null, the exception is caught and logged, so
                    // nothing is saved or uploaded.
                    bitmap = data.getParcelableExtra("data");
                    File picfile= saveMyBitmap(PATH, bitmap);
                    Log.e("图片存储路径",""+picfile);
                    sendpic(picfile);
                    tempFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    private boolean hasSdcard() {
        // Only the fully mounted state counts; a read-only card is treated as missing.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    // 裁剪图片方法实现
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Asks for a 1:1 crop scaled to 250 by 250 pixels and returned in the result intent. The
        // result arrives in the PHOTO_REQUEST_CUT branch.
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /*
     * 保存文件，文件名为当前日期
     */
    public File saveMyBitmap(String path, Bitmap mBitmap) {
        // Returns null when external storage is not mounted, and sendpic then receives null.
        File f = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fOut = null;
            File first = new File(path);
            first.mkdirs();
            // path must end with a separator; with PATH this gives /sdcard/test/ followed by the
            // picname.
            String fileName = path+picname;
            try {
                fOut = new FileOutputStream(fileName);
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The File object is built whether or not the write succeeded.
            f= new File(fileName);
        }
        return f;
    }

    public static String createFileName(){
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG becomes a literal prefix, and the time goes down to seconds. For example,
        // two names made within the same second come out identical.
        SimpleDateFormat dateFormat =  new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String fileName=dateFormat.format(date) + ".jpg";
        return fileName;
    }
    public void sendpic(File file){

        AjaxParams ap = new AjaxParams();
        try {
            //传图片参数到服务器
            ap.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        //设置post请求路径
        FinalHttp finalHttp=new FinalHttp();
        // The image goes up as a multipart field named "file".
        finalHttp.post(RequestMapDev.SERVER + "yisuo/common/image.mapi",ap, new AjaxCallBack<String>() {


            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                try {
                    picUrl=GsonParser.get(o, new TypeToken<PicUrl>(){}.getType());
                } catch (JsonParseException e) {
                    picUrl = null;
                }
                // A null parse result, a missing result field or malformed JSON counts as failure,
                // and the raw response is passed to onFailure as the message with a null
                // Throwable.
                if (picUrl == null || picUrl.result == null) {
                    onFailure(null, 0, "" + o);
                    return;
                }

                // The first update sends only the image path; the second sends the image path
                // together with the stored profile fields.
                sendpersonalmessage("", "", picUrl.result, "", "");
                sendpersonalmessage(MyInfoFragment.company,MyInfoFragment. introduction, picUrl.result, MyInfoFragment.name,MyInfoFragment.occupation);
                Log.e("上传成功iamges", ""+picUrl.result);
            }


            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);

                Log.e("上传失败", strMsg);
            }

        });
    }
    /**image 图片 imgPath
     * nickname 昵称
     * profession
     * companyName
     *desc
     *access_token*/
    public void sendpersonalmessage(String companyName,String desc,String imgPath,String nickname,String profession){
        // This replaces the field that pointed to the "preferences" file with the "userInfo" file;
        // the token is read from its "value" key.
        sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        String tok=sharedPreferences.getString("value","");

        // The signed string includes only the non-empty fields, in the fixed order companyName,
        // desc, imgPath, nickname, profession. For example, with desc "x" and image "p" it becomes
        // access_token=T&desc=x&imgPath=p, which is then hashed with MD5. The posted params carry
        // every field, empty ones included.
        String sign="access_token="+tok;
        if(companyName!=null&&!companyName.equals(""))
            sign=sign+"&companyName="+companyName;
        if(desc!=null&&!desc.equals(""))
            sign=sign+"&desc="+desc;
        if(imgPath!=null&&!imgPath.equals(""))
            sign=sign+"&imgPath="+imgPath;
        if(nickname!=null&&!nickname.equals(""))
            sign=sign+"&nickname="+nickname;
        if(profession!=null&&!profession.equals(""))
            sign=sign+"&profession="+profession;
        //新建AjaxParams对象，用于封装参数
        AjaxParams ap=new AjaxParams();

        ap.put("companyName", companyName);
        ap.put("desc",desc);
        ap.put("imgPath",imgPath);
        ap.put("nickname",nickname);
        ap.put("profession",profession);
        ap.put("access_token", tok);
        ap.put("sign", Md5Encrypt.md5(sign));

        FinalHttp finalHttp=new FinalHttp();
        finalHttp.post(RequestMapDev.SERVER + "yisuo/api/sec/userinfo/update.mapi",ap, new AjaxCallBack<String>() {


            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);

                Log.e("上传个人信息成功",o);
                // Reads the path that the upload callback stored in picUrl.
                userphoto=picUrl.result;
                // For example, a returned path a\b becomes a/b.
                userphoto=userphoto.replace("\\", "/");
                // Assumes the fragment in the container is a MyHomepageFragment, which onCreate
                // adds.
                MyHomepageFragment myHomepageFragment=(MyHomepageFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                if (myHomepageFragment != null) {
                    myHomepageFragment.updatePhoto();
                }
                UserInfoUtil.UserInfo info = new UserInfoUtil.UserInfo();
                info.picture = userphoto;
                // Only the picture is set on the new UserInfo before it is saved.
                UserInfoUtil.saveInfo(MyHomePageActivity.this, info, false);
                Log.e("userphoto图片地址",""+userphoto);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);

                Log.e("上传个人信息失败", strMsg);
            }

        });
    }
}
