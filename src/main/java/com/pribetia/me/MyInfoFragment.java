/*
 * Shows a profile page: an avatar image loaded from the server, plus text rows filled from
 * UserInfoUtil's stored info and from the static occupation, company, introduction and name
 * strings. onCreate builds the image options. onCreateView inflates the layout, binds the views
 * through ButterKnife and registers the fragment as click listener on six rows. onResume,
 * onHiddenChanged and updatePhoto reload the avatar. Clicking a row either shows
 * AvatarDialogFragment or starts AlterPersonalMessageActivity for a result, passing the row's type
 * and current text.
 */
package com.pribetia.me;

import com.pribetia.network.RequestMapDev;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribetia.R;
import com.pribetia.baseui.BaseFragment;
import com.pribetia.circle.AlterPersonalMessageActivity;
import com.pribetia.circle.AvatarDialogFragment;
import com.pribetia.utils.UserInfoUtil;

public class MyInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These are shared by all instances. Each onResume copies them into the zhiyes,
     * gongzuodanweis, jianjies and nikenames rows, so a value assigned here shows on the next
     * resume.
     */
    public static String occupation;
    public static String company;
    public static String introduction;
    public static String name;
    @InjectView(R.id.picpersonalphoto)
    RelativeLayout picpersonalphoto;
    @InjectView(R.id.picpersonalphotos)
    ImageView picpersonalphotos;
    @InjectView(R.id.nikename)
    RelativeLayout nikename;
    @InjectView(R.id.nikenames)
    TextView nikenames;
    @InjectView(R.id.yisuohao)
    RelativeLayout yisuohao;
    @InjectView(R.id.yisuohaos)
    TextView yisuohaos;
    @InjectView(R.id.zhiye)
    RelativeLayout zhiye;
    @InjectView(R.id.zhiyes)
    TextView zhiyes;
    @InjectView(R.id.Igongzuodanwei)
    RelativeLayout gongzuodanwei;
    @InjectView(R.id.gongzuodanweis)
    TextView gongzuodanweis;
    @InjectView(R.id.jianjie)
    RelativeLayout jianjie;
    @InjectView(R.id.jianjies)
    TextView jianjies;
    /**
     * Built in onCreate, which runs before onResume or onHiddenChanged pass these options to
     * ImageLoader.
     */
    DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The empty_photo placeholder covers loading, failure and an empty URI, and images are
        // cached in memory and on disk with EXIF orientation applied.
        options=new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.empty_photo)
                .showImageForEmptyUri(R.mipmap.empty_photo)
                .showImageOnLoading(R.mipmap.empty_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // A non-empty photo path from MyHomePageActivity wins. Otherwise the stored user info
            // picture is used. Either way the path is appended to the server setting, RequestMapDev.SERVER.
            if (MyHomePageActivity.userphoto != null && !MyHomePageActivity.userphoto.equals("")) {
                ImageLoader.getInstance().displayImage(RequestMapDev.SERVER + "app/" + MyHomePageActivity.userphoto, picpersonalphotos,options);
                Log.e("Fragment方法photo", MyHomePageActivity.userphoto);
            } else {
                UserInfoUtil.UserInfo userInfo = UserInfoUtil.getInfo(getActivity());
                ImageLoader.getInstance().displayImage(RequestMapDev.SERVER + "app/" + userInfo.picture, picpersonalphotos,options);
                Log.e("Fragment方法userInfo", userInfo.picture);
            }
        }
    }

    /**
     * Reloads only the avatar, using the same path choice as onHiddenChanged. For example,
     * userphoto "p/1.jpg" loads SERVER + "app/p/1.jpg", while null or "" falls back to the stored
     * picture. The text rows are left as they are.
     */
    public void updatePhoto() {
        if (MyHomePageActivity.userphoto != null && !MyHomePageActivity.userphoto.equals("")) {
            ImageLoader.getInstance().displayImage(RequestMapDev.SERVER + "app/" + MyHomePageActivity.userphoto, picpersonalphotos,options);
            Log.e("Fragment方法photo", MyHomePageActivity.userphoto);
        } else {
            UserInfoUtil.UserInfo userInfo = UserInfoUtil.getInfo(getActivity());
            ImageLoader.getInstance().displayImage(RequestMapDev.SERVER + "app/" + userInfo.picture, picpersonalphotos,options);
            Log.e("Fragment方法userInfo", userInfo.picture);
        }
    }

    @Override
    public void onResume() {
        // Repeats the avatar choice of updatePhoto, then refreshes the text rows, so each resume
        // redraws the avatar and all text rows from the current static and stored values.
        if (MyHomePageActivity.userphoto != null && !MyHomePageActivity.userphoto.equals("")) {
            ImageLoader.getInstance().displayImage(RequestMapDev.SERVER + "app/" + MyHomePageActivity.userphoto, picpersonalphotos,options);
            Log.e("Fragment方法photo", MyHomePageActivity.userphoto);
        } else {
            UserInfoUtil.UserInfo userInfo = UserInfoUtil.getInfo(getActivity());
            ImageLoader.getInstance().displayImage(RequestMapDev.SERVER + "app/" + userInfo.picture, picpersonalphotos,options);
            Log.e("Fragment方法userInfo", userInfo.picture);
        }
        // Read again outside the branch because the id row needs the stored info even when the
        // photo came from MyHomePageActivity.
        UserInfoUtil.UserInfo userInfo = UserInfoUtil.getInfo(getActivity());
        yisuohaos.setText(userInfo.id);
        // A null or empty name falls back to the stored nickName and is written back to the static
        // field, so later resumes keep it. For example, name null with nickName "abc" sets name to
        // "abc" and shows it.
        if(name ==null||name.equals("")){
            name=userInfo.nickName;
        }
        nikenames.setText(name);
        zhiyes.setText(occupation);
        gongzuodanweis.setText(company);
        jianjies.setText(introduction);


        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so nothing is attached here and the returned view becomes
        // the fragment's root.
        View view = inflater.inflate(R.layout.fragment_my_info, null);
        // Binds the annotated fields through MyInfoFragment$$ViewInjector. It must come before the
        // setOnClickListener calls, which would otherwise act on null fields.
        ButterKnife.inject(this, view);
        picpersonalphoto.setOnClickListener(this);
        nikename.setOnClickListener(this);
        yisuohao.setOnClickListener(this);
        zhiye.setOnClickListener(this);
        gongzuodanwei.setOnClickListener(this);
        jianjie.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {

        // Each editable row passes its current text as value and a type string to
        // AlterPersonalMessageActivity, with its own request code: 2, 4, 5 or 6.
        switch (v.getId()) {
            case R.id.picpersonalphoto:
                // The photo row opens the avatar dialog on the activity's fragment manager with an
                // empty tag instead of starting an activity.
                AvatarDialogFragment dialogFragment = AvatarDialogFragment.newInstance("show_content_all");
                dialogFragment.show(getActivity().getSupportFragmentManager(), "");
                break;
            case R.id.nikename:
                String nikename= nikenames.getText().toString();
                Intent intent = new Intent(getActivity(), AlterPersonalMessageActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("type","nikename");
                bundle.putString("value",nikename);
                intent.putExtras(bundle);
                startActivityForResult(intent,2);
                break;
            case R.id.zhiye:
                Intent intent2 = new Intent(getActivity(), AlterPersonalMessageActivity.class);
                String zhiye= zhiyes.getText().toString();
                Bundle bundle2=new Bundle();
                bundle2.putString("type","zhiye");
                bundle2.putString("value",zhiye);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2,4);
                break;
            // This click arrives with the layout id Igongzuodanwei, which is bound to the
            // gongzuodanwei field.
            case R.id.Igongzuodanwei:
                Intent intent3 = new Intent(getActivity(), AlterPersonalMessageActivity.class);
                String gongzuodanwei= gongzuodanweis.getText().toString();
                Bundle bundle3=new Bundle();
                bundle3.putString("type","gongzuodanwei");
                bundle3.putString("value",gongzuodanwei);
                intent3.putExtras(bundle3);
                startActivityForResult(intent3,5);
                break;
            case R.id.jianjie:
                Intent intent4 = new Intent(getActivity(), AlterPersonalMessageActivity.class);
                String jianjie= jianjies.getText().toString();
                Bundle bundle4=new Bundle();
                bundle4.putString("type","jianjie");
                bundle4.putString("value",jianjie);
                intent4.putExtras(bundle4);
                startActivityForResult(intent4,6);
                break;
        }
    }
}
