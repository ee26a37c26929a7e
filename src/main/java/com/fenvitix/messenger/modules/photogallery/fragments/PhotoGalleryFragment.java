/*
 * Shows photos in a swipeable pager, with a toolbar that goes back to the previous screen and a
 * title giving the current page number and the total. newInstance stores the layout in the
 * arguments. onViewCreated then builds the adapter, wires the page-change listener and loads the
 * photo URL passed in the arguments. Tapping a page toggles the toolbar, and each page selection
 * rewrites its title.
 */
package com.fenvitix.messenger.modules.photogallery.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.fragments.BaseFragment;
import com.fenvitix.messenger.modules.photogallery.activities.PhotoGalleryActivity;
import com.fenvitix.messenger.modules.photogallery.adapters.PhotoGalleryAdapter;

public class PhotoGalleryFragment extends BaseFragment {

    @Bind(R.id.photo_viewPager) ViewPager mPhotoViewPager;
    @Bind(R.id.toolbar          ) Toolbar mToolbar;

    private PhotoGalleryAdapter mAdapter;

    public static PhotoGalleryFragment newInstance(final Bundle args) {
        final PhotoGalleryFragment fragment = new PhotoGalleryFragment();
        final Bundle bundle = args != null ? args : new Bundle();
        // The caller's own bundle is reused when one is given, so the layout id and any extras the
        // caller put in it travel together as the fragment's arguments.
        bundle.putInt("layoutIdArg", R.layout.photogallery_f);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showNavIconAsBackArrow();

        // The tap listener ignores the tapped view and coordinates; any tap on the pager only
        // toggles the toolbar.
        mAdapter = new PhotoGalleryAdapter((tappedView, x, y) -> onViewPagerClick(), true, R.color.transparent,
                                             ImageView.ScaleType.FIT_CENTER, false);
        // The listener is added before the adapter is set, so page changes are tracked from the
        // first selection on.
        mPhotoViewPager.addOnPageChangeListener(new MyOnPageChangeListener(mAdapter));
        mPhotoViewPager.setAdapter(mAdapter);
        mPhotoViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.margin_small));

        // Arguments are non-null when the fragment comes from newInstance, which always sets a
        // bundle.
        final String photoUrl = getArguments().getString(PhotoGalleryActivity.EXTRA_PHOTO_URL, null);

        if (photoUrl != null) {
            mAdapter.setPhotoUrl(photoUrl);
            // onPageSelected may not run for the initial page, so the title is set here once. For
            // example, with item 0 and three photos the title gets "1" and 3.
            updateToolbar(mPhotoViewPager.getCurrentItem());
        }
    }


    protected void showNavIconAsBackArrow() {
        mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        mToolbar.setNavigationOnClickListener(v -> ((PhotoGalleryActivity)getActivity()).toolbarBackPressed());
    }

    void onViewPagerClick() {
        // GONE and VISIBLE alternate, so consecutive taps hide and show the toolbar; INVISIBLE
        // counts as not gone and becomes GONE.
        final boolean gone = mToolbar.getVisibility() == View.GONE;
        mToolbar.setVisibility(gone ? View.VISIBLE : View.GONE);
        getActivity().getWindow().getDecorView();
    }

    private void updateToolbar(final int position) {
        // The format string receives the 1-based position as a String and the page count as an
        // int, in that order.
        mToolbar.setTitle(String.format(getString(R.string.fz_gallery_toolbar_title), (position + 1) + "", mAdapter.getCount()));
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final PhotoGalleryAdapter adapter;

        public MyOnPageChangeListener(PhotoGalleryAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // NOP
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // NOP
        }

        @Override
        public void onPageSelected(int position) {
            // Show the current page number in the toolbar title
            updateToolbar(position);
        }
    }
}
