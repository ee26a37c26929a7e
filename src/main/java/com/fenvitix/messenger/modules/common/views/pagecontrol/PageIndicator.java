/*
 * Interface for a ViewPager page-change listener that attaches to a pager, sets its current item,
 * takes another page-change listener, and refreshes after data changes.
 */
package com.fenvitix.messenger.modules.common.views.pagecontrol;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
