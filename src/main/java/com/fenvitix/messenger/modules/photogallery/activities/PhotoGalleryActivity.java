/*
 * Hosts a PhotoGalleryFragment in the frame_act layout and hands the launching intent's extras,
 * such as EXTRA_PHOTO_URL, straight to the fragment.
 */
package com.fenvitix.messenger.modules.photogallery.activities;

import android.support.v4.app.Fragment;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.activities.BaseActivity;
import com.fenvitix.messenger.modules.photogallery.fragments.PhotoGalleryFragment;

public class PhotoGalleryActivity extends BaseActivity {

    public static final String EXTRA_PHOTO_URL = "EXTRA_PHOTO_URL";

    @Override
    protected Fragment createFragment() {
        return PhotoGalleryFragment.newInstance(
                getIntent().getExtras()
        );
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.frame_act;
    }

    /**
     * Finishes the activity directly rather than going through the normal back handling.
     */
    public void toolbarBackPressed() {
        finish();
    }
}
