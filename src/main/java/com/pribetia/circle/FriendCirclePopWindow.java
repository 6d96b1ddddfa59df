/*
 * Popup menu for a friend-circle post with a praise entry and a comment entry. The praise label
 * reads as an undo when the post is already praised. A click closes the popup and reports the
 * chosen entry through the registered listener.
 */
package com.pribetia.circle;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pribetia.R;
import com.pribetia.utils.DensityUtil;

/**
 * 朋友圈动态的菜单：赞(取消) 和 评论
 */
public class FriendCirclePopWindow extends PopupWindow implements View.OnClickListener {

    public enum MenuType {
        PRAISE, COMMENT
    }

    public interface OnFriendCircleMenuClickListener {
        void menuClick(MenuType menuType);
    }

    private OnFriendCircleMenuClickListener mMenuClickListener;

    public FriendCirclePopWindow(Context context, boolean praised) {
        // 160 by 36 dp converted to pixels for this screen; the last argument makes the popup
        // focusable.
        super(LayoutInflater.from(context).inflate(R.layout.friend_circle_pop_window, null),
                DensityUtil.dip2px(context, 160), DensityUtil.dip2px(context, 36), true);
        // A transparent background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        TextView praise = (TextView) view.findViewById(R.id.txt_friendCirclePop_praise);
        praise.setText(praised ? "取消" : "赞");
        praise.setOnClickListener(this);
        view.findViewById(R.id.txt_friendCirclePop_comment).setOnClickListener(this);
    }

    public void setMenuClickListener(OnFriendCircleMenuClickListener menuClickListener) {
        mMenuClickListener = menuClickListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The listener is called with no null test, so one must be set before the popup is shown;
        // any view other than the praise text maps to COMMENT.
        mMenuClickListener.menuClick(v.getId() == R.id.txt_friendCirclePop_praise
                ? MenuType.PRAISE : MenuType.COMMENT);
    }
}
