/*
 * Binds and releases a GalleryThumbnailsAdapter.ViewHolder's imageView through ButterKnife. bind
 * requires a view with the gallery image id inside source, fails when it is absent, and casts it
 * to FadeInNetworkImageView. unbind sets the field back to null.
 */
package com.fenvitix.messenger.modules.userprofile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.views.FadeInNetworkImageView;

public class GalleryThumbnailsAdapter$ViewHolder$$ViewBinder<T extends GalleryThumbnailsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.userprofile_about_gallery_image_view, "field 'imageView'");
    target.imageView = (FadeInNetworkImageView) finder.castView(view, R.id.userprofile_about_gallery_image_view, "field 'imageView'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
  }
}
