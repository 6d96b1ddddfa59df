/*
 * Shows one user's posts from the friend-circle feed and lets the logged-in user like, comment,
 * reply, delete own comments and delete posts. onCreate reads the profile id and nickname from the
 * intent and the current user's name, id and token from the "userInfo" preferences, then getPosts
 * fetches pages and keeps only posts whose author id matches the profile. mFriendCircles backs
 * FriendCircleAdapter, and list edits from dialogs and network callbacks are followed by
 * notifyDataSetChanged. Reply state (mPosition, commentId, replyNickname, replyposition) is set by
 * row clicks and read later by sendComment or the delete-reply dialog.
 */
package com.pribetia.circle;

import com.pribetia.network.RequestMapDev;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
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
import com.pribetia.model.Author;
import com.pribetia.model.CircleResultMessage;
import com.pribetia.model.Comments;
import com.pribetia.model.FriendCircle;
import com.pribetia.model.ListAndIndex;
import com.pribetia.model.ReplyUser;
import com.pribetia.model.Users;
import com.pribetia.model.Zan;
import com.pribetia.network.response.GsonParser;
import com.pribetia.utils.CalculationTime;
import com.pribetia.utils.CommonViewHolder;
import com.pribetia.utils.DensityUtil;
import com.pribetia.utils.ImagePagerActivity;
import com.pribetia.utils.Md5Encrypt;
import com.pribetia.utils.ToastUtil;
import com.pribetia.utils.ZanBackMessage;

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

public class PersonalFriendActivity extends BaseActivity {

    /**
     * Extra key and its two values passed to SendContentActivity to say whether the content being
     * sent is a video or a set of pictures.
     */
    public static final String CONTENT_SEND_TYPE = "content_send_type";
    public static final String CONTENT_SEND_VIDEO = "content_send_video";
    public static final String CONTENT_SEND_PICTURE = "content_send_picture";

    /**
     * Request codes used when starting SendContentActivity; a RESULT_OK result for either one
     * clears the list and reloads it from the first page.
     */
    private static final int REQUEST_VIDEO_SEND_CODE = 0x3;
    private static final int REQUEST_PICTURE_SEND_CODE = 0x4;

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
     * Fetched in onCreate; showSoftInput and hideSoftInput both need it set first.
     */
    private InputMethodManager im;

    private FriendCircleAdapter mFriendCircleAdapter;

