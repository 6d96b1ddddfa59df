/*
 * Headline list that always requests type "3", whatever type loadInfo receives.
 */
package com.pribetia.information;

public class AuctionFragment extends HeadLineFragment {

    @Override
    protected void loadInfo(int pageNum, String type) {
        super.loadInfo(pageNum, "3");
    }
}
