/*
 * Shows one artwork: the artist's name and avatar, the description, a cover image, and a video
 * with a play/pause button and a seek bar. Below that is a paged comment list with a box for
 * posting a new comment. The detail model travels in the arguments bundle set by getInstance.
 * onAttach swaps in the comment list held by the hosting ArtworkDetailActivity, and onCreate
 * starts loading comment page 1. onCreateView injects the views, fills them and wires the
 * listeners. Comment pages replace a loading placeholder in the child container with an
 * ArtworkCommentListFragment, and a posted comment is inserted at the front of the shared list.
 * While the video plays, a handler runnable polls its progress every 500 ms. Progress dialogs
 * opened for loading, seeking and resuming are closed by the prepared and seek-complete callbacks.
 */
package com.pribetia.map;

import com.pribetia.network.RequestMapDev;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.pribetia.R;
import com.pribetia.baseui.BaseFragment;
import com.pribetia.baseui.DefaultLoadingFragment;
import com.pribetia.customview.CustomProgressDialog;
import com.pribetia.customview.PullToRefreshView;
import com.pribetia.network.FinalBitmapUtil;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.ArtworkCommentModel;
import com.pribetia.network.response.model.GalleryArtworkDetailModel;
import com.pribetia.network.response.model.StringResultModel;
import com.pribetia.recommend.ArtistHomepage;
import com.pribetia.utils.DateFormatUtil;
import com.pribetia.utils.Md5Encrypt;
import com.pribetia.utils.ToastUtil;
import com.pribetia.utils.UserInfoUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The fragment itself is the video's completion and prepared listener, the seek bar's listener and
 * the media player's seek-complete listener, so all playback events arrive in the overrides below.
 */
