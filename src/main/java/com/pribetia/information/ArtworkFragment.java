/*
 * Headline list that always requests type "2", whatever type loadInfo receives.
 */
package com.pribetia.information;

public class ArtworkFragment extends HeadLineFragment {

    @Override
    protected void loadInfo(int pageNum, String type) {
        super.loadInfo(pageNum, "2");
    }
}
