/*
 * Sets up the player screen once its view exists. The toolbar's back arrow defers to the hosting
 * VideoPlayerActivity. The url read from that activity's intent is played in the VideoView with
 * MediaController playback controls anchored to it.
 */
package com.fenvitix.messenger.modules.chat.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.fragments.BaseFragment;
import com.fenvitix.messenger.modules.chat.activities.VideoPlayerActivity;
import com.fenvitix.messenger.modules.common.helpers.FLog;

/**
 * Plays the video whose url the hosting activity got as {@link VideoPlayerActivity#EXTRA_VIDEO_URL}.
 */
public class VideoPlayerFragment extends BaseFragment {

    @Bind(R.id.video_view) VideoView mVideoView;
    @Bind(R.id.toolbar) Toolbar mToolbar;

    public static VideoPlayerFragment newInstance() {
        final VideoPlayerFragment fragment = new VideoPlayerFragment();
        final Bundle bundle = new Bundle();
        // Only the layout id is passed as an argument. The video url is not an argument; it is
        // read from the activity's intent in onViewCreated.
        bundle.putInt("layoutIdArg", R.layout.video_player_f);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // The cast requires the host to be a VideoPlayerActivity; any other host throws
        // ClassCastException when the arrow is tapped.
        mToolbar.setNavigationOnClickListener(v -> ((VideoPlayerActivity) getActivity()).toolbarBackPressed());

        final String videoUrl = getActivity().getIntent().getStringExtra(VideoPlayerActivity.EXTRA_VIDEO_URL);
        FLog.d(getClass().getSimpleName() + " play " + videoUrl);
        final MediaController mediaController = new MediaController(getActivity());
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);
        // Without the extra, the controller is still attached, but nothing is loaded or started.
        if (videoUrl != null) {
            mVideoView.setVideoURI(Uri.parse(videoUrl));
            mVideoView.start();
        }
    }
}
