/*
 * Shows a swipeable intro of three full-screen images with a row of indicator dots, or skips it
 * and opens the login screen, depending on a stored preference flag. onCreate reads "silentMode"
 * from the "yisuo.start" preferences and, when it is true, runs init and then initPoints. That
 * order matters because initPoints sizes its dot array from the list that init builds. The page
 * listener repaints the dots and shows the button only on the last page. Pressing that button
 * stores false and goes to login, so later launches skip the intro.
 */
package com.pribetia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pribetia.login.LoginActivity;
import com.pribetia.login.WelcomeAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends FragmentActivity {
	/**
	 * Page images in display order; the array length fixes both the page count and the dot count.
	 */
	private int[] imgs = { R.mipmap.ic_first_page_1,R.mipmap.ic_first_page_2, R.mipmap.ic_first_page_3 };
	
	private List<ImageView> mList;
	private ViewPager mPager;
	private Button mLoadBtn;
	private Context mContext;
	//定义ImageView类型数组，用的的指示作用的小点
	private ImageView[] myPoints;
	//容纳小圆点的布局
	private LinearLayout mGroup;
	//小圆点
	private ImageView mPointImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		mContext=this;
		settings= getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// A missing key defaults to true, so a fresh install shows the intro.
		boolean silent = settings.getBoolean("silentMode", true);
		if (silent){
			// init must come first: initPoints reads mList.size(), and mList is null until init
			// runs.
			init();
			initPoints();
		}else{
			Intent i = new Intent();
			i.setClass(this, LoginActivity.class);
			startActivity(i);
			// Finishing removes this screen from the back stack, so Back from login does not
			// return here.
			finish();
		}
	}
	
	public void init(){
		mPager = (ViewPager) findViewById(R.id.welcome_viewpager);
		mList = new ArrayList<ImageView>();
		mLoadBtn = (Button) findViewById(R.id.loadBtn);
		for(int i= 0;i<imgs.length;i++){
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(imgs[i]);
			mList.add(imageView);
		}
		WelcomeAdapter adapter = new WelcomeAdapter(mList);
		mPager.setAdapter(adapter);
		// listener is a field initialised when the activity is constructed, so it is already
		// non-null when onCreate reaches this line.
		mPager.setOnPageChangeListener(listener);
		
		mLoadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("silentMode",false);
				// commit writes synchronously, so the flag is stored before the activity finishes.
				editor.commit();
				Intent i = new Intent();
				i.setClass(getApplicationContext(), LoginActivity.class);
				startActivity(i);
				finish();
			}
		});
	}
	
	/**
	 * settings is assigned in onCreate before init runs, so the button handler always finds it
	 * set.
	 */
	String PREFS_NAME="yisuo.start";
	SharedPreferences settings;
	public void initPoints(){
		myPoints=new ImageView[mList.size()];
		mGroup = (LinearLayout) this.findViewById(R.id.viewGroup);
		
		for(int i=0;i<mList.size();i++){
			mPointImg=new ImageView(this.getApplicationContext());
			
			// The size is 10 by 10 raw pixels, not dp, with 5 px margins on each side.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(10, 10);
			
			params.setMargins(5,0,5,0);
			
			mPointImg.setLayoutParams(params);
			
			myPoints[i]=mPointImg;
			// Only the first dot starts selected, because the pager opens on page 0.
			if(i==0){
				myPoints[i].setBackgroundResource(R.mipmap.welcome_select);
			}else{
				myPoints[i].setBackgroundResource(R.mipmap.welcome_noselect);
			}
			mGroup.addView(myPoints[i]);
		}
	}
	
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int index) {
			// After the loop, only myPoints[index] shows the selected image. With three images,
			// index 2 makes the button visible, and 0 or 1 hide it.
			for(int i=0;i<myPoints.length;i++){
				myPoints[index].setBackgroundResource(R.mipmap.welcome_select);
				
				if(index!=i){
					myPoints[i].setBackgroundResource(R.mipmap.welcome_noselect);
				}
				
				if (index == myPoints.length-1){
					mLoadBtn.setVisibility(View.VISIBLE);
				}else{
					mLoadBtn.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
}
