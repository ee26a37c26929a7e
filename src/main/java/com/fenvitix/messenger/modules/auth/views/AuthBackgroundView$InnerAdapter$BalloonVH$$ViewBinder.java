/*
 * Looks up the bubble_img view in a source and stores it as an ImageView in a BalloonVH holder's
 * bubble field, then clears that field again on unbind.
 */
package com.fenvitix.messenger.modules.auth.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

/**
 * Auto-generated file.
 */
public class AuthBackgroundView$InnerAdapter$BalloonVH$$ViewBinder<T extends AuthBackgroundView.InnerAdapter.BalloonVH> implements ButterKnife.ViewBinder<T> {

    public void bind(ButterKnife.Finder finder, T target, Object source) {

        View view;
        // If bubble_img is absent, findRequiredView throws with this field description instead of
        // returning null.
        view = (View)finder.findRequiredView(source, R.id.bubble_img, "field 'bubble'");
        target.bubble = (ImageView) finder.castView(view, R.id.bubble_img, "field 'bubble'");
    }

    public void unbind(T target) {
        // Once cleared, the holder no longer keeps the ImageView reachable.
        target.bubble = null;
    }
}
