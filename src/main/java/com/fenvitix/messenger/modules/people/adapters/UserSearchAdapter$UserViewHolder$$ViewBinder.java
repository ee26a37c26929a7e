/*
 * Looks up the three views a user search row needs by resource id in the given source and stores
 * them in the row holder's fields, then sets those fields to null in unbind. bind must run before
 * the holder reads userName, imageView or cardView. If a view is absent, ButterKnife fails, and
 * the quoted field name appears in its message.
 */
package com.fenvitix.messenger.modules.people.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.views.NetworkImageViewHacky;

public class UserSearchAdapter$UserViewHolder$$ViewBinder<T extends UserSearchAdapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {
    public UserSearchAdapter$UserViewHolder$$ViewBinder() {
        super();
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The name view is found by the platform id android.R.id.text1, not an app id, so the row
        // layout has to give its name TextView that id.
        target.userName = (TextView)finder.castView((View)finder.findRequiredView(source, android.R.id.text1, "field \'userName\'"), android.R.id.text1, "field \'userName\'");
        target.imageView = (NetworkImageViewHacky)finder.castView((View)finder.findRequiredView(source, R.id.network_image_view, "field \'imageView\'"), R.id.network_image_view, "field \'imageView\'");
        target.cardView = (CardView)finder.castView((View)finder.findRequiredView(source, R.id.people_li_card_view, "field \'cardView\'"), R.id.people_li_card_view, "field \'cardView\'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the holder no longer keeps these views, so using them requires another
        // bind.
        target.userName = null;
        target.imageView = null;
        target.cardView = null;
    }
}
