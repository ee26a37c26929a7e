/*
 * Spreads a list of favorite users over pages, each page a grid of colsCount by rowsCount cells
 * showing an avatar and a username. Tapping a filled cell passes its user to the action given at
 * construction. Columns and rows start at 0 and must both be set positive before a list is set,
 * because getCount divides by their product. setItems stores the list and calls
 * notifyDataSetChanged. instantiateItem fills one page, pads a short last page with invisible
 * spacers, and for page 0 schedules recalcHeight to size the container to that page's grid.
 */
package com.fenvitix.messenger.modules.userprofile.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.views.FadeInNetworkImageView;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import java.util.List;

import rx.functions.Action1;

public class FavoritesAdapter extends PagerAdapter {

    private List<UserInfoResponse.UserInfoFull> favorites;
    private int colsCount;
    private int rowsCount;
    private Action1<UserInfoResponse.UserInfoFull> onSelectAction;
    private boolean isSettingHeight;

    @Override
    public int getCount() {
        if (favorites == null) return 0;

        // Rounds the page count up: 7 items at 4 per page gives 7/4=1, then 4*1<7 adds one for 2
        // pages. 8 items gives exactly 2 pages.
        int count = favorites.size() / getItemsOnPage();
        count += getItemsOnPage() * count < favorites.size() ? 1 : 0;

        return count;
    }

    public FavoritesAdapter(Action1<UserInfoResponse.UserInfoFull> onSelectAction) {
        this.onSelectAction = onSelectAction;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        FrameLayout pageItemLayout = (FrameLayout) inflater.inflate(R.layout.userprofile_li_favorites_grid_layout, container, false);
        GridLayout gridLayout = (GridLayout) pageItemLayout.getChildAt(0);
        gridLayout.setColumnCount(getColsCount());
        gridLayout.setRowCount(getRowsCount());

        // Page 2 with 4 cells per page starts at item index 8 and covers indexes 8 to 11.
        int initialIndex = position * getItemsOnPage();
        for (int i = initialIndex; i < getItemsOnPage() + initialIndex; i++) {
            UserInfoResponse.UserInfoFull userInfo = null;
            View itemView;

            // Indexes past the end of the list leave userInfo null, so those cells become spacers.
            if (favorites.size() > i) userInfo = favorites.get(i);

            if (userInfo != null) {
                itemView = inflater.inflate(R.layout.userprofile_li_favorites, gridLayout, false);
                FadeInNetworkImageView netImg = (FadeInNetworkImageView) itemView.findViewById(R.id.favorites_userava);
                netImg.setImageUrl(userInfo.small_ava, Application.getInstance().getMainImageLoader());
                TextView nick = (TextView) itemView.findViewById(R.id.favorites_username);
                nick.setText(userInfo.username);
                // The user is kept on the view, and the click listener reads it back from the tag.
                itemView.setTag(userInfo);

                itemView.setOnClickListener(v -> onSelectAction.call((UserInfoResponse.UserInfoFull) v.getTag()));
            } else {
                // Empty cells keep the grid layout stable on the last page
                itemView = inflater.inflate(R.layout.userprofile_li_favorites_spacer, gridLayout, false);
                // Spacers are INVISIBLE rather than GONE, so they still take up grid space.
                itemView.setVisibility(View.INVISIBLE);
            }

            gridLayout.addView(itemView);
        }
        container.addView(pageItemLayout);

        if (position == 0) {
            // Only page 0 triggers resizing. The delay lets the page be laid out first, because
            // getHeight is 0 before layout.
            container.postDelayed(() -> recalcHeight(container), 100);
        }

        return pageItemLayout;
    }

    /**
     * Sets the container's height to the height of the grid inside its first child page. It
     * returns early when the container is null or has no pages. The container's layout params must
     * be RelativeLayout.LayoutParams, or the cast throws.
     */
    public void recalcHeight(ViewGroup container) {
        if (container == null || container.getChildCount() == 0) return;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        layoutParams.height = ((ViewGroup) container.getChildAt(0)).getChildAt(0).getHeight();
        container.setLayoutParams(layoutParams);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the FrameLayout page returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page view serves as its own key object.
        return view == o;
    }

    public void setItems(List<UserInfoResponse.UserInfoFull> favorites) {
        if (this.favorites != null) {

        }

        // Replaces the list by reference; notifyDataSetChanged makes the pager call getCount again
        // and rebuild its pages.
        this.favorites = favorites;
        notifyDataSetChanged();
    }

    /**
     * Returns 0 until both counts are set.
     */
    public int getItemsOnPage() {
        return getColsCount() * getRowsCount();
    }

    public void setRowsCount(int rowsCount) {
        this.rowsCount = rowsCount;
    }

    public int getRowsCount() {
        return rowsCount;
    }

    public int getColsCount() {
        return colsCount;
    }

    public void setColsCount(int colsCount) {
        this.colsCount = colsCount;
    }
}
