/*
 * Shows one artwork's details, a paged comment list and a video player inside a fragment built by
 * getInstance from an ArtworkDetailModel argument. onAttach takes the comment list from
 * ArtworkDetailActivity, and onCreate starts loading page 1 of comments from the server. Page 1
 * fills that shared list, which is handed to a child ArtworkCommentListFragment, and later pages
 * append to it. Pulling the header reloads page 1; pulling the footer loads the next page. Posting
 * a comment sends a signed request and inserts the new comment locally at the top. The video is
 * driven by a play/pause button whose tag holds the next action, by a Handler runnable that
 * refreshes time and progress every 500 ms, and by MediaPlayer callbacks that dismiss the progress
 * dialogs shown for loading and seeking.
 */
package com.pribetia.recommend;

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
import android.widget.LinearLayout;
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
import com.pribetia.me.MyArtWorkFragment;
import com.pribetia.network.FinalBitmapUtil;
import com.pribetia.network.FinalHttpUtil;
import com.pribetia.network.response.GsonParser;
import com.pribetia.network.response.model.ArtworkCommentModel;
import com.pribetia.network.response.model.ArtworkDetailModel;
import com.pribetia.network.response.model.StringResultModel;
import com.pribetia.utils.DateFormatUtil;
import com.pribetia.utils.Md5Encrypt;
import com.pribetia.utils.ToastUtil;
import com.pribetia.utils.UserInfoUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The fragment registers itself in initView as the VideoView's completion, prepared and error
 * listener, and as the SeekBar listener. onPrepared adds it as the seek-complete listener.
 */
