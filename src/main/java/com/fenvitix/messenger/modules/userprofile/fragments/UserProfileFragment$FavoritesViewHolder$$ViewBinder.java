/*
 * Binds a favorites view holder's card, view pager and page indicator to views looked up by
 * resource id in the given source, and clears them again. bind fetches each view with
 * findRequiredView and then casts it to the target field's type, while unbind nulls the same three
 * fields.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

public class UserProfileFragment$FavoritesViewHolder$$ViewBinder<T extends UserProfileFragment.FavoritesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each view is fetched as a plain View and then cast, and the quoted field name is passed
    // along so it can appear in the message if the lookup or cast fails.
    View view;
    view = finder.findRequiredView(source, R.id.userprofile_favorites_card, "field 'card'");
    target.card = finder.castView(view, R.id.userprofile_favorites_card, "field 'card'");
    view = finder.findRequiredView(source, R.id.userprofile_favorites_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.userprofile_favorites_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.userprofile_favorites_page_control, "field 'pageIndicator'");
    target.pageIndicator = finder.castView(view, R.id.userprofile_favorites_page_control, "field 'pageIndicator'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the bound views.
    target.card = null;
    target.viewPager = null;
    target.pageIndicator = null;
  }
}
