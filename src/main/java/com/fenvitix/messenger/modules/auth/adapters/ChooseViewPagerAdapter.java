/*
 * Feeds the choose screen's ViewPager with fixed intro pages, each built from a title string and a
 * text string. Each page view is itself the pager's key object: instantiateItem inflates and
 * attaches it, isViewFromObject matches it by identity, and destroyItem detaches it.
 */
package com.fenvitix.messenger.modules.auth.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvitix.messenger.R;

/**
 * The intro pages of the choose screen: a title and a line of text each.
 */
public class ChooseViewPagerAdapter extends PagerAdapter {

    /**
     * One row per page, holding the {title, text} string resources. The row count is the page
     * count, so adding a row adds a page.
     */
    private static final int[][] PAGES = {
            {R.string.auth_choose_page_title_1, R.string.auth_choose_page_text_1},
            {R.string.auth_choose_page_title_2, R.string.auth_choose_page_text_2},
            {R.string.auth_choose_page_title_3, R.string.auth_choose_page_text_3},
    };

    private final LayoutInflater inflater;

    public ChooseViewPagerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, so it is added once, explicitly, below. Position 1 gets
        // auth_choose_page_title_2 and auth_choose_page_text_2.
        View page = inflater.inflate(R.layout.auth_li_choose_page, container, false);
        ((TextView) page.findViewById(R.id.auth_choose_page_title)).setText(PAGES[position][0]);
        ((TextView) page.findViewById(R.id.auth_choose_page_text)).setText(PAGES[position][1]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
