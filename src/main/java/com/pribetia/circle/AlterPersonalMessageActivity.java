/*
 * Edits one profile field, picked by the "type" extra, with the "value" extra as starting text.
 * When the title bar's right button is tapped, non-empty text within that field's length limit is
 * written into a static field of MyInfoFragment and stored locally. The whole profile is then
 * uploaded through sendpersonalmessage, and the activity finishes with a result code specific to
 * that field. Static fields on MyInfoFragment, MyHomePageActivity and FriendCircleActivity provide
 * the other profile values for each upload, so they must already hold current data.
 */
package com.pribetia.circle;

import com.pribetia.network.RequestMapDev;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pribetia.R;
import com.pribetia.customview.TitleView;
import com.pribetia.me.MyHomePageActivity;
import com.pribetia.me.MyInfoFragment;
import com.pribetia.utils.Md5Encrypt;
import com.pribetia.utils.UserInfoUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AlterPersonalMessageActivity extends FragmentActivity {

    @InjectView(R.id.messagealter)
    EditText messagealter;

    @InjectView(R.id.friendCirceActivity_titleView)
    TitleView mTitleView;
    String message;
    String type;
    String value;
    /**
     * Preference file "preferences" holds occupation, company and introduction under "zhiye",
     * "gongzuodanwei" and "jianjie". The nickname is saved through UserInfoUtil instead.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_personal_message);
        ButterKnife.inject(this);
        sharedPreferences = getSharedPreferences("preferences",MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The launching intent must carry extras with both keys, because type is dereferenced on
        // every button tap.
        type = getIntent().getExtras().getString("type");
        value = getIntent().getExtras().getString("value");
        messagealter.setText(value);
        mTitleView.setTitle("修改信息");
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlterPersonalMessageActivity.this.finish();
            }
        });

        mTitleView.setOnRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The type is fixed for the activity's life, so at most one of the four blocks
                // below matches. A type outside the four does nothing.
                if(type.equals("nikename")) {
                    if (!messagealter.getText().toString().equals("") && messagealter.getText().toString() != null){
                        // length() counts UTF-16 units, so each Chinese character counts as one. A
                        // 19-character nickname is rejected with a toast and the screen stays
                        // open.
                        if (messagealter.getText().toString().length() > 18){
                            Toast.makeText(AlterPersonalMessageActivity.this, "输入信息太长，应在18字以内", Toast.LENGTH_SHORT).show();
                        }else {
                            // The static field is updated before the upload so that the request
                            // carries the new name alongside the other fields' current values.
                            MyInfoFragment.name = messagealter.getText().toString();
                            Intent intent = new Intent();
                            intent.putExtra("type", message);
                            //更新个人名字到本地配置文件
                            UserInfoUtil.UserInfo userInfo = new UserInfoUtil.UserInfo();
                            userInfo.nickName = MyInfoFragment.name;
                            UserInfoUtil.saveInfo(AlterPersonalMessageActivity.this, userInfo, false);
                            sendpersonalmessage(MyInfoFragment.company, MyInfoFragment.introduction, MyHomePageActivity.userphoto, MyInfoFragment.name, MyInfoFragment.occupation, FriendCircleActivity.backgroundImage);
                            // Result codes identify the edited field to the caller: 2 nickname, 4
                            // occupation, 5 company, 6 introduction.
                            setResult(2, intent);
                            finish();
                        }
                    } else {
                        Toast.makeText(AlterPersonalMessageActivity.this, "请输入信息", Toast.LENGTH_SHORT).show();

                    }

                }
                if (type.equals("zhiye")){
                    if (!messagealter.getText().toString().equals("") && messagealter.getText().toString() != null){
                        if (messagealter.getText().toString().length() > 20){
                            Toast.makeText(AlterPersonalMessageActivity.this, "输入信息太长，应在20字以内", Toast.LENGTH_SHORT).show();
                        }else {
                            MyInfoFragment.occupation = messagealter.getText().toString();
                            Intent intent = new Intent();
                            intent.putExtra("type", message);
                            editor.putString("zhiye",MyInfoFragment.occupation);
                            // commit writes synchronously, so the value is on disk before finish.
                            editor.commit();
                            sendpersonalmessage(MyInfoFragment.company, MyInfoFragment.introduction, MyHomePageActivity.userphoto, MyInfoFragment.name, MyInfoFragment.occupation, FriendCircleActivity.backgroundImage);
                            setResult(4,intent);
                            finish();
                        }
                    } else {
                        Toast.makeText(AlterPersonalMessageActivity.this, "请输入信息", Toast.LENGTH_SHORT).show();
                    }
                }
                if(type.equals("gongzuodanwei")){
                    if (!messagealter.getText().toString().equals("") && messagealter.getText().toString() != null){
                        if (messagealter.getText().toString().length() > 50){
                            Toast.makeText(AlterPersonalMessageActivity.this, "输入信息太长，应在50字以内", Toast.LENGTH_SHORT).show();
                        }else {
                            MyInfoFragment.company = messagealter.getText().toString();
                            Intent intent = new Intent();
                            intent.putExtra("type", message);
                            editor.putString("gongzuodanwei", MyInfoFragment.company);
                            editor.commit();
                            sendpersonalmessage(MyInfoFragment.company, MyInfoFragment.introduction, MyHomePageActivity.userphoto, MyInfoFragment.name, MyInfoFragment.occupation, FriendCircleActivity.backgroundImage);
                            setResult(5,intent);
                            finish();
                        }
                    } else {
                        Toast.makeText(AlterPersonalMessageActivity.this, "请输入信息", Toast.LENGTH_SHORT).show();
                    }

                }
                if (type.equals("jianjie")){
                    if (!messagealter.getText().toString().equals("") && messagealter.getText().toString() != null){
                        if (messagealter.getText().toString().length() > 200){
                            Toast.makeText(AlterPersonalMessageActivity.this, "输入信息太长，应在200字以内", Toast.LENGTH_SHORT).show();
                        }else {
                            MyInfoFragment.introduction = messagealter.getText().toString();
                            Intent intent = new Intent();
                            intent.putExtra("type", message);
                            editor.putString("jianjie",MyInfoFragment.introduction);
                            editor.commit();
                            sendpersonalmessage(MyInfoFragment.company, MyInfoFragment.introduction, MyHomePageActivity.userphoto, MyInfoFragment.name, MyInfoFragment.occupation,FriendCircleActivity.backgroundImage);
                            setResult(6,intent);
                            finish();
                        }
                    } else {
                        Toast.makeText(AlterPersonalMessageActivity.this, "请输入信息", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        },R.mipmap.sureatfriend);
    }

    /**
     * Reads the token from the "userInfo" preferences key "value", defaulting to "". It then
     * builds a sign string that starts with access_token and appends each non-null, non-empty
     * field in a fixed order. For token "t", company "A" and nickname "B" the string is
     * "access_token=t&companyName=A&nickname=B", and its MD5 is sent as "sign". Every field is put
     * into the params, including the empty ones left out of the sign.
     */
    public void sendpersonalmessage(String companyName,String desc,String imgPath,String nickname,String profession,String quanBgImg){
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        String tok = sharedPreferences.getString("value", "");
        String sign = "access_token=" + tok;
        if (companyName != null && !companyName.equals("")) {
            sign = sign + "&companyName=" + companyName;
        }
        if (desc != null && !desc.equals("")) {
            sign = sign + "&desc=" + desc;
        }
        if (imgPath != null && !imgPath.equals("")) {
            sign = sign + "&imgPath=" + imgPath;
        }
        if (nickname != null && !nickname.equals("")) {
            sign = sign + "&nickname=" + nickname;
        }
        if (profession != null && !profession.equals("")) {
            sign = sign + "&profession=" + profession;
        }
        if (quanBgImg != null && !quanBgImg.equals("")) {
            sign = sign + "&quanBgImg=" + quanBgImg;
        }
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("companyName", companyName);
        ajaxParams.put("desc", desc);
        ajaxParams.put("imgPath",imgPath);
        ajaxParams.put("nickname", nickname);
        ajaxParams.put("profession", profession);
        ajaxParams.put("access_token", tok);
        ajaxParams.put("quanBgImg", quanBgImg);
        ajaxParams.put("sign", Md5Encrypt.md5(sign));
        FinalHttp finalHttp = new FinalHttp();
        // The response is only logged. The local fields and preferences have already been updated
        // whether or not the upload succeeds, and the activity has usually finished before the
        // callback runs.
        finalHttp.post(RequestMapDev.SERVER + "app/api/sec/userinfo/update.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.e("上传个人信息成功", s);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e("上传个人信息失败", strMsg);
            }
        });
    }

}
