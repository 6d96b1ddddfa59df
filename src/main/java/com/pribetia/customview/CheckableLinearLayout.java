/*
 * LinearLayout that is Checkable: each click flips its checked state, a checked layout shows at
 * half opacity, and an optional listener hears every real change.
 */
package com.pribetia.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * 可选中的LinearLayout,点击切换选中状态
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private boolean mChecked;
    private OncheckedChangeListener mListener;

    public interface OncheckedChangeListener {
        void onCheckedChange(boolean check);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable by default, so taps reach performClick even without an OnClickListener.
        setClickable(true);
    }

    public void setOncheckedChangeListener(OncheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // Toggles before super, so any click listener already sees the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again does nothing and fires no callback.
        if (mChecked != checked) {
            mChecked = checked;
            setAlpha(checked ? 0.5f : 1f);
            if (mListener != null) {
                mListener.onCheckedChange(checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