    /**
     * Created in onCreate and shared with the adapter, so it must be edited in place rather than
     * replaced. After each load it holds only posts whose author id equals personalid.
     */
    private List<FriendCircle> mFriendCircles;
    private SharedPreferences sharedPreferences;
    /**
     * Set when a comment row is clicked. sendCommentMessage leaves cid out of the signature when
     * this is null or empty, making the comment top-level.
     */
    public String commentId = "";//回复评论的id，用于删除
    public String replyNickname = "";//回复评论的用户的名字
    /**
     * The current user's like entry, built in onCreate from preferences. sendZan appends this
     * object to a post's zans and, on unlike, removes the entry whose id equals its id.
     */
    public Zan praise;
    CircleResultMessage results;
    /**
     * Index of the post whose comment is about to be deleted; set just before
     * showDeleteReplyDialog.
     */
    private int replyposition;
    /**
     * Id of the last post in the most recent non-empty page, counted before the author filter. The
     * footer refresh sends it as "from" to fetch the next page.
     */
    public int startid;
    /**
     * Only the first non-empty response dismisses the progress dialog; after that the flag stays
     * false.
     */
    public boolean isFirstLoad = true;
    /**
     * Compared as text with each post's author id; posts whose author id differs are dropped.
     */
    public String personalid;
    public String personalnikename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_circle);
        ButterKnife.inject(this);
        // The launching intent must carry extras with "id" and "nikename".
        Bundle bundle = this.getIntent().getExtras();
        personalid = bundle.getString("id");
        personalnikename = bundle.getString("nikename");
        // The dialog and the 20-second timer start together. A non-empty page cancels the timer;
        // otherwise its onFinish dismisses the dialog and shows a toast.
        CustomProgressDialog.showDialog(getSupportFragmentManager(), "加载中");
        loadTimeoutTimer.start();
        //存储自己信息，做点赞用户
        sharedPreferences = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        //获取当前用户信息
        String nickName = sharedPreferences.getString("nickName", "");
        String username = sharedPreferences.getString("username", "");
        String id = sharedPreferences.getString("id", "");

        // The username, nickname and id read just above, so likes added locally carry the stored
        // identity.
        praise = new Zan(username, nickName, id);


        // Options shared by the avatar, grid-image and video-preview loads: the same placeholder
        // is used while loading, on failure and for an empty uri, and images are cached in memory
        // and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.empty_photo)
                .showImageForEmptyUri(R.mipmap.empty_photo)
                .showImageOnLoading(R.mipmap.empty_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();


        // An empty "from" asks for the first page. The request goes out before the list and
        // adapter below exist, and its callback uses both only when the response comes back.
        getPosts("");
        mFriendCircles = new ArrayList<FriendCircle>();

        mFriendCircleAdapter = new FriendCircleAdapter(mFriendCircles);
        mListView.setAdapter(mFriendCircleAdapter);
        mTitleView.setTitle(personalnikename);
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalFriendActivity.this.finish();
            }
        });
        mTitleView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, 0);

        im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // sendComment already reads commentId into its parameter before these resets run.
        // Afterwards the next comment is top-level until another comment row is clicked.
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment(commentId);
                replyNickname = "";
                commentId = null;
            }
        });
        // Returning false lets the editor continue its own handling of the action after the
        // comment is sent.
        mEditComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment(commentId);
                }
                return false;
            }
        });
        // Any touch on the list hides the comment bar and keyboard. Returning false leaves
        // scrolling and row clicks to the list itself.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mLayoutComment.setVisibility(View.GONE);
                hideSoftInput();

                return false;
            }
        });
        // Pull-down clears the list and asks for the first page again. The header is marked
        // complete right away, not when the response arrives.
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {

                mFriendCircles.clear();
                getPosts("");
                view.onHeaderRefreshComplete();

            }
        });

        // Pull-up asks for posts after startid; matches are appended after the ones already shown.
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                getPosts(startid + "");
                view.onFooterRefreshComplete();
            }
        });
        // Sorts and redraws whatever the list holds at this point, then closes both refresh
        // indicators.
        loadData();
    }

    /**
     * Holds whichever custom dialog was created last, either the delete-reply dialog or the video
     * player, so each can dismiss itself.
     */
    Dialog dialog;

    /**
     * The index is read only when the positive button is pressed, so it refers to the list as it
     * stands at that moment; the negative button only closes the dialog.
     */
    public void showDeletePostDialog(final int index) {

        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        deletePost("" + mFriendCircles.get(index).id);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }



    /**
     * Posts a list request with the stored token and the cursor id ("" for the first page) and
     * appends this profile's posts to mFriendCircles. The server page contains posts of all
     * authors, so a page may add nothing to the list while startid still moves on.
     */
    public void getPosts(String id) {

        sharedPreferences = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        String tok = sharedPreferences.getString("value", "");

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("from", id);
        ajaxParams.put("pn", "");
        ajaxParams.put("access_token", tok);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(RequestMapDev.SERVER + "app/api/post/list.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                Log.e("获取朋友圈所有信息成功", o);
                results = GsonParser.get(o, new TypeToken<CircleResultMessage>() {
                }.getType());
                if (results != null) {
                    if (results.result.size() > 0) {
                        // The cursor comes from the page's last item before filtering. For
                        // example, a page with ids 50, 49, 48 sets startid to 48, and the next
                        // pull-up sends from=48.
                        startid = results.result.get(results.result.size() - 1).id;
                        for (int i = 0; i < results.result.size(); i++) {
                            // The author id is turned into text so it can be compared with
                            // personalid, which came from the intent as a string.
                            if(personalid.equals(""+results.result.get(i).author.id)) {
                                mFriendCircles.add(results.result.get(i));
                            }
                        }
                        // Any non-empty page stops the timeout, even one that adds no post by this
                        // author.
                        loadTimeoutTimer.cancel();
                        if (isFirstLoad) {
                            CustomProgressDialog.dismissDialog();
                            isFirstLoad = false;
                        }
                        mFriendCircleAdapter.notifyDataSetChanged();
                        // The size check above ensures item 0 exists.
                        Log.e("nickname", results.result.get(0).author.nickname);
                    } else {
                        CustomProgressDialog.dismissDialog();
                        Toast.makeText(PersonalFriendActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomProgressDialog.dismissDialog();
                Log.e("获取朋友圈所有信息失败", strMsg);
                Toast.makeText(PersonalFriendActivity.this, "获取动态失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One-shot 20-second timeout with one-second ticks that do nothing. onFinish runs only if no
     * non-empty page cancelled it first.
     */
    CountDownTimer loadTimeoutTimer = new CountDownTimer(20000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            CustomProgressDialog.dismissDialog();
            Toast.makeText(PersonalFriendActivity.this, "网络状况不好，加载失败", Toast.LENGTH_SHORT).show();

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. The two send codes reload the list; the remaining
        // codes bring chosen media, which is forwarded to SendContentActivity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_VIDEO_SEND_CODE: {
                    mFriendCircles.clear();
                    getPosts("");
                    break;
                }
                case REQUEST_PICTURE_SEND_CODE: {
                    mFriendCircles.clear();
                    getPosts("");
                    break;
                }
                // video chosen for sending
                case 65536: {
                    prepareVideo(data);
                    break;
                }
                // pictures chosen for sending
                case 65537:
                case 65538: {
                    preparePicture(data);
                    break;
                }
            }
        }
    }

    /**
     * Starts SendContentActivity in picture mode with the "send_image_uris" list. When data is
     * present its list is forwarded; otherwise a one-item list with
     * SendContentDialogFragment.sCurrentUri is built, and that uri must then be set.
     */
    private void preparePicture(Intent data) {
        Intent sendIntent = new Intent(this, SendContentActivity.class);
        sendIntent.putExtra(CONTENT_SEND_TYPE, CONTENT_SEND_PICTURE);
        if (data != null) {
            sendIntent.putStringArrayListExtra("send_image_uris",
                    data.getStringArrayListExtra("send_image_uris"));
        } else {
            ArrayList<String> uris = new ArrayList<String>();
            uris.add(SendContentDialogFragment.sCurrentUri.toString());
            sendIntent.putStringArrayListExtra("send_image_uris",
                    uris);
        }
        startActivityForResult(sendIntent, REQUEST_PICTURE_SEND_CODE);
    }

    /**
     * Forwards the "path" and "imagePath" extras to SendContentActivity in video mode. data must
     * not be null here.
     */
    private void prepareVideo(Intent data) {
        Intent intent = new Intent(this, SendContentActivity.class);
        intent.putExtra("path", data.getStringExtra("path"));
        intent.putExtra("imagePath", data.getStringExtra("imagePath"));
        intent.putExtra(CONTENT_SEND_TYPE, CONTENT_SEND_VIDEO);
        startActivityForResult(intent, REQUEST_VIDEO_SEND_CODE);
    }

    /**
     * Builds a local post from a result intent and shows it at the top. The author is the stored
     * user, the time is now as yyyy-MM-dd HH:mm:ss, the images come from the "data" extra, the id
     * is 0, and the comment and like counts start at zero.
     */
    private void sendPicture(Intent data) {
        String message = data.getStringExtra("friend_circle_message");
        FriendCircle friendCircle = new FriendCircle();
        sharedPreferences = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        String userName = sharedPreferences.getString("nickName", "");
        // The stored id must parse as an int; an empty or non-numeric value throws
        // NumberFormatException.
        int userId = Integer.parseInt(sharedPreferences.getString("id", ""));
        friendCircle.id = 0;
        friendCircle.text = message == null ? "" : message;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        friendCircle.createTime = "" + df.format(now);
        friendCircle.video = null;
        friendCircle.images = data.getStringArrayListExtra("data");
        friendCircle.x = 1;
        friendCircle.y = 1;
        friendCircle.address = "江苏";
        friendCircle.author = new Author(userName, "a", "a", userId);


        friendCircle.commentCount = 0;
        friendCircle.zanCount = 0;
        friendCircle.isZan = false;
        // With comments and zans null, getView leaves this post's comment-and-like container
        // untouched.
        friendCircle.comments = null;
        friendCircle.zans = null;
        mFriendCircles.add(friendCircle);
        // Re-sorts newest first so the new post, stamped now, moves to the front before the scroll
        // to position 0.
        Collections.sort(mFriendCircles, sDateComparator);
        mFriendCircleAdapter.notifyDataSetChanged();

        mListView.setSelection(0);
    }


    /**
     * Compares the createTime strings with the default-locale Collator, passing rhs first so the
     * order is descending. String.valueOf turns a null time into the text "null" instead of
     * throwing.
     */
    private static final Comparator<FriendCircle> sDateComparator = new Comparator<FriendCircle>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(FriendCircle lhs, FriendCircle rhs) {
            return collator.compare(String.valueOf(rhs.createTime), String.valueOf(lhs.createTime));
        }
    };

    /**
     * Re-sorts the current list, redraws it and closes both refresh indicators.
     */
    private void loadData() {
        Collections.sort(mFriendCircles, sDateComparator);
        mFriendCircleAdapter.notifyDataSetChanged();
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    /**
     * Adds the typed text as a local comment on the post at mPosition, then posts it with cid as
     * the comment being answered. The local copy has empty ids and replyNickname as its reply
     * target, so it shows before the server replies. mPosition must have been set by addComment,
     * and that post's comments list must be non-null.
     */
    private void sendComment(String cid) {
        // Empty input only shows a toast; the bar, the keyboard and the reply state are left
        // unchanged.
        if (TextUtils.isEmpty(mEditComment.getText())) {
            ToastUtil.show(this, "请输入内容");
            return;
        }

        mLayoutComment.setVisibility(View.GONE);
        hideSoftInput();
        sharedPreferences = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        //获取当前用户信息
        String nikename = sharedPreferences.getString("nickName", "");
        String commentText = mEditComment.getText().toString();
        Comments comment = new Comments(
                "",
                new ReplyUser("", replyNickname, ""),
                new Users("", nikename, ""),
                null,
                commentText
        );
        mFriendCircles.get(mPosition).comments.add(comment);
        mFriendCircleAdapter.notifyDataSetChanged();
        mEditComment.setText("");
        // Reply state is cleared here, before the request. cid already holds the value it needs.
        commentId = null;
        replyNickname = "";
        sendCommentMessage(mFriendCircles.get(mPosition).id + "", commentText, cid);
    }


    /**
     * 添加评论
     */
    public void sendCommentMessage(String pid, String body, String cid) {

        sharedPreferences = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        String tok = sharedPreferences.getString("value", "");
        String md5source = "access_token=" + tok;
        if (body != null && !body.equals("")) {
            md5source += "&body=" + body;
        }
        if (cid != null && !cid.equals("")) {
            md5source += "&cid=" + cid;
        }
        if (pid != null && !pid.equals("")) {
            md5source += "&pid=" + pid;
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("pid", pid);
            ajaxParams.put("body", body);
            ajaxParams.put("cid", cid);
            ajaxParams.put("access_token", tok);
            ajaxParams.put("sign", Md5Encrypt.md5(md5source));
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post(RequestMapDev.SERVER + "app/api/sec/post/comment/add.mapi", ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    super.onSuccess(o);
                    Log.e("评论成功", o);
                    ZanBackMessage s = GsonParser.get(o, new TypeToken<ZanBackMessage>() {
                    }.getType());
                    // On success the post's comments are handed, with pid, the list and the
                    // adapter, to FriendCircleActivity.getPostComments. The local copy added in
                    // sendComment is not removed on failure.
                    if (s.result == true) {
                        Toast.makeText(PersonalFriendActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        FriendCircleActivity.getPostComments(PersonalFriendActivity.this, pid, mFriendCircles, mFriendCircleAdapter);
                    } else {
                        Toast.makeText(PersonalFriendActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    Log.e("评论失败", strMsg);
                    Toast.makeText(PersonalFriendActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * sendZan decides from the server's answer whether this becomes a like or an unlike.
     */
    private void addPraise(int position) {
        sendZan(mFriendCircles.get(position).id + "", position);
    }

    /**
     * Writes the likers' nicknames, joined by commas, into txt, with one colored, clickable span
     * per name. For example, likers A and Bob give "A,Bob" with starts 0 and 2, so the spans cover
     * 0–1 and 2–5. The caller must pass a non-null zans list.
     */
    private void updatePraise(int position, TextView txt) {
        List<Zan> praises = mFriendCircles.get(position).zans;
        LinearLayout llyPraise = CommonViewHolder.get(getLayoutInflater().inflate(R.layout.list_item_friend_circle, null), R.id.layout_friendCircle_praise);
        if (praises.size() > 0) {
            llyPraise.setVisibility(View.GONE);
            StringBuilder builder = new StringBuilder();
            for (Zan p : praises) {
                builder.append(p.nickname).append(",");
            }
            // Drops the trailing comma that the loop leaves after the last name.
            String text = TextUtils.substring(builder.toString(), 0, builder.length() - 1);

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            // Names are recovered by splitting on commas, so the spans match the names only when
            // no nickname contains a comma.
            String[] texts = text.split(",");
            int[] startLocation = saveStartLocation(texts);
            for (int y = 0; y < startLocation.length; y++) {
                setPraiseSpan(stringBuilder, startLocation, y, texts);
            }
            txt.setText(stringBuilder);

            // LinkMovementMethod is what passes taps on the text to the ClickableSpans; without it
            // the names would not react.
            txt.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            llyPraise.setVisibility(View.GONE);
        }
    }

    /**
     * Offset of the i-th name in the joined text: the lengths of all earlier names plus one comma
     * for each of them. For names "A", "Bob", "Cy", i=2 gives 1+3+2=6.
     */
    private int startLocation(int i, String[] strings) {
        int length = 0;
        for (int y = 0; y < i; y++) {
            length += strings[y].length();
        }
        return length + i;
    }

    /**
     * Start offset of every name, in order, for setPraiseSpan.
     */
    private int[] saveStartLocation(String[] texts) {
        int[] startLocation = new int[texts.length];
        for (int i = 0; i < texts.length; i++) {
            startLocation[i] = startLocation(i, texts);
        }
        return startLocation;
    }

    /**
     * Colors name y and makes it clickable; a tap shows the name in a toast. updateDrawState
     * paints with the praise text and background colors, removes the underline and clears the
     * shadow, so the span does not look like a default link.
     */
    private void setPraiseSpan(SpannableStringBuilder stringBuilder, int[] startLocation, final int y, final String[] texts) {
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.praise_name)), startLocation[y], startLocation[y] + texts[y].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                avoidHintColor(widget);
                ToastUtil.show(PersonalFriendActivity.this, texts[y]);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.praise_name));
                ds.bgColor = getResources().getColor(R.color.praise_bg);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, startLocation[y], startLocation[y] + texts[y].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * A transparent highlight color keeps the tapped span from flashing the default selection
     * tint.
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView)
            ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Opens the comment bar and keyboard, records position as the post that the next sendComment
     * targets, and scrolls that post into view.
     */
    private void addComment(int position) {
        showSoftInput();
        mPosition = position;
        mListView.setSelection(position);
    }

    /**
     * Index in mFriendCircles of the post being commented on; read by sendComment.
     */
    private int mPosition;

    /**
     * The bar must be visible and the field focusable and focused before the keyboard is
     * requested. Two requests follow: showSoftInputFromInputMethod with the field's window token,
     * then toggleSoftInput.
     */
    private void showSoftInput() {
        mLayoutComment.setVisibility(View.VISIBLE);
        mEditComment.setFocusable(true);
        mEditComment.setFocusableInTouchMode(true);
        mEditComment.requestFocus();
        im.showSoftInputFromInputMethod(mEditComment.getWindowToken(), InputMethodManager.SHOW_FORCED);
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,
                InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hides the keyboard through the comment field's window token.
     */
    private void hideSoftInput() {
        im.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
    }

    /**
     * Shows a custom dialog; tapping its text removes comment ps from the post at replyposition,
     * redraws, closes the dialog, sends deleteReply with commentId and then clears commentId. The
     * comment-row click sets replyposition and commentId before calling this.
     */
    public void showDeleteReplyDialog(final int ps) {
        View view = this.getLayoutInflater().inflate(R.layout.delete_reply_dialog_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.delect_tv);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        dialog = builder.create();
        dialog.show();
        // The custom view is set after show(), so it replaces the content the dialog builds when
        // it is shown.
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.videobgvalues);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is removed locally before the request is sent and is not put back if
                // the request fails.
                mFriendCircles.get(replyposition).comments.remove(ps);
                mFriendCircleAdapter.notifyDataSetChanged();
                dialog.dismiss();
                deleteReply(commentId);
                commentId = "";
            }
        });
    }

    /*
        删除回复
         */
    public void deleteReply(String cid) {
        sharedPreferences = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        String tok = sharedPreferences.getString("value", "");
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cid", cid);
        ajaxParams.put("access_token", tok);
        String stringcid = Md5Encrypt.md5("access_token=" + tok + "&cid=" + cid);
        ajaxParams.put("sign", stringcid);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(RequestMapDev.SERVER + "app/api/sec/post/comment/remove.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                Log.e("删除成功", o);
                ZanBackMessage message = GsonParser.get(o, new TypeToken<ZanBackMessage>() {
                }.getType());

                Toast.makeText(PersonalFriendActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e("删除失败", strMsg);
                Toast.makeText(PersonalFriendActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /*
    点赞
     */
    public void sendZan(final String pid, final int position) {
        sharedPreferences = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        String tok = sharedPreferences.getString("value", "");
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("pid", pid);
        ajaxParams.put("access_token", tok);
        // The sign uses the same scheme as deleteReply, with pid in place of cid.
        String stringpid = Md5Encrypt.md5("access_token=" + tok + "&pid=" + pid);
        ajaxParams.put("sign", stringpid);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(RequestMapDev.SERVER + "app/api/sec/post/zan/add.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                Log.e("点赞成功", o);
                ZanBackMessage s = GsonParser.get(o, new TypeToken<ZanBackMessage>() {
                }.getType());
                // The post's zans list must be non-null; it is read and changed below.
                Log.e("赞", "" + mFriendCircles.get(position).zans.size());
                if (s.result == false) {

                    List<Zan> list = mFriendCircles.get(position).zans;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).id.equals(praise.id)) {
                            list.remove(list.get(i));
                            break;
                        }
                    }
                    mFriendCircleAdapter.notifyDataSetChanged();
                    Log.e("取消赞", "" + mFriendCircles.get(position).zans.size());

                    TextView tvPraiseName = CommonViewHolder.get(getLayoutInflater().inflate(R.layout.list_item_friend_circle, null), R.id.txt_friendCircle_praiseName);
                    updatePraise(position, tvPraiseName);
                    sendCancelZan(pid);
                } else {
                    mFriendCircles.get(position).zans.add(praise);
                    mFriendCircleAdapter.notifyDataSetChanged();
                    Log.e("不取消赞", "" + mFriendCircles.get(position).zans.size());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e("点赞失败", strMsg);
                Toast.makeText(PersonalFriendActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /*
    取消点赞
     */
    public void sendCancelZan(String pid) {
        sharedPreferences = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        String tok = sharedPreferences.getString("value", "");
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("pid", pid);
        ajaxParams.put("access_token", tok);
        String stringpid = Md5Encrypt.md5("access_token=" + tok + "&pid=" + pid);
        ajaxParams.put("sign", stringpid);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(RequestMapDev.SERVER + "app/api/sec/post/zan/remove.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                Log.e("取消点赞成功", o);
                mFriendCircleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e("取消点赞失败", strMsg);

            }
        });
    }

    /**
     * Hides the comment bar and keyboard, then opens the popup with praise true when any liker's
     * nickname equals the stored nickname. A PRAISE choice goes to addPraise and any other choice
     * opens commenting on this post. Here likes are matched by nickname, while sendZan removes
     * them by id.
     */
    private void showMenu(ImageView ivMenu, FriendCircle friendCircle, final int position) {
        mLayoutComment.setVisibility(View.GONE);
        hideSoftInput();
        boolean praise = false;


        sharedPreferences = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        String nickName = sharedPreferences.getString("nickName", "");

        if (friendCircle.zans != null && friendCircle.zans.size() > 0) {
            for (int i = 0; i < friendCircle.zans.size(); i++) {
                if (friendCircle.zans.get(i).nickname.equals(nickName)) {
                    praise = true;
                    break;
                }
            }
        }
        FriendCirclePopWindow popWindow = new FriendCirclePopWindow(this, praise);
        popWindow.setMenuClickListener(new FriendCirclePopWindow.OnFriendCircleMenuClickListener() {
            @Override
            public void menuClick(FriendCirclePopWindow.MenuType menuType) {
                if (menuType == FriendCirclePopWindow.MenuType.PRAISE) {
                    addPraise(position);
                } else {
                    addComment(position);
                }
            }
        });
        // The popup is anchored below ivMenu and shifted 160dp left and 28dp up, with both offsets
        // converted to pixels for this display.
        popWindow.showAsDropDown(ivMenu,
                -DensityUtil.dip2px(this, 160),
                -DensityUtil.dip2px(this, 28));
    }

    /**
     * Resets the player and sets it to loop path on surface with the music stream, preparing
     * synchronously and seeking to the start. Any exception is caught and dropped, leaving the
     * player unprepared.
     */
    private void prepare(Surface surface, MediaPlayer mediaPlayer, String path) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
        } catch (Exception e) {
        }
    }

    /**
     * Posts the post removal with the token. On a true result it removes the first post whose id
     * as text equals pid and redraws; a false result shows a failure toast and leaves the list as
     * it is.
     */
    public void deletePost(final String pid) {
        sharedPreferences = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        String tok = sharedPreferences.getString("value", "");
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("pid", pid);
        ajaxParams.put("access_token", tok);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(RequestMapDev.SERVER + "app/api/post/remove.mapi", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                Log.e("删除成功", o);
                ZanBackMessage message = GsonParser.get(o, new TypeToken<ZanBackMessage>() {
                }.getType());
                if (!message.result) {
                    Toast.makeText(PersonalFriendActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (int i = 0; i < mFriendCircles.size(); i++) {
                    if (pid.equals("" + mFriendCircles.get(i).id)) {
                        mFriendCircles.remove(i);
                        break;
                    }
                }
                mFriendCircleAdapter.notifyDataSetChanged();
                Toast.makeText(PersonalFriendActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e("删除失败", strMsg);
                Toast.makeText(PersonalFriendActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * One row per comment: the commenter, then "回复" and the reply target when the reply user has a
     * non-empty nickname, then ":" and the text. Rows are recycled, so every branch sets all four
     * views to clear old content.
     */
    private class CommentAdapter extends ArrayAdapter<Comments> {

        public CommentAdapter(List<Comments> comments) {
            super(PersonalFriendActivity.this, 0, comments);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_comment, parent, false);
            }
            TextView user = CommonViewHolder.get(convertView, R.id.txt_friendCircle_User);
            TextView huifu = CommonViewHolder.get(convertView, R.id.txt_friendCircle_huifu);
            TextView replyuser = CommonViewHolder.get(convertView, R.id.txt_friendCircle_Replyuser);
            TextView message = CommonViewHolder.get(convertView, R.id.txt_friendCircle_commentContent);
            Comments comment = getItem(position);
            if (comment.replyUser != null) {
                if (comment.replyUser.nickname != null && !comment.replyUser.nickname.equals("")) {
                    user.setText(comment.user.nickname);
                    huifu.setText("回复");
                    replyuser.setText(comment.replyUser.nickname);
                    message.setText(":" + comment.comment);
                } else {
                    user.setText(comment.user.nickname);
                    huifu.setText("");
                    replyuser.setText("");
                    message.setText(":" + comment.comment);

                }
            } else {
                user.setText(comment.user.nickname);
                huifu.setText("");
                replyuser.setText("");
                message.setText(":" + comment.comment);
            }
            return convertView;
        }
    }


    /**
     * Grid of one post's images; ps is that post's index in mFriendCircles. Each path has
     * backslashes turned into slashes and is loaded from SERVER plus "app/". A tap opens
     * ImagePagerActivity with every image of the post, not just the nine at most shown here,
     * starting at the tapped position.
     */
    private class ImageAdapter extends ArrayAdapter<String> {

        int ps;

        public ImageAdapter(List<String> strings, int ps) {
            super(PersonalFriendActivity.this, 0, strings);
            this.ps = ps;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_image, null);
            }
            ImageView image = CommonViewHolder.get(convertView, R.id.friendCircle_image);
            String uri = getItem(position).replace("\\", "/");
            ImageLoader.getInstance().displayImage(RequestMapDev.SERVER + "app/" + uri, image, options);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("mFriendCircles长度", "" + mFriendCircles.size());
                    Log.e("ps长度", "" + ps);
                    Log.e("发送前列表长度", "" + mFriendCircles.get(ps).images.size());
                    ArrayList<String> imgs = new ArrayList<>();
                    for (int i = 0; i < mFriendCircles.get(ps).images.size(); i++) {
                        String img = RequestMapDev.SERVER + "app/" + mFriendCircles.get(ps).images.get(i).replace("\\", "/");
                        imgs.add(img);
                    }
                    Log.e("准备发送前列表长度", "" + imgs.size());
                    ListAndIndex listAndIndex = new ListAndIndex(imgs, position);
                    Intent intent = new Intent(PersonalFriendActivity.this, ImagePagerActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("values", listAndIndex);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    DisplayImageOptions options;


    /**
     * Builds one post row. A non-empty video shows its preview and hides the grid, a non-empty
     * image list shows up to nine images, and otherwise both are hidden. The delete button appears
     * only on the user's own posts. Comments and likes are filled in only when both lists are
     * non-null.
     */
    private class FriendCircleAdapter extends ArrayAdapter<FriendCircle> {

        public FriendCircleAdapter(List<FriendCircle> friendCircles) {
            super(PersonalFriendActivity.this, 0, friendCircles);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_friend_circle, null);
            }
            ImageView ivUserPhoto = CommonViewHolder.get(convertView, R.id.iv_friendCircle_userPhoto);
            TextView tvUserName = CommonViewHolder.get(convertView, R.id.txt_friendCircle_userName);
            TextView tvDesc = CommonViewHolder.get(convertView, R.id.txt_friendCircle_desc);
            ExpendedGridView gvImages = CommonViewHolder.get(convertView, R.id.gv_friendCircle_images);
            RelativeLayout rlyVideoContainer = CommonViewHolder.get(convertView, R.id.rly_friendCircle_videoContainer);
            ImageView txvPreviewVideo = CommonViewHolder.get(convertView, R.id.txv_friendCircle_preview_video);
            ImageView ivPlay = CommonViewHolder.get(convertView, R.id.iv_friendCircle_previre_play);
            TextView tvDate = CommonViewHolder.get(convertView, R.id.txt_friendCircle_date);
            final ImageView ivMenu = CommonViewHolder.get(convertView, R.id.iv_friendCircle_menu);
            final ExpendedListView lvComments = CommonViewHolder.get(convertView, R.id.lv_friendCircle_comments);
            Button buttondelete = CommonViewHolder.get(convertView, R.id.btn_deletemessage);
            final LinearLayout llyPraise = CommonViewHolder.get(convertView, R.id.layout_friendCircle_praise);
            TextView tvSplitLine = CommonViewHolder.get(convertView, R.id.txt_friendCircle_praiseLine);
            TextView tvPraiseName = CommonViewHolder.get(convertView, R.id.txt_friendCircle_praiseName);
            LinearLayout llyCommentContainer = CommonViewHolder.get(convertView, R.id.lly_friendCircle_commentContainer);

            final FriendCircle friendCircle = getItem(position);

            if (friendCircle.author.picture != null) {
                String picurl = friendCircle.author.picture;
                ImageLoader.getInstance().displayImage(RequestMapDev.SERVER + "app/" + picurl, ivUserPhoto, options);
            } else {
                // A null uri makes the loader show the empty-uri placeholder from options, so a
                // recycled row does not keep the previous avatar.
                ImageLoader.getInstance().displayImage(null, ivUserPhoto, options);
            }

            tvUserName.setText(friendCircle.author.nickname);
            tvDesc.setText(friendCircle.text);
            String times = CalculationTime.timeLogic(friendCircle.createTime);
            tvDate.setText(times);
            if (friendCircle.video != null) {
                if (!friendCircle.video.equals("")) {
                    gvImages.setVisibility(View.GONE);
                    rlyVideoContainer.setVisibility(View.VISIBLE);
                    String picurl = friendCircle.video.replace("\\", "/");
                    // The preview path is the video path with its last four characters replaced by
                    // ".jpg", so a\b.mp4 becomes a/b.jpg. Taking the length from the original
                    // string works because replace swaps one character for one.
                    String pic = picurl.substring(0, friendCircle.video.length() - 4) + ".jpg";
                    ImageLoader.getInstance().displayImage(RequestMapDev.SERVER + "app/" + pic, txvPreviewVideo, options);


                    // A tap streams the video from SERVER plus "app/" and the path into a
                    // VideoView inside a full dialog with media controls, and starts playback at
                    // once.
                    txvPreviewVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            View view = getLayoutInflater().inflate(R.layout.video_item_layout, null);
                            VideoView tv = (VideoView) view.findViewById(R.id.videotextureView);
                            AlertDialog.Builder builder =
                                    new AlertDialog.Builder(PersonalFriendActivity.this, R.style.BlackGround);
                            dialog = builder.create();
                            dialog.show();
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawableResource(R.drawable.videobgvalues);
                            Uri uri = Uri.parse(RequestMapDev.SERVER + "app/" + friendCircle.video.replace("\\", "/"));
                            MediaController controller = new MediaController(PersonalFriendActivity.this);
                            tv.setMediaController(controller);
                            tv.setVideoURI(uri);
                            tv.start();
                            tv.requestFocus();
                        }
                    });

                }
            } else if (friendCircle.images != null && friendCircle.images.size() > 0) {
                rlyVideoContainer.setVisibility(View.GONE);
                gvImages.setVisibility(View.VISIBLE);
                List<String> list = new ArrayList<>();
                // The grid takes at most the first nine images.
                for (int i = 0; i < friendCircle.images.size() && i < 9; i++) {
                    list.add(friendCircle.images.get(i));
                }
                ImageAdapter imageAdapter = new ImageAdapter(list, position);
                gvImages.setAdapter(imageAdapter);
            } else {
                rlyVideoContainer.setVisibility(View.GONE);
                gvImages.setVisibility(View.GONE);
            }
            sharedPreferences = getSharedPreferences("userInfo",
                    MODE_PRIVATE);
            //获取当前用户信息
            String userid = sharedPreferences.getString("id", "").trim();
            Log.e("用户id", userid);
            // The .trim() applies to the empty literal, not to the author id; only the stored user
            // id is trimmed.
            if (userid.equals(mFriendCircles.get(position).author.id + "".trim())) {
                buttondelete.setVisibility(View.VISIBLE);
                buttondelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeletePostDialog(position);
                    }
                });
            } else {
                buttondelete.setVisibility(View.GONE);
            }


            ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(ivMenu, friendCircle, position);
                }
            });


            // When either list is null, the container keeps whatever visibility the recycled row
            // last had.
            if (friendCircle.comments != null && friendCircle.zans != null) {
                if (friendCircle.comments.size() > 0 || friendCircle.zans.size() > 0) {
                    llyCommentContainer.setVisibility(View.VISIBLE);
                    if (friendCircle.comments.size() > 0) {
                        lvComments.setVisibility(View.VISIBLE);
                        CommentAdapter commentAdapter = new CommentAdapter(friendCircle.comments);
                        lvComments.setAdapter(commentAdapter);
                        //点击 回复
                        lvComments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int ps, long id) {


                                sharedPreferences = getSharedPreferences("userInfo",
                                        MODE_PRIVATE);
                                //获取当前用户信息
                                String nickName = sharedPreferences.getString("nickName", "").trim();
                                ReplyUser replyUser = mFriendCircles.get(position).comments.get(ps).replyUser;
                                Users commentUser = mFriendCircles.get(position).comments.get(ps).user;
                                if (replyUser == null) {
                                    replyNickname = commentUser.nickname;
                                } else {
                                    replyNickname = replyUser.nickname;
                                }
                                commentId = mFriendCircles.get(position).comments.get(ps).id.trim();
                                replyNickname = mFriendCircles.get(position).comments.get(ps).user.nickname + "".trim();
                                if (nickName.equals(replyNickname)) {

                                    replyposition = position;
                                    showDeleteReplyDialog(ps);

                                } else {

                                    addComment(position);

                                }
                            }
                        });
                    } else {
                        lvComments.setVisibility(View.GONE);
                    }
                    // The line between likes and comments is shown only when the post has both.
                    if (friendCircle.zans.size() > 0) {
                        llyPraise.setVisibility(View.VISIBLE);
                        updatePraise(position, tvPraiseName);
                        if (friendCircle.comments.size() > 0) {
                            tvSplitLine.setVisibility(View.VISIBLE);
                        } else {
                            tvSplitLine.setVisibility(View.GONE);
                        }
                    } else {
                        llyPraise.setVisibility(View.GONE);
                    }
                } else {
                    llyCommentContainer.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }
}