public class ArtworkDetailFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "ArtworkDetailFragment";
    /**
     * The control button's tag names the action its next click performs. A PLAY tag means the
     * button is showing the play icon and a click starts playback.
     */
    public static final String PLAY = "play";
    public static final String PAUSE = "pause";
    @InjectView(R.id.top)
    public LinearLayout top;
    @InjectView(R.id.next)
    public ImageView next;
    private ArtworkCommentListFragment artworkCommentListFragment;
    private FragmentManager mFragmentManager;
    private DefaultLoadingFragment defaultLoadingFragment;
    /**
     * Bundle key shared by getInstance, which stores the model, and onCreate, which reads it back.
     */
    private static final String ARTWORK_DETAIL = "artwork_detail";
    private ArtworkDetailModel mArtworkDetailModel;
    @InjectView(R.id.author)
    public TextView author;
    @InjectView(R.id.size)
    public TextView size;
    @InjectView(R.id.weight)
    public TextView weight;
    @InjectView(R.id.createDate)
    public TextView createDate;
    @InjectView(R.id.uploadDate)
    public TextView uploadDate;
    @InjectView(R.id.description)
    public TextView mDescription;
    @InjectView(R.id.marketQuotation)
    public TextView marketQuotation;
    @InjectView(R.id.comment)
    public EditText mComment;
    @InjectView(R.id.send)
    public Button mSend;
    @InjectView(R.id.pullToRefreshView)
    public PullToRefreshView mPullToRefreshView;
    private InputMethodManager mInputMethodManager;
    /**
     * This empty list is replaced in onAttach by the host activity's list. Loading and posting
     * modify that shared list in place, and the same object is passed to
     * ArtworkCommentListFragment.newInstance.
     */
    private ArrayList<ArtworkCommentModel> mArtworkCommentModels = new ArrayList<>();
    /**
     * Next page to request. It is reset to 1 by initData and incremented only after a non-empty
     * page arrives.
     */
    private int mPage = 1;
    @InjectView(R.id.scrollView)
    public ScrollView mScrollView;
    @InjectView(R.id.artistAvatar)
    public ImageView mArtistAvatar;
    @InjectView(R.id.artistName)
    public TextView mArtistName;
    @InjectView(R.id.artworkCover)
    public ImageView artworkCover;
    @InjectView(R.id.videoView)
    public VideoView mVideoView;
    @InjectView(R.id.controlBtn)
    public ImageButton mControlBtn;
    @InjectView(R.id.seekBar)
    public SeekBar mSeekBar;
    @InjectView(R.id.time)
    public TextView time;
    @InjectView(R.id.artworkIntro)
    public TextView artworkIntro;
    @InjectView(R.id.introduce)
    public LinearLayout introduce;
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Latest playback position in milliseconds, sampled by mRunnable.
     */
    private int mCurrentPosition;
    /**
     * Position saved in onPause and restored in onStart. A value of 0 means there is nothing to
     * restore.
     */
    private int mPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        // Polls the VideoView while it plays. The SeekBar max is fixed at 100, so progress is a
        // percentage. For example, at 30000 ms of a 120000 ms video, 30000*100/120000 gives 25.
        // The runnable reposts itself every 500 ms until pause() removes it.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                mCurrentPosition = mVideoView.getCurrentPosition();
                int total = mVideoView.getDuration();
                int buffer = mVideoView.getBufferPercentage();
                Log.d(TAG, "mCurrentPosition" + mCurrentPosition);
                Log.d(TAG, "total" + total);
                Log.d(TAG, "buffer" + buffer);
                time.setText(DateFormatUtil.timeToStr(mCurrentPosition));
                mSeekBar.setMax(100);
                mSeekBar.setProgress(mCurrentPosition * 100 / total);
                // getBufferPercentage already returns 0–100, so it matches the 100-step max
                // without scaling.
                mSeekBar.setSecondaryProgress(buffer);
                mHandler.postDelayed(this, 500);
            }
        };
        // Arguments come from getInstance. Without them the model stays null.
        if (getArguments() != null) {
            mArtworkDetailModel = (ArtworkDetailModel) getArguments().get(ARTWORK_DETAIL);
        }
        mFragmentManager = getChildFragmentManager();
        defaultLoadingFragment = new DefaultLoadingFragment();
        // The first comment request starts here, before onCreateView. Its callback uses
        // mPullToRefreshView and mFragmentManager when the response arrives.
        initData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The host must be an ArtworkDetailActivity, or this cast throws. The activity's list
        // replaces the field's initial empty list.
        mArtworkCommentModels = ((ArtworkDetailActivity) activity).getArtworkCommentModels();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the container's layout parameters are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.fragment_artwork_detail, null);
        // Binding must happen before initView and initAction, because both read the injected
        // widgets.
        ButterKnife.inject(this, view);
        initView();
        initAction();
        return view;
    }

    private void initData() {
        // Restarting at page 1 makes the next success clear the shared list and recreate the child
        // list fragment.
        mPage = 1;
        loadData(mPage);
    }

    /**
     * Posts the page number and parses the response as a list of ArtworkCommentModel. For example,
     * a 10-item page 1 clears the list, adds the 10 items, shows a fresh list fragment and sets
     * mPage to 2. A later empty page 2 shows a toast, hides the footer and leaves mPage at 2.
     */
    private void loadData(final int page) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("pageNumber", page + "");
        FinalHttpUtil.post(RequestMapDev.SERVER + "yisuo/personalWork/" + mArtworkDetailModel.id + "/comments.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // A null activity means the fragment has been detached, so the response is dropped
                // without touching views.
                if (getActivity() != null) {
                    ArrayList<ArtworkCommentModel> artworkCommentModels = GsonParser.get(s, new TypeToken<ArrayList<ArtworkCommentModel>>() {
                    }.getType());
                    if (artworkCommentModels != null && artworkCommentModels.size() > 0) {
                        if (page == 1) {
                            // The list is cleared in place rather than reassigned, because the
                            // activity and the child fragment hold the same object.
                            mArtworkCommentModels.clear();
                        }
                        mArtworkCommentModels.addAll(artworkCommentModels);
                        if (page == 1) {
                            artworkCommentListFragment = ArtworkCommentListFragment.newInstance(mArtworkCommentModels);
                            // commitAllowingStateLoss lets the replacement go ahead even if the
                            // response arrives after the fragment's state was saved. It also
                            // replaces the loading fragment that initView put in this container.
                            mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, artworkCommentListFragment).commitAllowingStateLoss();
                            mPullToRefreshView.showFooterView();
                            mPullToRefreshView.onHeaderRefreshComplete();
                        } else {
                            mPullToRefreshView.onFooterRefreshComplete();
                            // Later pages reuse the existing child fragment, and notifying its
                            // adapter is enough because it holds the same list.
                            artworkCommentListFragment.getArtworkCommentAdapter().notifyDataSetChanged();
                        }
                        mPage++;
                    } else {
                        if (page == 1) {
                            // An empty page 1 does not clear the list, so the child shows whatever
                            // the shared list already holds.
                            artworkCommentListFragment = ArtworkCommentListFragment.newInstance(mArtworkCommentModels);
                            mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, artworkCommentListFragment).commitAllowingStateLoss();
                        } else {
                            ToastUtil.show(getActivity(), "评论已全部加载");
                        }
                        mPullToRefreshView.onHeaderRefreshComplete();
                        mPullToRefreshView.onFooterRefreshComplete();
                        // Hiding the footer stops further page requests until a header refresh
                        // shows it again.
                        mPullToRefreshView.hideFooterView();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // mPage is unchanged, so the next footer pull retries the same page. Both
                // indicators are ended so either pull can start again.
                super.onFailure(t, errorNo, strMsg);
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
                // The text is trimmed first, so whitespace-only input counts as empty in
                // comment().
                comment(mComment.getText().toString().trim());
            }
        });
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadData(mPage);
            }
        });
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull reloads from page 1.
                initData();
            }
        });
        mArtistAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击人员头像进入该人员详情页
                if (MyArtWorkFragment.canOpenArtistPage) {
                    Intent intent = new Intent(getActivity(), ArtistHomepage.class);
                    intent.putExtra("name", mArtworkDetailModel.user.nickname);
                    intent.putExtra("id", mArtworkDetailModel.user.id);
                    startActivity(intent);
                } else {
                    MyArtWorkFragment.canOpenArtistPage = true;
                    getActivity().finish();
                }
            }
        });

        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyArtWorkFragment.canOpenArtistPage) {
                    Intent intent = new Intent(getActivity(), ArtistHomepage.class);
                    intent.putExtra("name", mArtworkDetailModel.user.nickname);
                    intent.putExtra("id", mArtworkDetailModel.user.id);
                    startActivity(intent);
                } else {
                    MyArtWorkFragment.canOpenArtistPage = true;
                    getActivity().finish();
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyArtWorkFragment.canOpenArtistPage) {
                    Intent intent = new Intent(getActivity(), ArtistHomepage.class);
                    intent.putExtra("name", mArtworkDetailModel.user.nickname);
                    intent.putExtra("id", mArtworkDetailModel.user.id);
                    startActivity(intent);
                } else {
                    MyArtWorkFragment.canOpenArtistPage = true;
                    getActivity().finish();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Restores the shared flag so a later artwork screen opens the artist page again.
        MyArtWorkFragment.canOpenArtistPage = true;
        super.onDestroy();
    }

    /**
     * Rejects empty text and text over 200 characters. Otherwise it sends the token, the body and
     * an MD5 sign computed over "access_token=<token>&body=<message>". The sign must use the same
     * token and message as the posted parameters.
     */
    private void comment(final String message) {
        if (TextUtils.isEmpty(message)) {
            ToastUtil.show(getActivity(), "评论内容不能为空");
        } else if (message.length() > 200) {
            ToastUtil.show(getActivity(), "评论内容不能超过200字哦");
        } else {
            CustomProgressDialog.showDialog(getChildFragmentManager(), "评论中");
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("access_token", UserInfoUtil.getInfo(getActivity()).value);
            ajaxParams.put("body", message);
            ajaxParams.put("sign", Md5Encrypt.md5("access_token=" + UserInfoUtil.getInfo(getActivity()).value + "&body=" + message));
            FinalHttpUtil.post(RequestMapDev.SERVER + "yisuo/api/sec/personalWork/" + mArtworkDetailModel.id + "/comment/add.mapi", ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    // The check runs before any other work so that a detached fragment never
                    // touches views, getString or the activity. This means the dialog is not
                    // dismissed here once the fragment is detached.
                    if (!isAdded()) return;
                    super.onSuccess(s);
                    CustomProgressDialog.dismissDialog();
                    // A result of "1" means success. The comment is then built locally from the
                    // message, the current time and the stored user info, not re-fetched.
                    if ("1".equals(GsonParser.get(s, StringResultModel.class).result)) {
                        mComment.setText("");
                        ArtworkCommentModel artworkCommentModel = new ArtworkCommentModel();
                        artworkCommentModel.content = message;
                        // The pattern includes milliseconds after a colon, producing values such
                        // as 12:30:45:123.
                        artworkCommentModel.createTime = DateFormatUtil.dateToStr(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SSS");
                        ArtworkCommentModel.User user = new ArtworkCommentModel.User();
                        user.id = UserInfoUtil.getInfo(getActivity()).id;
                        user.nickname = UserInfoUtil.getInfo(getActivity()).nickName;
                        user.picture = UserInfoUtil.getInfo(getActivity()).picture;
                        artworkCommentModel.user = user;
                        // Index 0 puts the new comment first in the list. If the child fragment
                        // does not exist yet, only the list changes.
                        mArtworkCommentModels.add(0, artworkCommentModel);
                        if (artworkCommentListFragment != null) {
                            artworkCommentListFragment.getArtworkCommentAdapter().notifyDataSetChanged();
                        }
                        scrollToSeeFirst();
                        ToastUtil.show(getActivity(), "评论成功");
                    } else {
                        ToastUtil.show(getActivity(), "评论失败，请稍后再试");
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    if (!isAdded()) return;
                    super.onFailure(t, errorNo, strMsg);
                    CustomProgressDialog.dismissDialog();
                    ToastUtil.show(getActivity(), getString(R.string.request_net_failure));
                }
            });
        }
    }

    /**
     * Scrolls so the content below the cover, intro and introduce block is at the top. For
     * example, heights of 600 + 200 + 300 scroll to y = 1100. Views not yet laid out report a
     * height of 0.
     */
    public void scrollToSeeFirst() {
        int y = artworkCover.getHeight() + artworkIntro.getHeight() + introduce.getHeight();
        mScrollView.smoothScrollTo(0, y);
    }

    private void initView() {
        mPullToRefreshView.hideFooterView();
        // An empty nickname shows a fixed placeholder instead.
        mArtistName.setText(TextUtils.isEmpty(mArtworkDetailModel.user.nickname) ? "未知" : mArtworkDetailModel.user.nickname);
        author.setText("作者：" + (TextUtils.isEmpty(mArtworkDetailModel.user.nickname) ? "未知" : mArtworkDetailModel.user.nickname));
        size.setText("尺寸：" + (TextUtils.isEmpty(mArtworkDetailModel.size) ? "" : mArtworkDetailModel.size));
        weight.setText("重量：" + (TextUtils.isEmpty(mArtworkDetailModel.weight) ? "" : mArtworkDetailModel.weight));
        createDate.setText("创作年代：" + (TextUtils.isEmpty(mArtworkDetailModel.createDate) ? "" : mArtworkDetailModel.createDate));
        // A non-empty uploadDate must be at least ten characters, and only the first ten are
        // shown, for example a yyyy-MM-dd prefix.
        uploadDate.setText("上架时间：" + (TextUtils.isEmpty(mArtworkDetailModel.uploadDate) ? "" : mArtworkDetailModel.uploadDate.substring(0, 10)));
        mDescription.setText(TextUtils.isEmpty(mArtworkDetailModel.description) ? "" : mArtworkDetailModel.description);
        marketQuotation.setText(TextUtils.isEmpty(mArtworkDetailModel.marketQuotation) ? "" : mArtworkDetailModel.marketQuotation);
        // Image and video paths in the model are relative and are appended to the server base plus
        // "yisuo/".
        FinalBitmapUtil.getFinalBitmap(getActivity()).display(artworkCover, RequestMapDev.SERVER + "yisuo/" + mArtworkDetailModel.picture);
        FinalBitmapUtil.getFinalBitmap(getActivity()).display(mArtistAvatar, RequestMapDev.SERVER + "yisuo/" + mArtworkDetailModel.user.picture);
        // The loading fragment holds the container until loadData's first response replaces it
        // with the comment list.
        mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, defaultLoadingFragment).commit();
        Uri uri = Uri.parse(RequestMapDev.SERVER + "yisuo/" + mArtworkDetailModel.video);
        mVideoView.setVideoURI(uri);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.requestFocus();
        // The button starts in the PLAY state, matching the cover being visible and the video not
        // started.
        mControlBtn.setTag(PLAY);
        mControlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                if (PLAY.equals(tag)) {
                    play();
                } else {
                    pause();
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(this);
        // The dialog stays up until onPrepared or onError dismisses it.
        CustomProgressDialog.showDialog(getFragmentManager(), "加载中");
    }

    /**
     * Hides the cover and flips the tag and icon to PAUSE. The first progress update runs 500 ms
     * after start.
     */
    private void play() {
        artworkCover.setVisibility(View.GONE);
        mVideoView.start();
        mControlBtn.setTag(PAUSE);
        mControlBtn.setImageResource(R.mipmap.icon_pause);
        mHandler.postDelayed(mRunnable, 500);
    }

    /**
     * Shows the cover again and removes pending runnables, which stops the progress polling.
     */
    private void pause() {
        artworkCover.setVisibility(View.VISIBLE);
        mVideoView.pause();
        mControlBtn.setTag(PLAY);
        mControlBtn.setImageResource(R.mipmap.icon_play);
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the controls to the play state and the bar to 0, so the next click starts from
        // the beginning.
        pause();
        mSeekBar.setProgress(0);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        CustomProgressDialog.dismissDialog();
        // The seek listener is set on the MediaPlayer so that dialogs shown before seekTo are
        // dismissed in onSeekComplete.
        mp.setOnSeekCompleteListener(this);
        Log.d(TAG, "onPrepared" + mCurrentPosition);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        CustomProgressDialog.dismissDialog();
        // Returning false marks the error as unhandled, so per the MediaPlayer contract the
        // completion listener then runs and resets the controls through onCompletion.
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Converts the bar's percentage back to milliseconds. For example, progress 25 of a 120000
        // ms video seeks to 30000. The dialog shown next closes in onSeekComplete.
        mVideoView.seekTo(mVideoView.getDuration() * progress / 100);
        CustomProgressDialog.showDialog(getFragmentManager(), "加载中");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Seeks back to the position saved in onPause and keeps a dialog up until the seek
        // completes.
        if (mPosition != 0) {
            mVideoView.seekTo(mPosition);
            CustomProgressDialog.showDialog(getFragmentManager(), "恢复中");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before pause() so that onStart can seek back to it. pause() also
        // stops the polling runnable while the fragment is not visible.
        mPosition = mVideoView.getCurrentPosition();
        pause();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        CustomProgressDialog.dismissDialog();
    }

    /**
     * Builds the fragment with the model stored as a Serializable argument under ARTWORK_DETAIL,
     * which onCreate reads back.
     */
    public static ArtworkDetailFragment getInstance(ArtworkDetailModel artworkDetailModel) {
        ArtworkDetailFragment artworkDetailFragment = new ArtworkDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARTWORK_DETAIL, artworkDetailModel);
        artworkDetailFragment.setArguments(bundle);
        return artworkDetailFragment;
    }
}