public class ArtworkDetailFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnSeekCompleteListener {
    @InjectView(R.id.artworkCover)
    public ImageView artworkCover;
    /**
     * The bundle key that getInstance writes the detail model under and onCreate reads it back
     * from.
     */
    private static final String ARTWORK_DETAIL = "artwork_detail";
    @InjectView(R.id.artistAvatar)
    public ImageView mArtistAvatar;
    @InjectView(R.id.artistName)
    public TextView mArtistName;
    /**
     * 评论
     */
    @InjectView(R.id.comment)
    public EditText mComment;
    @InjectView(R.id.send)
    public Button mSend;
    @InjectView(R.id.pullToRefreshView)
    public PullToRefreshView mPullToRefreshView;
    @InjectView(R.id.scrollView)
    public ScrollView mScrollView;
    /**
     * 简介
     */
    @InjectView(R.id.description)
    public TextView mDescription;
    /**
     * A child fragment manager, so the loading placeholder and the comment list live in this
     * fragment's own container.
     */
    private FragmentManager mFragmentManager;
    /**
     * 作品详情
     */
    private GalleryArtworkDetailModel mArtworkDetailModel;
    /**
     * 作品评论
     */
    private ArrayList<ArtworkCommentModel> mArtworkCommentModels = new ArrayList<>();
    /**
     * 评论当前页
     */
    private int mPage = 1;
    /**
     * Stays null until the page-1 answer arrives. initView uses that to decide whether to show the
     * loading placeholder, and comment checks it before notifying.
     */
    private ArtworkCommentListFragment artworkCommentListFragment;
    private InputMethodManager mInputMethodManager;
    @InjectView(R.id.videoView)
    public VideoView mVideoView;
    @InjectView(R.id.controlBtn)
    public ImageButton mControlBtn;
    @InjectView(R.id.seekBar)
    public SeekBar mSeekBar;
    /**
     * Button tags name the action the next click performs: PLAY while the video is paused, PAUSE
     * while it plays.
     */
    public static final String PLAY = "play";
    public static final String PAUSE = "pause";
    /**
     * Created in onCreate; play posts mRunnable on it and pause removes it, so polling runs only
     * while the video plays.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * The last polled playback position in milliseconds, written by mRunnable.
     */
    private int mCurrentPosition;
    @InjectView(R.id.time)
    public TextView time;
    /**
     * 暂停时记录的播放位置
     */
    private int mPosition;
    /**
     * 数据加载中
     */
    private DefaultLoadingFragment defaultLoadingFragment;
    private static final String TAG = "ArtworkDetailFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created in onCreate, so it belongs to the main thread and the runnable
        // may touch the views directly.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                mCurrentPosition = mVideoView.getCurrentPosition();
                // The duration and the position together give the seek-bar percent set below. For
                // example, 30000 of 120000 ms gives 30000*100/120000 = 25.
                int total = mVideoView.getDuration();
                int buffer = mVideoView.getBufferPercentage();
                Log.d(TAG, "mCurrentPosition" + mCurrentPosition);
                Log.d(TAG, "total" + total);
                Log.d(TAG, "buffer" + buffer);
                time.setText(DateFormatUtil.timeToStr(mCurrentPosition));
                //进度条按百分比显示
                mSeekBar.setMax(100);
                //Set the current position(设置当前的位置)
                mSeekBar.setProgress(mCurrentPosition * 100 / total);
                // The buffer percentage is already in the 0 to 100 range, so it goes straight into
                // the secondary progress.
                mSeekBar.setSecondaryProgress(buffer);
                // The runnable reposts itself every 500 ms until pause removes it.
                mHandler.postDelayed(this, 500);
            }
        };
        // The model comes from getInstance's bundle. loadData and initView both read its fields,
        // so the fragment needs it there.
        if (getArguments() != null) {
            mArtworkDetailModel = (GalleryArtworkDetailModel) getArguments().get(ARTWORK_DETAIL);
        }
        mFragmentManager = getChildFragmentManager();
        // A placeholder that initView puts in the comment container until the first comment page
        // replaces it.
        defaultLoadingFragment = new DefaultLoadingFragment();

        // The comment request starts in onCreate rather than onCreateView, so it runs once per
        // fragment creation and not every time the view is rebuilt.
        initData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, so this shared list replaces the field's initial list
        // before any comment is loaded. The cast requires the host to be an ArtworkDetailActivity.
        mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mArtworkCommentModels = ((ArtworkDetailActivity) activity).getArtworkCommentModels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root_layout = inflater.inflate(R.layout.fragment_artwork_detail, null);
        // Injection must come before initView and initAction, because both use the injected
        // fields.
        ButterKnife.inject(this, root_layout);

        initView();
        initAction();
        return root_layout;
    }

    private void initData() {
        // Resetting to page 1 makes a header pull reload from the start, and a page-1 answer
        // clears the list before refilling it.
        mPage = 1;
        loadData(mPage);
    }

    /**
     * 加载评论
     *
     * @param page
     */
    private void loadData(final int page) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("pageNumber", "" + page);
        // The page number is sent as a string in the "pageNumber" parameter, and the artwork id is
        // part of the URL path.
        FinalHttpUtil.post(RequestMapDev.SERVER + "yisuo/a/" + mArtworkDetailModel.id + "/comments.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The answer is dropped if the fragment is no longer added, so it never writes to
                // a detached fragment.
                if (!isAdded()) return;
                ArrayList<ArtworkCommentModel> artworkCommentModels = GsonParser.get(result, new TypeToken<ArrayList<ArtworkCommentModel>>() {
                }.getType());
                // A non-empty page is appended. Page 1 clears the list first, so a refresh
                // replaces the comments instead of duplicating them.
                if (artworkCommentModels != null && artworkCommentModels.size() > 0) {
                    if (page == 1) {
                        mArtworkCommentModels.clear();
                    }
                    mArtworkCommentModels.addAll(artworkCommentModels);
                    if (page == 1) {
                        // Page 1 builds a new list fragment over the shared list and swaps it in
                        // for the placeholder. The footer is then shown so more pages can be
                        // pulled.
                        artworkCommentListFragment = ArtworkCommentListFragment.newInstance(mArtworkCommentModels);
                        mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, artworkCommentListFragment).commitAllowingStateLoss();
                        mPullToRefreshView.showFooterView();
                        mPullToRefreshView.onHeaderRefreshComplete();
                    } else {
                        //加载更多 : 通知页面刷新
                        mPullToRefreshView.onFooterRefreshComplete();
                        // Later pages only notify the existing list fragment's adapter after
                        // appending to mArtworkCommentModels.
                        artworkCommentListFragment.getArtworkCommentAdapter().notifyDataSetChanged();
                    }
                    // mPage moves on only after a non-empty page, so a successful page 1 followed
                    // by page 2 leaves mPage at 3. An empty or failed page keeps it where it is.
                    mPage++;
                } else {

                    // Runs when the result is empty or cannot be parsed. Page 1 still installs the
                    // list fragment so the placeholder goes away; a later page shows the "all
                    // comments loaded" toast.
                    if (page == 1) {
                        artworkCommentListFragment = ArtworkCommentListFragment.newInstance(mArtworkCommentModels);
                        mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, artworkCommentListFragment).commitAllowingStateLoss();
                    } else {
                        ToastUtil.show(getActivity(), "评论已全部加载");
                    }

                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                    // Hiding the footer stops further "load more" pulls until a non-empty page 1
                    // shows it again.
                    mPullToRefreshView.hideFooterView();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure both refresh indicators stop, and mPage is unchanged, so the next
                // pull asks for the same page again.
                ToastUtil.show(getActivity(), R.string.request_net_failure);
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }

    private void initAction() {
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of whitespace counts as empty.
                comment(mComment.getText().toString().trim());
            }
        });

        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // A footer pull asks for the page after the last non-empty one.
                loadData(mPage);
            }
        });
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull restarts from page 1.
                initData();
            }
        });

        mArtistAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转画家主页
                Intent intent = new Intent(getActivity(), ArtistHomepage.class);
                // Opens the artist's page, passing the nickname and id as the "name" and "id"
                // extras.
                intent.putExtra("name", mArtworkDetailModel.artist.nickname);
                intent.putExtra("id", mArtworkDetailModel.artist.id);
                startActivity(intent);
            }
        });
    }

    private void comment(final String content) {
        // Validation stops at the first problem: empty text, or more than 200 UTF-16 characters
        // after trimming, each shows its own toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getActivity(), "评论内容不能为空");
            return;
        }
        if (content.length() > 200) {
            ToastUtil.show(getActivity(), "评论内容不能超过200字哦");
            return;
        }

        // This dialog is closed by the static dismissDialog in both callbacks.
        CustomProgressDialog.showDialog(getChildFragmentManager(), "评论中");
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("access_token", UserInfoUtil.getInfo(getActivity()).value);
        ajaxParams.put("body", content);
        // The sign is the MD5 of "access_token=<token>&body=<content>", built from the same token
        // and the untrimmed-after-validation content that are sent as parameters.
        ajaxParams.put("sign", Md5Encrypt.md5("access_token=" + UserInfoUtil.getInfo(getActivity()).value + "&body=" + content));


        FinalHttpUtil.post(RequestMapDev.SERVER + "yisuo/api/sec/artWork/" + mArtworkDetailModel.id + "/comment/add.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!isAdded()) return;
                CustomProgressDialog.dismissDialog();
                StringResultModel stringResultModel = GsonParser.get(result, StringResultModel.class);
                // A result of "1" counts as success. The comment is then rebuilt locally from the
                // current time and the stored user's id, nickname and picture, without reloading
                // the list.
                if ("1".equals(stringResultModel.result)) {
                    mComment.setText("");
                    ArtworkCommentModel artworkCommentModel = new ArtworkCommentModel();
                    artworkCommentModel.content = content;
                    artworkCommentModel.createTime = DateFormatUtil.dateToStr(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SSS");
                    ArtworkCommentModel.User user = new ArtworkCommentModel.User();
                    user.id = UserInfoUtil.getInfo(getActivity()).id;
                    user.nickname = UserInfoUtil.getInfo(getActivity()).nickName;
                    user.picture = UserInfoUtil.getInfo(getActivity()).picture;
                    artworkCommentModel.user = user;
                    // Inserting at index 0 shows the new comment first.
                    mArtworkCommentModels.add(0, artworkCommentModel);
                    //通知页面刷新（首页评论未加载成功时没有列表，下次加载时显示）
                    if (artworkCommentListFragment != null) {
                        artworkCommentListFragment.getArtworkCommentAdapter().notifyDataSetChanged();
                    }
                    ToastUtil.show(getActivity(), "评论成功");
                } else {
                    ToastUtil.show(getActivity(), "评论失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the typed text is kept, because mComment is cleared only on success.
                CustomProgressDialog.dismissDialog();
                ToastUtil.show(getActivity(), R.string.request_net_failure);
            }
        });
    }

    private void initView() {
        // The footer stays hidden until a non-empty first page shows it.
        mPullToRefreshView.hideFooterView();
        // TextUtils.isEmpty is true for both null and "", so either case displays "未知".
        mArtistName.setText(TextUtils.isEmpty(mArtworkDetailModel.artist.nickname) ? "未知" : mArtworkDetailModel.artist.nickname);
        mDescription.setText(mArtworkDetailModel.description);
        //加载封面图片
        FinalBitmapUtil.getFinalBitmap(getActivity()).display(artworkCover, RequestMapDev.SERVER + "yisuo/" + mArtworkDetailModel.picture);
        // Image URLs are the server base plus "yisuo/" plus the model's relative path.
        FinalBitmapUtil.getFinalBitmap(getActivity()).display(mArtistAvatar, RequestMapDev.SERVER + "yisuo/" + mArtworkDetailModel.artist.picture);

        //加载视频
        if (artworkCommentListFragment == null) {
            // The placeholder goes in only if page 1 has not already installed the list fragment
            // before the view was created.
            mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, defaultLoadingFragment).commit();
        }
        // The video URI is built the same way as the images. onPrepared later closes the dialog
        // opened at the end of this method.
        Uri uri = Uri.parse(RequestMapDev.SERVER + "yisuo/" + mArtworkDetailModel.video);
        mVideoView.setVideoURI(uri);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.requestFocus();

        // The initial PLAY tag makes the first click start playback.
        mControlBtn.setTag(PLAY);
        mControlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // play and pause flip this tag, so clicks alternate between the two actions.
                String playStatus = (String) v.getTag();
                if (PLAY.equals(playStatus)) {
                    //Start the VideoView
                    play();
                } else {
                    //Pause the VideoView
                    pause();
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(this);
        // This loading dialog is closed in onPrepared once the video is ready.
        CustomProgressDialog.showDialog(getFragmentManager(), "加载中");
    }

    /**
     * 播放
     */
    private void play() {
        // Hiding the cover reveals the video. Polling starts after 500 ms, so the seek bar first
        // moves half a second after playback starts.
        artworkCover.setVisibility(View.GONE);
        mVideoView.start();
        //Set the ConrolBtn tag to pause
        mControlBtn.setTag(PAUSE);
        //Set the ControlBtn image to pause image
        mControlBtn.setImageResource(R.mipmap.icon_pause);
        /** 开始定时更新进度 */
        mHandler.postDelayed(mRunnable, 500);
    }

    /**
     * 暂停
     */
    private void pause() {
        // Showing the cover again hides the paused frame, and removing the callback stops the
        // progress polling.
        artworkCover.setVisibility(View.VISIBLE);
        mVideoView.pause();
        //Set the ConrolBtn tag to play
        mControlBtn.setTag(PLAY);
        //Set the ControlBtn image to play image
        mControlBtn.setImageResource(R.mipmap.icon_play);
        /** 移除进度更新回调 */
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // pause resets the button and stops the polling, and then the seek bar returns to 0.
        pause();
        mSeekBar.setProgress(0);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Registering the seek-complete listener here on the media player lets seeks from the seek
        // bar and from onResume close their dialogs.
        CustomProgressDialog.dismissDialog();
        mp.setOnSeekCompleteListener(this);
        Log.d(TAG, "onPrepared" + mCurrentPosition);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress is read as a percent of the duration. For example, 40 on a 90000 ms video
        // seeks to 90000*40/100 = 36000 ms.
        int i = seekBar.getProgress();
        //跳转到多少 %
        mVideoView.seekTo(mVideoView.getDuration() * i / 100);
        // This dialog is closed in onSeekComplete.
        CustomProgressDialog.showDialog(getFragmentManager(), "加载中");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-zero mPosition means onPause recorded progress. The video seeks back there but
        // stays paused, because onPause called pause.
        if (mPosition != 0) {
            //跳转到播放此视频前的播放位置
            mVideoView.seekTo(mPosition);
            CustomProgressDialog.showDialog(getFragmentManager(), "恢复中");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //记录播放位置
        mPosition = mVideoView.getCurrentPosition();
        pause();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Closes the dialogs opened by onStopTrackingTouch and onResume.
        CustomProgressDialog.dismissDialog();
    }

    public static ArtworkDetailFragment getInstance(GalleryArtworkDetailModel artworkDetailModel) {
        ArtworkDetailFragment artworkDetailFragment = new ArtworkDetailFragment();
        Bundle args = new Bundle();
        // The model is stored as a Serializable under ARTWORK_DETAIL, which is where onCreate
        // reads it.
        args.putSerializable(ARTWORK_DETAIL, artworkDetailModel);
        artworkDetailFragment.setArguments(args);
        return artworkDetailFragment;
    }
}
