/*
 * Base fragment that holds an optional title and turns pager visibility hints into onVisible and
 * onInvisible hooks for subclasses.
 */
package com.pribetia.baseui;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super stores it, so the hook matches the stored state.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }
}
