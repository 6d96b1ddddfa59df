/*
 * Hosts a RecommendSearchFragment directly in the window's content view.
 */
package com.pribetia.recommend;

import android.os.Bundle;

import com.pribetia.baseui.BaseActivity;

public class RecommendSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecommendSearchFragment()).commit();
        }
    }
}
