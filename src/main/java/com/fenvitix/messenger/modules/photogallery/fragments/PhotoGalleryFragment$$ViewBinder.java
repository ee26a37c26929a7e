/*
 * Fills a photo gallery fragment's view pager and toolbar fields from views found in the source,
 * and nulls both on unbind so the fragment keeps no stale view references.
 */
package com.fenvitix.messenger.modules.photogallery.fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

public class PhotoGalleryFragment$$ViewBinder<T extends PhotoGalleryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups are required, and the quoted field description labels the error if a view is missing
    // or has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.photo_viewPager, "field 'mPhotoViewPager'");
    target.mPhotoViewPager = (ViewPager) finder.castView(view, R.id.photo_viewPager, "field 'mPhotoViewPager'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override
  public void unbind(final T target) {
    target.mPhotoViewPager = null;
    target.mToolbar = null;
  }
}
