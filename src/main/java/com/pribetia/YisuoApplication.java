/*
 * Process-wide application object that sets up shared services when the process starts. onCreate
 * stores the static context and instance, configures the image loader, JPush, Bugly crash
 * reporting and the HX helper, and then starts AMap location. Account and contact calls are
 * delegated to the static hxSDKHelper. Activities register themselves in a list, so exit() can
 * finish them all before ending the process. Location fixes write the static lat and lon; a
 * Runnable posted after 12 s stops updates only if no fix has arrived by then.
 */
package com.pribetia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;
import com.pribetia.im.YisuoHXSDKHelper;
import com.pribetia.model.User;
import com.pribetia.utils.DateFormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YisuoApplication extends Application implements AMapLocationListener,Runnable {
	private static final String TAG ="YisuoApplication";

	/**
	 * Assigned in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static YisuoApplication instance;

    public static Context sContext;

    public static String currentUserNick = "";

    public static YisuoHXSDKHelper hxSDKHelper = new YisuoHXSDKHelper();

    /**
     * Evaluated when the object is constructed, before onCreate, and whether or not external
     * storage is mounted.
     */
    public final String SdCardPath = Environment.getExternalStorageDirectory().getPath();

    public final String HEAD_PICTURE_PATH = "/pribetia/Picture/Head_Icon";

    public final String CHAT_PICTURE_PATH = "/pribetia/Picture/Chat_Icon";

	/**
	 * BaseActivity adds each instance in its onCreate and removes it in its onDestroy.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

    private ImageLoaderConfiguration headIconConfig;
    private ImageLoaderConfiguration chatIconConfig;

    /**
     * Replaced with a new empty HashMap every time onCreate runs.
     */
    public static Map<String, User> userMap;

	private AMapLocation aMapLocation;
	/**
	 * Both stay 0.0 until the first successful fix.
	 */
	public static double lat;//经纬度
	public static double lon;

	private File cacheChatIconDir;
	private File cacheHeadIconDir;
	private DisplayImageOptions option;

	public static YisuoApplication getInstance() {
		return instance;
	}

    @Override
	public void onCreate() {
		super.onCreate();
        sContext = getApplicationContext();
		instance = this;
        userMap = new HashMap<>();


        // 初始化ImageLoader
        initImageLoader(getApplicationContext());

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        CrashReport.initCrashReport(sContext, "YOUR_BUGLY_APP_ID", false);

        /**
         * 初始化环信SDK
         */
        hxSDKHelper.onInit(sContext);
		// Starting location last means the fix callback can rely on everything initialised above.
		startLocate();
	}

    public Map<String, User> getContactList() {
        return hxSDKHelper.getContactList();
    }

    public void setContactList(Map<String, User> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    public String getUserName() {
        return hxSDKHelper.getHXId();
    }

    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    public void logout(EMCallBack emCallBack) {
        hxSDKHelper.logout(emCallBack);
    }

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
        // Ends the whole process after asking every tracked activity to finish.
        System.exit(0);
	}

	public List<Activity> getAllActivity() {
		// Returns the backing list itself rather than a copy, so callers that change it also
		// change what exit() finishes.
		return activities;
	}

    /** 图片加载 */
    public void initImageLoader(Context context) {
        // The cache directories go on external storage when it is mounted and under the app's
        // internal files directory otherwise. For example, head icons go to
        // <sdcard>/pribetia/Picture/Head_Icon.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            cacheHeadIconDir = new File(SdCardPath + HEAD_PICTURE_PATH);
            cacheChatIconDir = new File(SdCardPath + CHAT_PICTURE_PATH);
            headIconConfig = initImageLoaderConfig(cacheHeadIconDir);
            chatIconConfig = initImageLoaderConfig(cacheChatIconDir);

        } else {
            cacheHeadIconDir = new File(getApplicationContext().getFilesDir().getPath() + HEAD_PICTURE_PATH);
            cacheChatIconDir = new File(getApplicationContext().getFilesDir().getPath() + CHAT_PICTURE_PATH);
            headIconConfig = initImageLoaderConfig(cacheHeadIconDir);
            chatIconConfig = initImageLoaderConfig(cacheChatIconDir);
        }
        // The two configurations differ only in their disk cache directory.
        ImageLoader.getInstance().init(chatIconConfig);
        ImageLoader.getInstance().init(headIconConfig);
    }

	private ImageLoaderConfiguration initImageLoaderConfig(File cacheDir) {
		// The memory cache is 2 * 1024 * 1024 = 2097152 bytes with LRU eviction. Loader threads
		// run below normal priority, LIFO order loads the newest requests first, and the disk
		// cache has no size limit.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO).diskCache(new UnlimitedDiscCache(cacheDir))
				.build();
		return configuration;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A null fix is ignored; storing any non-null fix is what stops run() from cancelling
		// updates.
		if(amapLocation != null){
			aMapLocation = amapLocation;
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			String cityCode = "";
			String desc = "";
			Bundle locBundle = amapLocation.getExtras();
			// Without extras, cityCode and desc stay as empty strings in the log text.
			if(locBundle != null){
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			lat = geoLat;
			lon = geoLng;
			// The summary is only written to the debug log.
			String str = ("定位成功:(" + geoLng + "," + geoLat + ")" + "\n精    度    :"
					+ amapLocation.getAccuracy() + "米" + "\n定位方式:" + amapLocation.getProvider() + "\n定位时间:"
					+ DateFormatUtil.dateToStr(amapLocation.getTime(), "yyyy-MM-dd HH:mm:ss:SSS") + "\n城市编码:" + cityCode + "\n位置描述:"
					+ desc + "\n省:" + amapLocation.getProvince()
					+ "\n市:" + amapLocation.getCity() + "\n区(县):" + amapLocation.getDistrict()
					+ "\n区域编码:" + amapLocation.getAdCode());
			Log.d(TAG,str);
		}
	}

	/**
	 * This callback and the three below are required by the listener interface and do nothing.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {

	}

	@Override
	public void onProviderEnabled(String s) {

	}

	@Override
	public void onProviderDisabled(String s) {

	}

	private LocationManagerProxy aMapLocManager = null;
	private Handler handler = new Handler();
	public void startLocate(){
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Requests updates from the "lbs" provider no more often than every 2000 ms or every 10 m
		// of movement.
		aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
		handler.postDelayed(this, 12000);//12秒后若仍未定位则停止定位
	}

	/**
	 * Setting the field to null makes repeated calls do nothing.
	 */
	private void stopLocation(){
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	@Override
	public void run() {
		// Once any fix has arrived, updates keep running for the life of the process.
		if(aMapLocation == null){
			stopLocation();
		}
	}

}
