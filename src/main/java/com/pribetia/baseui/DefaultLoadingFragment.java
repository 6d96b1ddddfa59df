/*
 * Loading screen made of a progress bar and an info text view, bound by ButterKnife when the view
 * is created. setInfo and showProgressBar depend on onCreateView having run, since both fields are
 * null before injection.
 */
package com.pribetia.baseui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pribetia.R;

public class DefaultLoadingFragment extends BaseFragment {

    @InjectView(R.id.progressBar)
    public ProgressBar progressBar;
    @InjectView(R.id.info)
    public TextView info;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_default_loading, null);
        ButterKnife.inject(this, view);
        return view;
    }

    public void setInfo(String sInfo) {
        info.setText(sInfo);
    }

    public void showProgressBar(boolean show) {
        if (show)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

}
