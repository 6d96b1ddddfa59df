/*
 * A title bar that inflates its layout into itself and binds a back button, a right button and a
 * title text. Each button is made visible only by its show method or by its click listener setter,
 * which shows the button before attaching the listener.
 */
package com.pribetia.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pribetia.R;

public class TitleView extends FrameLayout {
    @InjectView(R.id.back)
    public ImageButton back;
    @InjectView(R.id.right)
    public ImageButton right;
    @InjectView(R.id.title)
    public TextView title;

    /**
     * Every constructor inflates and injects, so the fields can be used right after construction,
     * whether the view is built in code or from XML.
     */
    public TitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.title_view, this);
        ButterKnife.inject(this);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_view, this);
        ButterKnife.inject(this);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.title_view, this);
        ButterKnife.inject(this);
    }

    public void setOnBackClickListener(View.OnClickListener onBackClickListener) {
        showBackButton();
        back.setOnClickListener(onBackClickListener);
    }

    /**
     * imageId is a drawable resource set on the right button before it is made visible.
     */
    public void setOnRightClickListener(View.OnClickListener onRightClickListener ,int imageId) {
        showRightButton(imageId);
        right.setOnClickListener(onRightClickListener);
    }
    public void showBackButton() {
        back.setVisibility(VISIBLE);
    }

    /**
     * Shows the right button with whatever image it already has.
     */
    public void showRightButton() {
        right.setVisibility(VISIBLE);
    }


    public void showRightButton(int imageId) {
        right.setImageResource(imageId);
        right.setVisibility(VISIBLE);
    }

    public void setTitle(String titleContent) {
        title.setText(titleContent);
    }
}
