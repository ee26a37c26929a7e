/*
 * Finds the video view and the toolbar by id and stores them in the fragment's fields; unbind
 * clears them again. findRequiredView fails when an id is missing from the layout, and castView
 * fails when a view has a different type.
 */
package com.fenvitix.messenger.modules.chat.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

public class VideoPlayerFragment$$ViewBinder<T extends VideoPlayerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = (VideoView) finder.castView(view, R.id.video_view, "field 'mVideoView'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override
  public void unbind(final T target) {
    target.mVideoView = null;
    target.mToolbar = null;
  }
}
