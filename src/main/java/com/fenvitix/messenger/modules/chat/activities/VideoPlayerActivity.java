/*
 * An activity that shows a newly created VideoPlayerFragment inside the frame_act layout and
 * finishes itself when toolbarBackPressed is called.
 */
package com.fenvitix.messenger.modules.chat.activities;

import android.support.v4.app.Fragment;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.activities.BaseActivity;
import com.fenvitix.messenger.modules.chat.fragments.VideoPlayerFragment;

public class VideoPlayerActivity extends BaseActivity {

    /**
     * Intent extra key for a video URL.
     */
    public static final String EXTRA_VIDEO_URL = "EXTRA_VIDEO_URL";

    @Override
    protected Fragment createFragment() {
        // The fragment is built with no arguments.
        return VideoPlayerFragment.newInstance();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.frame_act;
    }

    public void toolbarBackPressed() {
        // Ends this activity rather than navigating within it.
        finish();
    }
}
