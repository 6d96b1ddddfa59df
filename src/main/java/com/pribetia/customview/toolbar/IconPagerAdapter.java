package com.pribetia.customview.toolbar;

/**
 * Interface for a Adapter which provides Icons for an PagerIndicator.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
