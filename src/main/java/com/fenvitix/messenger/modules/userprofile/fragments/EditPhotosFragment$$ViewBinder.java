/*
 * Binds three views from the photo-editing fragment's layout to its fields, then clears them
 * again. bind first lets the toolbar base binder handle the inherited views. It then finds each id
 * in the given source through the Finder and casts the view to the field's type. unbind nulls the
 * same three fields after the base class clears its own.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment$$ViewBinder;
import com.fenvitix.messenger.modules.common.views.FadeInNetworkImageView;

public class EditPhotosFragment$$ViewBinder<T extends EditPhotosFragment> extends BaseDrawerToggleToolbarFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        // The quoted field description is what the Finder reports if this id cannot be found in
        // the source.
        target.avatar = (FadeInNetworkImageView) finder.castView((View) finder.findRequiredView(source, R.id.avatar_image, "field 'avatar'"), R.id.avatar_image, "field 'avatar'");
        target.gridLayout = (GridLayout) finder.castView((View) finder.findRequiredView(source, R.id.photos_grid_layout, "field 'gridLayout'"), R.id.photos_grid_layout, "field 'gridLayout'");
        target.avatarStatusLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.avatar_status_label, "field 'avatarStatusLabel'"), R.id.avatar_status_label, "field 'avatarStatusLabel'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Nulling these fields means the fragment keeps no view references after unbinding.
        target.avatar = null;
        target.gridLayout = null;
        target.avatarStatusLabel = null;
    }
}
