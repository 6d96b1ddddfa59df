/*
 * Shows a paged feed of posts with their images or video, praises and comments, and lets the user
 * post, praise, comment, reply, delete and change the feed's header background. onCreate builds
 * the list with a header view and starts getPosts, whose responses fill mFriendCircles and drive
 * FriendCircleAdapter. Pulling down reloads from the newest post, and pulling up continues from
 * startid. User actions go through signed POSTs whose callbacks patch mFriendCircles and call
 * notifyDataSetChanged. Comment state passes between the item click, the input bar and sendComment
 * through commentId, replyNickname and mPosition. A background change runs the camera or gallery
 * result through downscaling, saving, uploading and a profile update.
 */
package com.pribetia.circle;

import com.pribetia.network.RequestMapDev;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribetia.R;
import com.pribetia.baseui.BaseActivity;
import com.pribetia.customview.CustomProgressDialog;
import com.pribetia.customview.ExpendedGridView;
import com.pribetia.customview.ExpendedListView;
import com.pribetia.customview.PullToRefreshView;
import com.pribetia.customview.TitleView;
import com.pribetia.me.MyHomePageActivity;
import com.pribetia.me.MyInfoFragment;
import com.pribetia.model.CircleResultMessage;
import com.pribetia.model.Comments;
import com.pribetia.model.FriendCircle;
import com.pribetia.model.ListAndIndex;
import com.pribetia.model.PicUrl;
import com.pribetia.model.ReplyUser;
import com.pribetia.model.Users;
import com.pribetia.model.Zan;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.UserInfoModel;
import com.pribetia.utils.CalculationTime;
import com.pribetia.utils.CommonViewHolder;
import com.pribetia.utils.DensityUtil;
import com.pribetia.utils.ImagePagerActivity;
import com.pribetia.utils.Md5Encrypt;
import com.pribetia.utils.ToastUtil;
import com.pribetia.utils.UserInfoUtil;
import com.pribetia.utils.ZanBackMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FriendCircleActivity extends BaseActivity
{

	/**
	 * Relative server path of the header background, shared by every instance. sendpic sets it
	 * from the upload response, and onCreate, onResume and setImage read it, prefixing it with the
	 * server URL plus app/.
	 */
	public static String backgroundImage;
	/**
	 * Uri of the file the camera is told to write to. cameraphoto sets it, and it is read back
	 * when the camera result arrives, where its string form is cut down to a plain file path.
	 */
	public static Uri sCurrentUri = null;
	public static String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Last parsed feed response; every successful getPosts overwrites it.
	 */
	CircleResultMessage results;
	/**
	 * Directory that saveMyBitmap creates and writes the downscaled background image into before
	 * upload. It ends with a separator because file names are appended to it by concatenation.
	 */
	private static final String PATH = "/sdcard/yisuo/bg/";
	// 返回时的操作值
	private static final int PHOTO_REQUEST_GALLERY = 10;
	private static final int PHOTO_REQUEST_CAMERA = 11;// 拍照
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	/** 视频录制action code **/
	private static final int REQUEST_VIDEO_SEND_CODE = 0x3;
	/** 图片发表action code **/
	private static final int REQUEST_PICTURE_SEND_CODE = 0x4;

	/** 发表内容的类型键值,是图片还是视频 **/
	public static final String CONTENT_SEND_TYPE = "content_send_type";
	/** 发表视频 **/
	public static final String CONTENT_SEND_VIDEO = "content_send_video";
	/** 发表图片 **/
	public static final String CONTENT_SEND_PICTURE = "content_send_picture";

	@InjectView(R.id.friendCirceActivity_titleView)
	TitleView mTitleView;
	@InjectView(R.id.lv_friendCircleActivity_content)
	ListView mListView;
	@InjectView(R.id.edit_friendCircleActivity_comment)
	EditText mEditComment;
	@InjectView(R.id.btn_friendCircleActivity_send)
	Button mBtnSend;
	@InjectView(R.id.layout_friendCircleActivity_comment)
	LinearLayout mLayoutComment;
	@InjectView(R.id.friendCircleActivity_refresh)
	PullToRefreshView mPullToRefreshView;

	/**
	 * Index into mFriendCircles of the post being commented on. addComment sets it and sendComment
	 * appends to that post.
	 */
	private int mPosition;
	private FriendCircleAdapter mFriendCircleAdapter;
	private List<FriendCircle> mFriendCircles;
	private InputMethodManager im;
	private SharedPreferences sharedPreferences;
	/**
	 * Id of the comment tapped in a post's comment list. It is sent as cid with a reply or used by
	 * the delete-reply dialog, and it is cleared after either.
	 */
	public String commentId = "";
	public String replyNickname = "";
	/**
	 * Only the first successful non-empty load dismisses the progress dialog opened in onCreate.
	 */
	public boolean isFirstLoad = true;
	/**
	 * Id of the last post in the most recent non-empty page; the pull-up handler sends it as from
	 * to fetch the next page.
	 */
	public int startid;// 最后一个id
	/**
	 * The current user's own praise entry, built once in onCreate from stored user info. A
	 * successful praise appends it to a post's zans, and taking a praise back matches entries by
	 * its id.
	 */
	public Zan praise;
	/**
	 * Number of one-second checks waitForVideo has made for the open video; reset to 1 each time a
	 * video dialog opens.
	 */
	public int videoWaitCount = 1;
	/**
	 * 20-second guard started with the first load. Only a getPosts response with at least one post
	 * cancels it; otherwise onFinish dismisses the progress dialog and shows a failure toast.
	 */
	CountDownTimer loadTimeoutTimer;
	private String picname = "";
	View view;
	DisplayImageOptions options;
	Dialog dialog;
	private String mCurrentPhotoPath;
	private File tempFile;
	UserInfoUtil.UserInfo userInfo;
	ImageView bg;
	RelativeLayout relativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_circle);
		// Fills the @InjectView fields. Every use of mListView, mTitleView and the comment bar
		// below depends on this having run after setContentView.
		ButterKnife.inject(this);
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.mipmap.empty_photo)
				.showImageForEmptyUri(R.mipmap.empty_photo)
				.showImageOnLoading(R.mipmap.empty_photo).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		// Copies the stored nickname and picture into static fields of other screens;
		// sendpersonalmessage later sends these same fields back when the background changes.
		UserInfoUtil.UserInfo userInfo = UserInfoUtil.getInfo(this);
		MyInfoFragment.name = userInfo.nickName;
		Log.e("昵称", MyInfoFragment.name);
		MyHomePageActivity.userphoto = userInfo.picture;

		// Header view: tapping its avatar opens the user's own page, and tapping anywhere else on
		// it opens the background chooser.
		view = this.getLayoutInflater().inflate(R.layout.headbg, null);
		
		TextView tv = (TextView) view.findViewById(R.id.name);

		tv.setText(MyInfoFragment.name);
		ImageView iv = (ImageView) view.findViewById(R.id.photo);
		if (MyHomePageActivity.userphoto != null
				&& !MyHomePageActivity.userphoto.equals(""))
		{
			ImageLoader.getInstance().displayImage(
					RequestMapDev.SERVER + "app/"
							+ MyHomePageActivity.userphoto, iv, options);
		}

		bg = (ImageView) view.findViewById(R.id.bg);
		
		if (backgroundImage != null && !backgroundImage.equals(""))
		{

			ImageLoader.getInstance()
					.displayImage(
							RequestMapDev.SERVER + "app/"
									+ backgroundImage, bg, options);
		}

		iv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				UserInfoUtil.UserInfo userInfo = UserInfoUtil
						.getInfo(FriendCircleActivity.this);

				Intent intent = new Intent(FriendCircleActivity.this,
						PersonalFriendActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", "" + userInfo.id);
				bundle.putString("nikename", userInfo.nickName);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		view.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showBackgroundDialog();
			}
		});
		// The header is added before setAdapter below; older platforms reject addHeaderView once
		// an adapter is set.
		mListView.addHeaderView(view);
		CustomProgressDialog.showDialog(getSupportFragmentManager(), "加载中");
		loadTimeoutTimer = new CountDownTimer(20000, 1000)
		{// 20秒倒计时

					public void onTick(long millisUntilFinished)
					{
					}

					public void onFinish()
					{
						CustomProgressDialog.dismissDialog();
						Toast.makeText(FriendCircleActivity.this, "网络状况不好，加载失败",
								Toast.LENGTH_SHORT).show();
					}
				};
		loadTimeoutTimer.start();
		sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String nickName = sharedPreferences.getString("nickName", "");

		String username = sharedPreferences.getString("username", "");
		String id = sharedPreferences.getString("id", "");
		praise = new Zan(username, nickName, id);
		// The request is sent before mFriendCircles and the adapter are created. Its callback uses
		// both, so they must exist before any response is handled.
		getPosts("");
		mFriendCircles = new ArrayList<FriendCircle>();
		mFriendCircleAdapter = new FriendCircleAdapter(mFriendCircles);
		mListView.setAdapter(mFriendCircleAdapter);

		mTitleView.setTitle("朋友圈");
		mTitleView.setOnBackClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				
				finish();
			}
		});
		mTitleView.setOnRightClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				SendContentDialogFragment dialogFragment = SendContentDialogFragment
						.newInstance("show_content_all");
				dialogFragment.show(getSupportFragmentManager(), "");
			}
		}, R.mipmap.add_friend);

		im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mBtnSend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// sendComment receives commentId as an argument, so resetting both reply fields
				// afterwards makes the next comment go to the post rather than to a comment.
				sendComment(commentId);
				replyNickname = "";
				commentId = null;

			}
		});

		mEditComment.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event)
			{
				// Only the send action posts. Returning false leaves the key event to the default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEND)
				{
					sendComment(commentId);
				}
				return false;
			}
		});

		mListView.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Any touch on the list hides the comment bar and keyboard. Returning false lets
				// the list still scroll and handle clicks.
				mLayoutComment.setVisibility(View.GONE);
				hideSoftInput();
				return false;
			}
		});

		mPullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
				{

					@Override
					public void onHeaderRefresh(PullToRefreshView view)
					{
						// An empty from reloads from the newest post, and getPosts clears the list
						// only when the response has posts. The indicator is closed at once,
						// before the response arrives.
						getPosts("");
						mPullToRefreshView.onHeaderRefreshComplete();
					}
				});
		mPullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener()
				{

					@Override
					public void onFooterRefresh(PullToRefreshView view)
					{
						// Continues after the last post of the previous page. A page with no posts
						// leaves the list as it is and shows a no-more-data toast.
						getPosts("" + startid);
						view.onFooterRefreshComplete();
					}
				});

		// Sorts the still-empty list and closes both refresh indicators; posts that arrive later
		// are not sorted by this call.
		loadData();
	}

	private void getUserInfo(String token)
	{
		// Fetches the profile with the stored token and copies its fields into static fields of
		// MyInfoFragment and MyHomePageActivity, which sendpersonalmessage later sends back. It
		// then redraws the background through setImage. A failure is only logged.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("access_token", token);
		FinalHttpUtil.post(RequestMapDev.SERVER + "app/api/userinfo.mapi", ajaxParams,
				new AjaxCallBack<String>()
				{
					@Override
					public void onSuccess(String o)
					{
						super.onSuccess(o);

						UserInfoModel userInfoModel = GsonParser.get(o,
								UserInfoModel.class);
						MyInfoFragment.name = userInfoModel.nickname;

						MyHomePageActivity.userphoto = userInfoModel.picture;
						MyInfoFragment.occupation = userInfoModel.profession;
						MyInfoFragment.company = userInfoModel.companyName;
						MyInfoFragment.introduction = userInfoModel.description;
						setImage();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
						Log.i("", "获取失败" + strMsg);
					}
				});

	}

	@Override
	protected void onResume()
	{
		// Runs each time the screen returns. It refreshes the header name and avatar from stored
		// user info and redraws the background when its path is known. Otherwise it requests the
		// profile, and the callback calls setImage once the answer arrives.
		userInfo = UserInfoUtil.getInfo(this);
		MyInfoFragment.name = userInfo.nickName;
		Log.e("昵称", MyInfoFragment.name);
		MyHomePageActivity.userphoto = userInfo.picture;

		TextView tv = (TextView) view.findViewById(R.id.name);
		tv.setText(MyInfoFragment.name);
		ImageView iv = (ImageView) view.findViewById(R.id.photo);
		if (MyHomePageActivity.userphoto != null
				&& !MyHomePageActivity.userphoto.equals(""))
		{
			ImageLoader.getInstance().displayImage(
					RequestMapDev.SERVER + "app/"
							+ MyHomePageActivity.userphoto, iv, options);
		}

		if (backgroundImage != null && !backgroundImage.equals(""))
		{
			ImageView bg = (ImageView) view.findViewById(R.id.bg);
			ImageLoader.getInstance()
					.displayImage(
							RequestMapDev.SERVER + "app/"
									+ backgroundImage, bg, options);
		} else
		{
			userInfo = UserInfoUtil.getInfo(this);
			getUserInfo(userInfo.value);
			if (backgroundImage != null && !backgroundImage.equals(""))
			{
				ImageView bg = (ImageView) view.findViewById(R.id.bg);
				ImageLoader.getInstance().displayImage(
						RequestMapDev.SERVER + "app/"
								+ backgroundImage, bg, options);
			}
		}

		super.onResume();
	}

	public void showBackgroundDialog()
	{

		// Bottom-anchored, full-width chooser for the header background. The first option goes to
		// the camera, the second to the gallery, and the third only closes the dialog. The dialog
		// is shown before its width is set to the display width and its content view is replaced.
		// Each choice dismisses it after starting the chosen activity.
		View view = FriendCircleActivity.this.getLayoutInflater().inflate(
				R.layout.mediadialog, null);
		TextView uploadnow = (TextView) view
				.findViewById(R.id.tv_sendContentDialogFragment_photo);
		TextView uploadafter = (TextView) view
				.findViewById(R.id.tv_sendContentDialogFragment_picture);
		TextView no = (TextView) view
				.findViewById(R.id.tv_sendContentDialogFragment_cancel);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				FriendCircleActivity.this,
				android.R.style.Theme_Holo_Light_Dialog);
		dialog = builder.create();
		dialog.getWindow().setBackgroundDrawableResource(
				R.drawable.transparent_bg);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.mystyle);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);
		dialog.setContentView(view);

		uploadnow.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				cameraphoto();
				dialog.dismiss();

			}
		});

		uploadafter.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				localPicture();
				dialog.dismiss();
			}
		});

		no.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

	}

	public void localPicture()
	{
		Intent intent;
		intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The result comes back in onActivityResult under PHOTO_REQUEST_GALLERY, where the picked
		// Uri is turned into a file path.
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

	}

	private File createImageFile() throws IOException
	{
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(imageFileName, /* prefix */
		".jpg", /* suffix */
		storageDir /* directory */
		);

		mCurrentPhotoPath = "file:" + image.getAbsolutePath();
		return image;
	}

	private void galleryAddPic()
	{
		// Broadcasts a media-scan request for mCurrentPhotoPath, so createImageFile must have run
		// first.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	// 照相获取图片
	public void cameraphoto()
	{
		// Launches the camera and tells it to write to a new file; if the file cannot be created,
		// nothing is launched. sCurrentUri is set before the launch because the camera result may
		// carry no data, and onActivityResult then rebuilds the path from it.
		File photoFile = null;
		try
		{
			photoFile = createImageFile();
		} catch (IOException e)
		{
			
			e.printStackTrace();
		}
	
		if (photoFile != null)
		{
			sCurrentUri = Uri.fromFile(photoFile);
			galleryAddPic();
			Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, sCurrentUri);
			startActivityForResult(takePhoto, PHOTO_REQUEST_CAMERA);
		}


	}

	private boolean hasSdcard()
	{
		// True only when external storage is mounted read-write; the camera result is processed
		// only in that case.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			return true;
		} else
		{
			return false;
		}
	}

	public static String createFileName()
	{
		// Name made of the IMG_ prefix and the date and time to the second, with no extension. Two
		// calls within one second give the same name, so the second save overwrites the first
		// file.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date);

	}

	// 弹出删除动态的dialog
	public void showDeletePostDialog(final int index)
	{

		// index is read only when the user confirms, so the post id is taken from mFriendCircles
		// at that moment, not when the dialog opens.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定删除吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						deletePost(mFriendCircles.get(index).id + "");
					}
				}).setNegativeButton("取消", null).show();

	}

	// 获取所有朋友圈信息
	public void getPosts(final String id)
	{

		// Posts one page request. An empty id asks for the newest posts and makes a non-empty
		// response replace the list; any other id appends the page. After a non-empty page,
		// startid becomes the id of its last post, the load-timeout timer is cancelled and the
		// first load's progress dialog closes. An empty page closes the dialog and shows a
		// no-more-data toast. A null parse result changes nothing, and a network failure shows a
		// toast.
		sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		final String tok = sharedPreferences.getString("value", "");

		final AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("from", id);
		ajaxParams.put("pn", "");
		ajaxParams.put("access_token", tok);
		final FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(RequestMapDev.SERVER + "app/api/post/list.mapi", ajaxParams,
				new AjaxCallBack<String>()
				{

					@Override
					public void onSuccess(String o)
					{
						super.onSuccess(o);
						Log.e("获取朋友圈所有信息成功", o);

						results = GsonParser.get(o,
								new TypeToken<CircleResultMessage>()
								{
								}.getType());

						if (results != null)
						{
							if (results.result.size() > 0)
							{
								// The list is cleared only when the response has posts, so an
								// empty reload keeps the current feed on screen.
								if (id.equals(""))
								{
									mFriendCircles.clear();
								}
								// The last element's id becomes the next from value; if a page
								// ends with the post whose id is 120, the next pull-up sends 120.
								startid = results.result.get(results.result
										.size() - 1).id;
								for (int i = 0; i < results.result.size(); i++)
								{
									mFriendCircles.add(results.result.get(i));
								}
								loadTimeoutTimer.cancel();
								if (isFirstLoad == true)
								{
									CustomProgressDialog.dismissDialog();
									isFirstLoad = false;
								}

								mFriendCircleAdapter.notifyDataSetChanged();
								Log.e("nickname",results.result.get(0).author.nickname);
								
							} else
							{
								CustomProgressDialog.dismissDialog();
								Toast.makeText(FriendCircleActivity.this,
										"没有更多数据了", Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
						CustomProgressDialog.dismissDialog();
						Log.e("获取朋友圈所有信息失败", strMsg);
						Toast.makeText(FriendCircleActivity.this, "获取动态失败，请检查网络",
								Toast.LENGTH_SHORT).show();

					}
				});

	}

	public String getRealPathFromURI(Uri contentUri)
	{
		// Reads the file path stored in MediaStore's DATA column for a content Uri and returns
		// null when the query finds no row. The cursor is closed on both paths.
		String res = null;
		String[] proj =
		{ MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null,
				null, null);
		if (cursor.moveToFirst())
		{
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}

	/**
	 * 读取一个文件到字符串。
	 * 
	 * @param file
	 *            文件
	 * @param encoding
	 *            文件编码
	 * @return 文件内容
	 */
	public static String file2String(File file, final String encoding)
	{
		// Reads the whole file in 1024-char chunks into a StringWriter. It uses the platform
		// default charset when encoding is null or blank. Any exception, including an unknown
		// charset, returns null, and the reader is closed whenever it was opened.
		StringWriter writer = new StringWriter();
		InputStreamReader reader = null;
		try
		{
			if (encoding == null || "".equals(encoding.trim()))
			{// 使用默认编码
				reader = new InputStreamReader(new FileInputStream(file));
			} else
			{// 指定的编码来读取
				reader = new InputStreamReader(new FileInputStream(file),
						encoding);
			}
			char[] buffer = new char[1024];
			int n = 0;
			while (-1 != (n = reader.read(buffer)))
			{
				writer.write(buffer, 0, n);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		} finally
		{
			if (reader != null)
				try
				{
					reader.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
		}
		if (writer == null)
		{
			return null;
		} else
		{
			return writer.toString();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result other than RESULT_OK is ignored. After a picture or video post, the feed is
		// cleared and reloaded from the newest post. The 65536 code forwards to prepareVideo, and
		// the 65537 and 65538 codes forward to preparePicture, which open SendContentActivity. The
		// gallery and camera codes run the background chain getimage, saveMyBitmap, sendpic.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case REQUEST_VIDEO_SEND_CODE:
				// Clearing here empties the list even if the reload then fails, because
				// getPosts("") itself clears only on a non-empty answer.
				mFriendCircles.clear();
				getPosts("");
				break;
			case REQUEST_PICTURE_SEND_CODE:
				mFriendCircles.clear();
				getPosts("");
				break;
			case 65536:
				prepareVideo(data);
				break;
			case 65537:
			case 65538:
				preparePicture(data);
				break;
			// 从相册选取
			case PHOTO_REQUEST_GALLERY:

				if (data != null)
				{

					Uri uri = data.getData();
					Bitmap bitmap = getimage(getRealPathFromURI(uri));
					File file = saveMyBitmap(PATH, bitmap);

					sendpic(file);

				}
				break;

			// 从相机选取
			case PHOTO_REQUEST_CAMERA:
				if (hasSdcard())
				{
					Log.e("拍照相片路径", sCurrentUri + "");
					if (data == null)
					{
						String path = sCurrentUri + "";
						
						path = path.substring(7, path.length());

						
						Bitmap bitmap = getimage(path);
						File file = saveMyBitmap(PATH, bitmap);

						sendpic(file);

					} else
					{
						Uri uri = data.getData();
						Bitmap bitmap = getimage(getRealPathFromURI(uri));
						File file = saveMyBitmap(PATH, bitmap);

						sendpic(file);

					}

				} else
				{
					Toast.makeText(FriendCircleActivity.this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_SHORT).show();
				}

				break;

			default:
				break;
			}
		}
	}

	private Bitmap getimage(String srcPath)
	{
		// Decodes a file at reduced size. The first decode reads only the bounds; then a
		// whole-number inSampleSize is chosen against a 480x800 box by the longer side. A
		// 1920x1080 image gives 1920/480 = 4, a 1080x1920 image gives (int)(1920/800) = 2, and a
		// square image or one already inside the box keeps 1. The result is then re-encoded by
		// compressImage.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);//此时返回的bitmap为空
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;		
		float ww = 480f;		
		int be = 1;
		if (w > h && w > ww)
		{
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh)
		{
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		return compressImage(bitmap);		
	}

	private Bitmap compressImage(Bitmap image)
	{

		// Encodes the bitmap as JPEG at quality 60. If that exceeds the limit, it re-encodes at
		// quality 100, then 90, 80 and so on, until the output fits, and decodes the final bytes
		// into a new bitmap. The check divides by 1024 with integer division, so anything below
		// 103,424 bytes passes. A 40 KB first result skips the loop, and a 150 KB one starts over
		// at quality 100.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 60, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100)
		{
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}

	public File saveMyBitmap(String path, Bitmap mBitmap)
	{

		// Writes the bitmap at JPEG quality 100 into path plus a createFileName() name, creating
		// the directory first, and records the name in picname. It returns null when external
		// storage is not mounted. A failed open is only printed, and the File is still returned.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{

			File dir = new File(path);
			dir.mkdirs();
			picname = FriendCircleActivity.createFileName();
			// path must end with a separator, as PATH does, because the name is joined by plain
			// concatenation.
			String fileName = path + picname;
			

			FileOutputStream fos = null;

			try
			{
				fos = new FileOutputStream(fileName);

				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

			} catch (FileNotFoundException e)
			{

				e.printStackTrace();
			} finally
			{
				if (fos != null)
				{
					try
					{
						fos.flush();
						fos.close();
					} catch (IOException e)
					{

						e.printStackTrace();
					}
				}
			}

			File file = new File(fileName);
			return file;
		} else
		{
			return null;
		}

	}

	public void sendpic(File file)
	{
		// Uploads the file as the multipart field named file. The reply's result path becomes
		// backgroundImage and is saved to the profile, along with all other cached profile fields,
		// through sendpersonalmessage. It is then shown in the header. A failure shows a toast and
		// leaves backgroundImage unchanged.
		AjaxParams ajaxParams = new AjaxParams();
		try
		{
			ajaxParams.put("file", file);

		} catch (FileNotFoundException e)
		{

			e.printStackTrace();
		}
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(RequestMapDev.SERVER + "app/common/image.mapi", ajaxParams,
				new AjaxCallBack<String>()
				{

					@Override
					public void onSuccess(String o)
					{
						super.onSuccess(o);

						PicUrl picUrl = GsonParser.get(o,
								new TypeToken<PicUrl>()
								{
								}.getType());

						backgroundImage = picUrl.result;

						// Server paths may use backslashes, but URLs need slashes, so bg\a.jpg
						// becomes bg/a.jpg.
						backgroundImage = backgroundImage.replace("\\", "/");
						Log.e("新的背景图像", backgroundImage);

						sendpersonalmessage(MyInfoFragment.company,
								MyInfoFragment.introduction,
								MyHomePageActivity.userphoto,
								MyInfoFragment.name,
								MyInfoFragment.occupation, backgroundImage);

						if (backgroundImage != null
								&& !backgroundImage.equals(""))
						{

							ImageLoader
									.getInstance()
									.displayImage(
											RequestMapDev.SERVER + "app/"
													+ backgroundImage, bg,
											options);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
						Log.e("上传失败", strMsg);
						Toast.makeText(FriendCircleActivity.this, "上传失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	// 设置背景图片
	public void setImage()
	{

		// Redraws the header background from backgroundImage and refreshes the list; does nothing
		// while the path is null or empty.
		if (backgroundImage != null && !backgroundImage.equals(""))
		{
			ImageView bg = (ImageView) view.findViewById(R.id.bg);
			Log.e("再次设置背景图片", backgroundImage);
			ImageLoader.getInstance().displayImage(
					RequestMapDev.SERVER + "app/"
							+ backgroundImage, bg, options);

			mFriendCircleAdapter.notifyDataSetChanged();

		}

	}

	// 将获取到的图片地址封装在个人信息哪里
	public void sendpersonalmessage(String companyName, String desc,
			String imgPath, String nickname, String profession,
			String quanBgImg)
	{
		// Saves the profile fields on the server. sign is the MD5 of access_token plus each
		// non-empty field as key=value, joined by & in the fixed order companyName, desc, imgPath,
		// nickname, profession, quanBgImg. Null or empty fields are left out of sign but still put
		// in the params. With token T, nickname N and background B only, sign hashes
		// access_token=T&nickname=N&quanBgImg=B.
		String tok = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE).getString("value", "");
		String sign = "access_token=" + tok;
		if (companyName != null)
		{
			if (!companyName.equals(""))
			{
				sign = sign + "&companyName=" + companyName;
			}
		}
		if (desc != null)
		{
			if (!desc.equals(""))
			{
				sign = sign + "&desc=" + desc;
			}
		}
		if (imgPath != null)
		{
			if (!imgPath.equals(""))
			{
				sign = sign + "&imgPath=" + imgPath;
			}
		}
		if (nickname != null)
		{
			if (!nickname.equals(""))
			{
				sign = sign + "&nickname=" + nickname;
			}
		}
		if (profession != null)
		{
			if (!profession.equals(""))
			{
				sign = sign + "&profession=" + profession;
			}
		}
		if (quanBgImg != null)
		{
			if (!quanBgImg.equals(""))
			{
				sign = sign + "&quanBgImg=" + quanBgImg;
			}
		}
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("companyName", companyName);
		ajaxParams.put("desc", desc);
		ajaxParams.put("imgPath", imgPath);
		ajaxParams.put("nickname", nickname);
		ajaxParams.put("profession", profession);
		ajaxParams.put("access_token", tok);
		ajaxParams.put("quanBgImg", quanBgImg);
		ajaxParams.put("sign", Md5Encrypt.md5(sign));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(
				RequestMapDev.SERVER + "app/api/sec/userinfo/update.mapi", ajaxParams,
				new AjaxCallBack<String>()
				{

					@Override
					public void onSuccess(String o)
					{
						super.onSuccess(o);
						Log.e("上传个人信息成功", o);

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);

						Log.e("上传个人信息失败", strMsg);
					}
				});

	}

	private void preparePicture(Intent data)
	{
		// Opens SendContentActivity for a picture post. Gallery results carry their Uri strings
		// under send_image_uris. A null data means a camera shot, whose Uri is read from
		// SendContentDialogFragment.sCurrentUri, not from this class's own sCurrentUri. The post's
		// result returns under REQUEST_PICTURE_SEND_CODE.
		Intent send = new Intent(this, SendContentActivity.class);
		send.putExtra(CONTENT_SEND_TYPE, CONTENT_SEND_PICTURE);
		if (data != null)
		{// 存放 相册选择的图片地址
			send.putStringArrayListExtra("send_image_uris",
					data.getStringArrayListExtra("send_image_uris"));
		} else
		{// 存放 拍照时的图片地址

			ArrayList<String> uris = new ArrayList<String>();
			uris.add(SendContentDialogFragment.sCurrentUri.toString());
			send.putStringArrayListExtra("send_image_uris", uris);
		}
		this.startActivityForResult(send, REQUEST_PICTURE_SEND_CODE);
	}

	private void prepareVideo(Intent data)
	{

		// Passes the recorded video path and its image path to SendContentActivity. data must not
		// be null here, unlike in preparePicture. The result returns under
		// REQUEST_VIDEO_SEND_CODE, which reloads the feed.
		Intent intent = new Intent(this, SendContentActivity.class);
		intent.putExtra("path", data.getStringExtra("path"));
		intent.putExtra("imagePath",
				data.getStringExtra("imagePath"));
		intent.putExtra(CONTENT_SEND_TYPE, CONTENT_SEND_VIDEO);
		this.startActivityForResult(intent, REQUEST_VIDEO_SEND_CODE);
	}

	private void loadData()
	{
		// Sorts newest first by sDateComparator, redraws the list and stops both refresh
		// indicators.
		Collections.sort(mFriendCircles, sDateComparator);
		mFriendCircleAdapter.notifyDataSetChanged();
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	private void sendComment(String cid)
	{
		// Appends the comment locally before the server call so that it shows at once. It goes to
		// the post at mPosition, with replyNickname as the replied-to name and an empty id. The
		// reply fields are then cleared and the request is sent with cid; the success callback
		// fetches the post again to replace these id-less entries. Empty input only shows a toast
		// and changes nothing.
		if (TextUtils.isEmpty(mEditComment.getText()))
		{
			ToastUtil.show(this, "请输入内容");
		} else
		{
			mLayoutComment.setVisibility(View.GONE);
			hideSoftInput();

			sharedPreferences = getSharedPreferences("userInfo",
					Context.MODE_PRIVATE);
			String nikename = sharedPreferences.getString("nickName", "");
			String commentText = mEditComment.getText().toString();
			Comments comment = new Comments("", new ReplyUser("", replyNickname,
					""), new Users("", nikename, ""), null, commentText);
			mFriendCircles.get(mPosition).comments.add(comment);
			mFriendCircleAdapter.notifyDataSetChanged();
			mEditComment.setText("");
			commentId = null;
			replyNickname = "";
			// cid was captured as a parameter, so clearing commentId above does not change what is
			// sent.
			sendCommentMessage(mFriendCircles.get(mPosition).id + "", commentText, cid);
		}
	}

	public void sendCommentMessage(String pid, String body, String cid)
	{
		// Signs and posts a comment. sign is the MD5 of access_token followed by body, cid and pid
		// in that order, each only when non-empty. For example, token T, body hi, no cid and pid 7
		// hash access_token=T&body=hi&pid=7. Nothing is sent when pid is null or empty. A true
		// result reloads the post's comments through getPostComments; a false result or a network
		// failure only shows a toast.
		sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String tok = sharedPreferences.getString("value", "");
		String sign = "access_token=" + tok;
		if (body != null)
		{
			if (!body.equals(""))
			{
				sign = sign + "&body=" + body;
			}
		}
		if (cid != null)
		{
			if (!cid.equals(""))
			{
				sign = sign + "&cid=" + cid;
			}
		}
		if (pid != null)
		{
			if (!pid.equals(""))
			{
				sign = sign + "&pid=" + pid;

				AjaxParams ajaxParams = new AjaxParams();
				ajaxParams.put("pid", pid);
				ajaxParams.put("body", body);
				ajaxParams.put("cid", cid);
				ajaxParams.put("access_token", tok);
				ajaxParams.put("sign", Md5Encrypt.md5(sign));
				FinalHttp finalHttp = new FinalHttp();
				finalHttp.post(
						RequestMapDev.SERVER + "app/api/sec/post/comment/add.mapi", ajaxParams,
						new AjaxCallBack<String>()
						{

							@Override
							public void onSuccess(String o)
							{
								super.onSuccess(o);
								Log.e("评论成功", o);
								ZanBackMessage s = GsonParser.get(o,
										new TypeToken<ZanBackMessage>()
										{
										}.getType());
								if (s.result)
								{

									Toast.makeText(FriendCircleActivity.this, "评论成功",
											Toast.LENGTH_SHORT).show();
									getPostComments(FriendCircleActivity.this, pid,
											mFriendCircles, mFriendCircleAdapter);

								} else
								{
									Toast.makeText(FriendCircleActivity.this, "评论失败",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg)
							{
								super.onFailure(t, errorNo, strMsg);
								Log.e("评论失败", strMsg);
								Toast.makeText(FriendCircleActivity.this, "请求失败",
										Toast.LENGTH_SHORT).show();

							}
						});
			}
		}

	}

	// The reply to a comment carries no id: fetch the post again, so that its comments have their ids.
	// PersonalFriendActivity shows the same posts and uses it too.
	static void getPostComments(Context context, String pid,
			final List<FriendCircle> friendCircles, final ArrayAdapter<FriendCircle> adapter)
	{
		String tok = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE).getString("value", "");
		AjaxParams ajaxParams = new AjaxParams();
		// from is pid plus one, so pid 42 sends 43. The first returned post replaces the comments
		// of any listed post with the same id. pid must parse as an int, or parseInt throws before
		// any request is made. There is no failure handler, so a failed request leaves the local
		// comments as they are.
		ajaxParams.put("from", (Integer.parseInt(pid) + 1) + "");
		ajaxParams.put("pn", "");
		ajaxParams.put("access_token", tok);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(RequestMapDev.SERVER + "app/api/post/list.mapi", ajaxParams,
				new AjaxCallBack<String>()
				{

					@Override
					public void onSuccess(String o)
					{
						super.onSuccess(o);
						CircleResultMessage post = GsonParser.get(o,
								new TypeToken<CircleResultMessage>()
								{
								}.getType());
						for (FriendCircle friendCircle : friendCircles)
						{
							// Every post in the list with that id is updated, and an empty result
							// leaves all of them unchanged.
							if (!post.result.isEmpty() && friendCircle.id == post.result.get(0).id)
							{
								friendCircle.comments = post.result.get(0).comments;
							}
						}
						adapter.notifyDataSetChanged();
					}
				});
	}

	private void addPraise(int position)
	{

		// sendZan decides between adding and removing the praise from the server's reply.
		sendZan(mFriendCircles.get(position).id + "", position);

	}

	private void updatePraise(int position, TextView txt)
	{
		// Writes the praising users' nicknames, comma-separated, into txt, each name in its own
		// colored clickable span that shows the name in a toast. The last character is dropped to
		// remove the trailing comma, so names Ab, C and De become Ab,C,De.
		List<Zan> praises = mFriendCircles.get(position).zans;
		LinearLayout llyPraise = CommonViewHolder.get(this.getLayoutInflater()
				.inflate(R.layout.list_item_friend_circle, null),
				R.id.layout_friendCircle_praise);
		if (praises.size() > 0)
		{
			llyPraise.setVisibility(View.GONE);
			StringBuilder builder = new StringBuilder();
			for (Zan p : praises)
			{
				builder.append(p.nickname).append(",");
			}
			String text = TextUtils.substring(builder.toString(), 0,
					builder.length() - 1);
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
					text);
			final String[] texts = text.split(",");
			int y;
			int[] startLocation = saveStartLocation(texts);
			for (y = 0; y < startLocation.length; y++)
			{
				setPraiseSpan(stringBuilder, startLocation, y, texts);
			}
			txt.setText(stringBuilder);
			txt.setMovementMethod(LinkMovementMethod.getInstance());
		} else
		{
			llyPraise.setVisibility(View.GONE);
		}
	}

	private int startLocation(int i, String[] strings)
	{
		// Start offset of name i in the joined text: the lengths of the names before it plus one
		// comma for each. For Ab,C,De this gives 0, 3 and 5.
		int length = 0;
		for (int y = 0; y < i; y++)
		{
			length += strings[y].length();
		}

		return length + i;
	}

	private int[] saveStartLocation(String[] texts)
	{
		// Index i holds the start offset of texts[i], as computed by startLocation.
		int[] startLocation = new int[texts.length];
		for (int i = 0; i < texts.length; i++)
		{
			startLocation[i] = startLocation(i, texts);
		}
		return startLocation;
	}

	private void setPraiseSpan(SpannableStringBuilder stringBuilder,
			int[] startLocation, final int y, final String[] texts)
	{
		// Covers texts[y] with a color span and a clickable span over the same range;
		// EXCLUSIVE_EXCLUSIVE keeps either from growing when text is inserted at its edges.
		// updateDrawState keeps the name colored, with a background and no underline, instead of
		// the default link look.
		stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.praise_name)), startLocation[y], startLocation[y]
				+ texts[y].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(new ClickableSpan()
		{
			@Override
			public void onClick(View widget)
			{

				avoidHintColor(widget);
				ToastUtil.show(FriendCircleActivity.this, texts[y]);

			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.praise_name));
				ds.bgColor = getResources().getColor(R.color.praise_bg);
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
			}
		}, startLocation[y], startLocation[y] + texts[y].length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	}

	private void avoidHintColor(View view)
	{
		// Clears the selection highlight that a TextView draws over a tapped link span.
		if (view instanceof TextView)
		{
			((TextView) view).setHighlightColor(getResources().getColor(
					android.R.color.transparent));
		}
	}

	private void addComment(int position)
	{
		// Opens the input bar for the post at position. mPosition must be set here because
		// sendComment appends to that post.
		showSoftInput();
		mPosition = position;
		mListView.setSelection(position);
	}

	private void showSoftInput()
	{
		// Shows the comment bar, focuses the input, puts the replied-to name in the hint and
		// toggles the keyboard. When replyNickname is empty, the hint is only the reply prefix.
		mLayoutComment.setVisibility(View.VISIBLE);
		mEditComment.setFocusable(true);
		mEditComment.setFocusableInTouchMode(true);
		mEditComment.requestFocus();
		mEditComment.setHint("回复：" + replyNickname);
		im.showSoftInputFromInputMethod(mEditComment.getWindowToken(),
				InputMethodManager.SHOW_FORCED);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void hideSoftInput()
	{
		im.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
	}

	public void waitForVideo(final VideoView tv, final ImageView iv,
			final ProgressBar pg)
	{
		// Checks once a second whether playback has moved past position 0. If so, it hides the
		// cover image and spinner and stops; otherwise it schedules another check. videoWaitCount
		// counts the checks from 1, so after 15 unsuccessful checks the next one shows a
		// load-failure toast and ends the chain, about 16 seconds after the video opened.
		CountDownTimer countDownTimer = new CountDownTimer(1000, 1000)
		{

			public void onTick(long millisUntilFinished)
			{

			}

			public void onFinish()
			{
				int i = tv.getCurrentPosition();
				if (videoWaitCount > 15)
				{
					Toast.makeText(FriendCircleActivity.this, "加载失败，请检查网络设置",
							Toast.LENGTH_SHORT).show();
				} else
				{
					if (i > 0)
					{
						iv.setVisibility(View.GONE);
						pg.setVisibility(View.GONE);
					} else
					{

						waitForVideo(tv, iv, pg);
					}
					videoWaitCount++;
				}
			}
		};
		countDownTimer.start();
	}

	public void showDeleteReplyDialog(final int ps)
	{
		// Confirms deleting comment ps of the post at replyposition; the comment click sets both
		// before this opens. Confirming removes the comment locally first, then sends commentId to
		// deleteReply and clears it. Cancel only closes the dialog.
		View view = this.getLayoutInflater().inflate(
				R.layout.delete_reply_dialog_layout, null);
		TextView tv = (TextView) view.findViewById(R.id.delect_tv);
		TextView ctv = (TextView) view.findViewById(R.id.cancle_tv);
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				android.R.style.Theme_Holo_Light_Dialog);
		dialog = builder.create();
		dialog.show();
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.videobgvalues);
		dialog.getWindow().setGravity(Gravity.BOTTOM);

		tv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				mFriendCircles.get(replyposition).comments.remove(ps);
				mFriendCircleAdapter.notifyDataSetChanged();
				dialog.dismiss();
				// commentId is read at confirmation, so the value set by the click that opened
				// this dialog is the one used.
				deleteReply(commentId);
				commentId = "";
			}
		});
		ctv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();

			}
		});

	}

	// 删除回复
	public void deleteReply(String cid)
	{
		// Removes a comment by id; sign is the MD5 of access_token=<token>&cid=<cid>. The caller
		// has already changed the list, so neither callback touches it and both only show a toast.
		sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String tok = sharedPreferences.getString("value", "");
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cid", cid);
		ajaxParams.put("access_token", tok);
		String sign = "access_token=" + tok + "&cid=" + cid;
		ajaxParams.put("sign", Md5Encrypt.md5(sign));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(
				RequestMapDev.SERVER + "app/api/sec/post/comment/remove.mapi", ajaxParams,
				new AjaxCallBack<String>()
				{

					@Override
					public void onSuccess(String o)
					{
						super.onSuccess(o);
						Log.e("删除成功", o);
						ZanBackMessage message = GsonParser.get(o,
								new TypeToken<ZanBackMessage>()
								{
								}.getType());
						Toast.makeText(FriendCircleActivity.this, "删除成功",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
						Log.e("删除失败", strMsg);
						Toast.makeText(FriendCircleActivity.this, "删除失败",
								Toast.LENGTH_SHORT).show();

					}
				});
	}

	// 点赞
	public void sendZan(final String pid, final int position)
	{
		// Asks the server to add a praise and treats its reply as a toggle. True means the praise
		// was added, so this user's praise entry is appended to the post at position. False means
		// the post was already praised, so the entry with praise.id is removed locally and
		// sendCancelZan sends the removal. sign is the MD5 of access_token=<token>&pid=<pid>.
		// position is resolved again in the callback, so the list must not be reordered or
		// reloaded in between.
		sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String tok = sharedPreferences.getString("value", "");
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("pid", pid);
		ajaxParams.put("access_token", tok);
		String sign = "access_token=" + tok + "&pid=" + pid;
		ajaxParams.put("sign", Md5Encrypt.md5(sign));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(
				RequestMapDev.SERVER + "app/api/sec/post/zan/add.mapi", ajaxParams,
				new AjaxCallBack<String>()
				{

					@Override
					public void onSuccess(String o)
					{
						super.onSuccess(o);
						Log.e("点赞成功", o);
						ZanBackMessage s = GsonParser.get(o,
								new TypeToken<ZanBackMessage>()
								{
								}.getType());

						Log.e("赞",
								""
										+ mFriendCircles.get(position).zans
												.size());
						if (s.result == false)
						{	
							List<Zan> list = mFriendCircles.get(position).zans;
							for (int i = 0; i < list.size(); i++)
							{
								// Only the first matching entry is removed.
								if (list.get(i).id.equals(praise.id))
								{

									list.remove(list.get(i));
									break;

								}
							}
							mFriendCircleAdapter.notifyDataSetChanged();
							Log.e("取消赞",
									""
											+ mFriendCircles.get(position).zans
													.size());
							TextView tvPraiseName = CommonViewHolder.get(
									FriendCircleActivity.this.getLayoutInflater()
											.inflate(
													R.layout.list_item_friend_circle,
													null),
									R.id.txt_friendCircle_praiseName);
							updatePraise(position, tvPraiseName);
							sendCancelZan(pid);
						}

						else
						{
							mFriendCircles.get(position).zans.add(praise);

							mFriendCircleAdapter.notifyDataSetChanged();
							Log.e("不取消赞",
									""
											+ mFriendCircles.get(position).zans
													.size());

						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
						Log.e("点赞失败", strMsg);
						Toast.makeText(FriendCircleActivity.this, "点赞失败",
								Toast.LENGTH_SHORT).show();

					}
				});
	}

	public void sendCancelZan(final String pid)
	{
		// Sends the praise removal with the same signing as sendZan. The caller has already
		// updated the list, so success only redraws and failure is only logged.
		sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String tok = sharedPreferences.getString("value", "");
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("pid", pid);
		ajaxParams.put("access_token", tok);
		String sign = "access_token=" + tok + "&pid=" + pid;
		ajaxParams.put("sign", Md5Encrypt.md5(sign));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(
				RequestMapDev.SERVER + "app/api/sec/post/zan/remove.mapi", ajaxParams,
				new AjaxCallBack<String>()
				{

					@Override
					public void onSuccess(String o)
					{
						super.onSuccess(o);
						Log.e("取消点赞成功", o);
						mFriendCircleAdapter.notifyDataSetChanged();

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
						Log.e("取消点赞失败", strMsg);
					}
				});

	}

	private void showMenu(ImageView ivMenu, FriendCircle friendCircle,
			final int position)
	{
		// Closes the comment bar, then opens the praise/comment pop-up below the menu icon,
		// shifted 160dp left and 28dp up. praise, passed to the pop-up, is true when any praise on
		// the post carries the stored nickname. The praise entry calls addPraise and any other
		// entry calls addComment.
		mLayoutComment.setVisibility(View.GONE);
		hideSoftInput();
		boolean praise = false;
		sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String nickName = sharedPreferences.getString("nickName", "");
		if (friendCircle.zans != null && (friendCircle.zans.size()) > 0)
		{
			for (int i = 0; i < friendCircle.zans.size(); i++)
			{
				if (friendCircle.zans.get(i).nickname.equals(nickName))
				{
					praise = true;
					break;
				}
			}
		}

		FriendCirclePopWindow popWindow = new FriendCirclePopWindow(this,
				praise);
		popWindow
				.setMenuClickListener(new FriendCirclePopWindow.OnFriendCircleMenuClickListener()
				{
					@Override
					public void menuClick(FriendCirclePopWindow.MenuType menuType)
					{
						if (menuType == FriendCirclePopWindow.MenuType.PRAISE)
						{
							addPraise(position);

						} else
						{
							addComment(position);
						}
					}
				});
		popWindow.showAsDropDown(ivMenu,
				-DensityUtil.dip2px(this, 160.0F),
				-DensityUtil.dip2px(this, 28.0F));
	}

	private void prepare(Surface surface, MediaPlayer mediaPlayer, String path)
	{
		// Sets up the player for looping playback of path on surface and seeks to the start.
		// prepare() is synchronous, so this blocks until the source is ready. Any exception is
		// swallowed, leaving the player unprepared.
		try
		{
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(path);
			mediaPlayer.setSurface(surface);
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
			mediaPlayer.seekTo(0);
		} catch (Exception e)
		{

		}
	}

	public void deletePost(final String pid)
	{

		// Deletes the post by id. On a true result, the first post with that id is removed from
		// the list and the list is redrawn. A false result or a network failure leaves the list
		// unchanged and shows a failure toast. Matching by id keeps the right post even if indexes
		// shifted after the dialog opened.
		sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String tok = sharedPreferences.getString("value", "");
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("pid", pid);
		ajaxParams.put("access_token", tok);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(
				RequestMapDev.SERVER + "app/api/post/remove.mapi", ajaxParams,
				new AjaxCallBack<String>()
				{

					@Override
					public void onSuccess(String o)
					{
						super.onSuccess(o);
						Log.e("删除成功", o);
						ZanBackMessage message = GsonParser.get(o,
								new TypeToken<ZanBackMessage>()
								{
								}.getType());
						if (!message.result)
						{
							Toast.makeText(FriendCircleActivity.this, "删除失败",
									Toast.LENGTH_SHORT).show();
							return;
						}
						for (int i = 0; i < mFriendCircles.size(); i++)
						{
							if (pid.equals(mFriendCircles.get(i).id + ""))
							{
								mFriendCircles.remove(i);
								break;
							}
						}
						mFriendCircleAdapter.notifyDataSetChanged();
						Toast.makeText(FriendCircleActivity.this, "删除成功",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
						Log.e("删除失败", strMsg);	
						Log.e("删除失败", errorNo+"");
						Log.e("删除失败", t+"");
						Toast.makeText(FriendCircleActivity.this, "删除失败",
								Toast.LENGTH_SHORT).show();

					}
				});

	}

	/**
	 * Post index for showDeleteReplyDialog, set by the comment click just before the dialog opens.
	 */
	private int replyposition;
	// 最新的朋友圈在最前面
	private static final Comparator<FriendCircle> sDateComparator = new Comparator<FriendCircle>()
	{

		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(FriendCircle lhs, FriendCircle rhs)
		{
			// Compares the text forms of createTime with a locale Collator. Putting rhs first
			// reverses the order, so the greater string comes first.
			return collator.compare(String.valueOf(rhs.createTime),
					String.valueOf(lhs.createTime));
		}
	};

	// 评论列表的Adapter
	private class CommentAdapter extends ArrayAdapter<Comments>
	{
		public CommentAdapter(List<Comments> comments)
		{
			// Shows user 回复 replyUser:text when the comment names a replied-to user with a
			// non-empty nickname, and user:text otherwise. The reply views are blanked in the
			// second case because a recycled row may still hold an earlier reply.
			super(FriendCircleActivity.this, 0, comments);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = FriendCircleActivity.this.getLayoutInflater()
						.inflate(R.layout.list_item_comment, parent, false);
			}
			TextView user = CommonViewHolder.get(convertView,
					R.id.txt_friendCircle_User);
			TextView huifu = CommonViewHolder.get(convertView,
					R.id.txt_friendCircle_huifu);
			TextView replyuser = CommonViewHolder.get(convertView,
					R.id.txt_friendCircle_Replyuser);
			TextView message = CommonViewHolder.get(convertView,
					R.id.txt_friendCircle_commentContent);
			Comments comment = getItem(position);
			if (comment.replyUser != null)
			{
				if (comment.replyUser.nickname != null
						&& !comment.replyUser.nickname.equals(""))
				{
					user.setText(comment.user.nickname);
					huifu.setText("回复");
					replyuser.setText(comment.replyUser.nickname);
					message.setText(":" + comment.comment);

				} else
				{
					user.setText(comment.user.nickname);
					huifu.setText("");
					replyuser.setText("");
					message.setText(":" + comment.comment);
				}

			} else
			{
				user.setText(comment.user.nickname);
				huifu.setText("");
				replyuser.setText("");
				message.setText(":" + comment.comment);
			}
			return convertView;

		}
	}

	// 显示朋友圈图片的Adapter
	private class ImageAdapter extends ArrayAdapter<String>
	{

		int ps;

		/**
		 * Loads each image of one post from the server, with backslashes turned into slashes; ps
		 * is the post's index in mFriendCircles. A tap opens ImagePagerActivity on every image of
		 * that post, not only the nine shown, starting at the tapped position.
		 */
		public ImageAdapter(List<String> strings, int ps)
		{
			super(FriendCircleActivity.this, 0, strings);
			this.ps = ps;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = FriendCircleActivity.this.getLayoutInflater()
						.inflate(R.layout.list_item_image, null);
			}
			ImageView image = CommonViewHolder.get(convertView,
					R.id.friendCircle_image);
			String uri = getItem(position);
			uri = uri.replace("\\", "/");
			ImageLoader.getInstance().displayImage(
					RequestMapDev.SERVER + "app/" + uri,
					image, options);

			image.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					ArrayList<String> imgs = new ArrayList<String>();
					for (int i = 0; i < mFriendCircles.get(ps).images.size(); i++)
					{

						String img = RequestMapDev.SERVER + "app/"
								+ mFriendCircles.get(ps).images.get(i).replace("\\",
										"/");
						
						imgs.add(img);

					}
					ListAndIndex listAndIndex = new ListAndIndex(imgs, position);
					Intent intent = new Intent(FriendCircleActivity.this,
							ImagePagerActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("values", listAndIndex);
					intent.putExtras(mBundle);
					startActivity(intent);

				}
			});

			return convertView;

		}
	}

	// 列表的Adapter
	private class FriendCircleAdapter extends ArrayAdapter<FriendCircle>
	{
		public FriendCircleAdapter(List<FriendCircle> friendCircles)
		{
			// Binds one post per row and rebuilds every listener on each call, because rows are
			// recycled and each listener captures this row's position and post.
			super(FriendCircleActivity.this, 0, friendCircles);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = FriendCircleActivity.this.getLayoutInflater()
						.inflate(R.layout.list_item_friend_circle, null);
			}
			ImageView ivUserPhoto = CommonViewHolder.get(convertView,
					R.id.iv_friendCircle_userPhoto);
			TextView tvUserName = CommonViewHolder.get(convertView,
					R.id.txt_friendCircle_userName);
			TextView tvDesc = CommonViewHolder.get(convertView,
					R.id.txt_friendCircle_desc);
			// 显示图片的GridView
			ExpendedGridView gvImages = CommonViewHolder.get(convertView,
					R.id.gv_friendCircle_images);
			// 显示视频的Layout
			RelativeLayout rlyVideoContainer = CommonViewHolder.get(
					convertView, R.id.rly_friendCircle_videoContainer);
			// 视频的预览
			ImageView txvPreviewVideo = CommonViewHolder.get(convertView,
					R.id.txv_friendCircle_preview_video);
			// 视频播放按钮
			ImageView ivPlay = CommonViewHolder.get(convertView,
					R.id.iv_friendCircle_previre_play);

			TextView tvDate = CommonViewHolder.get(convertView,
					R.id.txt_friendCircle_date);
			ImageView ivMenu = CommonViewHolder.get(convertView,
					R.id.iv_friendCircle_menu);
			ExpendedListView lvComments = CommonViewHolder.get(convertView,
					R.id.lv_friendCircle_comments);
			Button buttondelete = CommonViewHolder.get(convertView,
					R.id.btn_deletemessage);

			LinearLayout llyPraise = CommonViewHolder.get(convertView,
					R.id.layout_friendCircle_praise);
			TextView tvSplitLine = CommonViewHolder.get(convertView,
					R.id.txt_friendCircle_praiseLine);
			TextView tvPraiseName = CommonViewHolder.get(convertView,
					R.id.txt_friendCircle_praiseName);
			LinearLayout llyCommentContainer = CommonViewHolder.get(
					convertView, R.id.lly_friendCircle_commentContainer);
			final FriendCircle friendCircle = getItem(position);
			// Without a picture, the avatar is cleared and its click is removed, so a recycled row
			// does not keep a previous author's image or link.
			if (friendCircle.author.picture != null)
			{
				String picurl = friendCircle.author.picture;
				Log.e("头像地址", picurl);
				ImageLoader.getInstance().displayImage(
						
						RequestMapDev.SERVER + "app/"+picurl,
						ivUserPhoto, options);
				ivUserPhoto.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(FriendCircleActivity.this,
								PersonalFriendActivity.class);

						Bundle bundle = new Bundle();
						bundle.putString("id", "" + friendCircle.author.id);
						bundle.putString("nikename", friendCircle.author.nickname);
						intent.putExtras(bundle);
						startActivity(intent);

					}
				});

			} else
			{
				ImageLoader.getInstance().displayImage(null, ivUserPhoto, options);
				ivUserPhoto.setOnClickListener(null);
			}

			tvUserName.setText(friendCircle.author.nickname);

			tvUserName.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(FriendCircleActivity.this,
							PersonalFriendActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString("id", "" + friendCircle.author.id);
					bundle.putString("nikename", friendCircle.author.nickname);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			tvDesc.setText(friendCircle.text);
			String d = CalculationTime.timeLogic(friendCircle.createTime);
			tvDate.setText(d);
			// A non-empty video takes precedence over images, and a post with neither hides both
			// containers.
			if ((friendCircle.images != null && friendCircle.images.size() >= 1)
					|| (friendCircle.video != null && !friendCircle.video
							.equals("")))
			{
				if (friendCircle.video != null)
				{
					if (!friendCircle.video.equals(""))
					{
						gvImages.setVisibility(View.GONE);
						rlyVideoContainer.setVisibility(View.VISIBLE);
						// The preview is the video path with its last four characters replaced by
						// .jpg, so v\a.mp4 becomes v/a.jpg. The cut uses the unconverted length,
						// which is the same because each backslash becomes one slash.
						String picurl = friendCircle.video.replace("\\", "/");
						String pic = picurl
								.substring(0, friendCircle.video.length() - 4)
								+ ".jpg";

						ImageLoader.getInstance()
								.displayImage(
										RequestMapDev.SERVER + "app/" + pic,
										txvPreviewVideo, options);
						txvPreviewVideo.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{

								// Each tap opens a new full-screen dialog with its own VideoView
								// streaming from the server. videoWaitCount is reset before
								// waitForVideo starts polling for playback.
								View view = FriendCircleActivity.this
										.getLayoutInflater().inflate(
												R.layout.video_item_layout,
												null);
								final VideoView tv = (VideoView) view
										.findViewById(R.id.videotextureView);
								final ImageView iv = (ImageView) view
										.findViewById(R.id.ImageView);

								ProgressBar pg = (ProgressBar) view
										.findViewById(R.id.progressBar2);

								AlertDialog.Builder builder = new AlertDialog.Builder(
										FriendCircleActivity.this,
										R.style.BlackGround);
								dialog = builder.create();
								dialog.show();
								dialog.setContentView(view);
								dialog.getWindow().setBackgroundDrawableResource(
										R.drawable.videobgvalues);
								Uri uri = Uri
										.parse(RequestMapDev.SERVER + "app/"
												+ friendCircle.video.replace(
														"\\", "/"));
								tv.setMediaController(new MediaController(
										FriendCircleActivity.this));
								tv.setVideoURI(uri);
								tv.start();
								tv.requestFocus();
								videoWaitCount = 1;
								waitForVideo(tv, iv, pg);
							}
						});
					}

				} else if (friendCircle.images != null
						&& friendCircle.images.size() > 0)
				{
					rlyVideoContainer.setVisibility(View.GONE);
					gvImages.setVisibility(View.VISIBLE);
					List<String> list = new ArrayList<String>();
					// At most nine images go to the grid.
					for (int i = 0; i < friendCircle.images.size()
							&& i < 9; i++)
					{
						list.add(friendCircle.images.get(i));
					}
					ImageAdapter imageAdapter = new ImageAdapter(list, position);
					gvImages.setAdapter(imageAdapter);
				}

			} else
			{
				rlyVideoContainer.setVisibility(View.GONE);
				gvImages.setVisibility(View.GONE);
			}

			sharedPreferences = getSharedPreferences("userInfo",
					Context.MODE_PRIVATE);
			// The delete button shows only on posts whose author id equals the stored user id
			// after trimming. Its click passes the row position to the confirmation dialog.
			String userid = sharedPreferences.getString("id", "").trim();
			Log.e("用户id", userid);
			if (!userid.equals(friendCircle.author.id + "".trim()))
			{
				buttondelete.setVisibility(View.GONE);
			} else
			{
				buttondelete.setVisibility(View.VISIBLE);
				buttondelete.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						showDeletePostDialog(position);
					}
				});
			}
			ivMenu.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showMenu(ivMenu, friendCircle, position);
				}
			});

			// When either list is null, this block is skipped and the container's visibility is
			// left as it was.
			if (friendCircle.comments != null && friendCircle.zans != null)
			{
				if ((friendCircle.comments.size() <= 0)
						&& (friendCircle.zans.size() <= 0))
				{
					llyCommentContainer.setVisibility(View.GONE);
				} else
				{
					llyCommentContainer.setVisibility(View.VISIBLE);
					if (friendCircle.comments.size() > 0)
					{
						lvComments.setVisibility(View.VISIBLE);
						CommentAdapter commentAdapter = new CommentAdapter(
								friendCircle.comments);
						lvComments.setAdapter(commentAdapter);
						lvComments
								.setOnItemClickListener(new AdapterView.OnItemClickListener()
								{

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											final int ps, long id)
									{
										// Tapping a comment stores its id in commentId and its
										// author's nickname in replyNickname. If that author has
										// the stored nickname, the delete dialog opens for the
										// comment; otherwise the input opens to reply to it.
										sharedPreferences = getSharedPreferences(
												"userInfo", Context.MODE_PRIVATE);
										String nickName = sharedPreferences
												.getString("nickName", "")
												.trim();
										ReplyUser replyUser = mFriendCircles
												.get(position).comments.get(ps).replyUser;
										Users commentUser = mFriendCircles
												.get(position).comments.get(ps).user;

										if (replyUser == null)
										{
											replyNickname = commentUser.nickname;
										} else
										{
											replyNickname = replyUser.nickname;
										}

										commentId = mFriendCircles.get(position).comments
												.get(ps).id.trim();
										replyNickname = mFriendCircles
												.get(position).comments.get(ps).user.nickname
												+ "".trim();
										if (nickName.equals(replyNickname))
										{
											replyposition = position;
											showDeleteReplyDialog(ps);

										} else
										{
											addComment(position);
										}
									}
								});
					} else
					{
						lvComments.setVisibility(View.GONE);
					}

					if (friendCircle.zans.size() > 0)
					{
						llyPraise.setVisibility(View.VISIBLE);
						updatePraise(position, tvPraiseName);

						// The split line separates praises from comments and shows only when both
						// exist.
						if (friendCircle.comments.size() > 0)
						{
							tvSplitLine.setVisibility(View.VISIBLE);
						} else
						{
							tvSplitLine.setVisibility(View.GONE);
						}
					} else
					{
						llyPraise.setVisibility(View.GONE);
					}
				}
			}

			return convertView;
		}
	}
}
