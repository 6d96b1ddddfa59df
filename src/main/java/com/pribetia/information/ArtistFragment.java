/*
 * Headline list that always requests type "1", whatever type loadInfo receives.
 */
package com.pribetia.information;

public class ArtistFragment extends HeadLineFragment {

    @Override
    protected void loadInfo(int pageNum, String type) {
        super.loadInfo(pageNum, "1");
    }
}
